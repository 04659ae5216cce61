/*
 * Static helpers for AMap coordinates. They copy between the map's LatLng and the search API's
 * LatLonPoint, passing null through, and convert BD-09 coordinates to GCJ-02.
 */
package com.solmefen.yiddcustomer.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图坐标转换
 */
public class AMapUtil {

    /**
     * π scaled by 3000/180, used as the frequency of the small correction terms in the conversion.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private AMapUtil() {
    }

    /**
     * 搜索结果的 LatLonPoint 转为地图的 LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        if (latLonPoint == null) {
            return null;
        }
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 地图的 LatLng 转为搜索用的 LatLonPoint
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * 百度坐标(BD-09)转为高德坐标(GCJ-02)
     *
     * @param bdLat 百度纬度
     * @param bdLon 百度经度
     * @return 高德坐标
     */
    public static LatLng bd09_To_Gcj02(double bdLat, double bdLon) {
        // Removes fixed offsets and turns the point into a radius and angle. It nudges both by
        // small sine and cosine terms, then converts back, with no null or range checks.
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcjLon = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);
        return new LatLng(gcjLat, gcjLon);
    }
}
