package com.zensavo.cookeat.weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.configuration.data.ConfigurationLocaleDataSource;
import com.zensavo.cookeat.configuration.data.ConfigurationRemoteDataSource;
import com.zensavo.cookeat.configuration.data.ConfigurationRepository;
import com.zensavo.cookeat.configuration.service.ConfigurationCallback;
import com.zensavo.cookeat.configuration.service.ConfigurationManager;
import com.zensavo.cookeat.navigation.CookeatNavigationDictionary;
import com.zensavo.cookeat.weighing.manager.WeighingManager;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.languageselector.api.SettingApi;
import com.zensavo.languageselector.api.SettingModuleConfig;
import com.zensavo.languageselector.api.beans.AvailableLang;
import com.zensavo.languageselector.api.beans.Market;
import com.zensavo.modcore.callback.GSSyncCallback;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.recipes.ingredients.weighing.RecipesWeighingIngredient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import backend.Backend;
import device.KitchenScaleDevice;
import device.PhoneBle;
import io.realm.RealmList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class WeighingActivityTest {

    private PhoneBle phone;

    @After
    public void tearDown() {
        if (phone != null) {
            phone.stop();
        }
        Backend.stop();
    }

    @Test
    public void aWeightFromTheScaleMarksTheIngredientWeighedTooLowOrTooHigh() throws Exception {
        KitchenScaleDevice scale = start();
        // the step by step loads its recipe (200 g of chicken, 300 g of rice, 400 g of tomatoes),
        // then its weighing button opens the weighing as InitHelper does
        final Object[] recipe = new Object[1];
        RecipesApi.getInstance().getRecipesDataSource().getRecipeFromVariant("V001", "APPLIANCE_GROUP_16", new RecipesApi.RecipeCallback<RecipesRecipe>() {
            @Override
            public void onResponse(RecipesRecipe object, boolean isSuccess, int httpCode) {
                recipe[0] = object;
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        RecipesTestApp.await(() -> recipe[0] != null);
        WeighingManager.getInstance().loadRecipe((RecipesRecipe) recipe[0]);
        WeighingActivity activity = open(new NavigationParameter("RECIPE_GROUPING_ID", "R001"), new NavigationParameter("RECIPE_VARIANT_ID", "V001"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_weighing_ingredients);
        assertEquals("Not weighed Not weighed Not weighed", states(list));

        // within 10 % (the French market's range), then 50 g short, then 100 g too much
        for (int tenthsOfGram : new int[]{2050, 2500, 5000}) {
            weigh(scale, tenthsOfGram);
        }
        assertEquals("Weighed Not enough:250 g Too much:500 g", states(list));
        assertEquals("500 g", ((TextView) activity.findViewById(R.id.tv_weighing_weight)).getText().toString());
    }

    @Test
    public void fromTheSearchTheWeightGoesBackToTheIngredientPickedThere() throws Exception {
        KitchenScaleDevice scale = start();
        RecipesSearchManager.getInstance().getSearchBody(RecipesSearchManager.SEARCH_BODY_TYPE.RECIPES)
                .getIngredientsSelected().add(new RecipesWeighingIngredient("tomato", "tomato"));
        WeighingActivity activity = open(new NavigationParameter("STARTED_INGREDIENT_ID", "tomato"));
        weigh(scale, 2504);
        assertEquals(250, RecipesSearchManager.getInstance().getSelectedWeighingIngredient("tomato").getWeighingQuantityGram());
        assertTrue(activity.isFinishing());
    }

    private KitchenScaleDevice start() throws Exception {
        startAppInFrance(RecipesTestApp.start());
        phone = new PhoneBle();
        KitchenScaleDevice scale = new KitchenScaleDevice("D0:39:72:00:00:13");
        scale.switchOn();
        return scale;
    }

    /** Opens the weighing from another screen with these parameters, and lets it find the scale. */
    private WeighingActivity open(NavigationParameter... parameters) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().goTo(from, CookeatNavigationDictionary.WeighingPath.TAG, parameters);
        Intent weighing = shadowOf(from).getNextStartedActivity();
        assertEquals(WeighingActivity.class.getName(), weighing.resolveActivity(from.getPackageManager()).getClassName());
        WeighingActivity activity = Robolectric.buildActivity(WeighingActivity.class, weighing).setup().get();
        phone.run(3000);
        return activity;
    }

    /** Puts the weight on the scale, then presses its valid key. */
    private void weigh(KitchenScaleDevice scale, int tenthsOfGram) {
        scale.place(tenthsOfGram);
        phone.run(100);
        scale.press(1);
        phone.run(100);
    }

    /** The states of the ingredients, with the weight shown beside an arrow. */
    private static String states(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View box = list.getChildAt(i).findViewById(R.id.v_weighing_state);
            TextView weight = (TextView) box.findViewById(R.id.tv_state);
            states.append(i > 0 ? " " : "").append(box.getContentDescription())
                    .append(weight.getVisibility() == View.VISIBLE ? ":" + weight.getText() : "");
        }
        return states.toString();
    }

    /** Starts the configuration, the app's navigation and the market settings (France) as the app's start does. */
    static void startAppInFrance(Backend backend) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Hawk.init(app).setEncryption(new NoEncryption()).build();
        ConfigurationManager.initialize(app, new ConfigurationRepository(new ConfigurationRemoteDataSource(),
                new ConfigurationLocaleDataSource()), new ConfigurationCallback() {
            @Override
            public void onConfigurationLoaded() {
                ConfigurationManager.getInstance().createConfigurableItems();
            }

            @Override
            public void onConfigurationLoadFailed() {
            }
        });
        NavigationManager.init(app.getString(R.string.app_scheme), app.getString(R.string.app_host));
        NavigationManager.getInstance().addNavigationDictionary(new CookeatNavigationDictionary(app));
        Market france = new Market();
        france.setName("GS_FR");
        AvailableLang french = new AvailableLang();
        french.setName("fr");
        france.setAvailableLang(new RealmList<>(french));
        france.setDefaultLang("fr");
        SettingApi.initialize(app, new SettingModuleConfig.SettingBuilder(backend.url(), "PRO_COO", "", "", "key", 1)
                .setMarkets(Collections.singletonList(france)).setSecondaryMarkets(Collections.emptyList()).setFallbackMarket("GS_FR").build());
        SettingApi.getInstance().resetAndReconfigure(SettingApi.getInstance().getModuleConfiguration());
        SettingApi.getInstance().deleteRealmDB();
        final boolean[] synced = new boolean[1];
        SettingApi.getInstance().sync(new GSSyncCallback() {
            @Override
            public void onSyncFinish() {
                synced[0] = true;
            }

            @Override
            public void onSyncFail() {
            }
        });
        RecipesTestApp.await(() -> synced[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
