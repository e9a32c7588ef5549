package com.cylavan.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's position once from its location providers, GPS first, then network.
 * canGetLocation is true when one of them is enabled; the coordinates are those of its last
 * known fix, 0 when it has none yet.
 */
public class GPSTracker {

    public boolean canGetLocation = false;
    Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!locationManager.isProviderEnabled(provider))
                    continue;
                canGetLocation = true;
                location = locationManager.getLastKnownLocation(provider);
                if (location != null)
                    break;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }
}
