/**
 * Stand-in for AMap search's GeocodeSearch (com.amap.api:search: its web service, restapi.amap.com, can't be
 * had here). Reverse geocoding is done from the stand-in's place list (Places): the address is the nearest
 * place's, the building is the place the point is on (within BUILDING_METRES), the places around are those
 * within the query's radius, nearest first. The answer comes on the main thread, code 0; a point with no place near has no
 * address (null), as a search that found nothing.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final double BUILDING_METRES = 50;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(regeocode(query)), 0);
                }
            }
        });
    }

    private static RegeocodeAddress regeocode(RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        String[] nearest = Places.nearest(lat, lng);
        List<PoiItem> pois = new ArrayList<>();
        for (String[] place : Places.around(lat, lng, query.radius)) {
            pois.add(Places.poi(place));
        }
        if (nearest == null) {
            return new RegeocodeAddress(null, "", "", pois);
        }
        String building = Places.metres(lat, lng, nearest) <= BUILDING_METRES ? nearest[0] : "";
        return new RegeocodeAddress(Places.address(nearest), building, nearest[4], pois);
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
