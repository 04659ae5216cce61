/*
 * Holds the session fields of an issue as JSON keys. The location lives in its own object and
 * reaches the JSON only when prepare() copies it, so a location set after prepare() is missing
 * from the draft until prepare() runs again.
 */
package com.bugtags.library.issue;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.utils.JsonObject2;

/** The session's part of every issue: the app, its version, the time and the location; prepare() brings it up to date. */
public class IssueDraft extends JsonObject2 {
    private final Location location = new Location();

    public static class Location {
        private double latitude;
        private double longitude;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    public Location getLocation() {
        return location;
    }

    public void prepare() {
        Context app = Bugtags.getApplication();
        set("package", app.getPackageName());
        try {
            // The version lookup can fail. Then version_name becomes empty and version_code is
            // left untouched, so it is either absent or still holds the value from an earlier
            // prepare().
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            set("version_name", info.versionName);
            set("version_code", info.versionCode);
        } catch (Exception e) {
            set("version_name", "");
        }
        set("time", System.currentTimeMillis());
        set("latitude", location.latitude);
        set("longitude", location.longitude);
    }
}
