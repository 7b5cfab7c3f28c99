/*
 * Drives WasteZoneAdaptor by hand with a single view holder that is reused. Binding a row and
 * clicking it must send that row's zone object to the interaction listener under the "data" key. A
 * zone that is removed and then restored at the same position must bind and report in the same way
 * again.
 */
package com.my.city.app.wastercalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.rviewholder.BaseViewHolder;
import com.my.city.app.wastercalendar.adaptor.WasteZoneAdaptor;
import com.my.city.app.wastercalendar.beans.WasteAddressZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WasteZoneAdaptorTest {

    @Test
    public void tappedRowReportsItsZoneAndARemovedZoneCanBePutBack() {
        WasteAddressZone north = new WasteAddressZone(), south = new WasteAddressZone();
        WasteZoneAdaptor adaptor = new WasteZoneAdaptor(new Fragment());
        // A resizable list is passed, since the test removes and restores items through the
        // adaptor.
        adaptor.setData(new ArrayList<>(Arrays.asList(north, south)));
        List<Bundle> taps = new ArrayList<>();
        adaptor.setInteractionListener((ViewAdapter adapter, Bundle data) -> {
            assertSame(adaptor, adapter);
            taps.add(data);
        });

        BaseViewHolder row = adaptor.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 1 makes a click report south; binding the same holder later to position
        // 0 must replace that target.
        adaptor.onBindViewHolder(row, 1);
        row.itemView.performClick();
        // assertSame requires the same bean instance to come back from the Bundle, not a copy of
        // it.
        assertSame(south, taps.get(0).getSerializable("data"));

        adaptor.removeItem(0);
        assertEquals(1, adaptor.getItemCount());
        adaptor.restoreItem(north, 0);
        assertEquals(2, adaptor.getItemCount());
        adaptor.onBindViewHolder(row, 0);
        row.itemView.performClick();
        assertSame(north, taps.get(1).getSerializable("data"));
    }
}
