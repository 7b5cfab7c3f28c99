package com.my.city.app.circularlist;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArcRotatingLayoutManagerTest {

    @Test
    public void itemsSitOnTheHalfCircleAndTurnWithScrolling() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new ArcRotatingLayoutManager(300));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                // the first item is a spacer without size, as the home screen's list has
                v.setLayoutParams(viewType == 0 ? new RecyclerView.LayoutParams(0, 0) : new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                return position == 0 ? 0 : 1;
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        // 100 px apart (the items' height, not the spacer's) on a radius of 300 px: the half circle (942 px) holds 9 items
        assertEquals(9, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            double cx = (child.getLeft() + child.getRight()) / 2.0, cy = (child.getTop() + child.getBottom()) / 2.0 - 400;
            assertEquals(300, Math.hypot(cx, cy), 2);
        }
        list.scrollBy(0, 150);   // one and a half items: the first one has turned off the top
        assertEquals(1, list.getLayoutManager().getPosition(list.getChildAt(0)));
    }
}
