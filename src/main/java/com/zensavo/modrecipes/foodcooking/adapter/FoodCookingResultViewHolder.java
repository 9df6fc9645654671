/*
 * Fills one cooking result row. The constructor looks up the five child views once, and bind
 * copies a FoodCookingResult into them each time the RecyclerView reuses the holder. The static
 * getDrawableRes maps the picto key to an icon, FoodCookingUtils joins the four facets into the
 * summary line, and a click on the whole row reports the bound item to the listener.
 */
package com.zensavo.modrecipes.foodcooking.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.foodcooking.FoodCookingUtils;

public class FoodCookingResultViewHolder extends RecyclerView.ViewHolder{

    public ImageView picto;
    public TextView time;
    public TextView title;
    public TextView summary;
    public TextView description;

    public FoodCookingResultViewHolder(View itemView) {
        super(itemView);

        picto = (ImageView) itemView.findViewById(R.id.iv_food_cooking_result_picto);
        time = (TextView) itemView.findViewById(R.id.tv_food_cooking_result_cooking_time);
        title = (TextView) itemView.findViewById(R.id.tv_food_cooking_result_cooking_name);
        summary = (TextView) itemView.findViewById(R.id.tv_food_cooking_result_summary);
        description = (TextView) itemView.findViewById(R.id.tv_food_cooking_result_description);
    }

    public void bind(final FoodCookingResult pItem, FoodCookingResultAdapter.OnCookingModeClickListener pListener) {
        title.setText(pItem.getCookingModeName());
        String timeString = time.getContext().getString(R.string.recipes_detail_times_unit_minute);
        // Example: a time of 12 and a unit string of min display as 12 min.
        time.setText(pItem.getCookingTime() + " " + timeString);
        summary.setText(FoodCookingUtils.buildSummaryString(pItem.getFacetFreshness(), pItem.getFacetCutting(),
                                                            pItem.getFacetYield(), pItem.getFacetCooking()));


        picto.setImageResource(getDrawableRes(pItem.getCookingModeFacetPicto()));
        // Visibility is set in both branches because a recycled holder may still carry the
        // previous item's description and visibility.
        if(!TextUtils.isEmpty(pItem.getCookingModeDescription())){
            description.setText(pItem.getCookingModeDescription());
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        // With a null listener no handler is set, but a handler set by an earlier bind on this
        // recycled view stays attached.
        if(pListener != null){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pListener.onCookingModeItemClick(pItem);
                }
            });
        }
    }

    /**
     * Maps a cooking-mode key to its icon: 00001 gives browning and 00002 gives boil, while null,
     * 00004, 00005 and any other key all give pressure.
     */
    @DrawableRes
    public static int getDrawableRes(@Nullable String pCookingModeFacetKey){
        // This check comes first because a switch on a null String throws NullPointerException.
        if(pCookingModeFacetKey == null) {
            return R.drawable.ic_pressure;
        }

        switch (pCookingModeFacetKey){
            case "RC_COOKING_MODE_00001":
                return R.drawable.ic_browning;
            case "RC_COOKING_MODE_00002":
                return R.drawable.ic_boil;
            case "RC_COOKING_MODE_00004":
            case "RC_COOKING_MODE_00005":
            default:
                return R.drawable.ic_pressure;
        }
    }
}
