/*
 * Builds a Robolectric harness for the appliance module tests. The constructor starts a Backend
 * and configures ApplianceApi with a default appliance for PRO_COO, with itself as event collector
 * and manual router. It clears stored data, then waits until the appliance catalogue has arrived.
 * Tests then call open to host ApplianceMainFragment, and read the screen through rows, texts and
 * row, which idle the main looper before they look. Page-load names and manual requests collect in
 * pageLoads and manuals, so tests can assert on them after clicks. The constructor must finish
 * before open, since open and the lookups use the configured api and the catalogue.
 */
package com.zensavo.gsmodappliance.ui.base;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.api.ApplianceManualRouter;
import com.zensavo.gsmodappliance.api.ApplianceModuleConfig;
import com.zensavo.gsmodappliance.data.ApplianceDataSource;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSEvent;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.modrecipes.RecipesTestApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * The appliance screens as the app opens them: the module and the image loader initialised, the
 * catalogue fetched from the stand-in backend, ApplianceMainFragment in an activity.
 */
public class ApplianceScreens implements GSEventCollector, ApplianceManualRouter {

    /** The activity that the app puts the appliance screens in. */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The firstLaunch extra falls back to false when the intent does not carry it.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ApplianceMainFragment.newInstance(getIntent().getBooleanExtra("firstLaunch", false)))
                    .commit();
        }
    }

    /**
     * A new Backend per harness; the test classes stop it with the static Backend.stop in their
     * tear-down.
     */
    public final Backend backend = Backend.start();
    /**
     * Page names in the order the module reported them, read by reflection in collectPageLoad.
     */
    public final List<String> pageLoads = new ArrayList<>();
    public final List<String> manuals = new ArrayList<>();
    public final ApplianceApi api;
    /**
     * Filled once by the constructor; appliance looks ids up here.
     */
    public final List<Appliance> catalogue = new ArrayList<>();
    /**
     * Unlike the catalogue, the constructor does not wait for this list to fill.
     */
    public final List<Appliance> accessories = new ArrayList<>();
    /**
     * Null until open is called; rows and the other lookups dereference it.
     */
    public HostActivity activity;

    public ApplianceScreens(boolean accessoriesEnabled) throws InterruptedException {
        RecipesTestApp.startTheImageLoader(RuntimeEnvironment.getApplication());
        Map<String, ApplianceUserApplianceSelection> defaults = new HashMap<>();
        // The default for domain PRO_COO, which the discover card stores in ProductFragmentTest.
        defaults.put("PRO_COO", new ApplianceUserApplianceSelection(new Appliance().setId("APPLIANCE_117")));
        ApplianceModuleConfig config = new ApplianceModuleConfig.ApplianceBuilder(backend.url(), "PRO", "GS_FR", "fr", "key")
                .setDefaultUserAppliances(defaults)
                .setAccessoryEnable(accessoriesEnabled)
                .setApplianceManualRouter(this)
                .setEventCollector(this)
                .build();
        // Both calls take the same config, so the singleton ends up with this harness's backend
        // URL, accessory flag, router and collector.
        ApplianceApi.initialize(RuntimeEnvironment.getApplication(), config);
        ApplianceApi.getInstance().resetAndReconfigure(config);
        api = ApplianceApi.getInstance();
        // Clears stored selections so each test starts from none before it adds its own.
        api.deleteData();
        api.getApplianceDataSource().getAppliances(new ApplianceDataSource.ApplianceListCallback() {
            @Override
            public void onSuccess(List<Appliance> appliances) {
                catalogue.addAll(appliances);
            }

            @Override
            public void onError() {
            }
        });
        // Stops as soon as onSuccess fills the catalogue. If onError fires instead, all 500 rounds
        // of 20 ms looper time plus a 10 ms sleep run, and the assertion below fails.
        for (int i = 0; i < 500 && catalogue.isEmpty(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertFalse("no catalogue", catalogue.isEmpty());
        api.getApplianceDataSource().getAccessory(new ApplianceDataSource.AccessoryListCallback() {
            @Override
            public void onSuccess(List<Appliance> appliances) {
                accessories.addAll(appliances);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Linear search by id; an unknown id fails the test with that id as the message.
     */
    public Appliance appliance(String id) {
        for (Appliance appliance : catalogue) {
            if (appliance.getId().equals(id)) {
                return appliance;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * setup drives create, start and resume, so the fragment transaction is committed; idle then
     * runs what the fragment posted.
     */
    public HostActivity open(boolean firstLaunch) {
        activity = Robolectric.buildActivity(HostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HostActivity.class).putExtra("firstLaunch", firstLaunch)).setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main looper, layouts included. */
    public static void idle() {
        // Advances the main looper's clock by 20 ms, running tasks due within that span as well as
        // those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The rows that a list of the screen shows. */
    public List<View> rows(int listId) {
        idle();
        RecyclerView list = activity.findViewById(listId);
        List<View> rows = new ArrayList<>();
        // A hidden list gives no rows even if it has children, and only children currently laid
        // out are counted.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of a view of each row. */
    public List<String> texts(int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(listId)) {
            // The cast assumes textId names a TextView in every row.
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The row of the list that shows the text. */
    public View row(int listId, String text) {
        for (View row : rows(listId)) {
            // The first row whose view tree holds the text wins, searched depth-first.
            if (find(row, text)) {
                return row;
            }
        }
        throw new AssertionError(text + " not in " + texts(listId, 0));
    }

    private static boolean find(View view, String text) {
        // The whole text must match, so a row showing "Connected multicooker" is not found by
        // "Multicooker".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Chooses the item of the dialog shown. */
    public static void choose(String item) {
        // Takes the most recently shown dialog, which must be an AlertDialog with a list, as the
        // family and capacity choices are.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(items.getItemAtPosition(i).toString())) {
                // Fires the list's item-click listener with a null view and the position also used
                // as the id.
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " is not in the dialog");
    }

    /**
     * Keeps the order of the selections, so tests compare against ordered lists.
     */
    public static List<String> ids(List<ApplianceUserApplianceSelection> selections) {
        List<String> ids = new ArrayList<>();
        for (ApplianceUserApplianceSelection selection : selections) {
            ids.add(selection.getAppliance().getId());
        }
        return ids;
    }

    @Override
    public void collectEvent(GSEvent event) {
    }

    @Override
    public void collectPageLoad(GSPageLoadEvent pageLoadEvent) {
        try {
            // the event shows its page name to no one but the app's collector
            Field pageName = GSPageLoadEvent.class.getDeclaredField("mPageName");
            // A renamed or missing field becomes an AssertionError that fails the test.
            pageName.setAccessible(true);
            pageLoads.add((String) pageName.get(pageLoadEvent));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void goToApplianceManual(String applianceUuid, Activity applianceActivity) {
        // Both manual routes record only the uuid, so tests see one list whichever kind was
        // opened.
        manuals.add(applianceUuid);
    }

    @Override
    public void goToAccessoryManual(String accessoryUuid, Activity applianceActivity) {
        manuals.add(accessoryUuid);
    }
}
