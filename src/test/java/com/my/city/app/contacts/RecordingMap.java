/*
 * Shadows the map fragment for Robolectric. getMapAsync at once hands the app a GoogleMap over a
 * dynamic proxy, and every call on that proxy, or on any proxy it returns, goes to answer. answer
 * records markers and camera updates in static lists and keeps the camera that the last update
 * set; for other calls it returns plain defaults. The lists and the camera outlive a test, so
 * reset has to run before each test. load works only after the app has registered its map-loaded
 * callback.
 */
package com.my.city.app.contacts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.internal.maps.zzx;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The map view's renderer lives in Play services, which Robolectric's device does not have: the real
 * GoogleMap class runs over a delegate that records what the app asks of it (markers, camera moves).
 */
@Implements(SupportMapFragment.class)
public class RecordingMap {
    /**
     * Each MarkerOptions passed to addMarker, in call order.
     */
    public static final List<MarkerOptions> markers = new ArrayList<>();
    /**
     * One entry per non-null moveCamera or animateCamera call: the array the factory proxy
     * wrapped, holding the factory method's name and its first argument (null when it had none).
     */
    public static final List<Object[]> cameraMoves = new ArrayList<>();
    /**
     * The last argument given to setOnMapLoadedCallback; null after reset until the app registers
     * one.
     */
    static Object mapLoaded;
    private static CameraPosition camera;

    /**
     * Clears the previous test's records and puts the camera at latitude 0, longitude 0, zoom 2,
     * with no tilt and no bearing. It then hands the static zza of CameraUpdateFactory and of
     * BitmapDescriptorFactory a fresh proxy, whose calls also come to answer.
     */
    public static void reset() {
        markers.clear();
        cameraMoves.clear();
        mapLoaded = null;
        camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza(proxy(zzi.class));
    }

    /** The map fragment hands the app a map at once. */
    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(new GoogleMap(proxy(IGoogleMapDelegate.class)));
    }

    /** Tells the app the map has loaded. */
    public static void load() throws Exception {
        // Calls the stored callback's zzb by reflection; mapLoaded is null, and this throws,
        // unless setOnMapLoadedCallback has run since reset.
        mapLoaded.getClass().getMethod("zzb").invoke(mapLoaded);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type) {
        // Every method of the interface, including equals, hashCode and toString, reaches answer
        // with the proxy itself as self.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (self, m, args) -> answer(self, m, args));
    }

    private static Object answer(Object self, Method m, Object[] args) {
        String name = m.getName();
        Class<?> ret = m.getReturnType();
        // A proxy equals only itself.
        if (name.equals("equals") || name.equals("zzC"))
            return self == args[0];
        if (name.equals("hashCode"))
            return System.identityHashCode(self);
        if (name.equals("toString"))
            return "recording " + m.getDeclaringClass().getSimpleName();
        // as the real map: the my-location layer needs a location permission, a marker is removed on the main thread only
        if (name.equals("setMyLocationEnabled") && (Boolean) args[0] && ContextCompat.checkSelfPermission(RuntimeEnvironment.getApplication(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                RuntimeEnvironment.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        if (m.getDeclaringClass() == zzx.class && name.equals("zzn") && Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("Not on the main thread");
        // This point is reached only when the two checks above did not throw, so a refused call
        // records nothing.
        if (name.equals("setOnMapLoadedCallback"))
            mapLoaded = args[0];
        if (name.equals("addMarker"))
            markers.add((MarkerOptions) args[0]);
        if ((name.equals("moveCamera") || name.startsWith("animateCamera")) && args[0] != null) {
            // The wrapper holds the array built below for IObjectWrapper results. A factory call
            // given a CameraPosition p yields [its name, p], and that moves camera to p; one given
            // a LatLng is recorded but leaves camera as it was.
            Object[] update = (Object[]) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
            cameraMoves.add(update);
            if (update[1] instanceof CameraPosition)
                camera = (CameraPosition) update[1];
        }
        if (ret == CameraPosition.class)
            return camera;
        if (ret == VisibleRegion.class) {
            // The visible region is the same box, latitude -80 to 80 and longitude -179 to 179,
            // whatever the camera; its near and far corners are equal.
            LatLngBounds world = new LatLngBounds(new LatLng(-80, -179), new LatLng(80, 179));
            return new VisibleRegion(world.southwest, world.northeast, world.southwest, world.northeast, world);
        }
        if (ret == IObjectWrapper.class)
            return ObjectWrapper.wrap(name.equals("toScreenLocation") ? new Point(0, 0)
                    : new Object[]{name, args == null || args.length == 0 ? null : args[0]});
        // The proxy's identity hash appended to the method name gives different proxies different
        // ids.
        if (ret == String.class)
            return name + System.identityHashCode(self);
        if (ret == boolean.class)
            return false;
        if (ret == int.class)
            return 0;
        if (ret == float.class)
            return 0f;
        if (ret == double.class)
            return 0d;
        // An interface result gets its own proxy, so objects the map returns answer their calls
        // the same way.
        if (ret.isInterface())
            return proxy(ret);
        return null;
    }
}
