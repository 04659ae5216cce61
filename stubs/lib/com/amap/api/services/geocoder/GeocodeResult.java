/**
 * Stand-in for AMap search's GeocodeResult (com.amap.api:search, replaced: see GeocodeSearch): the answer to
 * an address search, which the app never makes; it only names the type in its listener.
 */
package com.amap.api.services.geocoder;

/**
 * Empty here, unlike AMap's, which holds the matched addresses.
 */
public class GeocodeResult {
}
