package com.zensavo.mod.user.beans;

/**
 * A member of a user's household: a profile of its own, without an account.
 */
public class HouseHoldMember extends User {
}
