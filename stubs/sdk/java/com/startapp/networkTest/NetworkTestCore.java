// Stand-in for an internal class of StartApp's SDK (com.startapp.networkTest.NetworkTestCore), with only
// what TimeSync calls: NTP sync is off.
package com.startapp.networkTest;

import com.startapp.networkTest.time.TimeSync;

public class NetworkTestCore {

    public static class Config {
        public boolean isNtpSyncEnabled() {
            return false;
        }
    }

    private static final Config CONFIG = new Config();
    private static TimeSync timeSync;

    public static Config getConfig() {
        return CONFIG;
    }

    public static TimeSync getTimeSync() {
        if (timeSync == null) {
            timeSync = new TimeSync();
        }
        return timeSync;
    }
}
