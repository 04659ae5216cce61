/*
 * Receives location updates for a LocationTracker and stops after the first fix: the location goes
 * to the tracker, then the tracker's listener is unregistered. The provider and status callbacks
 * only log.
 */
package com.bugtags.library.biz;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.bugtags.library.utils.Logger;

class LocationTrackerListener implements LocationListener {

    LocationTrackerListener(LocationTracker tracker) {

        this.tracker = tracker;

    }

    final LocationTracker tracker;

    @Override
    public void onLocationChanged(Location location) {
        tracker.updateLocation(location);
        Logger.info(" onLocationChanged: ", location);
        // Unregisters after one fix, so a later fix needs a new request through the tracker.
        tracker.locationManager.removeUpdates(tracker.locationListener);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logger.info(" onProviderDisabled: ", provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Logger.info(" onProviderEnabled: ", provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Logger.info(" onStatusChanged: ", provider);
    }
}
