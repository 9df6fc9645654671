/*
 * Shows the tracking library's runtime configuration and the stored user tracking state as a
 * two-column grid of label and value cells. The fragment builds a fixed list of ItemAppInfo
 * entries once, when its view is created, and hands it to an AppInfoAdapter. Nothing refreshes the
 * list, so changed values only appear when the view is created again.
 */
package com.zensavo.cookeat.debug.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.debug.common.adapter.AppInfoAdapter;
import com.zensavo.cookeat.debug.common.adapter.ItemAppInfo;
import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.SebAnaTrackerModuleConfig;
import com.sollenia.datatracking.utils.SebAnaPrefHelper;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsDebugFragment extends Fragment {

    public static AnalyticsDebugFragment newInstance() {
        return new AnalyticsDebugFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_debug_app_info, container, false);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.rv_fragment_demo_colors);
        // The list is complete before the adapter is attached and is never changed afterwards, so
        // item changes cannot alter the grid's size.
        recyclerView.setHasFixedSize(true);
        // The span count of 2 lays the cells out in two columns.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);

        // One configuration snapshot supplies the ENV, APP_NAME, SSID and VERBOSE rows below.
        SebAnaTrackerModuleConfig moduleConfig =  SebAnaTracker.getInstance().getModuleConfig();

        List<ItemAppInfo> objects = new ArrayList<>();
        objects.add(new ItemAppInfo("LIB_VERSION", SebAnaTracker.LIB_VERSION));
        objects.add(new ItemAppInfo("ENV", moduleConfig.getEnvironment()));
        objects.add(new ItemAppInfo("APP_NAME",  moduleConfig.getAppName()));
        objects.add(new ItemAppInfo("SSID", moduleConfig.getSsid()));
        // Boolean values pass through String.valueOf, so the cell shows "true" or "false".
        objects.add(new ItemAppInfo("VERBOSE", String.valueOf(moduleConfig.isVerboseModeEnabled())));
        // The acceptance flag and the user id are read from the tracking library's stored
        // preferences rather than from the module config, using this fragment's context.
        objects.add(new ItemAppInfo("USER ACCEPT", String.valueOf(SebAnaPrefHelper.getUserTrackingPolicyAcceptance(getContext()))));
        objects.add(new ItemAppInfo("USER ID", SebAnaPrefHelper.getUserId(getContext())));


        recyclerView.setAdapter(new AppInfoAdapter(objects));

        return layout;
    }
}
