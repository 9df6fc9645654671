package com.zensavo.cookeat.debug.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavo.cookeat.R;

import java.util.List;

/**
 * Adapter which handles the different debug informations about the app.
 */
public class AppInfoAdapter extends RecyclerView.Adapter<AppInfoAdapter.ViewHolderAppInfo> {

    private List<ItemAppInfo> mDataSet;

    /**
     * The list is stored as given, not copied, so later changes to it show up only after the
     * adapter is notified. A null list makes getItemCount throw.
     */
    public AppInfoAdapter(List<ItemAppInfo> mDataSet) {
        this.mDataSet = mDataSet;
    }

    /**
     * Creates a view holder from a layout R.layout.viewholder_debug_app_info.
     *
     * @param parent   the active view group
     * @param viewType the current type in progress
     * @return the created view holder ViewHolderAppInfo
     */
    @Override
    public ViewHolderAppInfo onCreateViewHolder(ViewGroup parent, int viewType) {
        // create new view
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_debug_app_info, parent, false);
        return new ViewHolderAppInfo(rowView);
    }

    /**
     * Binds the model to the debug info elements.
     *
     * @param viewHolder A viewHolder gather the real views.
     * @param position   The elements position in the list of elements.
     */
    @Override
    public void onBindViewHolder(ViewHolderAppInfo viewHolder, int position) {
        // Position comes from RecyclerView and must stay below mDataSet.size(). This holds while
        // the list is unchanged between notifications.
        viewHolder.bind(mDataSet.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * A view holder gather the real views.
     */
    class ViewHolderAppInfo extends RecyclerView.ViewHolder {

        /**
         * Text view which displays the debug info name.
         */
        TextView mTvInfoName;

        /**
         * Text view which displays the debug info value.
         */
        TextView mTvInfoValue;

        /**
         * View which contains all the debug info views.
         */
        View mRootView;

        /**
         * Standard constructor.
         *
         * @param itemView the root view get from the viewHolder inflater.
         */
        ViewHolderAppInfo(View itemView) {
            super(itemView);
            mRootView = itemView;

            // Both ids must exist in viewholder_debug_app_info. Otherwise the field is null and
            // bind throws.
            mTvInfoName = (TextView) itemView.findViewById(R.id.tv_info_name);
            mTvInfoValue = (TextView) itemView.findViewById(R.id.tv_info_value);
        }

        /**
         * Binds the model to the view elements of the view holder.
         *
         * @param infoElement a model which contains the debug info - a name and a value.
         */
        void bind(ItemAppInfo infoElement) {
            this.mTvInfoName.setText(infoElement.getAppInfoName());
            this.mTvInfoValue.setText(infoElement.getAppInfoValue());

            // A null listener clears the one that a recycled row had.
            View.OnClickListener onClickListener = infoElement.getOnClickListener();
            this.mRootView.setOnClickListener(onClickListener);
        }
    }
}
