/*
 * Wraps the map view that SupportMapFragment creates in a FrameLayout. The wrapper's
 * dispatchTouchEvent calls the registered listener on each touch down and up, then passes the
 * event on as usual. The listener is read at each event, so it may be set or replaced at any time;
 * with none set, touches pass through unchanged.
 */
package com.my.city.app.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment that reports touches on the map, so a scrolling parent can leave the gesture to
 * the map.
 */
public class WorkaroundMapFragment extends SupportMapFragment {

    public interface OnTouchListener {
        void onTouch();
    }

    private OnTouchListener listener;

    public void setListener(OnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View map = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout wrapper = new FrameLayout(inflater.getContext()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                int action = event.getActionMasked();
                if (listener != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)) {
                    listener.onTouch();
                }
                // The event always goes on to the map, so the listener only observes a touch and
                // never consumes it.
                return super.dispatchTouchEvent(event);
            }
        };
        wrapper.addView(map);
        return wrapper;
    }
}
