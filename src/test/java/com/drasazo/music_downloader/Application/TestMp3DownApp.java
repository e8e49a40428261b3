package com.drasazo.music_downloader.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.drasazo.music_downloader.DatabaseUtils.Mp3Database;

import java.lang.reflect.Field;

/**
 * The application Robolectric makes for each test in place of Mp3DownApp (its "Test" prefix rule).
 * It first does what a device does for a new process and Robolectric does not: the singletons an
 * earlier test left in the shared class loader (the database, the startup initializer, WorkManager,
 * the view model factory that holds the application) are gone, and the process is named after the package (WorkManager runs work only there).
 */
public class TestMp3DownApp extends Mp3DownApp {

    @Override
    public void onCreate() {
        try {
            // The fields must be cleared before super.onCreate, which can build them again for
            // this test.
            clear(Mp3Database.class, "instance");
            clear(AppInitializer.class, "sInstance");
            clear(WorkManagerImpl.class, "sDelegatedInstance");
            clear(WorkManagerImpl.class, "sDefaultInstance");
            clear(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Set before super.onCreate, so WorkManager sees the package name as the process name when
        // it starts.
        getApplicationInfo().processName = getPackageName();
        super.onCreate();
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A null target works only for static fields; for any other field, set throws.
        field.set(null, null);
    }
}
