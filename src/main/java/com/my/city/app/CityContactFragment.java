/*
 * Shows a city's contact phone entries both as a vertical list inside a collapsed bottom sheet and
 * as clustered markers on a Google map. Control runs from view creation to the async map callback,
 * then map setup, then a data fetch started only after the map has loaded, whose reply fills the
 * list and launches a background task that rebuilds the markers and positions the camera. The
 * fetched city record and the phone-detail list are shared by the adapter, the task and the camera
 * fallback. The title bar views belong to the main activity and are reconfigured here whenever the
 * view is created.
 */
package com.my.city.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.clustering.ClusterManager;
import com.my.city.app.adapter.CityContactAdapter;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.CityPhoneDetails;
import com.my.city.app.beans.ClusterItemBean;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Callback;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.MapWrapperLayout;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;
import com.my.city.helper.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CityContactFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "CityContactFragment";

    /**
     * Set only by the fetch reply; until then it is null, and the layout task returns early
     * without placing markers.
     */
    private CityInfo cityInfo;
    private RecyclerView listView;
    private MapWrapperLayout mapWrapperLayout;
    private BottomSheetBehavior mBottomSheetBehavior;
    private ImageView currentLocationBtn;

    private GoogleMap googleMap;
    private ClusterManager<ClusterItemBean> clusterManager;
    private CopyOnWriteArrayList<ClusterItemBean> mClusterItemBeans;
    /**
     * The same list instance is given to the adapter and read by the layout task, so replies
     * refill it in place rather than replacing it.
     */
    private ArrayList<CityPhoneDetails> phoneDetails = new ArrayList<CityPhoneDetails>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_city_contact, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is set before the map work starts, so the title and back button appear even
        // if map setup later throws.
        updateHeader();
        initUI(view);
    }

    private void initUI(View view) {

        try {
            listView = (RecyclerView) view.findViewById(R.id.listView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            listView.setLayoutManager(layoutManager);

            mapWrapperLayout = (MapWrapperLayout) view.findViewById(R.id.mapLayout);

            View bottomSheet = view.findViewById(R.id.bottomSheet);
            mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            mBottomSheetBehavior.setHideable(false);
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            currentLocationBtn = (ImageView) view.findViewById(R.id.iv_current_location);
            currentLocationBtn.setOnClickListener(this);
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map);
            // The map arrives asynchronously; every later step, including the data fetch, is
            // chained from this callback, so none of it runs before a map exists.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    CityContactFragment.this.googleMap = googleMap;

                    initGoogleMap();

                }
            });
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private void initGoogleMap() {

        try {

            // The blue my-location dot is shown only when location permission is granted, while
            // the built-in locate button stays off because the fragment supplies its own button.
            if (isLocationPermissionEnable()) {
                googleMap.setMyLocationEnabled(true);
            }
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(true);
            setupCluster();
            // The first idle event swaps this listener for the cluster manager, so from then on
            // every camera stop makes the clusters recompute for the new zoom.
            googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    if (clusterManager != null) {
                        googleMap.setOnCameraIdleListener(clusterManager);
                    }
                }
            });
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private void updateMapLayout() {
        try {
            new UpdateMapLayoutAsyncTask().execute();

        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private void updateHeader() {
        try {
            // These are static views owned by the main activity, shared by every screen, so each
            // field set here overrides whatever the previous fragment left.
            MainActivity.actionbar_tv_title.setText(getString(R.string.city_contact));
            MainActivity.actionbar_tv_title.setTextColor(Constants.font_color);
            MainActivity.topbar_rl_bg.setBackgroundColor(Constants.topBar_Color);

            Utils.setCityNumber(MainActivity.btn_city_no, false);
            MainActivity.actionbar_left_back.setVisibility(View.VISIBLE);
            MainActivity.actionbar_left_phone.setVisibility(View.INVISIBLE);
            MainActivity.actionbar_left_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            if (MainActivity.instance != null) {
                MainActivity.imgViewLeftSlider.setVisibility(View.VISIBLE);
                if (MainActivity.instance != null) MainActivity.instance.unlockSlidingDrawer();
            }

            Bundle bundle = getArguments();
            if (bundle != null) {
                // A "title" argument, when present, replaces the default title set above; with no
                // arguments the default stays.
                String title = bundle.getString("title", getString(R.string.city_contact));
                MainActivity.actionbar_tv_title.setText(title);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void fetchCityInfoDetail(Activity activity){
        try {
            // The reply replaces cityInfo and the shared phone list, then rebuilds both the list
            // and the map, so a repeated fetch redraws everything from the new data.
            MainActivity.fetchCityInfoDetail(getActivity(), new Callback<CityInfo>() {
                @Override
                public void reply(CityInfo param) {
                    cityInfo = param;
                    List<CityPhoneDetails> phoneDetailsList = param.getCityPhoneDetails();
                    phoneDetails.clear();
                    phoneDetails.addAll(phoneDetailsList);
                    updateUI();
                }
            });
        }catch (Exception e){
            Print.printMessage(TAG,"fetchCityInfoDetail",e);
        }
    }

    private void updateUI() {
        try {
            // A new adapter is built on each reply instead of notifying the old one, because the
            // list contents have been swapped in place.
            CityContactAdapter adapter = new CityContactAdapter(this);
            adapter.setData(phoneDetails);
            listView.setAdapter(adapter);
            updateMapLayout();

            // The locate button is tinted with the configured top-bar color so it matches the
            // header.
            currentLocationBtn.setColorFilter(Constants.topBar_Color);

        } catch (Exception e) {
            Print.printMessage(e);
        }
    }


    @Override
    public void onClick(View v) {

        try {
            int id = v.getId();
            if (id == R.id.iv_current_location) {
                // The application object keeps the last known coordinates; zoom 16 centers closely
                // on that spot.
                double lat = ((UILApplication) getActivity().getApplication()).getLatitude();
                double lng = ((UILApplication) getActivity().getApplication()).getLongitude();
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lng))      // Sets the center of the map to location user
                        .zoom(16)                   // Sets the zoom
                        .build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private void setupCluster() {
        if (googleMap != null) {
            // An existing cluster manager is kept so items already added are not lost, but its
            // renderer is replaced on every call.
            if (clusterManager == null) {
                clusterManager = new ClusterManager<>(getActivity(), googleMap);
            }
            clusterManager.setRenderer(new DefaultClusterRenderer(MainActivity.instance, googleMap, clusterManager));

            googleMap.setOnMarkerClickListener(clusterManager);
            // Fetching waits for the map to finish loading, so the layout task can fit camera
            // bounds on a map that has its size.
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    fetchCityInfoDetail(getActivity());
                }
            });
        }
    }


    /**
     * Returns a bounds builder covering the city location and every plotted contact, or null when
     * nothing can be plotted; onPostExecute uses null to choose the fallback camera position.
     */
    private class UpdateMapLayoutAsyncTask extends AsyncTask<Void, Void, LatLngBounds.Builder> {

        /**
         * Records the first plotted contact; after a bounds fit it is overwritten with the center
         * of those bounds.
         */
        private LatLng firstMarkerLocation = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Clearing runs here on the main thread because map objects may only be touched there;
            // doInBackground must not call googleMap.clear() or remove the earlier markers.
            clusterManager.getClusterMarkerCollection().clear();
            googleMap.clear();

        }

        @Override
        protected LatLngBounds.Builder doInBackground(Void... params) {

            LatLngBounds.Builder builder = null;

            try {

                // With no city record, no contacts or no map there is nothing to plot, so null
                // leads to the fallback camera move.
                if (cityInfo == null || phoneDetails == null || phoneDetails.size() <= 0 || googleMap == null) {
                    return null;
                }

                mClusterItemBeans = new CopyOnWriteArrayList<ClusterItemBean>();
                clusterManager.clearItems();

                builder = LatLngBounds.builder();

                LatLng loc = cityInfo.getCityLocation();

                if (loc != null) {
                    builder.include(loc);
                }

                int count = 0;
                for (int i = 0; i < phoneDetails.size(); i++) {

                    CityPhoneDetails details = phoneDetails.get(i);
                    double lat = 0, lng = 0;
                    // A coordinate of exactly zero counts as missing; for example lat 12.9 with
                    // lng 0 gives no marker and does not widen the bounds.
                    if (details.getLatitude() != 0) {
                        lat = details.getLatitude();
                    }
                    if (details.getLongitude() != 0) {
                        lng = details.getLongitude();
                    }
                    if (lat != 0 && lng != 0) {
                        // The list position i is stored in each cluster item, tying each marker to
                        // its row in the phone list.
                        mClusterItemBeans.add(new ClusterItemBean(lat, lng, i, -1, details.getName(), true));
                        LatLng latLng = new LatLng(phoneDetails.get(i).getLatitude(), phoneDetails.get(i).getLongitude());
                        builder.include(latLng);
                        count++;
                        if (firstMarkerLocation == null) {
                            firstMarkerLocation = latLng;
                        }
                    }
                }

                clusterManager.addItems(mClusterItemBeans);
                mapWrapperLayout.init(googleMap, 39);
                // When no contact has both coordinates the result is null even if the city
                // location was included, so the city alone never drives a bounds fit.
                if (count == 0) {
                    return null;
                }

            } catch (Exception e) {
                Print.printMessage(e);
            }
            return builder;
        }

        @Override
        protected void onPostExecute(LatLngBounds.Builder builder) {
            super.onPostExecute(builder);

            try {

                // Clustering runs on the main thread after the items were replaced, drawing the
                // markers for the current zoom.
                clusterManager.cluster();


                if (builder != null) {
                    LatLngBounds bounds = builder.build();
                    // The bounds fit uses 39 pixels of padding, the same value given to the
                    // wrapper layout.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 39));
                    firstMarkerLocation = bounds.getCenter();
                }

                // After a bounds fit the camera recenters on the city location, or on the bounds
                // center when the city has none, and animates to zoom 12; the fit itself mostly
                // matters for choosing that center.
                if (clusterManager != null && firstMarkerLocation != null) {
                    LatLng loc = cityInfo.getCityLocation();
                    if (loc == null) {
                        loc = firstMarkerLocation;
                    }
                    CameraUpdate zoom = CameraUpdateFactory.zoomTo(12F);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(loc));
                    googleMap.animateCamera(zoom);
                } else {

                    moveToCurrentLocation();
                }

            } catch (Exception e) {
                Print.printMessage(e);
            }
        }

    }

    private void moveToCurrentLocation() {

        try {
            // The city location wins over the user's stored last location; either way the camera
            // centers there and zooms to 15, closer than the zoom 12 used when markers exist.
            LatLng loc = cityInfo.getCityLocation();
            AppPreference preference = AppPreference.getInstance(getContext());
            LatLng userLastLocation = preference.getUserLastLocation();
            if (loc == null) {
                loc = userLastLocation;
            }
            CameraUpdate center = CameraUpdateFactory.newLatLng(loc);
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(15F);

            googleMap.moveCamera(center);
            googleMap.animateCamera(zoom);

        } catch (Exception e) {
            Print.log(e);
        }
    }
}
