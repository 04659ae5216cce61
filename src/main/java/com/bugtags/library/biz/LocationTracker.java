/*
 * Holds session state shared across the SDK: the draft issue, the logged-in user and the team
 * members, all set by the initializer. It also fetches a coarse location and writes its longitude
 * and latitude into the draft issue's location.
 */
package com.bugtags.library.biz;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.bugtags.library.issue.IssueDraft;
import com.bugtags.library.utils.JsonObject2;
import com.bugtags.library.utils.Logger;

public class LocationTracker {

    private static LocationTracker instance;
    public synchronized static LocationTracker getInstance() {
        if (instance == null){
            instance = new LocationTracker();
        }
        return instance;
    }

    private IssueDraft issue;
    private JsonObject2 user;
    private JsonObject2 members;


    LocationManager locationManager;
    LocationListener locationListener;

    /**
     * Picks only among enabled providers, preferring low power and coarse accuracy; the result is
     * null when none is enabled.
     */
    private String getBestProvider(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setSpeedRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        return locationManager.getBestProvider(criteria, true);

    }

    /**
     * Coordinates are dropped when no draft issue is set.
     */
    void updateLocation(Location location) {
        Logger.info(" setLocation: ", location);
        if (issue != null) {
            issue.getLocation().setLongitude(location.getLongitude());
            issue.getLocation().setLatitude(location.getLatitude());
        }
    }

    public void setIssue(IssueDraft issue) {
        this.issue = issue;
    }

    public void setUser(JsonObject2 user) {
        this.user = user;
    }

    public IssueDraft getIssue() {
        return issue;
    }

    public void setMembers(JsonObject2 members) {
        this.members = members;
    }

    public JsonObject2 getUser() {
        return user;
    }

    public JsonObject2 getMembers() {
        return members;
    }

    /**
     * Does nothing when location is disabled in the SDK. Any earlier listener is unregistered
     * first, so repeated calls keep a single active request.
     */
    public void requestLocation() {
        if (!Bugtags.isLocationEnabled()) {
            return;
        }
        // Exceptions, such as a missing location permission or a null provider, end the request
        // without any report.
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }
            locationManager = (LocationManager) Bugtags.getApplication().getSystemService(Context.LOCATION_SERVICE);
            locationListener = new LocationTrackerListener(this);
            String bestProvider = getBestProvider(Bugtags.getApplication());
            Logger.info(" provider:", bestProvider);
            // The last known fix fills the issue at once. requestSingleUpdate then asks for one
            // new fix, delivered on the calling thread's looper because the looper argument is
            // null.
            Location lastLocation = locationManager.getLastKnownLocation(bestProvider);
            if (lastLocation != null) {
                updateLocation(lastLocation);
            }
            locationManager.requestSingleUpdate(bestProvider, locationListener, null);
        } catch (Exception e) {

        }
    }

}
