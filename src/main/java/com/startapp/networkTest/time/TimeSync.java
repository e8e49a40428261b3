/*
 * Keeps a best estimate of wall-clock time. It anchors a reference time from an NTP reply or a
 * location fix to SystemClock.elapsedRealtime() at the moment the time arrived, then adds the time
 * that has passed since. The constructor starts a background NTP request if the config allows it,
 * and onLocation feeds in GPS fixes. The static getTimeInfo and getCurrentTime read the shared
 * instance from NetworkTestCore, pick a source and may start another NTP sync, while the syncing
 * flag stops requests from overlapping.
 */
package com.startapp.networkTest.time;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import com.iab.omid.library.startapp.b_2;
import com.startapp.networkTest.NetworkTestCore;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;
import com.startapp.networkTest.threads.ThreadManager;

import java.util.TimeZone;

public class TimeSync {
    private static final String TAG = TimeSync.class.getSimpleName();
    /**
     * Anchor fields start at -1, meaning never set; each holds a point on the elapsedRealtime
     * clock, which wall-clock changes do not move, paired with the reference time captured at that
     * point.
     */
    private long gpsSyncElapsed = -1L;
    private long gpsTime = -1L;
    /**
     * elapsedRealtime of the last failed NTP request; it starts at 0, and a successful request
     * leaves it unchanged.
     */
    private long lastNtpAttempt;
    private NtpClient ntpClient = new NtpClient();
    private long ntpSyncElapsed = -1L;
    private long ntpTime = -1L;
    private boolean syncing;
    /**
     * Volatile because the background task writes it while callers on other threads read it.
     */
    private volatile boolean ntpSynced = false;
    private boolean gpsSynced = false;

    public TimeSync() {
        this.syncing = false;
        if (NetworkTestCore.getConfig().isNtpSyncEnabled()) {
            this.startSync();
        }
    }

    /**
     * Below Honeycomb execute() is used; from Honeycomb on, the task runs on ThreadManager's
     * executor instead of AsyncTask's default one.
     */
    private void startSync() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            (new SyncTask()).execute(new Void[0]);
        } else {
            (new SyncTask()).executeOnExecutor(ThreadManager.getInstance().getExecutor(), new Void[0]);
        }

    }

    /**
     * Starts a new sync only if syncing is enabled, no sync is running and more than 30,000 ms
     * have passed since lastNtpAttempt. Example: a failure recorded at elapsed 100,000 ms blocks
     * retries until elapsed passes 130,000 ms.
     */
    private void resyncIfStale() {
        if (NetworkTestCore.getConfig().isNtpSyncEnabled()) {
            if (!this.syncing) {
                if (SystemClock.elapsedRealtime() - this.lastNtpAttempt > 30000L) {
                    this.startSync();
                }
            }
        }
    }

    /**
     * Needs the instance in NetworkTestCore to exist already. IsSynced is true if either source
     * has ever synced, whichever one produces the time.
     */
    public static TimeInfo getTimeInfo() {

        long time;
        TimeSync timeSync = NetworkTestCore.getTimeSync();

        TimeInfo timeInfo = new TimeInfo();

        timeInfo.IsSynced = timeSync.ntpSynced || timeSync.gpsSynced;
        // GPS is used only if it has synced and its anchor is later than the NTP anchor; since
        // ntpSyncElapsed starts at -1, any GPS fix wins while NTP has never synced.
        if (timeSync.gpsSynced && timeSync.gpsSyncElapsed > timeSync.ntpSyncElapsed) {
            // Example: gpsTime 1,000,000 anchored at elapsed 50,000, with elapsed now 53,000,
            // gives time 1,003,000. If the device clock reads 1,003,400, drift is +400 ms and
            // MillisSinceLastSync is 3,000.
            time = timeSync.gpsTime + (SystemClock.elapsedRealtime() - timeSync.gpsSyncElapsed);
            timeInfo.DeviceDriftMillis = System.currentTimeMillis() - time;
            timeInfo.MillisSinceLastSync = time - timeSync.gpsTime;
            timeInfo.TimeSource = TimeSources.GPS;
            // More than 28,800,000 ms (8 hours) since the last NTP sync asks for a refresh, which
            // resyncIfStale's own checks can still refuse.
            if (SystemClock.elapsedRealtime() - timeSync.ntpSyncElapsed > 28800000L) {
                timeSync.resyncIfStale();
            }
        } else if (timeSync.ntpSynced) {
            if (SystemClock.elapsedRealtime() - timeSync.ntpSyncElapsed > 28800000L) {
                timeSync.resyncIfStale();
            }
            time = timeSync.ntpTime + (SystemClock.elapsedRealtime() - timeSync.ntpSyncElapsed);
            timeInfo.DeviceDriftMillis = System.currentTimeMillis() - time;
            timeInfo.MillisSinceLastSync = time - timeSync.ntpTime;
            timeInfo.TimeSource = TimeSources.NTP;
        } else {
            // With no synced source the device clock is used, and drift and time since sync are
            // not set.
            timeSync.resyncIfStale();
            time = System.currentTimeMillis();
            timeInfo.TimeSource = TimeSources.Device;
        }
        timeInfo.TimestampTableau = b_2.a(time);
        timeInfo.TimestampDateTime = b_2.b(time);
        TimeZone tz = TimeZone.getDefault();
        // Zone offset at that instant, daylight saving included, converted from milliseconds to
        // hours; 19,800,000 ms gives 5.5.
        timeInfo.TimestampOffset = (float) tz.getOffset(time) / 1000F / 60F / 60F;
        timeInfo.TimestampMillis = time;
        com.startapp.networkTest.utils.DateUtils.DateParts dateTime = b_2.c(time);

        timeInfo.year = dateTime.year;

        timeInfo.month = dateTime.month;

        timeInfo.day = dateTime.day;

        timeInfo.hour = dateTime.hour;

        timeInfo.minute = dateTime.minute;

        timeInfo.second = dateTime.second;

        timeInfo.millisecond = dateTime.millisecond;

        return timeInfo;
    }

    /**
     * Uses the same source choice and 8-hour refresh rule as getTimeInfo, but returns only the
     * milliseconds value.
     */
    public static long getCurrentTime() {
        long time;
        TimeSync timeSync = NetworkTestCore.getTimeSync();
        if (timeSync.gpsSynced && timeSync.gpsSyncElapsed > timeSync.ntpSyncElapsed) {
            if (SystemClock.elapsedRealtime() - timeSync.ntpSyncElapsed > 28800000L) {
                timeSync.resyncIfStale();
            }
            time = timeSync.gpsTime + (SystemClock.elapsedRealtime() - timeSync.gpsSyncElapsed);
        } else if (timeSync.ntpSynced) {
            if (SystemClock.elapsedRealtime() - timeSync.ntpSyncElapsed > 28800000L) {
                timeSync.resyncIfStale();
            }

            time = timeSync.ntpTime + (SystemClock.elapsedRealtime() - timeSync.ntpSyncElapsed);
        } else {

            timeSync.resyncIfStale();
            time = System.currentTimeMillis();
        }
        return time;
    }

    /**
     * Location.getTime() is the fix's UTC time in milliseconds; it is anchored to elapsedRealtime
     * at the moment of this call, so any delay before the call is counted as zero.
     */
    public final void onLocation(Location location) {
        this.gpsTime = location.getTime();
        this.gpsSyncElapsed = SystemClock.elapsedRealtime();
        this.gpsSynced = true;
    }


    /**
     * Inner class so it can write the outer fields. onPreExecute and onPostExecute run on the main
     * thread, around the blocking request in doInBackground.
     */
    final class SyncTask extends AsyncTask {
        private TimeSync timeSync;

        SyncTask() {
            super();
            this.timeSync = TimeSync.this;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return this.syncNtp();
        }

        @Override
        protected final void onPostExecute(Object result) {
            this.timeSync.syncing = false;
        }

        @Override
        protected final void onPreExecute() {
            this.timeSync.syncing = true;
        }

        private Void syncNtp() {
            try {
                // Only a failed request records lastNtpAttempt. A reply outside the accepted range
                // changes nothing, and any exception is swallowed, leaving every field as it was.
                if (this.timeSync.ntpClient.requestTime("0.de.pool.ntp.org")) {
                    long serverTime = this.timeSync.ntpClient.getTime();
                    // Accept only plausible timestamps.
                    if (serverTime > 1458564533202L && serverTime < 3468524400000L) {
                        // The anchor is taken right after the reply arrives, so later reads add
                        // only the time that has passed since then.
                        this.timeSync.ntpSyncElapsed = SystemClock.elapsedRealtime();
                        this.timeSync.ntpTime = serverTime;
                        this.timeSync.ntpSynced = true;
                    }
                } else {
                    this.timeSync.lastNtpAttempt = SystemClock.elapsedRealtime();
                }
            } catch (Exception e) {
            }

            return null;
        }
    }
}
