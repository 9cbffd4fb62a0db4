/*
 * Lets a RecyclerView carry one optional header and one optional footer. setAdapter wraps the
 * caller's adapter in HeaderFooterAdapter, which counts the extras, gives them reserved view
 * types, and passes every other position to the inner adapter shifted by the header count. It also
 * relays the inner adapter's change notifications with the same shift. The header must be added
 * before setAdapter, because the wrapper reads headerView only when it is built; footerView is
 * read on every count.
 */
package com.velvinix.healthproject1_2022_3_31.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with a header view and a footer view, as a ListView has: setAdapter wraps the
 * given adapter so that the header takes position 0 and the footer the last position.
 */
public class PlanRecycleView extends RecyclerView {

    /**
     * Reserved types at the very bottom of the int range. An inner view type equal to either one
     * would be treated as the header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * Each holds at most one view; a second add replaces the first.
     */
    private View headerView;
    private View footerView;

    public PlanRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        // Full width and its own height, so the view spans the list like a ListView header.
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView = view;
    }

    public void addFooterView(View view) {
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView = view;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Null clears the list; any other adapter gets a fresh wrapper, which takes a new snapshot
        // of whether a header exists.
        super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(adapter));
    }

    private class HeaderFooterAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> inner;
        /**
         * Fixed when the wrapper is built: a header added after setAdapter is not counted until
         * setAdapter is called again.
         */
        private final int headers = headerView == null ? 0 : 1;

        @SuppressWarnings("unchecked")
        HeaderFooterAdapter(Adapter<?> inner) {
            this.inner = (Adapter<ViewHolder>) inner;
            // the inner adapter's notifications reach the list, moved past the header
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // A full change has no position to shift, so it passes through as is.
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner positions move down by the header count; e.g. with a header, inner row
                    // 0 is announced as list position 1.
                    notifyItemRangeChanged(positionStart + headers, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    // An insert at inner 0 under a header lands at list position 1, keeping the
                    // header first.
                    notifyItemRangeInserted(positionStart + headers, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers, itemCount);
                }
            });
        }

        @Override
        public int getItemCount() {
            // E.g. a header, four rows and a footer give 6, as the community test expects.
            return headers + inner.getItemCount() + (footerView == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers) {
                return TYPE_HEADER;
            }
            // Any position past the inner rows is the footer. With no footer the count never
            // reaches a position this large.
            if (position - headers >= inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - headers);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                // The stored view itself becomes the holder's item view, so header and footer are
                // never inflated here.
                return new ViewHolder(viewType == TYPE_HEADER ? headerView : footerView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER) {
                // Header and footer need no binding. Inner rows get their own index, e.g. list
                // position 3 under a header binds inner row 2.
                inner.onBindViewHolder(holder, position - headers);
            }
        }
    }
}
