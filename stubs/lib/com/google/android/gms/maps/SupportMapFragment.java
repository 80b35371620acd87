// Stand-in for Google Play services' SupportMapFragment (the maps library needs Google Play
// services, which the host lacks): only the members the app calls. Its view is the stand-in
// GoogleMap's; each view gets its own map, as on a device.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> mCallbacks = new ArrayList<>();
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMap = new GoogleMap(inflater.getContext());
        if (!mCallbacks.isEmpty()) callBackLater();
        return mMap.mView;
    }

    /** As on a device, the callback comes later on the main thread, once the map is there. */
    public void getMapAsync(OnMapReadyCallback callback) {
        mCallbacks.add(callback);
        if (mMap != null) callBackLater();
    }

    private void callBackLater() {
        new Handler(Looper.getMainLooper()).post(() -> {
            while (!mCallbacks.isEmpty()) mCallbacks.remove(0).onMapReady(mMap);
        });
    }
}
