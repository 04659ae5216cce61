/**
 * Stand-in for AMap location's AMapLocationClient (com.amap.api:location: its network location service can't
 * be had here, and the position comes from the phone). The phone's position is the host's setting, the
 * system property ydd.location ("latitude,longitude", as a GPS gives it); each startLocation() hands the
 * listener one fix on the main thread, with the address of that position from the search stand-in's place
 * list (com.amap.api.services.core.Places) when the option asks for it. With no position set (or an
 * unreadable one) the fix is at 0,0 with no address, as a phone that can't locate itself.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (started && listener != null) {
                listener.onLocationChanged(fix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    private AMapLocation fix() {
        String[] position = System.getProperty("ydd.location", "").split(",");
        try {
            double lat = Double.parseDouble(position[0].trim());
            double lng = Double.parseDouble(position[1].trim());
            String[] place = option.needAddress ? Places.nearest(lat, lng) : null;
            return new AMapLocation(lat, lng, place == null ? null : Places.address(place));
        } catch (RuntimeException e) {
            return new AMapLocation(0, 0, null);
        }
    }
}
