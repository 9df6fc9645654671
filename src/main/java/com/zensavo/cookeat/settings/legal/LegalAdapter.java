/*
 * Lists legal entries as buttons, each labeled from its LegalModel's string resource id, and
 * reports taps to the listener given at construction. Items are appended one at a time by addItem,
 * which accepts duplicates. hasAlreadyTheItem lets a caller check a resource id before adding.
 * addItem sends no change notification to the RecyclerView.
 */
package com.zensavo.cookeat.settings.legal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zensavo.cookeat.R;

import java.util.ArrayList;
import java.util.List;

public class LegalAdapter extends RecyclerView.Adapter<LegalAdapter.LegalViewHolder> {

    private final OnItemClickListener mListener;
    private List<LegalModel> mItems = new ArrayList<>();

    public LegalAdapter(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public LegalViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.viewholder_legal, viewGroup, false);
        // The cast requires the root of the inflated layout to be a Button.
        return new LegalViewHolder((Button) view);
    }

    @Override
    public void onBindViewHolder(LegalViewHolder viewHolder, int position) {
        viewHolder.bind(mItems.get(position), mListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void addItem(LegalModel legalModel) {
        mItems.add(legalModel);
    }

    /**
     * Scans the list in order, comparing resource ids, and returns false for an empty list.
     */
    public boolean hasAlreadyTheItem(int id) {
        for (LegalModel model : mItems) {
            if (model.getLegalStringId() == id) {
                return true;
            }
        }
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(LegalModel item);
    }

    static class LegalViewHolder extends RecyclerView.ViewHolder {
        public Button mButton;

        public LegalViewHolder(Button button) {
            super(button);
            mButton = button;
        }

        public void bind(final LegalModel item, final OnItemClickListener listener) {
            // The int overload of setText treats the id as a string resource and resolves it
            // through the app resources.
            mButton.setText(item.getLegalStringId());
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the model itself, not its position, so the tap stays
                    // tied to this item.
                    listener.onItemClick(item);
                }
            });
        }
    }
}
