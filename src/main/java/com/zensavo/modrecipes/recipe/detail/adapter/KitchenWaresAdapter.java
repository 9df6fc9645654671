/*
 * Feeds a list of kitchenware entries into a RecyclerView: each row is inflated from one layout,
 * wrapped in a KitchenWareViewHolder, and filled with the entry's first media thumbnail, its name
 * and a fixed caption. The list starts empty and is replaced as a whole by setData, which tells
 * the view that all data changed.
 */
package com.zensavo.modrecipes.recipe.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.mod.imageloader.ImageLoaderUtils;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.beans.get.RecipesKitchenware;
import com.zensavo.modrecipes.beans.get.RecipesResourceMedia;

import java.util.ArrayList;
import java.util.List;

public class KitchenWaresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecipesKitchenware> items;
    private Context mContext;

    public KitchenWaresAdapter(Context context) {
        items = new ArrayList<>();
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_kitchenware_item, parent, false);
        return new KitchenWareViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only KitchenWareViewHolder instances.
        KitchenWareViewHolder kitchenWareViewHolder = (KitchenWareViewHolder) holder;
        RecipesKitchenware recipesKitchenware = items.get(position);

        // Only the first media entry is used; a null or empty list, or a null first entry, skips
        // the image load and leaves the image view untouched.
        List<RecipesResourceMedia> resourceMedias = recipesKitchenware.getResourceMedias();
        if ((resourceMedias != null) && !resourceMedias.isEmpty()) {
            RecipesResourceMedia recipesResourceMedia = resourceMedias.get(0);
            if (recipesResourceMedia != null) {
                // String.replace swaps every occurrence of "thumb" for the literal "{size}" token,
                // and that URL goes to the loader with a square width and height taken from the
                // same dimension.
                String imageUrl = recipesResourceMedia.getMedia().getThumbnail().replace("thumb", "{size}");
                float imageDimension = kitchenWareViewHolder.image.getResources().getDimension(R.dimen.recipes_kitchenware_image_resolution);
                GSImageLoaderManager.getInstance()
                        .loadImageWithSize(kitchenWareViewHolder.image.getContext(), kitchenWareViewHolder.image, imageUrl, ImageLoaderUtils.dpToPx(imageDimension), ImageLoaderUtils.dpToPx(imageDimension));
            }
        }

        kitchenWareViewHolder.descriptionTextView.setText(recipesKitchenware.getName());

        kitchenWareViewHolder.applianceNameTextView.setText("(Companion)");
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The list is stored as given, not copied, and must not be null because getItemCount calls
     * size() on it.
     */
    public void setData(List<RecipesKitchenware> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
