/*
 * Shows appliance selections as cards in a RecyclerView and highlights at most one selected row,
 * which is tracked by the shared selectedPosition index. A click either asks the listener to show
 * a capacity dialog, when the appliance has capacities, or selects the row directly. Every
 * selection change goes through setSelectedPosition, which redraws the old and new rows and
 * reports the chosen item to the listener. setAppliances must be called before any method that
 * indexes into the list.
 */
package com.zensavo.gsmodappliance.ui.selection;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.data.model.ApplianceCapacity;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.util.ApplianceUtils;
import com.zensavo.mod.imageloader.ImageLoaderUtils;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;

import java.util.List;

class AppliancesAdapter extends RecyclerView.Adapter<ApplianceViewHolder> {

    /**
     * Index into appliances of the highlighted row; -1 matches no row, so every card draws with
     * the normal shape.
     */
    private int selectedPosition = -1;

    private List<ApplianceUserApplianceSelection> appliances;

    private ApplianceAdapterListener mApplianceAdapterListener;

    public AppliancesAdapter(@NonNull ApplianceAdapterListener applianceAdapterListener) {
        mApplianceAdapterListener = applianceAdapterListener;
    }

    @Override
    public ApplianceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.appliance_selection_viewholder, parent, false);
        return new ApplianceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ApplianceViewHolder holder, int position) {
        final ApplianceUserApplianceSelection applianceSelection = appliances.get(position);
        holder.applianceName.setText(appliances.get(position).getAppliance().getName());

        TypedArray attributes;
        Context context = holder.itemView.getContext();
        // Holders are recycled, so the capacity text is hidden first; otherwise a row that was
        // once selected would keep showing its capacity.
        holder.applianceCapacity.setVisibility(View.GONE);

        if (position == selectedPosition) {
            attributes = holder.itemView
                    .getContext().getTheme()
                    .obtainStyledAttributes(new int[]{
                            R.attr.gs_shape_card_item_selected
                    });
            // load the capacity into textview
            if (applianceSelection.getSelectedCapacity() != null) {
                // Shows the chosen capacity as a localized liter amount, but only on the selected
                // row and only once a capacity is set.
                holder.applianceCapacity.setText(context.getString(R.string.applianceselection_product_capacity_selected,
                        ApplianceUtils.getLiterFromLanguageAndMarket(context, applianceSelection.getSelectedCapacity().getQuantity())));
                holder.applianceCapacity.setVisibility(View.VISIBLE);
            }
        } else {
            // case not selected
            attributes = context.getTheme()
                    .obtainStyledAttributes(new int[]{
                            R.attr.gs_shape_card_item_normal
                    });

        }

        // Resolves the theme attribute picked above into a drawable; the TypedArray is recycled
        // only after its resource id has been read.
        Drawable background = ContextCompat.getDrawable(context, attributes.getResourceId(0, 0));
        holder.cardview.setBackground(background);
        attributes.recycle();

        //load image
        float size = holder.applianceImage.getResources().getDimension(R.dimen.appliance_imageview_size);
        // Uses the thumbs of the first media, or an empty string when the appliance has no media,
        // and requests a square image of the same width and height.
        GSImageLoaderManager.getInstance().loadImageWithSize(holder.applianceImage.getContext(), holder.applianceImage,
                (applianceSelection.getAppliance().getMedias() != null
                        && !applianceSelection.getAppliance().getMedias().isEmpty()) ?
                        applianceSelection.getAppliance().getMedias().get(0).getThumbs() : "",
                ImageLoaderUtils.dpToPx(size), ImageLoaderUtils.dpToPx(size));

        // Add click listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With changes pending the row has no position yet, and there is nothing to select.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Appliances with capacities are not selected here; the row's adapter position is
                // handed to the listener, and setCapacity takes this same kind of list index.
                if (!applianceSelection.getAppliance().getCapacities().isEmpty()) {
                    //show the dialog to choose capacity
                    List<String> capacityValues = ApplianceUtils.getCapacitiesValuesListFromCapacities(applianceSelection.getAppliance().getCapacities());
                    mApplianceAdapterListener.showCapacityDialog(capacityValues, holder.getAdapterPosition());
                } else {
                    // Without capacities there is nothing to choose, so the click selects the row
                    // at once.
                    setSelectedPosition(holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setAppliances has supplied a list.
        return appliances != null ? appliances.size() : 0;
    }

    // sets the appliances to display
    public void setAppliances(List<ApplianceUserApplianceSelection> appliances) {
        // Keeps the caller's list by reference and redraws every row; selectedPosition is left as
        // it was.
        this.appliances = appliances;
        notifyDataSetChanged();
    }

    ApplianceUserApplianceSelection getSelectedAppliance() {
        return appliances.get(selectedPosition);
    }

    /**
     * Finds the first entry whose appliance id equals that of the argument, copies its selected
     * capacity onto the entry, and selects that row; without a match, nothing changes.
     */
    public void setSelectedAppliance(ApplianceUserApplianceSelection applianceSelection) {
        if (appliances != null) {
            for (int i = 0; i < appliances.size(); i++) {
                ApplianceUserApplianceSelection appliance = appliances.get(i);
                if (appliance.getAppliance().getId().equals(applianceSelection.getAppliance().getId())) {
                    if (applianceSelection.getAppliance().getCapacities() != null) {
                        appliance.setSelectedCapacity(applianceSelection.getSelectedCapacity());
                    }
                    setSelectedPosition(i);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * The old row is notified before the index changes and the new one after, so the old card
     * loses the highlight and the new card gains it.
     */
    public void setSelectedPosition(int position) {
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        mApplianceAdapterListener.onItemSelected(appliances.get(position));
    }

    public void setCapacity(int applianceSelectedId, String capacityValue) {
        // applianceSelectedId is used as an index into appliances; the capacity matched by value,
        // or null when none matches, is stored on that entry.
        appliances.get(applianceSelectedId).setSelectedCapacity(getApplianceCapacityFromValue(appliances.get(applianceSelectedId), capacityValue));
    }

    @Nullable
    private ApplianceCapacity getApplianceCapacityFromValue(ApplianceUserApplianceSelection applianceUserApplianceSelection, String capacityValue) {
        // The string must parse as a number, for example "2.5" gives 2.5, which is then matched
        // against each capacity quantity in list order.
        float value = Float.parseFloat(capacityValue);
        for (ApplianceCapacity applianceCapacity : applianceUserApplianceSelection.getAppliance().getCapacities()) {
            if (applianceCapacity.getQuantity() == value) {
                return applianceCapacity;
            }
        }
        return null;
    }
}
