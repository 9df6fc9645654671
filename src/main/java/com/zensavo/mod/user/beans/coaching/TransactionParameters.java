package com.zensavo.mod.user.beans.coaching;

/**
 * Body of a batch of coaching transactions to add.
 */
public class TransactionParameters {
}
