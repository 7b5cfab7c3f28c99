/*
 * Robolectric tests for dashboard tile view holders. The first wraps HomeSevenViewHolder in an
 * anonymous ViewAdapter, binds one menu item with an empty image string, and checks two things:
 * the tile paints the item's colour, and a click reaches the adapter's listener with the item in
 * the Bundle. The second rebinds home six and home seven holders from an item with an image to one
 * without, and checks the background ImageView is cleared.
 */
package com.my.city.app.rviewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.my.city.app.R;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.radapter.ViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeSevenViewHolderTest {

    @Test
    public void tileWithoutImageShowsItsColourAndReportsTaps() {
        // The holder receives the adapter's activity, its fragment and the adapter itself, which
        // is how the click below reaches the listener set on this adapter.
        ViewAdapter<DashboardMenu> tiles = new ViewAdapter<DashboardMenu>(new Fragment()) {
            @Override
            public String getTag() {
                return "tiles";
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return HomeSevenViewHolder.getInstance(parent, viewType, getActivity(), getFragment(), this);
            }
        };
        DashboardMenu parks = new DashboardMenu();
        parks.setmenu_item_name("Parks");
        // An empty image string is the case under test, so the tile must fall back to the colour
        // set next.
        parks.setIconBackgroundImage("");
        parks.setMenu_item_bgcolor("#336699");
        tiles.setData(Collections.singletonList(parks));
        List<Bundle> taps = new ArrayList<>();
        // Each tap's Bundle is kept so the test can read what the holder sent.
        tiles.setInteractionListener((adapter, data) -> taps.add(data));

        // The FrameLayout serves only as the layout parent; 7 is passed as the view type.
        BaseViewHolder tile = tiles.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 7);
        // Position 0 is the single item from setData.
        tiles.onBindViewHolder(tile, 0);
        ColorDrawable background = (ColorDrawable) tile.itemView.findViewById(R.id.background).getBackground();
        assertEquals(Color.parseColor("#336699"), background.getColor());

        tile.itemView.performClick();
        // assertSame requires the exact bound instance under "data", not an equal one.
        assertSame(parks, taps.get(0).getSerializable("data"));
    }

    /** A home six or seven tile that showed a picture, bound again to an item without one. */
    @Test
    public void recycledTileWithoutImageDropsTheOldPicture() {
        DashboardMenu pool = new DashboardMenu();
        pool.setmenu_item_name("Pool");
        // The check after binding needs only that some drawable is present.
        pool.setIconBackgroundImage("http://127.0.0.1:1/pool.png");
        DashboardMenu parks = new DashboardMenu();
        parks.setmenu_item_name("Parks");
        parks.setIconBackgroundImage("");
        parks.setMenu_item_bgcolor("#336699");
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Activity, fragment and adapter are null because each holder is bound through its own
        // onBindViewHolder, and clicks are not exercised here.
        for (BaseViewHolder<DashboardMenu> tile : List.of(HomeSixViewHolder.getInstance(parent, 6, null, null, null),
                HomeSevenViewHolder.getInstance(parent, 7, null, null, null))) {
            ImageView background = tile.itemView.findViewById(R.id.background);
            // Binding the same holder twice, first at position 0 and then at position 1, imitates
            // recycling.
            tile.onBindViewHolder(tile, 0, pool);
            assertNotNull(background.getDrawable());
            tile.onBindViewHolder(tile, 1, parks);
            // A null drawable shows the first item's picture was not left on the reused view.
            assertNull(background.getDrawable());
        }
    }
}
