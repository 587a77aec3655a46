// Stand-in for the LRecyclerView library (com.github.jdsjlzx), which no registry serves here:
// only the members this app calls.
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.List;

/**
 * Wraps an app adapter for {@link LRecyclerView}: row 0 is the pull-to-refresh header, then the
 * wrapped adapter's rows, then (while load-more is on) the load-more footer. The wrapped
 * adapter's own view holders are used for its rows, so their getAdapterPosition() counts the
 * header row too.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE + 1;
    static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mInnerAdapter;
    private View mRefreshHeader;
    private View mFooterView;
    private boolean mFooterEnabled = true;
    private boolean mFooterRemoved;
    private OnItemClickListener mOnItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter<?> innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new InnerObserver());
    }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Drops the load-more footer row for good; the list then ends at its last data row. */
    public void removeFooterView() {
        boolean had = hasFooter();
        mFooterRemoved = true;
        if (had) {
            notifyItemRemoved(getHeaderCount() + mInnerAdapter.getItemCount());
        }
    }

    /**
     * Removes the header views added to this adapter. None are ever added in this app; the
     * pull-to-refresh header belongs to LRecyclerView and stays at row 0.
     */
    public void removeHeaderView() {
    }

    // ---- used by LRecyclerView and HeaderSpanSizeLookup ----

    void setRefreshHeader(View header) {
        mRefreshHeader = header;
    }

    void setFooterView(View footer) {
        mFooterView = footer;
    }

    /** Shows or hides the load-more footer row (load-more switched on or off). */
    void setFooterEnabled(boolean enabled) {
        boolean had = hasFooter();
        mFooterEnabled = enabled;
        boolean has = hasFooter();
        int pos = getHeaderCount() + mInnerAdapter.getItemCount();
        if (had && !has) {
            notifyItemRemoved(pos);
        } else if (!had && has) {
            notifyItemInserted(pos);
        }
    }

    int getHeaderCount() {
        return 1;
    }

    boolean hasFooter() {
        return mFooterView != null && mFooterEnabled && !mFooterRemoved;
    }

    public boolean isRefreshHeader(int position) {
        return position == 0;
    }

    public boolean isFooter(int position) {
        return hasFooter() && position == getItemCount() - 1;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return getHeaderCount() + mInnerAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isRefreshHeader(position)) {
            return TYPE_REFRESH_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return mInnerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public long getItemId(int position) {
        int inner = position - getHeaderCount();
        if (inner >= 0 && inner < mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemId(inner);
        }
        return RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            View v = mRefreshHeader != null ? mRefreshHeader : emptyRow(parent);
            return new FixedViewHolder(detach(v));
        }
        if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(detach(mFooterView));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        bindClick(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
        bindClick(holder);
    }

    private void bindClick(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, pos - getHeaderCount());
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {
            // Header and footer span the whole width in a staggered grid.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        installSpanLookup(recyclerView.getLayoutManager());
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * In a grid whose span lookup was not set by the app, header and footer take a whole row
     * (otherwise the empty header would take the first cell and shift every data cell).
     */
    void installSpanLookup(RecyclerView.LayoutManager lm) {
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            if (grid.getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                grid.setSpanSizeLookup(new HeaderSpanSizeLookup(this, grid.getSpanCount()));
            }
        }
    }

    private static View emptyRow(ViewGroup parent) {
        View v = new View(parent.getContext());
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return v;
    }

    private static View detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }

    static final class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Passes the wrapped adapter's change notices on, shifted past the header row. */
    private final class InnerObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + i + getHeaderCount(), toPosition + i + getHeaderCount());
            }
        }
    }
}
