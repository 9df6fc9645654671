/*
 * Backs the recipe search grid with a mixed list of adapter models. Each model's type string is
 * hashed into a view type. The first model seen for each type is kept as a prototype, which
 * onCreateViewHolder uses to inflate the layout and build the holder. Binding and recycling are
 * handed back to the model at the holder's position. The list mutators register types before they
 * change the list and send the matching RecyclerView notification.
 */
package com.zensavo.modrecipes.recipes.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zensavo.modrecipes.RecipesHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RecipeSearchGridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Uses the same formula as getItemViewType, so it matches models whose type string is
     * "FOOD_COOKING".
     */
    private static final int FOOD_COOKING_TYPE = Math.abs("FOOD_COOKING".hashCode());

    /**
     * Returned as-is by getItems, so changes made through that list skip the notifications sent by
     * the methods below.
     */
    private List<AbsAdapterModel> mItems;
    /**
     * Maps a view type to the first model registered with that type. It is never cleared, so types
     * survive setItems and removeAllItems.
     */
    private SparseArray<AbsAdapterModel> mTypes;

    public RecipeSearchGridRecyclerViewAdapter() {
        mItems = new ArrayList<>();
        mTypes = new SparseArray<>();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        AbsAdapterModel model = mItems.get(position);
        // Models with the same type string share one view type, and therefore one layout id and
        // one holder class.
        return Math.abs(model.getType().hashCode());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types must first be registered by setItems, addItem or addItems through checkType.
        // An unregistered type gives null here.
        AbsAdapterModel item = mTypes.get(viewType);
        // Only the prototype's layout id and initViewHolder are used, so every model of a type
        // must use the same layout. The view is inflated with attachToRoot false because
        // RecyclerView attaches it itself.
        return item.initViewHolder(LayoutInflater.from(parent.getContext()).inflate(item.getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AbsAdapterModel item = mItems.get(position);
        item.configureViewHolder(holder);

        // setFullSpan exists only on StaggeredGridLayoutManager params; another layout manager
        // gives a ClassCastException, and missing params give a NullPointerException. Both are
        // logged and the bind still stands.
        try {
            //Handle FoodCooking view to take the full span width
            if (FOOD_COOKING_TYPE == holder.getItemViewType()) {
                ((StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }catch (NullPointerException|ClassCastException npe) {
            Timber.e(npe, "Can't set FoodCooking tile into fullSpan");
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // This is NO_POSITION (-1) when the holder is no longer tied to an item, and the range
        // check then skips cleanup.
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < mItems.size()) {
            AbsAdapterModel adapterModel = mItems.get(position);
            adapterModel.onViewHolderRecycled(holder);
        }
    }

    public List<AbsAdapterModel> getItems() {
        return mItems;
    }

    /**
     * Types are registered before the list is replaced, so onCreateViewHolder can find a prototype
     * for every new item.
     */
    public void setItems(List<AbsAdapterModel> items) {
        for (AbsAdapterModel item : items) {
            checkType(item);
        }
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<AbsAdapterModel> items) {
        for (AbsAdapterModel item : items) {
            checkType(item);
        }

        // A first page triggers a full refresh; later pages report only the appended range. For
        // example, 10 existing items plus 4 new ones notify an insert at position 10 with a count
        // of 4.
        if (mItems.isEmpty()) {
            mItems.addAll(items);
            notifyDataSetChanged();
        } else {
            int size = mItems.size();
            mItems.addAll(items);
            notifyItemRangeInserted(size, items.size());
        }
    }

    public void addItem(AbsAdapterModel item) {
        addItem(item, -1);
    }

    /**
     * A position of -1 appends at the end; any other value goes to List.add, which throws when it
     * is negative or greater than the size.
     */
    public void addItem(AbsAdapterModel item, int position) {
        checkType(item);

        int size = mItems.size();
        if (position == -1) {
            mItems.add(item);
            notifyItemInserted(size);
        } else {
            mItems.add(position, item);
            notifyItemInserted(position);
        }
    }

    public void removeAllItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored silently, with no notification.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < mItems.size()) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * An empty list returns without any notification.
     */
    public void setLockingEnabled(boolean isLockingEnabled) {
        if (!mItems.isEmpty()) {
            for (AbsAdapterModel adapterModel : mItems) {
                if (adapterModel instanceof RecipeAdapterModel) {
                    RecipeAdapterModel recipeAdapterModel = (RecipeAdapterModel) adapterModel;
                    // A recipe is locked only when locking is on and the helper considers it
                    // lockable, so passing false unlocks every recipe tile.
                    boolean isLocked = isLockingEnabled && RecipesHelper.isLockableRecipe(recipeAdapterModel.getRecipe());
                    recipeAdapterModel.setLocked(isLocked);
                }
            }
            // A full refresh rebinds every tile so that the new lock flags reach the holders.
            notifyDataSetChanged();
        }
    }

    /**
     * Only the first model with a given type is stored; later models of the same type leave the
     * prototype unchanged.
     */
    private void checkType(AbsAdapterModel item) {
        int type = Math.abs(item.getType().hashCode());
        if (mTypes.get(type) == null) {
            mTypes.put(type, item);
        }
    }
}
