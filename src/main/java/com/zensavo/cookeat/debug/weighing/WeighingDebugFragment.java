/*
 * Debug screen for the weighing feature. A tap on one button opens the weighing target, and a long
 * press opens it with a sample starting-ingredient parameter. A text view shows whether
 * WeighingHelper reports the feature as enabled, and its range. Navigation goes through the
 * NavigationManager singleton and is skipped when the fragment has no activity.
 */
package com.zensavo.cookeat.debug.weighing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.navigation.CookeatNavigationDictionary;
import com.zensavo.cookeat.weighing.WeighingHelper;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;

public class WeighingDebugFragment extends Fragment {

    public static WeighingDebugFragment newInstance() {
        return new WeighingDebugFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug_weighing, container, false);

        view.findViewById(R.id.bt_debug_weighing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns null once the fragment is detached, so a late click does
                // nothing instead of navigating with a null caller.
                if(getActivity() != null) {
                    NavigationManager.getInstance().goTo(getActivity(), CookeatNavigationDictionary.WeighingPath.TAG);
                }
            }
        });

        // Provide ingredient simulation
        view.findViewById(R.id.bt_debug_weighing).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(getActivity() != null) {
                    NavigationManager.getInstance().goTo(getActivity(), CookeatNavigationDictionary.WeighingPath.TAG, new NavigationParameter("STARTED_INGREDIENT_ID", "/v1/recipes/123432/#I#9"));
                    // Returning true consumes the long press, so the normal click does not fire as
                    // well. Without an activity it returns false and nothing is consumed.
                    return true;
                }
                return false;
            }
        });

        // Print feature config
        TextView textFeatureConfig = (TextView) view.findViewById(R.id.tv_weighing_config);
        if (WeighingHelper.isEnabled()){
            // The range is printed with a percent sign. For example, a range of 10 shows "Feature
            // enabled, range: 10%".
            textFeatureConfig.setText("Feature enabled, range: " + WeighingHelper.getRange() + "%");
        } else {
            textFeatureConfig.setText("Feature disabled");
        }

        return view;
    }
}
