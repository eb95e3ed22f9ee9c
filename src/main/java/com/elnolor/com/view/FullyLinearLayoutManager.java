/*
 * Replaces RecyclerView's measuring with one that measures every item once to size the list to its
 * content. onMeasure adds up the item heights plus margins, decoration insets and padding, takes
 * the widest item, and then fits the result to the parent's spec.
 */
package com.elnolor.com.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical LinearLayoutManager that measures every item, so that a RecyclerView inside a
 * ScrollView is as tall as all its rows.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false turns auto-measure off so that RecyclerView calls the onMeasure below;
        // with auto-measure on, that override would not be used.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        Rect insets = new Rect();
        // Every item is bound and measured on each pass, so a long list is fully inflated.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            calculateItemDecorationsForChild(view, insets);
            int horizontal = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            int vertical = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            // Height is measured as UNSPECIFIED, so a wrap_content item takes its natural height
            // whatever the parent's limit. Width uses the parent's mode and size minus padding,
            // margins and insets.
            view.measure(
                    getChildMeasureSpec(widthSize, widthMode, getPaddingLeft() + getPaddingRight() + horizontal, lp.width, false),
                    getChildMeasureSpec(heightSize, View.MeasureSpec.UNSPECIFIED, vertical, lp.height, true));
            width = Math.max(width, view.getMeasuredWidth() + horizontal);
            // Heights add up: three 48 px rows with 8 px of margins each give 3 × 56 = 168 px
            // before padding.
            height += view.getMeasuredHeight() + vertical;
            // Each view goes back to the recycler, so the later layout pass can reuse it.
            recycler.recycleView(view);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // EXACTLY takes the parent's size. AT_MOST caps the content size, so 900 px of rows under
        // a 600 px limit gives 600. UNSPECIFIED keeps the full sum.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }
}
