// Stand-in for an internal class of StartApp's SDK (com.startapp.networkTest.time.NtpClient): no request succeeds.
package com.startapp.networkTest.time;

public class NtpClient {

    public boolean requestTime(String host) {
        return false;
    }

    public long getTime() {
        return 0;
    }
}
