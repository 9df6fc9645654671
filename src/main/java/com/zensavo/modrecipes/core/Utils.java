/*
 * Stateless static helpers for screen size, connectivity, pixel conversion and list sizing.
 */
package com.zensavo.modrecipes.core;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Screen and network helpers of the module.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * A tablet is a screen at least 600 dp wide in its smallest dimension.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A missing connectivity service counts as no network rather than causing a failure.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static int dpToPx(float dp) {
        // Uses the system display density, so no context is needed. For example, 16 dp at density
        // 2.0 gives 32 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Gives a list view inside a scrolling parent the height of all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left unchanged.
        if (adapter == null) {
            return;
        }
        int height = 0;
        // In UNSPECIFIED mode the width is only a hint, so each row takes its natural size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built anew, without recycling, only so it can be measured.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so n rows add n-1 divider heights. For example, 3 rows
        // of 50 px with 2 px dividers give 154 px, and an empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
