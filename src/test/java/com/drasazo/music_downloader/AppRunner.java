package com.drasazo.music_downloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;

import androidx.media.MediaBrowserServiceCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.drasazo.music_downloader.Activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the app for the tests as its host does: the stand-in server answering, the storage
 * permission granted, the launcher activity built from the manifest's launch intent.
 */
public final class AppRunner {

    private AppRunner() {
    }

    public static MainActivity start() {
        // The server has to answer before the activity sends its first request.
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // What a device has: storage mounted with Download under it, a validated network.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This points the public directories at the storage root, so Download resolves under it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The default active network gets the validated capability that a device online reports.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        createProviders(app);
        bindMediaBrowserServices(app);
        // createProviders already did this. A second call changes nothing, because the class
        // initializes only once.
        retrofitOnMainThread();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built with the manifest's launch intent, so the activity gets the launcher's action and
        // category.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs what setup posted on the main looper before the test inspects any views.
        idle();
        return activity;
    }

    /**
     * Creates and binds the media browser services the manifest declares, as the device does when
     * the app binds them; Robolectric binds no service by itself.
     */
    public static void bindMediaBrowserServices(Application app) {
        Intent browse = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(browse, 0)) {
            // An explicit component, so the shadow maps exactly this intent to the service's
            // binder.
            Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setClassName(app, info.serviceInfo.name);
            try {
                Service service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), bind).create().get();
                // Later bindService calls with an equal intent receive this binder.
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
            } catch (ClassNotFoundException e) {
                // A declared service class that is absent from the classpath fails the test at
                // once.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Creates the manifest's content providers (WorkManager's initializer, Picasso's context), as
     * the device does when the app's process starts; Robolectric does not.
     */
    public static void createProviders(Application app) {
        // Tests that build the activity themselves call only this before Retrofit's first use.
        retrofitOnMainThread();
        try {
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                // create(info) hands over the manifest's authority and flags, as the device
                // attaches them.
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Retrofit answers on the main thread on a device (it looks for Dalvik) and on OkHttp's threads
     * on the JVM; this makes it take the device's way. It has to run before Retrofit's first use.
     */
    public static void retrofitOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName runs the static initializer just once, so the platform chosen here
            // stays fixed for the rest of the run.
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            // Restored right away, so only that single initialization read sees Dalvik.
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // This is a wall-clock deadline, so the time spent in idle() and in the sleeps both
        // counts.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                // Gives other threads time to post their results, which the following idle() then
                // runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    public static void idle() {
        // Runs only messages that are already due; delayed ones keep waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static NavController nav(MainActivity activity) {
        // Throws IllegalStateException if the activity has no nav host under this id.
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }
}
