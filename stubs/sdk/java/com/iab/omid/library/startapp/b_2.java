// Stand-in for an internal class of StartApp's SDK (com.iab.omid.library.startapp.b_2), with the three methods TimeSync calls.
package com.iab.omid.library.startapp;

import com.startapp.networkTest.utils.DateUtils;

public class b_2 {

    public static String a(long time) {
        return String.valueOf(time);
    }

    public static String b(long time) {
        return String.valueOf(time);
    }

    public static DateUtils.DateParts c(long time) {
        return new DateUtils.DateParts();
    }
}
