/*
 * Keeps one static location listener whose latest fix other code polls as latitude and longitude,
 * plus a helper for the distance between two points. init must get an Activity context first:
 * LocationService reads the location manager from it and casts it to Activity so that registration
 * runs on the UI thread. startUpdatingLocation builds the service lazily; the service picks the
 * best enabled provider, seeds the last known fix and then registers for updates. Each new fix is
 * stored and raises a pending flag that callers read and clear through isPendingUpdate and
 * setPendingUpdate. stopUpdatingLocation unregisters and drops the service, so the getters return
 * 0 afterwards.
 */
package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationHelper {

    private static final String TAG = LocationHelper.class.getName();
    private static Context sContext = null;
    private static LocationService mService = null;

    public static void init(Context context) {
        sContext = context;
    }

    public static void startUpdatingLocation() {
        // Any exception from the constructor, such as a NullPointerException when init was never
        // called, is printed and leaves mService null, so no update is requested and the getters
        // keep returning 0.
        if (mService == null) {
            try
            {
                mService = new LocationService();
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        if (mService != null) {
            mService.requestUpdate();
        }
    }

    public static void stopUpdatingLocation() {
        // Removal runs later on the UI thread, but the Runnable holds the service through
        // LocationService.this, so clearing the field here does not lose the listener being
        // unregistered.
        if (mService != null) {mService.removeRequestUpdate();}
        mService = null;
    }

    public static double getLatitude() {
        // Returns 0 when there is no service or no fix yet, so a caller cannot tell this from a
        // real fix at latitude 0.
        return ((mService != null) && (mService.mLocation != null)) ? mService.mLocation.getLatitude() : 0;
    }

    public static double getLongitude() {
        return ((mService != null) && (mService.mLocation != null)) ? mService.mLocation.getLongitude() : 0;
    }

    public static boolean isPendingUpdate() {
        Log.d(TAG,"get into the is pendingupdate");
        if (mService != null)
        {
            Log.d(TAG,"mService is not null");
            // The constructor sets this flag in both of its branches, so it reads true on the
            // first poll even when no fix exists; after that only onLocationChanged sets it again,
            // once the caller has cleared it.
            return mService.mPendingUpdate;
        }else {
            Log.d(TAG,"mService is null");
        }
        return false;
    }

    public static void setPendingUpdate(boolean updateFlag) {
        if (mService != null) {
            mService.mPendingUpdate = updateFlag;
        }
    }

    public static double calcGPSDistance(double lat1, double lon1, double lat2, double lon2) {
        Location location1 = new Location("point A");
        location1.setLatitude(lat1);
        location1.setLongitude(lon1);

        Location location2 = new Location("point B");
        location2.setLatitude(lat2);
        location2.setLongitude(lon2);

        // distanceTo gives the distance in metres as a float, widened here to double; the provider
        // names given to the two Location objects are only labels.
        return location1.distanceTo(location2);
    }

    static class LocationService implements LocationListener {

        private static final String TAG = LocationService.class.getName();
        private Location mLocation = null;
        private boolean mPendingUpdate = false;
        private String mProvider = null;

        LocationService() {
            LocationManager locationManager = (LocationManager)sContext.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // With enabledOnly set to true on getBestProvider, these criteria choose among enabled
            // providers only, so a null provider means none is usable.
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            if (locationManager == null) {
                Log.d(TAG, "Error, no available location manager.");
                mPendingUpdate = true;
            } else {
                if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                }
                mProvider = locationManager.getBestProvider(criteria, true);
                if (mProvider != null) {
                    // Seeds the location so that getLatitude can return the cached fix before any
                    // update arrives.
                    mLocation = locationManager.getLastKnownLocation(mProvider);
                } else {
                    Log.d(TAG, "Error, no available location provider.");
                }
                // Set even when no provider was found, so the first poll reports pending and reads
                // either the cached fix or 0.
                mPendingUpdate = true;
            }

        }

        public void requestUpdate() {
            Log.d(TAG, "android enter requestUpdate success.");
            ((Activity)sContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LocationManager locationManager =  (LocationManager)sContext.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager == null || mProvider == null) {
                        Log.d(TAG, "Error, no available location manager.");
                    } else {
                        // Asks for updates at most every 60000 ms and only after 100 m of
                        // movement. Because this runs inside runOnUiThread, callbacks arrive on
                        // the main thread's looper. When mProvider is null nothing is registered,
                        // and only the seeded fix, if any, is ever available.
                        locationManager.requestLocationUpdates(mProvider, 60000, 100, LocationService.this);
                    }
                }
            });
        }

        public void removeRequestUpdate() {
            ((Activity)sContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LocationManager locationManager =  (LocationManager)sContext.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager == null) {
                        Log.d(TAG, "Error, no available location manager.");
                    } else {
                        locationManager.removeUpdates(LocationService.this);
                    }
                }
            });
        }
        @Override
        public void onLocationChanged(Location location) {
            // Each callback replaces the stored fix and marks it pending, so the next poll reports
            // it.
            mLocation = location;
            mPendingUpdate = true;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
