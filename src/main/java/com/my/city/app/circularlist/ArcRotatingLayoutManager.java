package com.my.city.app.circularlist;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the items on a half circle of the given radius, centred on the middle of the left edge,
 * one item height apart along the arc. Scrolling vertically turns the items along the arc.
 */
public class ArcRotatingLayoutManager extends RecyclerView.LayoutManager {

    private final float radius;
    private int scrollOffset;
    private int itemSpan;

    public ArcRotatingLayoutManager(float radius) {
        this.radius = radius;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0 || radius <= 0) {
            return;
        }
        // the span is the height of the first item that has one (a spacer item has none)
        for (int i = 0; itemSpan == 0 && i < getItemCount(); i++) {
            View item = recycler.getViewForPosition(i);
            measureChildWithMargins(item, 0, 0);
            itemSpan = getDecoratedMeasuredHeight(item);
            recycler.recycleView(item);
        }
        itemSpan = Math.max(1, itemSpan);
        scrollOffset = Math.min(scrollOffset, maxScroll());
        layoutArc(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || itemSpan == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(maxScroll(), scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        detachAndScrapAttachedViews(recycler);
        layoutArc(recycler);
        return consumed;
    }

    /** How far the list turns until its last item reaches the bottom of the half circle. */
    private int maxScroll() {
        return Math.max(0, (int) (getItemCount() * itemSpan - Math.PI * radius));
    }

    private void layoutArc(RecyclerView.Recycler recycler) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < getItemCount(); i++) {
            // the first item starts at the top of the half circle (-90 degrees)
            double angle = (i * itemSpan + itemSpan / 2f - scrollOffset) / radius - Math.PI / 2;
            if (angle < -Math.PI / 2 || angle > Math.PI / 2) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            int cx = (int) (radius * Math.cos(angle));
            int y = (int) (cy + radius * Math.sin(angle));
            layoutDecoratedWithMargins(child, cx - w / 2, y - h / 2, cx + w / 2 + w % 2, y + h / 2 + h % 2);
        }
        List<RecyclerView.ViewHolder> left = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : left) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }
}
