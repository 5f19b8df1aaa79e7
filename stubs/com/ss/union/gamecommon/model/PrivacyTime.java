// Stand-in for the LG (Ohayoo) game SDK, an ad/sign-in service that no registry serves: a date
// of the app's registration record.
package com.ss.union.gamecommon.model;

public class PrivacyTime {
    public final int year, month, day;

    public PrivacyTime(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
