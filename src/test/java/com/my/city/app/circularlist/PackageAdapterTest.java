/*
 * Tests PackageAdapter with a null entry at position 0 and a menu at 1. The view type of a null
 * entry creates a zero-width spacer, while a menu entry binds its name into label_app_name. A
 * click on that label reaches the listener with the adapter position stored as the view tag under
 * key_position.
 */
package com.my.city.app.circularlist;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.R;
import com.my.city.app.beans.DashboardMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageAdapterTest {

    @Test
    public void nullEntryIsASpacerAndATappedLabelCarriesItsPosition() {
        Context ctx = RuntimeEnvironment.getApplication();
        DashboardMenu parks = new DashboardMenu();
        parks.setmenu_item_name("Parks");
        // Arrays.asList accepts the null, and the copy gives the adapter a modifiable list.
        PackageAdapter adapter = new PackageAdapter(ctx, new ArrayList<>(Arrays.asList(null, parks)));
        List<Object> tapped = new ArrayList<>();
        // The listener records whatever tag the clicked view carries under key_position.
        adapter.setOnCircleItemClickListener((view, parent) -> tapped.add(view.getTag(R.id.key_position)));

        FrameLayout parent = new FrameLayout(ctx);
        // The view type reported for the null entry creates a view whose width is 0.
        assertEquals(0, adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView.getLayoutParams().width);
        RecyclerView.ViewHolder item = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        // onCreateViewHolder's result is cast to the adapter's own holder type so it can be bound.
        adapter.onBindViewHolder((PackageAdapter.ViewHolder) item, 1);
        TextView label = item.itemView.findViewById(R.id.label_app_name);
        assertEquals("Parks", label.getText().toString());

        label.performClick();
        // The recorded tag is the Integer 1, the position bound above.
        assertEquals(Arrays.asList((Object) 1), tapped);
    }
}
