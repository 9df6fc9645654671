/*
 * Builds and shows a debug screen listing the configuration of each feature module. When the view
 * is created, getModuleConfigurationList queries each module's singleton for its configuration and
 * copies the values into DebugModuleConfiguration beans. The list is then handed to
 * DebugModuleConfigurationRecyclerViewAdapter and shown in a vertical linear list. A module whose
 * query throws one of the caught exceptions still gets a row, which holds only a "not initialize"
 * name.
 */
package com.zensavo.cookeat.debug.moduleconfig;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.debug.moduleconfig.bean.DebugModuleConfiguration;
import com.zensavo.languageselector.api.SettingApi;
import com.zensavo.mod.comment.api.CommentsApi;
import com.zensavo.mod.content.api.ContentApi;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod_android_legal.api.LegalApi;
import com.zensavo.mod_android_sav.api.SavApi;
import com.zensavo.modnews.api.NewsApi;
import com.zensavo.modpairing.api.GSPairingApi;
import com.zensavo.modrecipes.api.RecipesApi;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Debug fragment which allows displaying all modules configurations
 */
public class ModuleConfigurationDebugFragment extends Fragment {

    /**
     * Set in onCreateView, and null until the view has been created.
     */
    RecyclerView mRecyclerViewModuleConfig;

    public static ModuleConfigurationDebugFragment newInstance() {
        return new ModuleConfigurationDebugFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug_module_config, container, false);

        mRecyclerViewModuleConfig = (RecyclerView) view.findViewById(R.id.rv_module_config);

        // setup the adapter
        DebugModuleConfigurationRecyclerViewAdapter adapter = new DebugModuleConfigurationRecyclerViewAdapter(getModuleConfigurationList());
        // The list is built once, when the view is created, so the rows show module state at that
        // moment and are not refreshed later.
        mRecyclerViewModuleConfig.setAdapter(adapter);

        // set the layout manager
        mRecyclerViewModuleConfig.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    /**
     * Returns one entry per module in a fixed order: Recipe, User, SAV, Pairing, News, Legal,
     * Language, Content, Comment. Each module sits in its own try block, so a failure in one adds
     * its fallback entry and moves on to the next. When nothing uncaught escapes, the list always
     * has nine entries. Exceptions other than the caught types propagate and abort the whole list.
     * A new ArrayList is built on every call.
     */
    private List<DebugModuleConfiguration> getModuleConfigurationList() {
        List<DebugModuleConfiguration> moduleConfigurationsList = new ArrayList<>();
        try {
            // The two-argument constructor copies base URL, language, market and API key from the
            // returned config in one step.
            moduleConfigurationsList.add(new DebugModuleConfiguration("Recipe", RecipesApi.getInstance().getModuleConfiguration()));
        } catch (IllegalArgumentException | IllegalStateException e) {
            // Logs the exception as a warning through Timber before the fallback entry is added.
            Timber.w(e);
            // The fallback entry has only a name; its other fields stay null, so their text views
            // show empty.
            moduleConfigurationsList.add(new DebugModuleConfiguration("Recipe is not initialize"));
        }
        try {
            // User is built field by field from GSUserManager's configuration. If any getter
            // throws midway, this partly filled bean is dropped and replaced by the fallback
            // entry.
            DebugModuleConfiguration userModuleConfiguration = new DebugModuleConfiguration("User");
            userModuleConfiguration.setBaseUrl(GSUserManager.getInstance().getModuleConfiguration().getBaseUrl());
            userModuleConfiguration.setLang(GSUserManager.getInstance().getModuleConfiguration().getLang());
            userModuleConfiguration.setMarket(GSUserManager.getInstance().getModuleConfiguration().getMarket());
            userModuleConfiguration.setApiKey(GSUserManager.getInstance().getModuleConfiguration().getApiKey());
            moduleConfigurationsList.add(userModuleConfiguration);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Timber.w(e);
            moduleConfigurationsList.add(new DebugModuleConfiguration("User is not initialize"));
        }
        try {
            moduleConfigurationsList.add(new DebugModuleConfiguration("SAV", SavApi.getInstance().getModuleConfiguration()));
        } catch (IllegalArgumentException | IllegalStateException e) {
            Timber.w(e);
            moduleConfigurationsList.add(new DebugModuleConfiguration("SAV is not initialize"));
        }
        try {
            // Pairing fills only language and market from its pairing configuration, so its base
            // URL and API key stay null.
            DebugModuleConfiguration pairingModuleConfiguration = new DebugModuleConfiguration("Pairing");
            pairingModuleConfiguration.setLang(GSPairingApi.getInstance().getPairingConfiguration().getLang());
            pairingModuleConfiguration.setMarket(GSPairingApi.getInstance().getPairingConfiguration().getMarket());
            moduleConfigurationsList.add(pairingModuleConfiguration);
        } catch (NullPointerException | IllegalArgumentException | IllegalStateException e) {
            Timber.w(e);
            moduleConfigurationsList.add(new DebugModuleConfiguration("Pairing is not initialize"));
        }
        try {
            moduleConfigurationsList.add(new DebugModuleConfiguration("News", NewsApi.getInstance().getModuleConfiguration()));
        } catch (IllegalArgumentException | IllegalStateException e) {
            Timber.w(e);
            moduleConfigurationsList.add(new DebugModuleConfiguration("News is not initialize"));
        }
        try {
            moduleConfigurationsList.add(new DebugModuleConfiguration("Legal", LegalApi.getInstance().getModuleConfiguration()));
        } catch (IllegalArgumentException | IllegalStateException e) {
            Timber.w(e);
            moduleConfigurationsList.add(new DebugModuleConfiguration("Legal is not initialize"));
        }
        try {
            moduleConfigurationsList.add(new DebugModuleConfiguration("Language", SettingApi.getInstance().getModuleConfiguration()));
        } catch (IllegalArgumentException | IllegalStateException e) {
            Timber.w(e);
            moduleConfigurationsList.add(new DebugModuleConfiguration("Language is not initialize"));
        }
        try {
            moduleConfigurationsList.add(new DebugModuleConfiguration("Content", ContentApi.getInstance().getModuleConfiguration()));
        } catch (IllegalArgumentException | IllegalStateException e) {
            Timber.w(e);
            moduleConfigurationsList.add(new DebugModuleConfiguration("Content is not initialize"));
        }
        try {
            moduleConfigurationsList.add(new DebugModuleConfiguration("Comment", CommentsApi.getInstance().getModuleConfiguration()));
        } catch (IllegalArgumentException | IllegalStateException e) {
            Timber.w(e);
            moduleConfigurationsList.add(new DebugModuleConfiguration("Comment is not initialize"));
        }

        return moduleConfigurationsList;
    }
}
