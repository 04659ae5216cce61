/**
 * Stand-in for AMap location's AMapLocationClientOption (com.amap.api:location, replaced: see
 * AMapLocationClient). Only whether a fix carries its address changes what the stand-in does; the mode,
 * interval and GPS preference are kept as asked, the position being the host's setting either way.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    AMapLocationMode mode;
    long interval;
    boolean needAddress = true;
    boolean gpsFirst;

    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    public enum AMapLocationMode {
        /**
         * The SDK also offers Device_Sensors and Hight_Accuracy.
         */
        Battery_Saving
    }
}
