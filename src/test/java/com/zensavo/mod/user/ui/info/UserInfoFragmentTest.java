/*
 * Exercises the account fragment inside UserInfoActivity against the Backend. It must show the
 * signed-up profile, send the edited nickname and gender on save, and send a new password and then
 * clear the field. It must also keep the save and password buttons disabled while their fields are
 * invalid. serverValue reads what the Backend stored, so the checks are made on the server side
 * rather than on the screen.
 */
package com.zensavo.mod.user.ui.info;

import static com.zensavo.mod.user.api.UserTesting.await;
import static com.zensavo.mod.user.api.UserTesting.signUp;
import static com.zensavo.mod.user.api.UserTesting.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.zensavo.mod.user.R;
import com.zensavo.mod.user.ui.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.UserRoute;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    private static String serverValue(UserRoute route, String profileId, String field) {
        // The profile is read while holding the route's lock, so the read is synchronized with any
        // code that also locks the route.
        synchronized (route) {
            JsonObject profile = route.profiles.get(profileId);
            // The password is in the first entry of the profile's accounts array, and other fields
            // are at the top level. A missing field gives null, so a polling equals check stays
            // false instead of throwing.
            return field.equals("password") ? profile.getAsJsonArray("accounts").get(0).getAsJsonObject().get("password").getAsString()
                    : profile.has(field) ? profile.get(field).getAsString() : null;
        }
    }

    @Test
    public void showsTheProfileSavesEditsAndChangesThePassword() {
        UserRoute route = start();
        String profileId = signUp("jo@example.com").getIdentifier().getFunctionalId();
        UserInfoActivity account = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        View view = account.getSupportFragmentManager().findFragmentByTag(UserInfoFragment.FRAGMENT_TAG).getView();
        EditText email = view.findViewById(R.id.et_email);

        await(() -> "jo@example.com".equals(email.getText().toString()));
        // "Ann" and the female gender are expected to come from the profile that signUp created.
        assertEquals("Ann", ((EditText) view.findViewById(R.id.et_firstname)).getText().toString());
        assertTrue(((RadioButton) view.findViewById(R.id.rb_profile_gender_female)).isChecked());

        ((EditText) view.findViewById(R.id.et_alias)).setText("Jojo");
        view.findViewById(R.id.rb_profile_gender_male).performClick();
        view.findViewById(R.id.bt_user_info_saving).performClick();
        // Saving is asynchronous, so the test polls the stored nickname; "M" follows from the
        // click on the male button.
        await(() -> "Jojo".equals(serverValue(route, profileId, "nickname")));
        assertEquals("M", serverValue(route, profileId, "gender"));

        EditText password = view.findViewById(R.id.et_password_new);
        password.setText("changed-pass");
        view.findViewById(R.id.bt_password_edition).performClick();
        await(() -> "changed-pass".equals(serverValue(route, profileId, "password")));
        // After a successful change, the new-password field is expected to be emptied.
        await(() -> password.getText().length() == 0);
    }

    @Test
    public void keepsSavingAndPasswordChangeOffUntilTheirFieldsAreValid() {
        start();
        signUp("quin@example.com");
        UserInfoActivity account = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        View view = account.getSupportFragmentManager().findFragmentByTag(UserInfoFragment.FRAGMENT_TAG).getView();
        // Waiting for the email makes the edits below happen after the loaded values are shown.
        await(() -> ((EditText) view.findViewById(R.id.et_email)).length() > 0);

        ((EditText) view.findViewById(R.id.et_alias)).setText("");
        // An empty alias must disable saving and show an error on its input layout.
        assertFalse(view.findViewById(R.id.bt_user_info_saving).isEnabled());
        assertTrue(((TextInputLayout) view.findViewById(R.id.til_alias)).isErrorEnabled());

        EditText password = view.findViewById(R.id.et_password_new);
        // "seven77" has seven characters and keeps the button disabled, while "eight888" has eight
        // and enables it, so the expected minimum length is eight.
        password.setText("seven77");
        assertFalse(view.findViewById(R.id.bt_password_edition).isEnabled());
        password.setText("eight888");
        assertTrue(view.findViewById(R.id.bt_password_edition).isEnabled());
    }
}
