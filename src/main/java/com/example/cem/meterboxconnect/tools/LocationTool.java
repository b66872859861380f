/*
 * Singleton that reads the most recent last-known fix across all enabled location providers, using
 * the context from MyApplication.getContext() on the first getInstance. Latitude and longitude are
 * each looked up afresh on every call and come back as float. Both read 0 when permission is
 * missing or no fix exists, so a missing fix looks like coordinates 0, 0.
 */
package com.example.cem.meterboxconnect.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.example.cem.meterboxconnect.MyApplication;

/**
 * 位置：取 LocationManager 最近一次的已知位置，没有位置或没有权限时为 0
 */
public class LocationTool {
    private static LocationTool instance;
    private Context context;

    private LocationTool(Context context) {
        this.context = context;
    }

    public static synchronized LocationTool getInstance() {
        if (instance == null) {
            instance = new LocationTool(MyApplication.getContext());
        }
        return instance;
    }

    public float getLatitude() {
        Location location = getLastLocation();
        return location == null ? 0 : (float) location.getLatitude();
    }

    public float getLongitude() {
        Location location = getLastLocation();
        return location == null ? 0 : (float) location.getLongitude();
    }

    /**
     * 各个已启用的定位来源中最新的一次位置
     */
    private Location getLastLocation() {
        // Either fine or coarse permission is enough; with neither, no provider is queried.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        // getProviders(true) lists only enabled providers, and the fix with the largest time wins.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
