/*
 * Fills mIngredients once from the intent's URI, shows them in the adapter and puts the first
 * unweighed one on top as mCurrentIngredient. It then reuses or creates and scans for a kitchen
 * scale. While resumed, it forwards the scale's Bluetooth frames to the scale and listens to the
 * scale's property changes. Each change redraws the weight. A state change with the valid key
 * pressed runs weigh(), which records the weight, marks the ingredient, updates its row and moves
 * to the next ingredient. mCurrentIngredient and mForSearch are shared by the click handler, the
 * display and weigh().
 */
package com.zensavo.cookeat.weighing;

import android.bluetooth.BluetoothDevice;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.kitchenscale.ble.KitchenScale;
import com.zensavo.cookeat.kitchenscale.data.WeighingIngredient;
import com.zensavo.cookeat.recipe.detail.block.ingredients.weighing.adapter.WeighingIngredientItemMapper;
import com.zensavo.cookeat.recipe.detail.block.ingredients.weighing.adapter.WeighingIngredientsAdapter;
import com.zensavo.cookeat.weighing.manager.WeighingIngredientProvider;
import com.zensavo.cookeat.weighing.manager.WeighingManager;
import com.zensavo.cookeat.weighing.utils.WeighingFormatter;
import com.zensavo.cookeat.weighing.utils.WeighingUtils;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.AbsGSBleManager;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.recipes.ingredients.weighing.RecipesWeighingIngredient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * The weighing with the kitchen scale (CookeatNavigationDictionary.WeighingPath). Opened for a
 * recipe (RECIPE_GROUPING_ID, RECIPE_VARIANT_ID, and the FILTERED_INGREDIENTS_ID to weigh, else all
 * that the scale can weigh), it lists the ingredients that the recipe screens loaded in the
 * WeighingManager, with their state; else it weighs for the search: the ingredient picked there
 * (STARTED_INGREDIENT_ID), or without it those selected there, each weight becoming the search's
 * quantity and the value that its chip shows, and goes back to the search once all are weighed.
 * The scale's valid key weighs the ingredient on top: the first not weighed, or the one picked.
 */
public class WeighingActivity extends AppCompatActivity implements AbsGSBleManager.OnBleApplianceEventListener,
        PropertyChangeListener {

    /**
     * Names of the URI query parameters read in loadIngredients.
     */
    private static final String STARTED_INGREDIENT_ID = "STARTED_INGREDIENT_ID";
    private static final String RECIPE_GROUPING_ID = "RECIPE_GROUPING_ID";
    private static final String FILTERED_INGREDIENTS_ID = "FILTERED_INGREDIENTS_ID";

    /**
     * List order decides which ingredient nextIngredient puts on top.
     */
    private final List<WeighingIngredient> mIngredients = new ArrayList<>();
    private final WeighingIngredientsAdapter mAdapter = new WeighingIngredientsAdapter();
    /**
     * Set in loadIngredients; it switches weigh() to updating the search and finishing when all
     * are weighed.
     */
    private boolean mForSearch;
    /**
     * The ingredient on top; null when none is left or the list is empty, and then weigh() does
     * nothing.
     */
    private WeighingIngredient mCurrentIngredient;
    /**
     * Always assigned in onCreate, which onResume and onPause depend on since they dereference it
     * without a check.
     */
    private KitchenScale mKitchenScale;
    private TextView mTvIngredient;
    private TextView mTvWeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weighing);
        mTvIngredient = (TextView) findViewById(R.id.tv_weighing_ingredient);
        mTvWeight = (TextView) findViewById(R.id.tv_weighing_weight);

        // Without data, the list stays empty and nothing is selected.
        if (getIntent().getData() != null) {
            loadIngredients(getIntent().getData());
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_weighing_ingredients);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        mAdapter.setWeighingIngredients(WeighingIngredientItemMapper.from(mIngredients));
        mAdapter.setOnItemClickListener(new WeighingIngredientsAdapter.OnItemClickListener() {
            @Override
            public void onIngredientItemClicked(String ingredientId, boolean isWeightible) {
                // The loop does not stop at the first match, so among duplicate ids the last one
                // ends up selected.
                for (WeighingIngredient ingredient : mIngredients) {
                    if (ingredient.getFunctionalId().equals(ingredientId)) {
                        select(ingredient);
                    }
                }
            }
        });
        // Runs before mKitchenScale is assigned, so showWeight returns early here; onResume shows
        // the weight later.
        select(nextIngredient());

        GSBleManager bleManager = GSBleManager.getInstance();
        // Reuses the first scale already registered, cast to KitchenScale. Otherwise it registers
        // a new scale that connects itself when the scan finds it.
        List<GSBleAppliance> scales = bleManager.getBleAppliances(KitchenScale.APPLIANCE_SERVICE_UUID);
        if (scales.isEmpty()) {
            mKitchenScale = new KitchenScale();
            mKitchenScale.setIsAutoConnectOnScan(true);
            bleManager.addBleAppliance(mKitchenScale);
            bleManager.scan();
        } else {
            mKitchenScale = (KitchenScale) scales.get(0);
        }
    }

    private void loadIngredients(Uri uri) {
        String startedIngredientId = uri.getQueryParameter(STARTED_INGREDIENT_ID);
        String groupingId = uri.getQueryParameter(RECIPE_GROUPING_ID);
        // Search mode when a started ingredient is given or no grouping id is. A URI with only
        // RECIPE_GROUPING_ID is recipe mode; one with both is search mode.
        if (startedIngredientId != null || groupingId == null) {
            mForSearch = true;
            for (RecipesWeighingIngredient selected : RecipesSearchManager.getInstance()
                    .getSearchBody(RecipesSearchManager.SEARCH_BODY_TYPE.RECIPES).getIngredientsSelected()) {
                // A null started id keeps every selected ingredient; a given one is matched
                // ignoring case. Search ingredients have a target of 0, so only their name is
                // shown.
                if (startedIngredientId == null || startedIngredientId.equalsIgnoreCase(selected.getIngredientId())) {
                    mIngredients.add(new WeighingIngredient(selected.getIngredientId(), selected.getName(), 0,
                            selected.getRecipesUnit()));
                }
            }
            return;
        }
        WeighingIngredientProvider provider = WeighingManager.getInstance().getRecipeWeighingIngredientProvider(groupingId);
        if (provider != null) {
            // getQueryParameters gives an empty list when the parameter is absent, which keeps all
            // ingredients. FILTERED_INGREDIENTS_ID=a&FILTERED_INGREDIENTS_ID=b keeps only a and b.
            List<String> filteredIds = uri.getQueryParameters(FILTERED_INGREDIENTS_ID);
            // With no provider for the grouping, the list stays empty.
            for (WeighingIngredient ingredient : provider.getWeighingIngredients(true)) {
                if (filteredIds.isEmpty() || filteredIds.contains(ingredient.getFunctionalId())) {
                    mIngredients.add(ingredient);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are registered only while resumed, and changes during a pause go unheard, so
        // the weight is redrawn here.
        GSBleManager.getInstance().addOnBleApplianceEventListener(this);
        mKitchenScale.addChangeListener(this);
        showWeight();
    }

    @Override
    protected void onPause() {
        mKitchenScale.removeChangeListener(this);
        GSBleManager.getInstance().removeOnBleApplianceEventListener(this);
        super.onPause();
    }

    /**
     * The first unweighed ingredient in list order, or null once all are weighed.
     */
    private WeighingIngredient nextIngredient() {
        for (WeighingIngredient ingredient : mIngredients) {
            if (!ingredient.isAlreadyWeighed()) {
                return ingredient;
            }
        }
        return null;
    }

    private void select(WeighingIngredient ingredient) {
        mCurrentIngredient = ingredient;
        if (ingredient == null) {
            mTvIngredient.setText(null);
        } else if (ingredient.getTargetQuantity() > 0) {
            mTvIngredient.setText(getString(R.string.ckt_weighing_ingredient, ingredient.getNameDisplayed(),
                    WeighingFormatter.convertAndFormatGramWeightInDcpFormat(WeighingUtils.convertWeightValueFromUnitToGram(
                            ingredient.getTargetQuantity(), ingredient.getUnit()), ingredient.getUnit())));
        } else {
            mTvIngredient.setText(ingredient.getNameDisplayed());
        }
        // Redrawn because the displayed unit follows the selected ingredient.
        showWeight();
    }

    private void showWeight() {
        if (mKitchenScale == null) {
            return;
        }
        // While the scale reports an error, the error's enum name replaces the weight.
        if (mKitchenScale.getError() != KitchenScale.KS_ERROR.NONE) {
            mTvWeight.setText(getString(R.string.ckt_weighing_scale_error, mKitchenScale.getError().name()));
        } else {
            // Formatted in the current ingredient's unit, or with a null unit when nothing is
            // selected.
            mTvWeight.setText(WeighingFormatter.convertAndFormatGramWeightInDcpFormat((float) mKitchenScale.getWeightInGrams(),
                    mCurrentIngredient != null ? mCurrentIngredient.getUnit() : null));
        }
    }

    /**
     * The scale's weight is the one of the ingredient on top; the search's ingredients go back to
     * the search.
     */
    private void weigh() {
        if (mCurrentIngredient == null) {
            return;
        }
        // The weight read at the moment the key is pressed; a tapped ingredient that was already
        // weighed is weighed again.
        float grams = (float) mKitchenScale.getWeightInGrams();
        mCurrentIngredient.setWeighingQuantityGram(grams);
        mCurrentIngredient.setAlreadyWeighed(true);
        mAdapter.updateWeighingIngredient(WeighingIngredientItemMapper.from(mCurrentIngredient));
        if (mForSearch) {
            RecipesWeighingIngredient searchIngredient = RecipesSearchManager.getInstance()
                    .getSelectedWeighingIngredient(mCurrentIngredient.getFunctionalId());
            // The search keeps whole grams, so 152.6 g becomes 153.
            searchIngredient.setWeighingQuantityGram(Math.round(grams));
            searchIngredient.setFormattedValueDisplayed(
                    WeighingFormatter.convertAndFormatGramWeightInDcpFormat(grams, mCurrentIngredient.getUnit()));
            // The search's change listener is optional; it is notified only when set.
            if (RecipesApi.getInstance().getOnWeighingIngredientChanged() != null) {
                RecipesApi.getInstance().getOnWeighingIngredientChanged().onWeighingIngredientChanged();
            }
        }
        // After a picked ingredient is weighed, the top goes back to the first unweighed one in
        // list order.
        select(nextIngredient());
        // Only search mode closes once everything is weighed; recipe mode stays open with nothing
        // on top.
        if (mForSearch && mCurrentIngredient == null) {
            finish();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        showWeight();
        // Every scale property change redraws the weight, but only a STATE change with the valid
        // key pressed weighs.
        if (KitchenScale.STATE.equals(event.getPropertyName()) && mKitchenScale.getHmiKeyStatus() == KitchenScale.KS_HMI_KEY.VALID) {
            weigh();
        }
    }

    @Override
    public void onFrameReceived(@NonNull GSBleAppliance appliance, @NonNull String frame) {
        // Only this scale's frames are forwarded; parsing them fires the property changes handled
        // in propertyChange.
        if (appliance == mKitchenScale) {
            mKitchenScale.onActionForFrame(frame);
        }
    }

    /**
     * The remaining device events need no handling here, since the weight arrives only through
     * frames and property changes.
     */
    @Override
    public void onDeviceDetected(@NonNull BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
    }

    @Override
    public void onDeviceConnecting(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onDeviceConnected(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onDeviceBonding(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onDeviceReady(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onDeviceDisconnected(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onDeviceNotFound(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onDeviceRemoved(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onRequestCompleted(@NonNull GSBleAppliance appliance, long requestId, boolean success) {
    }

    @Override
    public void onProgressChanged(@NonNull GSBleAppliance appliance, int progress) {
    }
}
