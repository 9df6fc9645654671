package com.zensavo.mod.user.beans.coaching;

/**
 * One coaching transaction of a profile, as the server keeps it.
 */
public class Transaction {
}
