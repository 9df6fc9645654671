/*
 * Shows a list of accessory selections in a RecyclerView. Each row inflates accessory_viewholder
 * and is bound with its item, the accessory and manual click listeners, and the current deletion
 * mode. The data list and the mode are replaced only through the two setters. Each setter triggers
 * a full rebind, so every visible row picks up the change at once. Until a list is set, the
 * adapter reports zero rows.
 */
package com.zensavo.gsmodappliance.ui.product;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.ui.base.OnAccessoryClickListener;
import com.zensavo.gsmodappliance.ui.base.OnApplianceManualClickListener;

import java.util.List;

public class AccessoriesAdapter extends RecyclerView.Adapter<AccessoryViewHolder> {

    /**
     * Held by reference as passed in; null means no rows.
     */
    private List<ApplianceUserApplianceSelection> accessories;
    private final OnAccessoryClickListener mOnAccessoryClickListener;
    private final OnApplianceManualClickListener mManualClickListener;
    private ProductPresenter.DELETION_MODE mMode;

    public AccessoriesAdapter(@NonNull OnAccessoryClickListener onAccessoryClickListener,
                              @NonNull OnApplianceManualClickListener applianceManualClickListener) {
        mOnAccessoryClickListener = onAccessoryClickListener;
        mManualClickListener = applianceManualClickListener;
    }

    @Override
    public AccessoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View accessoryFragmentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.accessory_viewholder, parent, false);
        return new AccessoryViewHolder(parent.getContext(), accessoryFragmentView);
    }

    @Override
    public void onBindViewHolder(AccessoryViewHolder holder, int position) {
        // mMode is null until setMode is called; the holder treats any value other than END as the
        // normal mode.
        holder.bind(accessories.get(position), mOnAccessoryClickListener, mManualClickListener, mMode);
    }

    @Override
    public int getItemCount() {
        return accessories != null ? accessories.size() : 0;
    }

    public void setAccessories(List<ApplianceUserApplianceSelection> accessories) {
        this.accessories = accessories;
        // notifyDataSetChanged rebinds every row because the whole list may differ, with no
        // per-item diff.
        notifyDataSetChanged();
    }

    public void setMode(ProductPresenter.DELETION_MODE mode ) {
        this.mMode = mode;
        notifyDataSetChanged();
    }
}
