/*
 * Lays out a horizontal carousel from a single fractional scroll value. Each item's x offset is
 * its index distance from scroll times interval, and its scale and alpha shrink linearly with that
 * distance down to the configured minimums. onLayoutChildren measures item 0 to derive interval,
 * then fill rebuilds every visible child from scratch. scrollHorizontallyBy turns pixels into item
 * units, moves scroll and refills. In infinite mode indices wrap modulo the item count and scroll
 * is unbounded; otherwise scroll is clamped to the item range.
 */
package com.elnolor.com.view.viewpager_layoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A horizontal carousel: items side by side, the current one centred, the others smaller and
 * fainter the farther they are from the centre. Only the horizontal orientation is laid out.
 */
public class ScaleLayoutManager extends RecyclerView.LayoutManager {
    private final int itemSpace;
    private final float minScale;
    private final float minAlpha;
    /**
     * Number of items drawn at once; zero or less (the Builder default is -1) means as many as fit
     * the width.
     */
    private final int maxVisibleItemCount;
    /**
     * When true, scroll is never clamped and indices wrap around the item count.
     */
    private boolean infinite;

    /** Scroll position in items: 0 = first item centred, 1.5 = half way between the 2nd and the 3rd. */
    private float scroll;
    /** Distance between the centres of two neighbours, in px; 0 before the first layout. */
    private int interval;

    private ScaleLayoutManager(Builder builder) {
        itemSpace = builder.itemSpace;
        minScale = builder.minScale;
        minAlpha = builder.minAlpha;
        maxVisibleItemCount = builder.maxVisibleItemCount;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    /** Adapter position of the item nearest the centre. */
    public int getCurrentPosition() {
        int count = getItemCount();
        if (count == 0) {
            return 0;
        }
        int position = Math.round(scroll);
        // The double modulo keeps a negative scroll in range: with 5 items, round(-1.3) = -1 gives
        // ((-1 % 5) + 5) % 5 = 4.
        return infinite ? ((position % count) + count) % count : Math.max(0, Math.min(count - 1, position));
    }

    @Override
    public void scrollToPosition(int position) {
        // No animation; the value takes effect at the next layout, where non-infinite mode clamps
        // it.
        scroll = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Before the first layout there is no pixel scale yet, so jump instead of animating.
        if (interval == 0) {
            scrollToPosition(position);
            return;
        }
        float delta = position - scroll;
        int count = getItemCount();
        if (infinite && count > 0) {
            // the shortest way round
            delta = delta % count;
            if (delta > count / 2f) {
                delta -= count;
            } else if (delta < -count / 2f) {
                delta += count;
            }
        }
        // The pixels come back through scrollHorizontallyBy, which turns them into item units
        // again.
        recyclerView.smoothScrollBy(Math.round(delta * interval), 0);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            interval = 0;
            return;
        }
        // Every item is assumed as wide as item 0. interval is kept at least 1 so that the
        // divisions in scrollHorizontallyBy and fill never divide by zero.
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        interval = Math.max(1, getDecoratedMeasuredWidth(first) + itemSpace);
        // Measured only for its width, then handed back to the recycler so fill can reuse it.
        recycler.recycleView(first);
        if (!infinite) {
            // Clamps after the adapter shrinks so scroll stays within the items.
            scroll = Math.max(0, Math.min(state.getItemCount() - 1, scroll));
        }
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || getItemCount() == 0 || interval == 0 || dx == 0) {
            return 0;
        }
        // Example: with interval 300, scroll 1 and dx 150, target becomes 1.5.
        float target = scroll + dx / (float) interval;
        if (!infinite) {
            target = Math.max(0, Math.min(getItemCount() - 1, target));
        }
        // The threshold is half a pixel, so rounding of consumed pixels can't leave an item a
        // fraction off centre. Example: with interval 300, target 2.001 is 0.3 px away and becomes
        // 2.
        if (Math.abs(target - Math.round(target)) * interval < 0.5f) {
            // less than a pixel from an item: land on it exactly
            target = Math.round(target);
        }
        // Comes out short of dx when the clamp stopped the scroll, which tells RecyclerView the
        // edge was reached.
        int consumed = Math.round((target - scroll) * interval);
        scroll = target;
        fill(recycler);
        return consumed;
    }

    /** Lays out the items around the centre for the current scroll position. */
    private void fill(RecyclerView.Recycler recycler) {
        // Every child is detached and laid out again on each call; views still in scrap at the end
        // are recycled.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        // reach is how far from scroll, in items, an index is drawn. maxVisibleItemCount 3 gives
        // 2: at scroll 1, indices 0..2 show, and at 1.5, indices 0..3 show. Otherwise it is half
        // the width in items plus one. For example, width 1080 and interval 300 give 2.8, so edge
        // items slide in whole.
        float reach = maxVisibleItemCount > 0 ? (maxVisibleItemCount + 1) / 2f
                : (getWidth() / 2f) / interval + 1;
        int from = (int) Math.ceil(scroll - reach);
        int to = (int) Math.floor(scroll + reach);
        Set<Integer> laidOut = new HashSet<>();
        for (int i = from; i <= to; i++) {
            float distance = Math.abs(i - scroll);
            int position = infinite ? ((i % count) + count) % count : i;
            // laidOut stops a position being added twice when the window wraps past the item count
            // in infinite mode, for example 3 items with a reach of 2.8.
            if (distance >= reach || position < 0 || position >= count || !laidOut.add(position)) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            // Uses the unwrapped index i, so a wrapped item is placed beside its neighbours rather
            // than at its adapter position.
            int left = centre + Math.round((i - scroll) * interval) - width / 2;
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            // Linear fall-off. With minScale 0.8, distance 0.5 gives 1 - 0.2 * 0.5 = 0.9, and the
            // scale reaches 0.8 one item away and stays there.
            float scale = Math.max(minScale, 1 - (1 - minScale) * distance);
            child.setScaleX(scale);
            child.setScaleY(scale);
            // Same fall-off for alpha; the Builder default minAlpha of 1 means no fading.
            child.setAlpha(Math.max(minAlpha, 1 - (1 - minAlpha) * distance));
        }
        // Copies the scrap list, because recycleView takes each holder out of scrap while the loop
        // runs.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    /**
     * Defaults are a minimum scale of 0.8, no fading and no limit on visible items.
     */
    public static class Builder {
        private final int itemSpace;
        private float minScale = 0.8f;
        private float minAlpha = 1f;
        private int maxVisibleItemCount = -1;

        /** @param itemSpace gap between two items, in px */
        public Builder(Context context, int itemSpace) {
            this.itemSpace = itemSpace;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public Builder setMaxVisibleItemCount(int maxVisibleItemCount) {
            this.maxVisibleItemCount = maxVisibleItemCount;
            return this;
        }

        public Builder setMinAlpha(float minAlpha) {
            this.minAlpha = minAlpha;
            return this;
        }

        /** Only OrientationHelper.HORIZONTAL is laid out, whatever is passed. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public ScaleLayoutManager build() {
            return new ScaleLayoutManager(this);
        }
    }
}
