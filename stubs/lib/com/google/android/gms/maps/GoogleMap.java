// Stand-in for Google Play services' GoogleMap (the maps library needs Google Play services, which
// the host lacks): only the members the app calls, and two its Marker uses. It keeps the markers and
// the camera and shows them plainly: a line with the camera's centre and zoom, the open info window,
// and one row per marker (its icon and title). Tapping a row taps that marker, tapping the info
// window taps it, so the app's listeners and info-window adapter run as they do on a device.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Told when a camera animation ends; the app only passes null. */
    public interface CancelableCallback {
    }

    private static final float MAX_ZOOM = 21;

    final ScrollView mView;
    private final LinearLayout mList;
    private final TextView mCamera;
    private final FrameLayout mInfoWindow;
    private final Map<Marker, TextView> mRows = new HashMap<>();

    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 2;
    private Marker mInfoWindowMarker;
    private OnMarkerClickListener mMarkerClickListener;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private boolean mMyLocationEnabled;

    GoogleMap(Context context) {
        mView = new ScrollView(context);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        mView.addView(mList);
        mCamera = new TextView(context);
        mList.addView(mCamera);
        mInfoWindow = new FrameLayout(context);
        mInfoWindow.setVisibility(View.GONE);
        mInfoWindow.setOnClickListener(v -> {
            if (mInfoWindowClickListener != null) mInfoWindowClickListener.onInfoWindowClick(mInfoWindowMarker);
        });
        mList.addView(mInfoWindow);
        moveCamera(CameraUpdateFactory.newLatLng(mTarget));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        TextView row = new TextView(mList.getContext());
        row.setOnClickListener(v -> {
            // as on a device: unless the app's listener says it has handled the tap, the info window opens
            if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker)) showInfoWindow(marker);
        });
        mRows.put(marker, row);
        mList.addView(row);
        drawMarker(marker);
        return marker;
    }

    /** Redraws the marker's row; for Marker. */
    public void drawMarker(Marker marker) {
        TextView row = mRows.get(marker);
        row.setText(marker.getTitle());
        row.setCompoundDrawablesWithIntrinsicBounds(marker.getIconResource(), 0, 0, 0);
    }

    /** Opens the marker's info window, closing any other; for Marker. */
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) window = mInfoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            window = new TextView(mList.getContext());
            ((TextView) window).setText(marker.getTitle());
        }
        mInfoWindow.removeAllViews();
        if (window.getParent() != null) ((ViewGroup) window.getParent()).removeView(window);
        mInfoWindow.addView(window);
        mInfoWindow.setVisibility(View.VISIBLE);
        mInfoWindowMarker = marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.mBounds != null) {
            LatLng sw = update.mBounds.southwest;
            LatLng ne = update.mBounds.northeast;
            mTarget = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            // the zoom at which the bounds fill the size less the padding, on a Web Mercator world
            // 256 dp wide at zoom 0
            float dp = mView.getResources().getDisplayMetrics().density * 256;
            double x = (update.mWidth - 2 * update.mPadding) / dp * 360 / (ne.longitude - sw.longitude);
            double y = (update.mHeight - 2 * update.mPadding) / dp * 2 * Math.PI / (mercator(ne.latitude) - mercator(sw.latitude));
            mZoom = (float) Math.min(MAX_ZOOM, Math.log(Math.min(x, y)) / Math.log(2));
        } else {
            if (update.mTarget != null) mTarget = update.mTarget;
            if (!Float.isNaN(update.mZoom)) mZoom = update.mZoom;
            mZoom = Math.min(MAX_ZOOM, mZoom + update.mZoomBy);
        }
        mCamera.setText(String.format(Locale.US, "%.4f, %.4f, zoom %.1f", mTarget.latitude, mTarget.longitude, mZoom));
    }

    /** Moves the camera at once: the stand-in draws no frames in between. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /** Turns the my-location layer on or off; the app turns it on once the location permission is granted. */
    public void setMyLocationEnabled(boolean enabled) {
        // No permission check here, unlike Google Maps, which throws SecurityException without the
        // location permission.
        mMyLocationEnabled = enabled;
    }

    /** With the my-location layer on, reports the device's last known fix, as a device does once it has one. */
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        // Reports at most once, when the listener is set; Google Maps keeps calling it as the fix
        // changes.
        if (listener == null || !mMyLocationEnabled) return;
        LocationManager manager = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) mView.post(() -> listener.onMyLocationChange(location));
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
