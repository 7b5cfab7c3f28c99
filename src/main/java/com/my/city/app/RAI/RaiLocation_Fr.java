package com.my.city.app.RAI;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.city.app.BaseFragment;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.RaiCategory;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.wastercalendar.fragment.WasteCalendarFragment;

import java.util.List;

/**
 * Location step of an issue report (arguments RAI_CAT, RAI_SUB_CAT): a typed address, the user's
 * location or a place tapped on the map (and a light pole report's pole number), kept as the report's
 * location form, then the notes step. With argument from
 * ADD_WASTE_ACCOUNT_FRAGMENT it is the waste address screen: the server's waste account and zones
 * of the address are kept for the waste calendar, which opens next.
 */
public class RaiLocation_Fr extends BaseFragment implements View.OnClickListener {

    private EditText street, pole;
    private GoogleMap googleMap;
    private boolean isGPS;
    private String latitude = "0", longitude = "0";

    /** Told when the host window has its final size. */
    public interface onAttachedToWindowListener {
        void onAttachedToWindow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rai_submit_location, container, false);
        street = view.findViewById(R.id.Street_Edt);
        pole = view.findViewById(R.id.Pole_numEdt);
        // A light pole report also takes the pole's number.
        RaiCategory category = (RaiCategory) getArguments().getSerializable("RAI_CAT");
        if (category != null && Constants.RAI_TYPE[3].equalsIgnoreCase(category.getCategory_type()))
            pole.setVisibility(View.VISIBLE);
        view.findViewById(R.id.moveToCurrentLocation).setOnClickListener(this);
        view.findViewById(R.id.nextButton).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                // A tap on the map picks the place.
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        setPlace(latLng, false);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.moveToCurrentLocation) {
            UILApplication application = (UILApplication) getActivity().getApplication();
            setPlace(new LatLng(application.getLatitude(), application.getLongitude()), true);
            return;
        }
        String address = Functions.trim(street.getText().toString());
        if (address.length() == 0 && Constants.isLocation_required) {
            showToast(getString(R.string.address_required));
            return;
        }
        AppPreference.getInstance(getActivity()).saveLocation(isGPS, address, "", Functions.trim(pole.getText().toString()), latitude, longitude, "", "", "");
        if ("ADD_WASTE_ACCOUNT_FRAGMENT".equals(getArguments().getString("from"))) {
            findWasteAccount(address);
            return;
        }
        Constants.goto_Addnotes = true;
        Fragment notes = new RaiAddNotes_Fr();
        notes.setArguments(getArguments());
        SubCategory_Fr.open(getActivity(), notes);
    }

    /**
     * The place picked on the map or the user's last known location: marked on the map and written
     * as its street address when the geocoder knows it, else as its coordinates.
     */
    private void setPlace(LatLng place, boolean gps) {
        isGPS = gps;
        latitude = String.valueOf(place.latitude);
        longitude = String.valueOf(place.longitude);
        String address = latitude + ", " + longitude;
        try {
            List<Address> found = new Geocoder(getActivity()).getFromLocation(place.latitude, place.longitude, 1);
            if (found != null && !found.isEmpty())
                address = found.get(0).getAddressLine(0);
        } catch (Exception e) {
            Print.printMessage(e);
        }
        street.setText(address);
        if (googleMap != null) {
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions().position(place).title(address));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 16));
        }
    }

    private void findWasteAccount(String address) {
        Connection controller = cityCall();
        if (controller == null)
            return;
        controller.addPart("address", address);
        controller.postData(APIConstant.getWasteAccountAPI());
        controller.startWebService(new ServerCallback() {
            @Override
            public void postSuccess(String result) {
                dismissProgressDialog();
                try {
                    JsonObject account = JsonParser.parseString(result).getAsJsonObject().getAsJsonObject("response_data");
                    AppPreference.getInstance(getActivity()).setCacheWasteAccount(account.toString());
                    AppPreference.getInstance(getActivity()).saveWasteAccounts(account.get("accounts").toString());
                    SubCategory_Fr.open(getActivity(), new WasteCalendarFragment());
                } catch (Exception e) {
                    Print.log(e);
                }
            }
        });
    }
}
