/*
 * Debug screen for the in-app feedback prompt: it shows the feedback settings read from
 * ConfigurationManager and offers two buttons that act directly on the FeedbackManager singleton.
 * All the work happens in onCreateView, which inflates the layout, gives both buttons listeners
 * and fills each text view once with String.valueOf of a setting. The values are a snapshot taken
 * when the view is built, so a configuration change shows up only after the view is created again.
 */
package com.zensavo.cookeat.debug.appfeedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zensavo.appfeedback.service.FeedbackManager;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.configuration.bean.feature.FeedbackFeature;
import com.zensavo.cookeat.configuration.service.ConfigurationManager;

public class AppFeedbackDebugFragment extends Fragment {

    private Button mResetPrefs;
    private Button mDisplayItem;

    /**
     * Takes no arguments and sets none, so a bare instance is all the screen needs.
     */
    public static AppFeedbackDebugFragment newInstance() {
        return new AppFeedbackDebugFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug_appfeedback, container, false);
        mResetPrefs = (Button) view.findViewById(R.id.bt_reset_feedback_pref);
        mResetPrefs.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Resets the user preferences kept by FeedbackManager. The values displayed on
                // this screen are not touched, since they come from ConfigurationManager.
                FeedbackManager.getInstance().resetUserPrefs();
            }
        });

        mDisplayItem = (Button) view.findViewById(R.id.bt_display_feedback_item);
        mDisplayItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Asks FeedbackManager to display its rating thumb item directly from this button.
                FeedbackManager.getInstance().displayRatingThumb();
            }
        });

        // The feature object is fetched once and reused for every threshold below. If
        // getFeedback() returns null, the first getter call throws and no view is returned. The
        // enabled flag and the email are read from ConfigurationManager itself, not from this
        // object.
        FeedbackFeature feedback = ConfigurationManager.getInstance().getFeature().getFeedback();

        ((TextView) view.findViewById(R.id.tv_enabled)).setText(String.valueOf(ConfigurationManager.getInstance().isFeedbackEnabled()));
        ((TextView) view.findViewById(R.id.tv_min_launches)).setText(String.valueOf(feedback.getMinLaunches()));
        ((TextView) view.findViewById(R.id.tv_min_launches_interval)).setText(String.valueOf(feedback.getMinLaunchesInterval()));
        ((TextView) view.findViewById(R.id.tv_min_time_watching)).setText(String.valueOf(feedback.getMinTimeWatching()));
        ((TextView) view.findViewById(R.id.tv_min_rating)).setText(String.valueOf(feedback.getMinRating()));
        ((TextView) view.findViewById(R.id.tv_min_recipes_watched)).setText(String.valueOf(feedback.getMinRecipesWatched()));
        ((TextView) view.findViewById(R.id.tv_min_recipe_launches)).setText(String.valueOf(feedback.getMinRecipeLaunches()));
        ((TextView) view.findViewById(R.id.tv_min_shopping_list_created)).setText(String.valueOf(feedback.getMinShoppingListCreated()));
        ((TextView) view.findViewById(R.id.tv_min_collection_size)).setText(String.valueOf(feedback.getMinCollectionSize()));
        ((TextView) view.findViewById(R.id.tv_feedback_position_list)).setText(String.valueOf(feedback.getFeedbackPositionList()));
        ((TextView) view.findViewById(R.id.tv_feedback_email)).setText(String.valueOf(ConfigurationManager.getInstance().getFeedbackEmail()));
        return view;
    }
}
