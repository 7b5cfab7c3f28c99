package com.my.city.helper;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;
import com.my.city.app.beans.ClusterItemBean;

/** Draws the city-contact markers, grouped into clusters where they crowd together. */
public class DefaultClusterRenderer extends com.google.maps.android.clustering.view.DefaultClusterRenderer<ClusterItemBean> {

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<ClusterItemBean> clusterManager) {
        super(context, map, clusterManager);
    }
}
