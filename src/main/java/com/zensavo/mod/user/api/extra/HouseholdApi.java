package com.zensavo.mod.user.api.extra;

import com.zensavo.mod.user.api.interfaces.GSDCPCallback;
import com.zensavo.mod.user.api.interfaces.GSDCPResponseCallback;
import com.zensavo.mod.user.beans.HouseHoldMember;
import com.zensavo.mod.user.beans.HouseHoldMemberBody;
import com.zensavo.mod.user.data.remote.DCPUserInterface;
import com.zensavo.mod.user.data.remote.callbacks.GenericCallback;
import com.zensavo.mod.user.data.remote.callbacks.GenericResponseCallback;

import java.util.List;

import retrofit2.http.Body;

/**
 * This class gives access to all DCP api concerning household management.
 *
 * @hide
 */
public final class HouseholdApi {
    private final DCPUserInterface mDcpUserInterface;
    private String mSourceSystem;

    public HouseholdApi(final DCPUserInterface dcpUserInterface, final String sourceSystem) {
        mDcpUserInterface = dcpUserInterface;
        mSourceSystem = sourceSystem;
    }

    /**
     * Set the source system.
     *
     * @param pSourceSystem new source system to set.
     */
    public void setSourceSystem(String pSourceSystem) {
        mSourceSystem = pSourceSystem;
    }

    /**
     * Retrieve a list of members.
     *
     * @param functionalId     The first unique information concerning the user
     * @param pGsdcpCallback   Callback to run after method / awaiting result.
     */
    public void getMembers(final String functionalId,final GSDCPCallback<List<HouseHoldMember>> pGsdcpCallback) {
        mDcpUserInterface.getMembers(mSourceSystem, functionalId).enqueue(new GenericCallback<>(pGsdcpCallback));
    }

    /**
     * Creation of new member for a specific user id.
     *
     * @param functionalId           The first UNIQUE information concerning the user
     * @param houseHoldMemberBody    Information to inject in response body
     * @param login                  Obtain if the call generate a login for each created member
     * @param gsdcpCallback          Callback to run after method / awaiting result.
     */
    public void createMember(final String functionalId,
                             @Body HouseHoldMemberBody houseHoldMemberBody,
                             final boolean login,
                             final GSDCPCallback<List<HouseHoldMember>> gsdcpCallback) {
        mDcpUserInterface.createMember(mSourceSystem, functionalId, houseHoldMemberBody, login).enqueue(new GenericCallback<>(gsdcpCallback));
    }

    /**
     * Find a member of a user by its id.
     *
     * @param memberId          The member id chosen by the user.
     * @param gsdcpCallback     Callback to run after method / awaiting result.
     */
    public void readMember(final String memberId, final GSDCPCallback<HouseHoldMember> gsdcpCallback) {
        mDcpUserInterface.readMember(mSourceSystem, memberId).enqueue(new GenericCallback<>(gsdcpCallback));
    }

    /**
     * Update a member.
     *
     * @param memberId           The member id chosen by the user.
     * @param member             {@link HouseHoldMember} to update and send it to DCP, containing potentially an image.
     * @param gsdcpCallback      Callback to run after method / awaiting result.
     */
    public void updateMember(final String memberId, @Body HouseHoldMember member, final GSDCPResponseCallback gsdcpCallback) {
        mDcpUserInterface.updateMember(mSourceSystem, memberId, member).enqueue(new GenericResponseCallback<>(gsdcpCallback));
    }

    /**
     * Delete a member.
     *
     * @param memberId          The member id chosen by the user.
     * @param functionalId      The first UNIQUE information concerning the user
     * @param gsdcpCallback     Callback to run after method / awaiting result.
     */
    public void deleteMember(final String memberId, final String functionalId, final GSDCPCallback<List<HouseHoldMember>> gsdcpCallback) {
        mDcpUserInterface.deleteMember(mSourceSystem, functionalId, memberId).enqueue(new GenericCallback<>(gsdcpCallback));
    }
}
