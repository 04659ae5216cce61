/*
 * Orders "hour:minute" strings by hour, then minute, comparing numbers rather than text, so "9:05"
 * sorts before "10:00".
 */
package com.solmefen.yiddcustomer.utils;

import java.util.Comparator;

public class TimeComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        String[] lstr = lhs.split(":");
        String[] rstr = rhs.split(":");

        // Input without a colon throws here, since "7" splits into one element, and non-numeric
        // parts throw NumberFormatException.
        int lhour = Integer.parseInt(lstr[0]);
        int lminute = Integer.parseInt(lstr[1]);

        int rhour = Integer.parseInt(rstr[0]);
        int rminute = Integer.parseInt(rstr[1]);

        if (lhour > rhour)
            return 1;
        else if (lhour < rhour)
            return -1;
        else if (lminute > rminute)
            return 1;
        else if (lminute < rminute)
            return -1;
        else
            return 0;
    }
}
