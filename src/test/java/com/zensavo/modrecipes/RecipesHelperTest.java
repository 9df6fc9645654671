/*
 * Checks on the Robolectric application that the rating label drops a zero decimal and keeps a
 * half: 4 shows "4", 4.5 shows "4.5", and 7 is shown as "5".
 */
package com.zensavo.modrecipes;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecipesHelperTest {

    @Test
    public void aRatingLabelDropsAZeroDecimal() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("4", RecipesHelper.getRatingLabel(context, 4f));
        assertEquals("4.5", RecipesHelper.getRatingLabel(context, 4.5f));
        assertEquals("5", RecipesHelper.getRatingLabel(context, 7f));
    }
}
