package com.zensavo.cookeat.bottomnavigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.navigation.CookeatNavigationDictionary;
import com.zensavo.cookeat.settings.SettingsActivity;
import com.zensavo.gsmodnavigation.service.NavigationManager;

import zensavo.com.shoppinglist.api.ShoppingListApi;

/**
 * The app's bottom navigation, in the R.id.fr_bottom container of its main screens: the recipes,
 * the inspiration (news) and the settings, and a mark that a shopping list was created.
 */
public class BottomNavigationFragment extends Fragment {

    private View mShoppingListNotification;

    public static BottomNavigationFragment newInstance() {
        return new BottomNavigationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_navigation, container, false);
        mShoppingListNotification = view.findViewById(R.id.iv_bottom_navigation_shopping_list_notification);
        view.findViewById(R.id.bt_bottom_navigation_recipes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getInstance().goTo(getActivity(), CookeatNavigationDictionary.CktRecipesPath.TAG,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        });
        view.findViewById(R.id.bt_bottom_navigation_inspiration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getInstance().goTo(getActivity(), CookeatNavigationDictionary.InspirationPath.TAG);
            }
        });
        view.findViewById(R.id.bt_bottom_navigation_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the lists created on another screen, such as the recipe detail, are marked here too
        if (!ShoppingListApi.getInstance().getShoppingLists().isEmpty()) {
            refreshShoppingListNotification();
        }
    }

    /**
     * Marks that a shopping list was just created from the screen.
     */
    public void refreshShoppingListNotification() {
        if (mShoppingListNotification != null) {
            mShoppingListNotification.setVisibility(View.VISIBLE);
        }
    }
}
