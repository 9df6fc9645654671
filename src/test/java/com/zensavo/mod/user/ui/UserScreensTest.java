/*
 * Drives the app's user screens in French under Robolectric. The tests sign up from the bookmark
 * prompt on a recipe, sign in after a wrong password, and open the account screen by its
 * navigation path to log out. Each step clicks a view, turns the next started intent into a live
 * activity with CookeatTestApp.open, and uses await for asynchronous work before asserting.
 * CookeatTestApp.stop runs after every test.
 */
package com.zensavo.mod.user.ui;

import static com.zensavo.mod.user.api.UserTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.R;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.api.UserTesting;
import com.zensavo.mod.user.navigation.UserNavigationDictionary;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.FavoriteRoute;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class UserScreensTest {

    @After
    public void stopTheApp() {
        CookeatTestApp.stop();
    }

    @Test
    public void signedOutTheBookmarkOpensTheLogIncitementWhereASignUpLetsItAddTheFavourite() throws Exception {
        CookeatTestApp.selectTheMarketsAppliances();
        Activity main = CookeatTestApp.launch();
        RecyclerView recipes = (RecyclerView) main.findViewById(R.id.frv_home);
        // The home list fills asynchronously, so the test waits for a first child before clicking
        // it.
        await(() -> recipes.getChildCount() > 0);
        recipes.getChildAt(0).performClick();
        RecipeDetailActivity detail = (RecipeDetailActivity) CookeatTestApp.open(shadowOf(main).getNextStartedActivity());
        View bookmark = detail.findViewById(R.id.ib_recipe_detail_bookmark);
        // The test waits for the variant id because the last assertion looks that id up in the
        // saved favourites.
        await(() -> detail.getCurrentRecipeVariantId() != null);

        // While signed out, the bookmark is expected to open LogIncitementActivity instead of
        // saving a favourite.
        bookmark.performClick();
        Activity incitement = CookeatTestApp.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(incitement instanceof LogIncitementActivity);
        incitement.findViewById(R.id.bt_log_incitement_sign_up).performClick();
        Activity signUp = CookeatTestApp.open(shadowOf(incitement).getNextStartedActivity());
        ((EditText) signUp.findViewById(R.id.et_sign_up_email)).setText("new@mail.example");
        ((EditText) signUp.findViewById(R.id.et_sign_up_password)).setText("secret-pass");
        signUp.findViewById(R.id.bt_sign_up).performClick();
        // A successful sign-up is expected to close both the sign-up screen and the prompt, which
        // returns the user to the recipe.
        await(() -> signUp.isFinishing() && incitement.isFinishing());

        // The second click, now signed in, should select the bookmark and store the variant in the
        // new user's collection on the Backend.
        bookmark.performClick();
        await(bookmark::isSelected);
        FavoriteRoute favorites = Backend.start().route(FavoriteRoute.class);
        assertTrue(favorites.collections.get("new@mail.example").contains(detail.getCurrentRecipeVariantId()));
    }

    @Test
    public void aWrongPasswordShowsItsErrorAndTheRightOneSignsIn() throws Exception {
        // Signing up and then hard-logging out leaves an existing account with
        // UserTesting.PASSWORD but no session.
        UserTesting.signUp("ann@mail.example");
        GSUserManager.getInstance().logoutHard();
        Activity main = CookeatTestApp.launch();
        GSUserManager.getInstance().getUserNavigator().startSignInActivity(main);
        Activity signIn = CookeatTestApp.open(shadowOf(main).getNextStartedActivity());
        TextView error = (TextView) signIn.findViewById(R.id.tv_sign_in_error);

        ((EditText) signIn.findViewById(R.id.et_sign_in_email)).setText("ann@mail.example");
        ((EditText) signIn.findViewById(R.id.et_sign_in_password)).setText("wrong-pass");
        signIn.findViewById(R.id.bt_sign_in).performClick();
        await(() -> error.length() > 0);
        assertEquals("Incorrect email or password", error.getText().toString());
        // A failed sign-in must leave the user unauthenticated. The right password must then
        // finish the screen and authenticate.
        assertFalse(GSUserManager.getInstance().isUserAuthenticated());

        ((EditText) signIn.findViewById(R.id.et_sign_in_password)).setText(UserTesting.PASSWORD);
        signIn.findViewById(R.id.bt_sign_in).performClick();
        await(signIn::isFinishing);
        assertTrue(GSUserManager.getInstance().isUserAuthenticated());
    }

    @Test
    public void theAccountScreenOpensAtItsPathAndLogsOut() throws Exception {
        UserTesting.signUp("bob@mail.example");
        Activity main = CookeatTestApp.launch();
        NavigationManager.getInstance().goTo(main, UserNavigationDictionary.UserInfoPath.TAG);
        Activity account = CookeatTestApp.open(shadowOf(main).getNextStartedActivity());
        EditText email = (EditText) account.findViewById(R.id.et_email);
        // The email arrives asynchronously from the profile fetch, so the test waits for it before
        // logging out.
        await(() -> "bob@mail.example".equals(email.getText().toString()));

        account.findViewById(R.id.bt_user_disconnection).performClick();
        await(account::isFinishing);
        assertFalse(GSUserManager.getInstance().isUserAuthenticated());
    }
}
