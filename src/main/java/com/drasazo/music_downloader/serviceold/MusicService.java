package com.drasazo.music_downloader.serviceold;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The old screen's bound service; its binder hands the running instance to the activity.
 */
public class MusicService extends Service {

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public MusicService getService() {
            // The binder returns the service object itself, so it only works for clients in the
            // same process.
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
