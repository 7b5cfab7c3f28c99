package com.my.city.app.RAI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.my.city.app.R;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactStepTest extends ServerTestSupport {

    private RaiHostActivity host;

    private Fragment current() {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the row named so in the list with that id, once the list is there. */
    private void tap(int listId, String name) throws InterruptedException {
        ListView list = await(() -> {
            ListView view = host.findViewById(listId);
            return view != null && view.getAdapter() != null ? view : null;
        });
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getItemAtPosition(i).toString().equals(name))
                list.performItemClick(null, i, i);
        current();
    }

    private void type(int id, String text) {
        ((EditText) host.findViewById(id)).setText(text);
    }

    /**
     * Category and subcategory lead to the contact step; an invalid e-mail stops it, valid details
     * are kept and the report goes on to its location. Whether skipping is offered follows the
     * subcategory, or the category when it has no subcategories to choose from.
     */
    @Test
    public void contactStepChecksTheDetailsAndGoesOn() throws Exception {
        Constants.android_DeviceId = "device-1";
        host = Robolectric.buildActivity(RaiHostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new LogIntoIssue()).commitNow();
        tap(R.id.cat_listview, "Roads");
        tap(R.id.listView, "Pothole");
        assertTrue(current() instanceof RAIContactInfoFragment);
        assertEquals(View.VISIBLE, host.findViewById(R.id.skipButton).getVisibility());
        assertEquals("First name *", ((EditText) host.findViewById(R.id.edt_firstName)).getHint().toString());

        type(R.id.edt_firstName, "Jane");
        type(R.id.edt_email, "jane@riverton");
        host.findViewById(R.id.nextButton).performClick();
        assertEquals(host.getString(R.string.plz_enter_valid_email), ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof RAIContactInfoFragment);
        assertNull(Constants.RAI_CONTACT_INFO);

        type(R.id.edt_email, "jane@riverton.example");
        host.findViewById(R.id.nextButton).performClick();
        assertTrue(current() instanceof RaiLocation_Fr);
        assertEquals("{\"firstName\":\"Jane\",\"email\":\"jane@riverton.example\"}", Constants.RAI_CONTACT_INFO.toString());

        host.getSupportFragmentManager().popBackStackImmediate();
        host.getSupportFragmentManager().popBackStackImmediate();
        host.getSupportFragmentManager().popBackStackImmediate();
        tap(R.id.cat_listview, "Street lights");
        assertTrue(current() instanceof RAIContactInfoFragment);
        assertEquals(View.GONE, host.findViewById(R.id.skipButton).getVisibility());
    }
}
