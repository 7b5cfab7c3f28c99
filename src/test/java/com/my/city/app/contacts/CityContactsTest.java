/*
 * Runs the full MainActivity over a city database seeded in setUp: one city row and three phone
 * contacts. The map shadow RecordingMap records markers and camera moves and lets a test fire the
 * map's load. RecordingLocation hands the app a fused location client that keeps its callback, so
 * a test can push a location. The tests reach the contacts screen through the drawer and check
 * list rows, dial intents, markers, the camera, the phone dialog, and a granted location being
 * registered for the device on the loopback server.
 */
package com.my.city.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.navigation.NavigationView;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.CityContactFragment;
import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.database.DBHelper;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;
import com.my.city.stub.CityData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** City contacts on the map and in the list, the phone dialog, and a location update reaching the device registration. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingMap.class, CityContactsTest.RecordingLocation.class},
        instrumentedPackages = {"com.google.android.gms.maps", "com.google.android.gms.location"})
public class CityContactsTest extends ServerTestSupport {

    // Built anew by setUp for each test, after the database and recorders are ready.
    private MainActivity host;

    /**
     * Play services' fused location runs in Play services, which Robolectric's device does not have: the
     * app gets a client that keeps the callback it is given, so a test can deliver locations to it.
     */
    @Implements(LocationServices.class)
    public static class RecordingLocation {
        /**
         * Static so the test can reach it; setUp clears it, and each requestLocationUpdates call
         * with a LocationCallback replaces it.
         */
        static LocationCallback callback;

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            // A dynamic proxy answers every call on the client, so no Play services code runs.
            return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                    new Class[]{FusedLocationProviderClient.class}, (self, m, args) -> {
                        // Only the overload whose second argument is a LocationCallback is
                        // recorded; the other arguments are ignored.
                        if (m.getName().equals("requestLocationUpdates") && args[1] instanceof LocationCallback)
                            callback = (LocationCallback) args[1];
                        // Methods returning a Task get one that has already completed with null;
                        // other methods return null.
                        return m.getReturnType() == com.google.android.gms.tasks.Task.class ? Tasks.forResult(null) : null;
                    });
        }
    }

    @Before
    public void setUp() {
        // The server keys the registered device by this id, and the last test looks it up as
        // "device-7".
        Constants.android_DeviceId = "device-7";
        Utils.city_UDID = CityData.CITY_ID;
        SQLiteDatabase db = UILApplication.application.getDbHelper().getWritableDatabase();
        // 'Contacts' becomes the drawer item's title and the screen title, while the street, city,
        // state and zip become the phone dialog's address lines.
        db.execSQL("INSERT INTO city_info (name, ci_street, ci_city, ci_state, zip, latitude, longitude,"
                + " city_contact_name, enable_city_contact) VALUES ('Riverton', '1 Main Street', 'Riverton', 'NJ',"
                + " '08077', '40.01', '-75.01', 'Contacts', 1)");
        // Contacts get ids 1 to 3, phones 555-0100 to 555-0102, and coordinates stepping by 0.01:
        // 40.00/-75.00, 40.01/-75.01, 40.02/-75.02.
        String[] names = {"Town Hall", "Fire Station", "Library"};
        for (int i = 0; i < names.length; i++)
            db.execSQL("INSERT INTO city_phone_details (id, name, phone, latitude, longitude) VALUES (?, ?, ?, ?, ?)",
                    new Object[]{i + 1, names[i], "555-010" + i, 40.0 + i / 100.0, -75.0 - i / 100.0});
        Constants.splashCheck = "yes";
        // the city database is there, as after the splash's download: the main screen builds its drawer from it
        AppPreference.getInstance(UILApplication.application).saveDBDownloadStatus(true);
        // Registers the permission library's content provider, which MainActivity's permission
        // request runs through.
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        // The recorders are static and keep values across tests, so they are emptied before the
        // activity is built.
        RecordingMap.reset();
        RecordingLocation.callback = null;
        // setup() takes the activity through create, start and resume, so its drawer and first
        // permission request already exist.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The helper is closed and cleared so the next test does not reuse this one.
        UILApplication.application.getDbHelper().close();
        DBHelper.setDbHelper(null);
    }

    /** Taps the drawer's city-contact item; the screen asks for its contacts once the map has loaded. */
    private CityContactFragment openContacts() throws Exception {
        NavigationView nav = host.findViewById(R.id.navigationView);
        DrawerLayout drawer = host.findViewById(R.id.drawer_layout);
        // The drawer is opened and closed without animation; every item titled "Contacts" is
        // activated in between.
        drawer.openDrawer(GravityCompat.END, false);
        Menu menu = nav.getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getTitle().toString().equals("Contacts"))
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        drawer.closeDrawer(GravityCompat.END, false);
        // Idling the main looper lets the fragment transaction started by the item run before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CityContactFragment fragment = (CityContactFragment) host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Fires the recorded map's load; the fragment asks for its contacts only after this.
        RecordingMap.load();
        return fragment;
    }

    @Test
    public void drawerItemOpensTheContactsInTheListAndAsMarkers() throws Exception {
        CityContactFragment fragment = openContacts();
        // The title comes from the city row's contact name.
        assertEquals("Contacts", MainActivity.actionbar_tv_title.getText().toString());
        // The list is filled once the contacts arrive, so the test waits for an adapter instead of
        // reading it right away.
        RecyclerView list = await(() -> {
            RecyclerView view = fragment.getView().findViewById(R.id.listView);
            return view.getAdapter() != null ? view : null;
        });
        assertEquals(3, list.getAdapter().getItemCount());
        // Measuring and laying out creates the child rows; row 1 is the second contact.
        list.measure(0, 0);
        list.layout(0, 0, 360, 600);
        View row = list.getChildAt(1);
        assertEquals("Fire Station", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("555-0101", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        row.performClick();
        Intent dial = shadowOf(host.getApplication()).getNextStartedActivity();
        // Action and data are joined into one string so a mismatch shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:555-0101", dial.getAction() + " " + dial.getDataString());

        // Waits until at least three markers are recorded, then sorts "lat,lng title" strings so
        // the order of adding does not matter.
        List<String> markers = await(() -> {
            if (RecordingMap.markers.size() < 3)
                return null;
            List<String> at = new ArrayList<>();
            for (MarkerOptions m : RecordingMap.markers)
                at.add(m.getPosition().latitude + "," + m.getPosition().longitude + " " + m.getTitle());
            Collections.sort(at);
            return at;
        });
        // Each marker sits at its seeded coordinates, e.g. Fire Station at 40.01,-75.01.
        assertEquals("[40.0,-75.0 Town Hall, 40.01,-75.01 Fire Station, 40.02,-75.02 Library]", String.valueOf(markers));
    }

    /** Four close contacts make a cluster marker; the contacts fetched again are plotted again. */
    @Test
    public void contactsFetchedAgainArePlottedAgain() throws Exception {
        // A fourth contact 0.01 past the last one, close to all the others.
        UILApplication.application.getDbHelper().getWritableDatabase().execSQL("INSERT INTO city_phone_details"
                + " (id, name, phone, latitude, longitude) VALUES (4, 'Pool', '555-0103', 40.03, -75.03)");
        openContacts();
        assertNotNull(await(() -> RecordingMap.markers.isEmpty() ? null : true));
        // Clearing the recorded markers and loading the map again shows that the second fetch
        // draws markers anew.
        RecordingMap.markers.clear();
        RecordingMap.load();
        assertNotNull(await(() -> RecordingMap.markers.isEmpty() ? null : true));
    }

    @Test
    public void currentLocationButtonCentresOnTheUser() throws Exception {
        CityContactFragment fragment = openContacts();
        // The stored last location is set after the screen is open, so it is the one the button
        // reads.
        AppPreference.getInstance(host).setUserLastLocation(new LatLng(40.5, -74.5));
        // Camera moves made while the screen opened are dropped, so entry 0 is the button's move.
        RecordingMap.cameraMoves.clear();
        fragment.getView().findViewById(R.id.iv_current_location).performClick();
        // The recorded move keeps the CameraPosition as its second element.
        CameraPosition moved = (CameraPosition) RecordingMap.cameraMoves.get(0)[1];
        assertEquals(new LatLng(40.5, -74.5), moved.target);
        // The camera centres on the stored location at zoom 16.
        assertEquals(16f, moved.zoom, 0);
    }

    @Test
    public void phoneButtonShowsTheCityNumbersAndAddress() {
        // The phone button is a static view of MainActivity, ready once setUp has built the
        // activity.
        MainActivity.actionbar_left_phone.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Riverton", ((TextView) dialog.findViewById(R.id.phone_tv_city)).getText().toString());
        // The street goes on one line, and city, state and zip on the next, as "Riverton, NJ
        // 08077".
        assertEquals("1 Main Street\nRiverton, NJ 08077", ((TextView) dialog.findViewById(R.id.phone_tv_city_hall)).getText().toString());
        ListView list = dialog.findViewById(R.id.phone_list);
        list.measure(0, 0);
        list.layout(0, 0, 360, 600);
        // Row 2 is the third contact, Library, with phone 555-0102.
        View last = list.getChildAt(2);
        assertEquals("Library", ((TextView) last.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("555-0102", ((TextView) last.findViewById(android.R.id.text2)).getText().toString());
        last.performClick();
        Intent dial = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals("tel:555-0102", dial.getDataString());
    }

    @Test
    public void grantedLocationUpdateRegistersTheDeviceWithIt() throws Exception {
        // the main screen asked for the location permission; the user grants it
        Intent ask = shadowOf(host).getNextStartedActivity();
        // The first activity the main screen started is the permission library's request screen.
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        // Permissions are granted before that screen runs, so it finds them already granted.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(TedPermissionActivity.class, ask).setup();

        Location location = new Location("fused");
        location.setLatitude(40.25);
        location.setLongitude(-74.75);
        // Delivers one location through the callback that the app registered once permission was
        // granted.
        RecordingLocation.callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        // Waits until the loopback server has stored a device under this id, then checks the
        // coordinates it received.
        CityData.Device device = await(() -> server.getData().devices.get("device-7"));
        assertNotNull(device);
        assertEquals(40.25, device.latitude, 0.0001);
        assertEquals(-74.75, device.longitude, 0.0001);
        // The same location is also stored as the user's last location.
        assertEquals(new LatLng(40.25, -74.75), AppPreference.getInstance(host).getUserLastLocation());
    }
}
