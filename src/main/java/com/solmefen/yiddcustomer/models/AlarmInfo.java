/*
 * Holds an alarm time as an hour of day and a minute, serializable so it can be passed along. It
 * compares two alarms by those two fields and formats them as a zero-padded "HH:mm" label.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

public class AlarmInfo implements Serializable{
    private int hourOfDay;
    private int minute;

    public AlarmInfo(int hourOfDay, int minute) {
        this.hourOfDay = hourOfDay;
        this.minute = minute;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public void setHourOfDay(int hourOfDay) {
        this.hourOfDay = hourOfDay;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * Compares by value rather than by identity, and a null argument throws NullPointerException.
     */
    public boolean equalsTo(AlarmInfo alarmInfo) {
        if (hourOfDay == alarmInfo.hourOfDay && minute == alarmInfo.minute)
            return true;
        return false;
    }

    /**
     * Pads each part to two digits, so hour 7 and minute 5 give "07:05" and 13 and 45 give
     * "13:45". Values are not range-checked.
     */
    public String getTime() {
        String minStr;
        if (minute == 0)
            minStr = "00";
        else if (minute < 10)
            minStr = "0" + minute;
        else
            minStr = minute + "";

        String hourStr;
        if (hourOfDay == 0)
            hourStr = "00";
        else if (hourOfDay < 10)
            hourStr = "0" + hourOfDay;
        else
            hourStr = hourOfDay + "";

        return hourStr + ":" + minStr;
    }
}
