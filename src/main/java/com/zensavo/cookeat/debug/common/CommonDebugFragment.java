/*
 * Debug menu whose buttons open other screens, toggle two recipe module modes, reset
 * voice-guidance preferences, show the voice widget dialog and post a test notification. Every
 * listener is wired in onCreateView. The two mode toggles flip a flag on the RecipesApi singleton,
 * refresh their own label, and then navigate to the recipes path with new-task and clear-task
 * flags. scheduleNotification builds a notification whose tap opens SettingsActivity on top of its
 * parent stack, and posts it at once under an id derived from the given UUID.
 */
package com.zensavo.cookeat.debug.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.navigation.CookeatNavigationDictionary;
import com.zensavo.cookeat.settings.SettingsActivity;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.vocal.slideshow.utils.RecipeVocalPrefHelper;
import com.zensavo.modrecipes.vocal.widget.RecipeVocalWidgetDialog;

import java.util.UUID;

public class CommonDebugFragment extends Fragment {

    Button mBtStartDemoCharte;
    Button mBtRecipesDebugMode;
    Button mBtRecipesMarketingMode;
    private Button mBtShowNotification;
    private Button mBtConfiguration;

    /**
     * The dialog is created once for each view creation and is reused on every press of the vocal
     * widget button.
     */
    private RecipeVocalWidgetDialog mRecipeVocalWidgetDialog;

    public static CommonDebugFragment newInstance() {
        return new CommonDebugFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_debug_common, container, false);

        mBtStartDemoCharte = (Button) layout.findViewById(R.id.bt_activity_debug_charte_demo);
        mBtStartDemoCharte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getInstance().goTo(getActivity(), CookeatNavigationDictionary.DemoPath.TAG);
            }
        });

        mBtRecipesDebugMode = (Button) layout.findViewById(R.id.bt_activity_debug_recipes_debug_mode);
        // The label shows the flag's state when the view is built; only the click handler below
        // updates it.
        mBtRecipesDebugMode.setText("Recipes Debug Mode : "+RecipesApi.getInstance().isDebugModeEnabled());
        mBtRecipesDebugMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the negation of the current one, and the label is set after the
                // write, so it shows the value just stored.
                RecipesApi.getInstance().setIsDebugModeEnabled(!RecipesApi.getInstance().isDebugModeEnabled());
                mBtRecipesDebugMode.setText("Recipes Debug Mode : "+RecipesApi.getInstance().isDebugModeEnabled());
                // Navigation to the recipes path passes NEW_TASK and CLEAR_TASK so that, once
                // applied to the launch intent, the recipes screen starts in a fresh task rather
                // than on top of this debug screen.
                NavigationManager.getInstance().goTo(getActivity(), CookeatNavigationDictionary.CktRecipesPath.TAG,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        });

        mBtRecipesMarketingMode = (Button) layout.findViewById(R.id.bt_activity_debug_recipes_marketing_mode);
        mBtRecipesMarketingMode.setText("Recipes Marketing Mode : "+ RecipesApi.getInstance().isMarketingModeEnabled());
        mBtRecipesMarketingMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The marketing toggle follows the same pattern as the debug toggle: write the
                // negated value, refresh the label, then restart at the recipes path.
                RecipesApi.getInstance().setMarketingModeEnabled(!RecipesApi.getInstance().isMarketingModeEnabled());
                mBtRecipesMarketingMode.setText("Recipes Marketing Mode : "+RecipesApi.getInstance().isMarketingModeEnabled());
                NavigationManager.getInstance().goTo(getActivity(), CookeatNavigationDictionary.CktRecipesPath.TAG,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        });

        mBtShowNotification = (Button) layout.findViewById(R.id.bt_activity_debug_show_notification);
        mBtShowNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh random UUID on each press gives each notification its own id, so earlier
                // test notifications are not replaced unless the hash codes collide.
                scheduleNotification(UUID.randomUUID());
            }
        });

        mBtConfiguration = (Button) layout.findViewById(R.id.bt_configuration);
        mBtConfiguration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getInstance().goTo(getActivity(), CookeatNavigationDictionary.ConfigurationPath.TAG);
            }
        });

        Button btVocalResetPrefs = layout.findViewById(R.id.bt_vocal_reset_prefs);
        btVocalResetPrefs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences are cleared immediately, with no confirmation and no visible
                // feedback.
                RecipeVocalPrefHelper.clearAllPrefs();
            }
        });

        mRecipeVocalWidgetDialog = new RecipeVocalWidgetDialog(getContext());
        Button btVocalWidget = layout.findViewById(R.id.bt_vocal_widget);
        btVocalWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(mRecipeVocalWidgetDialog!=null){
                   mRecipeVocalWidgetDialog.show();
               }
            }
        });

        return layout;
    }

    /**
     * The caller chooses the id. Its hashCode becomes the notification id, so calling again with
     * the same UUID replaces the notification already shown under it.
     */
    public void scheduleNotification(@NonNull UUID id) {

        Intent triggerIntent = new Intent(getActivity(), SettingsActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
        // Adding the parent stack places SettingsActivity's declared parent activities beneath it,
        // so Back from the opened screen goes up through them instead of leaving the app.
        stackBuilder.addNextIntentWithParentStack(triggerIntent);
        // Request code 0 together with FLAG_UPDATE_CURRENT makes every call share one
        // PendingIntent and update it in place. Because the intent never changes, every
        // notification opens the same target.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity())
                .setContentTitle("Title")
                .setContentText("Message")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification);

        // The custom sound is only set below Android O
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setSound(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + R.raw.alarm));
        }

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // setAutoCancel above removes this notification when it is tapped.
        notificationManager.notify(id.hashCode(), notification);
    }
}
