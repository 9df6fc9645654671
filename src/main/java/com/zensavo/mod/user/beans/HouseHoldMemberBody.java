package com.zensavo.mod.user.beans;

import java.util.List;

/**
 * Body of a household members' creation: the members to create.
 */
public class HouseHoldMemberBody {

    private final List<HouseHoldMember> members;

    public HouseHoldMemberBody(List<HouseHoldMember> members) {
        this.members = members;
    }
}
