/*
 * Hosts the legacy main screen: on create it sets the layout and, from Android 6, asks for read
 * access to external storage if it is not held. While the activity is started it holds a binding
 * to MusicService. The serviceConnection callbacks set servicePlayer and serviceBounded, and other
 * code reaches the service through getServicePlayer.
 */
package com.drasazo.music_downloader.activityold;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.drasazo.music_downloader.R;
import com.drasazo.music_downloader.serviceold.MusicService;

public class MainActivity extends AppCompatActivity {
    private static final int MY_PERMISSIONS_REQUEST = 100;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    public static final int PERMISSION_ALL = 1;
    String[] PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE};

    private ViewPager mViewPager;
    /**
     * Null until the binding connects, so getServicePlayer returns only the bound service.
     */
    private MusicService servicePlayer;
    private boolean serviceBounded = false;
    /**
     * The binder is cast to MusicService.LocalBinder, so the service must return that binder type
     * when bound; a disconnect clears only the flag and keeps the last service reference.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MusicService.LocalBinder binder = (MusicService.LocalBinder) iBinder;
            servicePlayer = binder.getService();
            serviceBounded = true;
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBounded = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewPager = findViewById(R.id.container);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(this, PERMISSIONS)) {
                // PERMISSION_ALL is the request code handled in onRequestPermissionsResult; the other
                // request codes declared above are not.
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            }
        }
        System.out.println("Permission given");
        Toast.makeText(this, "Permission Given.", Toast.LENGTH_LONG).show(); }
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, MusicService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running, and the connection
        // arrives later through serviceConnection rather than during this call.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The binding made in onStart ends here, so each start holds a single binding.
        unbindService(serviceConnection);
        serviceBounded = false;
    }
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED; }
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE); }
    /**
     * Returns true when context or permissions is null or the array is empty; otherwise it returns
     * false as soon as one permission is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false; } } }
        return true; }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ALL: {
                // PERMISSIONS holds one entry, so grantResults[0] is its result; an empty array,
                // as when the request is interrupted, shows no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission granted
                    Toast.makeText(this, "Please Wait Songs are Loading ...", Toast.LENGTH_LONG).show();

                }
                break; } } }

    public MusicService getServicePlayer() {
        return servicePlayer;
    }
}
