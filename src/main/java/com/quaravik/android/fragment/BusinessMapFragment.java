/*
 * Shows businesses as map markers and fills a details panel with one business.
 * BusinessListFragment reaches it through the static getInstance, which onCreateView sets, and
 * passes its list to addBusinessMarkers. That method stores the list, asks the map to call
 * onMapReady to redraw the markers and shows the first business. Each marker's snippet holds its
 * index in the stored list, which onMarkerClick parses back to show that business.
 * addBusinessMarkers needs onCreateView to have run first, since it uses mapFragment and the text
 * views.
 */
package com.quaravik.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quaravik.android.R;
import com.quaravik.android.pojos.Businesses;

import java.util.ArrayList;

public class BusinessMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    private View fragmentView;
    private SupportMapFragment mapFragment;
    private GoogleMap mMap;
    /**
     * Holds the fragment whose view was created most recently; it is null until the first
     * onCreateView.
     */
    private static BusinessMapFragment instance = null;
    private ArrayList<Businesses> businessesUi;
    private TextView tvBusinessTitle, tvAdCount, tvIndustry, tvEmail, tvAddress, tvContactNo, tvDistance, tvName;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.business_map_fragmnt, container, false);
        instance = this;
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        tvBusinessTitle = fragmentView.findViewById(R.id.tv_business_title);
        tvAdCount = fragmentView.findViewById(R.id.tv_ad_count);
        tvIndustry = fragmentView.findViewById(R.id.tv_industry);
        tvEmail = fragmentView.findViewById(R.id.tv_email);
        tvAddress = fragmentView.findViewById(R.id.tv_address);
        tvContactNo = fragmentView.findViewById(R.id.tv_contact_number);
        tvDistance = fragmentView.findViewById(R.id.tv_distance);
        tvName = fragmentView.findViewById(R.id.tv_name);
        return fragmentView;
    }

    public static BusinessMapFragment getInstance() {
        return instance;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        float zoomLevel = 10.0f;
        mMap.setOnMarkerClickListener(this);
        // Old markers are removed first, so each call draws only the stored list; an empty list
        // just clears the map.
        mMap.clear();
        for (int i = 0; i < businessesUi.size(); i++) {
            mMap.addMarker(new MarkerOptions().position(new LatLng(businessesUi.get(i).latitude, businessesUi.get(i).longitude))
                    .anchor(.5f, 0.5f)
                    .title(businessesUi.get(i).business_name).snippet(i + ""));
            // The camera moves for every marker, so it ends on the last business at zoom 10.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(businessesUi.get(i).latitude, businessesUi.get(i).longitude), zoomLevel));
        }
    }

    public void addBusinessMarkers(ArrayList<Businesses> businessesUi) {
        this.businessesUi = businessesUi;
        // Markers are drawn in onMapReady from the list stored just above, in place of the
        // existing ones.
        mapFragment.getMapAsync(this);
        if (businessesUi.size() > 0) {
            openBusiness(businessesUi.get(0));
        }

    }

    private void openBusiness(Businesses selectedBusiness) {
        tvBusinessTitle.setText(selectedBusiness.business_name);
        tvAdCount.setText(" " + selectedBusiness.ad_count + " ");
        tvIndustry.setText(selectedBusiness.industry);
        tvEmail.setText(selectedBusiness.email);
        tvAddress.setText(selectedBusiness.address);
        tvName.setText(selectedBusiness.contact_name);
        tvDistance.setText(selectedBusiness.distance + "");
        tvContactNo.setText(selectedBusiness.main_phone_number);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so the map skips its default of centring on the
        // marker and opening its info window.
        openBusiness(businessesUi.get(Integer.parseInt(marker.getSnippet())));
        return true;
    }

}
