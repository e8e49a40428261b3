// Stand-in for an internal enum of StartApp's SDK (com.startapp.networkTest.enums.TimeSources), with the constants TimeSync uses.
package com.startapp.networkTest.enums;

public enum TimeSources {
    Device, GPS, NTP
}
