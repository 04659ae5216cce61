/**
 * Stand-in for AMap search's RegeocodeAddress (com.amap.api:search, replaced: see GeocodeSearch): a point's
 * address, the building at it, its district code and the places around it.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String building;
    private final String adCode;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String building, String adCode, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.building = building;
        this.adCode = adCode;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getBuilding() {
        return building;
    }

    public String getAdCode() {
        return adCode;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
