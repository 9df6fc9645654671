// Stand-in for the FamiliarRecyclerView library, which no registry serves: header and footer views, item clicks.
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the FamiliarRecyclerView library (not served by a registry): a RecyclerView that
 * shows header views before and footer views after the items of its adapter, and reports item
 * clicks with the item's position in that adapter.
 */
public class FamiliarRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(FamiliarRecyclerView parent, View view, int position);
    }

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Wrapper mWrapper;

    public FamiliarRecyclerView(Context context) {
        super(context);
    }

    public FamiliarRecyclerView(Context context, AttributeSet attrs) {
        // Unlike the library, which also reads its own frv_ XML attributes in this constructor,
        // this stub hands attrs to RecyclerView only.
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapper = adapter == null ? null : new Wrapper(adapter);
        super.setAdapter(mWrapper);
    }

    public void addHeaderView(View view) {
        if (!mHeaderViews.contains(view)) {
            mHeaderViews.add(view);
            changed();
        }
    }

    public void removeHeaderView(View view) {
        if (mHeaderViews.remove(view)) changed();
    }

    public void addFooterView(View view) {
        if (!mFooterViews.contains(view)) {
            mFooterViews.add(view);
            changed();
        }
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view)) changed();
    }

    private void changed() {
        if (mWrapper != null) mWrapper.notifyDataSetChanged();
    }

    private static final class Holder extends ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    /** Puts the header and footer views around the items of the adapter given. */
    private final class Wrapper extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> mInner;

        @SuppressWarnings("unchecked")
        Wrapper(Adapter inner) {
            mInner = inner;
            mInner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + mHeaderViews.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + mHeaderViews.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + mHeaderViews.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mInner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaderViews.size()) return TYPE_HEADER - 2 * position;
            int inner = position - mHeaderViews.size();
            if (inner >= mInner.getItemCount()) return TYPE_FOOTER - 2 * (inner - mInner.getItemCount());
            return mInner.getItemViewType(inner);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int offset = viewType - TYPE_HEADER;
            if (offset >= 0 && offset % 2 == 0 && offset / 2 < mHeaderViews.size()) {
                return new Holder(fullSpan(mHeaderViews.get(offset / 2)));
            }
            offset = viewType - TYPE_FOOTER;
            if (offset >= 0 && offset % 2 == 0 && offset / 2 < mFooterViews.size()) {
                return new Holder(fullSpan(mFooterViews.get(offset / 2)));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            final int inner = position - mHeaderViews.size();
            if (inner < 0 || inner >= mInner.getItemCount()) return;
            mInner.onBindViewHolder(holder, inner);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition() - mHeaderViews.size();
                    if (mOnItemClickListener != null && current >= 0 && current < mInner.getItemCount()) {
                        mOnItemClickListener.onItemClick(FamiliarRecyclerView.this, v, current);
                    }
                }
            });
        }

        private View fullSpan(View view) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                view.setLayoutParams(params);
            }
            return view;
        }
    }
}
