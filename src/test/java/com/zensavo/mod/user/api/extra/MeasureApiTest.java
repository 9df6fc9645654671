/*
 * Checks the measure calls against the Backend. Two WEIGHT measures are created for a newly
 * signed-up profile, fetched from a lower bound, and one is deleted before listing again. The same
 * Answer pattern turns each callback into a returned value.
 */
package com.zensavo.mod.user.api.extra;

import static com.zensavo.mod.user.api.UserTesting.signUp;
import static com.zensavo.mod.user.api.UserTesting.start;
import static org.junit.Assert.assertEquals;

import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.api.UserTesting;
import com.zensavo.mod.user.beans.Measure;
import com.zensavo.mod.user.beans.MeasureBody;
import com.zensavo.mod.user.beans.MeasureResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MeasureApiTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void createsReadsAndDeletesMeasuresOfTheUser() {
        start();
        MeasureApi api = GSUserManager.getInstance().getMeasureApi();
        String profileId = signUp("hu@example.com").getIdentifier().getFunctionalId();

        List<Measure> created = new UserTesting.Answer<List<Measure>>() {{
            api.createMeasure(profileId, new MeasureBody(Arrays.asList(new Measure(1000, "WEIGHT", 72.5, "kg"),
                    new Measure(5000, "WEIGHT", 72.1, "kg"))), this);
        }}.get();
        assertEquals(2, created.size());
        // The measures sit at 1000 and 5000, so a query from 2000 is expected to return only the
        // later one, whose identifier must match the second created measure.
        MeasureResponseBody since2000 = new UserTesting.Answer<MeasureResponseBody>() {{ api.getMeasures(2000, 10, profileId, this); }}.get();
        assertEquals(created.get(1).getIdentifier(), since2000.getMeasures().get(0).getIdentifier());
        assertEquals(1, since2000.getMeasures().size());

        // Deleting the measure at 1000 should leave exactly one, so a listing from 0 must return a
        // single entry.
        new UserTesting.Answer<Void>() {{ api.deleteMeasure(created.get(0).getIdentifier().getFunctionalId(), this); }}.get();
        assertEquals(1, new UserTesting.Answer<MeasureResponseBody>() {{ api.getMeasures(0, 10, profileId, this); }}.get().getMeasures().size());
    }
}
