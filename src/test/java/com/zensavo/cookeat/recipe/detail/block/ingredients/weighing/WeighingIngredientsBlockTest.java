package com.zensavo.cookeat.recipe.detail.block.ingredients.weighing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.weighing.WeighingActivity;
import com.zensavo.cookeat.weighing.WeighingHelper;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.ApplianceDataSource;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class WeighingIngredientsBlockTest {

    @After
    public void stopTheApp() {
        CookeatTestApp.stop();
    }

    @Test
    public void withTheKitchenScaleTheDetailListsTheIngredientsToWeighAndOpensTheWeighingUnderItsTips() throws Exception {
        // a first run takes the market's settings, with which a second run offers the accessories
        CookeatTestApp.selectTheMarketsAppliances();
        CookeatTestApp.launch();
        CookeatTestApp.restart();
        ApplianceApi.getInstance().initAppliancesWares(new ApplianceDataSource.AccessoryListCallback() {
            @Override
            public void onSuccess(List<Appliance> accessories) {
                for (Appliance accessory : accessories) {
                    if (WeighingHelper.KITCHEN_SCALE_ACCESSORY_ID.equals(accessory.getId())) {
                        ApplianceApi.getInstance().addAccessory(new ApplianceUserApplianceSelection(accessory));
                    }
                }
            }

            @Override
            public void onError() {
            }
        });

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().goTo(from, RecipeNavigationDictionary.RecipeDetailPath.TAG, new NavigationParameter("variantId", "V700"));
        final Activity detail = CookeatTestApp.open(shadowOf(from).getNextStartedActivity());
        RecipesTestApp.await(() -> detail.findViewById(R.id.btn_weighing).isEnabled());
        assertEquals("Cook boiling.", ((TextView) detail.findViewById(R.id.tv_recipe_detail_tips)).getText().toString());

        detail.findViewById(R.id.btn_weighing).performClick();
        Intent weighing = shadowOf(detail).getNextStartedActivity();
        assertEquals(WeighingActivity.class.getName(), weighing.resolveActivity(detail.getPackageManager()).getClassName());
        assertEquals("R700", weighing.getData().getQueryParameter("RECIPE_GROUPING_ID"));
    }
}
