/*
 * Snaps a horizontal RecyclerView so that one item sits centred after scrolling ends. findSnapView
 * scans the laid-out children for the one whose centre is nearest the content centre. The
 * SnapHelper base then asks calculateDistanceToFinalSnap how far to scroll that child. Both
 * measure with distanceToCentre, so the chosen view and the scroll distance agree.
 */
package com.elnolor.com.view.viewpager_layoutmanager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * When a scroll stops, brings the item nearest the centre of the RecyclerView to the centre.
 */
public class CenterSnapHelper extends SnapHelper {

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        return new int[]{distanceToCentre(layoutManager, targetView), 0};
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View nearest = null;
        // Starting at MAX_VALUE lets the first child always win, and ties keep the earlier child.
        // With no children, null is returned and no snap happens.
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(distanceToCentre(layoutManager, child));
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // A fling runs freely; the snap follows when it stops.
        return RecyclerView.NO_POSITION;
    }

    private int distanceToCentre(RecyclerView.LayoutManager layoutManager, View child) {
        // Signed offset, positive when the child lies right of centre. Decorated bounds are used,
        // so insets count as part of the child. Example: a child spanning 100..300 has centre 200;
        // a width of 400 with no padding also has centre 200, giving 0.
        int childCentre = (layoutManager.getDecoratedLeft(child) + layoutManager.getDecoratedRight(child)) / 2;
        int centre = layoutManager.getPaddingLeft()
                + (layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight()) / 2;
        return childCentre - centre;
    }
}
