/*
 * Checks the household member calls end to end against the Backend. After starting the user module
 * and signing up a profile, it creates one member, reads it back by its functional id, lists the
 * profile's members, and deletes it. Each asynchronous call is wrapped in a UserTesting.Answer
 * whose initializer passes itself as the callback and whose get() hands back the result.
 */
package com.zensavo.mod.user.api.extra;

import static com.zensavo.mod.user.api.UserTesting.signUp;
import static com.zensavo.mod.user.api.UserTesting.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.api.UserTesting;
import com.zensavo.mod.user.beans.HouseHoldMember;
import com.zensavo.mod.user.beans.HouseHoldMemberBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HouseholdApiTest {

    @After
    public void stopBackend() {
        // Stopping the Backend after each test keeps one test's profiles and requests out of the
        // next.
        Backend.stop();
    }

    @Test
    public void createsReadsAndDeletesAMemberOfTheHousehold() {
        start();
        HouseholdApi api = GSUserManager.getInstance().getHouseholdApi();
        String profileId = signUp("ida@example.com").getIdentifier().getFunctionalId();
        HouseHoldMember member = new HouseHoldMember();
        member.setFirstName("Leo");

        List<HouseHoldMember> created = new UserTesting.Answer<List<HouseHoldMember>>() {{
            api.createMember(profileId, new HouseHoldMemberBody(Collections.singletonList(member)), true, this);
        }}.get();
        // The member id comes from the list that the create call returns, so the read, list and
        // delete below all depend on the create succeeding first.
        String memberId = created.get(0).getIdentifier().getFunctionalId();
        assertEquals("Leo", new UserTesting.Answer<HouseHoldMember>() {{ api.readMember(memberId, this); }}.get().getFirstName());
        assertEquals(1, new UserTesting.Answer<List<HouseHoldMember>>() {{ api.getMembers(profileId, this); }}.get().size());

        // The delete call answers with the members that remain, so removing the only one leaves an
        // empty list.
        assertTrue(new UserTesting.Answer<List<HouseHoldMember>>() {{ api.deleteMember(memberId, profileId, this); }}.get().isEmpty());
    }
}
