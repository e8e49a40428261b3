// Stand-in for an internal class of StartApp's SDK (com.startapp.networkTest.utils.DateUtils), with the DateParts TimeSync reads.
package com.startapp.networkTest.utils;

public class DateUtils {

    public static class DateParts {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
        public int millisecond;
    }
}
