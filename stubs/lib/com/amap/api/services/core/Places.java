/**
 * Part of the stand-ins for AMap's location and search services (com.amap.api:location and :search, whose
 * servers can't be had here): their map data, a small list of places in Hangzhou, and the reverse geocoding
 * both do from it. A point's address is that of the nearest place (none when no place is within
 * MAX_METRES); the places around it are those within the radius asked for, nearest first.
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    /** Beyond this distance from every place the stand-in knows no address. */
    public static final double MAX_METRES = 3000;

    // 名称, 省, 市, 区, 区划代码, 街道地址, 纬度, 经度
    private static final String[][] PLACES = {
            {"文三路学院路口", "浙江省", "杭州市", "西湖区", "330106", "文三路与学院路交叉口", "30.2791", "120.1402"},
            {"文三路公交站", "浙江省", "杭州市", "西湖区", "330106", "文三路北侧", "30.2795", "120.1395"},
            {"学院路社区服务中心", "浙江省", "杭州市", "西湖区", "330106", "学院路77号", "30.2800", "120.1405"},
            {"文三数码广场", "浙江省", "杭州市", "西湖区", "330106", "文三路218号", "30.2783", "120.1412"},
            {"益点点大药房（文三路店）", "浙江省", "杭州市", "西湖区", "330106", "文三路259号", "30.2786", "120.1365"},
            {"武林广场", "浙江省", "杭州市", "拱墅区", "330105", "武林广场1号", "30.2755", "120.1640"},
            {"益点点大药房（武林店）", "浙江省", "杭州市", "拱墅区", "330105", "体育场路105号", "30.2740", "120.1650"},
            {"湖滨公园", "浙江省", "杭州市", "上城区", "330102", "湖滨路", "30.2580", "120.1630"},
            {"益点点大药房（湖滨店）", "浙江省", "杭州市", "上城区", "330102", "延安路188号", "30.2570", "120.1660"},
            {"益点点大药房（滨江店）", "浙江省", "杭州市", "滨江区", "330108", "江南大道588号", "30.2080", "120.2100"},
    };

    private Places() {
    }

    /** The places within radius metres of the point, nearest first. */
    public static List<String[]> around(double lat, double lng, double radius) {
        List<String[]> list = new ArrayList<>();
        for (String[] p : PLACES) {
            if (metres(lat, lng, p) <= radius) {
                list.add(p);
            }
        }
        Collections.sort(list, Comparator.comparingDouble(p -> metres(lat, lng, p)));
        return list;
    }

    /** The place nearest the point, or null when none is within MAX_METRES. */
    public static String[] nearest(double lat, double lng) {
        List<String[]> near = around(lat, lng, MAX_METRES);
        return near.isEmpty() ? null : near.get(0);
    }

    /** A place's full address: province, city, district, street. */
    public static String address(String[] place) {
        return place[1] + place[2] + place[3] + place[5];
    }

    public static double metres(double lat, double lng, String[] place) {
        double lat2 = Double.parseDouble(place[6]);
        double lng2 = Double.parseDouble(place[7]);
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static PoiItem poi(String[] place) {
        PoiItem item = new PoiItem(place[4] + "-" + place[0], new LatLonPoint(Double.parseDouble(place[6]),
                Double.parseDouble(place[7])), place[0], place[5]);
        item.setAdName(place[3]);
        return item;
    }
}
