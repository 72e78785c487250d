// Stand-in for Huawei HMS Map Kit (com.huawei.hms:maps), which no registry serves. A map renderer
// is not rebuilt: the fragment shows an empty view and hands its callers a HuaweiMap that keeps
// the camera, markers and lines it is given.
package com.huawei.hms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final HuaweiMap map = new HuaweiMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public static SupportMapFragment newInstance(HuaweiMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.map.getUiSettings().setCompassEnabled(options.compassEnabled);
        fragment.map.getUiSettings().setRotateGesturesEnabled(options.rotateGesturesEnabled);
        fragment.map.getUiSettings().setTiltGesturesEnabled(options.tiltGesturesEnabled);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> map.setViewSize(r - l, b - t));
        return view;
    }

    /** The callback runs later on the main thread, as the map is ready then. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
