/*
 * Shows the search screen as a title-less dialog whose content is the SearchFragment supplied by
 * the host activity. It reports a page-load event through the module's event collector. onAttach
 * rejects any host that does not implement SearchActivityInterface. onCreateView relies on that
 * check when it casts the activity and places the fragment in the container.
 */
package com.zensavo.modrecipes.search;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.gsmodeventcollector.ui.GSTrackablePageLoadDialogFragment;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;

public class SearchDialogFragment extends GSTrackablePageLoadDialogFragment {
    private FrameLayout mFlContainer;

    public static SearchDialogFragment newInstance() {
        return new SearchDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Failing at attach time stops the cast in onCreateView from ever meeting a host of the
        // wrong type.
        if (!(getActivity() instanceof SearchActivityInterface)) {
            throw new RuntimeException("Parent Activity must implement SearchActivityInterface");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // requestFeature must run before any content is set on the window, so it is called right
        // after the dialog is built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_dialog, container, false);

        mFlContainer = (FrameLayout) view.findViewById(R.id.fl_container);

        // Replace swaps out any fragment already in the container, and the child fragment manager
        // binds the search fragment to this dialog's lifecycle.
        getChildFragmentManager().beginTransaction().replace(mFlContainer.getId(), ((SearchActivityInterface) getActivity()).getSearchFragment(), SearchFragment.TAG).commit();

        return view;
    }

    @Nullable
    @Override
    public GSPageLoadEvent createPageLoadEvent() {
        // Category and page name recorded when this page load is tracked.
        return new GSPageLoadEvent("RECIPE", "Recipe_Filters");
    }

    @Nullable
    @Override
    public GSEventCollector getEventCollector() {
        return RecipesApi.getInstance().getModuleConfiguration().getEventCollector();
    }
}
