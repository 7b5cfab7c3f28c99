package com.my.city.app.beans;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A marker of the city-contacts map. The callers also pass the contact's list position (index) and
 * a position inside that contact (subIndex, -1 for none); nothing reads them back yet.
 */
public class ClusterItemBean implements ClusterItem {

    private final LatLng position;
    private final String title;
    private final boolean showTitle;

    public ClusterItemBean(double latitude, double longitude, int index, int subIndex, String title, boolean showTitle) {
        this.position = new LatLng(latitude, longitude);
        this.title = title;
        this.showTitle = showTitle;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    /**
     * The contact's name, or null when the marker is to show no title.
     */
    @Override
    public String getTitle() {
        return showTitle ? title : null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    /**
     * No z-index of its own: the default stacking applies.
     */
    @Override
    public Float getZIndex() {
        return null;
    }
}
