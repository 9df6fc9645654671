/*
 * Debug screen for launching navigation targets by hand. Two buttons fire fixed recipe-detail and
 * comment navigations. A list shows every path registered with NavigationManager, and tapping a
 * row runs goTo again with that path's tag and parameters. All navigation goes through the
 * NavigationManager singleton, with the hosting activity as caller. The path list is copied once
 * when the view is created, so paths registered later appear only after the view is rebuilt.
 */
package com.zensavo.cookeat.debug.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zensavo.cookeat.R;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.bean.NavigationPath;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.mod.comment.navigation.CommentNavigationDictionary;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;

import java.util.ArrayList;

public class NavigationDebugFragment extends Fragment {

    Button mBtStartRecipeDetailActivity;
    Button mBtStartCommentActivity;
    RecyclerView mRecyclerViewNavigationPath;

    public static NavigationDebugFragment newInstance() {
        return new NavigationDebugFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug_navigation, container, false);

        mBtStartRecipeDetailActivity = (Button) view.findViewById(R.id.bt_start_recipe_detail);
        mBtStartRecipeDetailActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed sample parameters are passed as key/value pairs. The comment button below
                // sends the same variant string under a different key.
                NavigationParameter idParam = new NavigationParameter("variantId","/v1/variants/16342/");
                NavigationParameter domainParam = new NavigationParameter("EXTRA_DOMAIN","PRO_COO");
                NavigationManager.getInstance().goTo(getActivity(), RecipeNavigationDictionary.RecipeDetailPath.TAG, idParam, domainParam);
            }
        });

        mBtStartCommentActivity = (Button) view.findViewById(R.id.bt_start_comment);
        mBtStartCommentActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationParameter idParam = new NavigationParameter("extra_variantId", "/v1/variants/16342/");
                // Unlike the recipe button, this uses goToForResult, passing a fixed request code
                // with the activity as caller.
                NavigationManager.getInstance().goToForResult(getActivity(), CommentNavigationDictionary.CommentPath.TAG, 666, idParam);
            }
        });

        mRecyclerViewNavigationPath = (RecyclerView) view.findViewById(R.id.rv_navigation_path);
        // Copies the map's values into a new list so the adapter gets an indexable snapshot. Row
        // order follows the map's value iteration order.
        DebugNavigationRecyclerViewAdapter recyclerViewAdapter = new DebugNavigationRecyclerViewAdapter(new ArrayList<>(NavigationManager.getInstance().getNavigationPathList().values()));
        recyclerViewAdapter.setClickListener(new DebugNavigationRecyclerViewAdapter.ClickListener() {
            @Override
            public void onItemClick(NavigationPath item) {
                // goTo takes parameters as varargs, so the list is turned into an array of
                // matching size. A path with no parameters yields an empty array.
                NavigationManager.getInstance().goTo(getActivity(), item.getTag(), item.getParameters().toArray(new NavigationParameter[item.getParameters().size()]));
            }
        });
        mRecyclerViewNavigationPath.setAdapter(recyclerViewAdapter);
        // The RecyclerView lays out no rows without a layout manager. Both the layout manager and
        // the adapter are set before the view is returned.
        mRecyclerViewNavigationPath.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }
}
