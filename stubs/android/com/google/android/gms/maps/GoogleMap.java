package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps (not the real library): no map is drawn. It keeps its markers and
 * shows each as a row with the marker's title in its fragment's list; a click on a row calls the
 * marker-click listener with that marker. The camera update is only kept.
 */
public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private LinearLayout list;
    private OnMarkerClickListener markerClickListener;
    private CameraUpdate camera;

    GoogleMap() {
    }

    /** Shows the kept markers in the fragment's list, and later ones as they are added. */
    void showIn(LinearLayout list) {
        this.list = list;
        list.removeAllViews();
        for (Marker marker : markers) {
            addRow(marker);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        if (list != null) {
            addRow(marker);
        }
        return marker;
    }

    public void clear() {
        markers.clear();
        if (list != null) {
            list.removeAllViews();
        }
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private void addRow(final Marker marker) {
        TextView row = new TextView(list.getContext());
        row.setText(marker.getTitle());
        row.setPadding(24, 24, 24, 24);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        list.addView(row);
    }
}
