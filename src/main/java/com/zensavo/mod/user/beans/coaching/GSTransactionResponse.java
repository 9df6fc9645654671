package com.zensavo.mod.user.beans.coaching;

/**
 * Answer of a batch of coaching transactions.
 */
public class GSTransactionResponse {
}
