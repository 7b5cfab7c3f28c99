/*
 * Ties fused location updates to a lifecycle. onResume requests updates for the given request,
 * delivered to the callback on the main looper, and onPause removes them for that same callback.
 * Both steps catch and log any exception, so a failed request leaves the screen running without
 * updates.
 */
package com.my.city.lyfcycle;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.my.city.app.Print;

/** Asks for location updates while its screen is in front, and stops them when it leaves. */
public class LocationListener implements DefaultLifecycleObserver {

    private final FusedLocationProviderClient client;
    private final LocationCallback callback;
    private final LocationRequest request;

    public LocationListener(FusedLocationProviderClient client, LocationCallback callback, LocationRequest request) {
        this.client = client;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        try {
            // without the location permission this throws SecurityException: no updates then
            client.requestLocationUpdates(request, callback, Looper.getMainLooper());
        } catch (Exception e) {
            Print.printMessage("LocationListener", "no location updates", e);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        try {
            // Removal is keyed on the callback object, so the instance passed at construction must
            // serve both calls.
            client.removeLocationUpdates(callback);
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }
}
