/*
 * Shows the user's selected accessories in a RecyclerView, using the same accessory_viewholder
 * layout as the plain accessory list. Each row gets its item, three listeners and the shared
 * deletion mode. The holder picks between the manual listener and the remove listener when its
 * manual tile is tapped. The data list and the mode are replaced only through the setters, and
 * each setter rebinds every row.
 */
package com.zensavo.gsmodappliance.ui.product;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.ui.base.OnApplianceClickListener;
import com.zensavo.gsmodappliance.ui.base.OnApplianceManualClickListener;

import java.util.List;

public class AccessoriesSelectedAdapter extends RecyclerView.Adapter<AccessorySelectedViewHolder> {

    private List<ApplianceUserApplianceSelection> accessories;
    private final OnApplianceClickListener mAccessoryClickListener;
    private final OnApplianceManualClickListener mManualClickListener;
    /**
     * Called by a row's manual tile in place of mManualClickListener while the mode is END.
     */
    private final OnApplianceRemoveClickListener mAccessoryRemoveClickListener;
    private ProductPresenter.DELETION_MODE mMode;

    public AccessoriesSelectedAdapter(@NonNull OnApplianceClickListener onApplianceClickListener,
                                      @NonNull OnApplianceManualClickListener applianceManualClickListener,
                                      @NonNull OnApplianceRemoveClickListener accessoryRemoveClickListener) {
        mAccessoryClickListener = onApplianceClickListener;
        mManualClickListener = applianceManualClickListener;
        mAccessoryRemoveClickListener = accessoryRemoveClickListener;
    }

    @Override
    public AccessorySelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View accessoryFragmentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.accessory_viewholder, parent, false);
        return new AccessorySelectedViewHolder(parent.getContext(), accessoryFragmentView);
    }

    @Override
    public void onBindViewHolder(AccessorySelectedViewHolder holder, int position) {
        // All rows share one mode value, so calling setMode switches every row between opening the
        // manual and removing the item.
        holder.bind(accessories.get(position), mAccessoryClickListener, mManualClickListener, mAccessoryRemoveClickListener, mMode);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can attach before setAccessories is
        // called.
        return accessories != null ? accessories.size() : 0;
    }

    public void setAccessories(List<ApplianceUserApplianceSelection> accessories) {
        this.accessories = accessories;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so each holder recaptures the new mode in its click handlers.
     */
    public void setMode(ProductPresenter.DELETION_MODE mode) {
        this.mMode = mode;
        notifyDataSetChanged();
    }
}
