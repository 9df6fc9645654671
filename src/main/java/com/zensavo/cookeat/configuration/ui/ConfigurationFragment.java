/*
 * Shows the configurable items in a vertical list and forwards every user action to a presenter
 * given through setPresenter. The click handlers and onResume read mPresenter directly, so it must
 * be set before the fragment resumes or the view is tapped. Each resume calls start, and the list
 * is refreshed through showConfigurableItem. A row tap reaches onConfigurationItemClick, and
 * showConfigurationValues opens a single-choice dialog whose pick is reported to
 * onConfigurationChanged. The restart button wipes module data and relaunches the splash screen in
 * a fresh task.
 */
package com.zensavo.cookeat.configuration.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.configuration.service.bean.ConfigurableItem;
import com.zensavo.cookeat.navigation.CookeatNavigationDictionary;
import com.zensavo.cookeat.utils.GSModulesHelper;
import com.zensavo.cookeat.utils.Preconditions;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;

import java.util.List;

/**
 * Main fragment used to see the list of configurable items.
 */
public class ConfigurationFragment extends Fragment implements ConfigurationContract.View {

    private ConfigurationContract.Presenter mPresenter;
    private ConfigurationAdapter mAdapter;

    public static ConfigurationFragment newInstance() {
        return new ConfigurationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_configuration, container, false);

        RecyclerView rvConfigurableItem = (RecyclerView) view.findViewById(R.id.rv_configurable_item);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvConfigurableItem.setLayoutManager(layoutManager);
        // The handler reads mPresenter when the row is clicked, not when the adapter is built, so
        // it uses whichever presenter is current at that moment.
        mAdapter = new ConfigurationAdapter(new OnConfigurableItemClickListener() {
            @Override
            public void onConfigurableItemClick(ConfigurableItem configurableItem) {
                mPresenter.onConfigurationItemClick(configurableItem);
            }
        });
        rvConfigurableItem.setAdapter(mAdapter);

        Button btRestartApp = (Button) view.findViewById(R.id.bt_restart_app);
        btRestartApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartApp();
            }
        });

        Button btResetConfiguration = (Button) view.findViewById(R.id.bt_reset_config);
        btResetConfiguration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onResetConfigurationClick();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not just the first, so returning to the screen reloads the items.
        mPresenter.start();
    }

    @Override
    public void showConfigurableItem(List<ConfigurableItem> configurableItems) {
        // The adapter's clear and add methods do not notify, so the list is replaced first and the
        // RecyclerView is told once at the end.
        mAdapter.clearItems();
        mAdapter.addItems(configurableItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showConfigurationValues(final ConfigurableItem configurableItem) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_singlechoice);

        List<String> possibleValues = configurableItem.getPossibleValues();
        // Stays -1 when the current value is not among the choices, and the dialog then shows no
        // row checked. With choices [a, b, c] and value b, the loop sets it to 1. If a value
        // appears twice, the later index wins.
        int selectedItem = -1;
        for (int i = 0, size = possibleValues.size(); i < size; ++i) {
            String value = possibleValues.get(i);
            adapter.add(value);
            if (value.equals(configurableItem.getValue())) {
                selectedItem = i;
            }
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(configurableItem.getName())
                .setView(new ListView(getActivity()))
                .setSingleChoiceItems(adapter, selectedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rows were added in the same order as possibleValues, so which maps back
                        // to the chosen string through adapter.getItem.
                        mPresenter.onConfigurationChanged(configurableItem.getKey(), adapter.getItem(which));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void setPresenter(ConfigurationContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public boolean isActive() {
        // Active only while the fragment is attached to an activity.
        return isAdded();
    }

    /**
     * The module data is deleted before navigating, so the relaunched splash screen starts without
     * it. The null is cast to NavigationParameter[] so that the varargs parameter receives a null
     * array rather than an array that holds one null element.
     */
    private void restartApp() {
        // First, clear the data of all loaded modules
        GSModulesHelper.deleteAllModData();

        // Relaunch the app on the SplashScreen
        NavigationManager.getInstance().goTo(getActivity(), CookeatNavigationDictionary.SplashScreenPath.TAG,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, (NavigationParameter[]) null);
        // Finishes the current activity after the new task has been started, so it does not
        // linger.
        getActivity().finish();
    }
}
