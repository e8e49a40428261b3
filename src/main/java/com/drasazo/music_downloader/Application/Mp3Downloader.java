/*
 * Helpers for asking for storage permission, checking whether permissions are held and checking
 * network connectivity. The two checking methods handle one storage permission each, and each
 * works the same way. It shows a rationale dialog, sends the user to the app settings screen, or
 * asks directly. Afterwards it records in a private preference file, opened lazily from the given
 * activity, that this permission has been asked for. hasPermissions is static and needs no
 * instance. isNetWorkAvailable stores the connectivity manager and network info in fields and
 * calls inFormUser to show a toast when there is no connection.
 */
package com.drasazo.music_downloader.Application;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.drasazo.music_downloader.R;

import java.lang.ref.WeakReference;

public class Mp3Downloader extends AppCompatActivity {


    /**
     * Both storage permissions as one array, in a shape that can be passed directly to the varargs
     * hasPermissions.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code used when the app-details settings screen is started from either checking
     * method.
     */
    public static final int REQUEST_READ_WRITE_PERMISSION_SETTING = 15;
    /**
     * Read and write requests use different codes (100 and 200) so a result handler can tell them
     * apart.
     */
    public static final int PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE = 100;
    public static final int PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 200;
    public static final int PERMISSION_ALL = 1;

    /**
     * Opened lazily by the checking methods; each key is a permission name whose value becomes
     * true once that permission has been asked for.
     */
    public SharedPreferences permissionReadStatus;
    public SharedPreferences permissionWriteStatus;

    /**
     * Set to true only when the user accepts the redirect to settings; nothing shown here sets it
     * back to false.
     */
    public boolean sentToSettings = false;

    /**
     * Both fields are overwritten on every isNetWorkAvailable call and keep the last values read.
     */
    public ConnectivityManager manager = null;
    public NetworkInfo networkInfo;


    //is external storage is writable or not
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public void writePermissionChecking(final Activity activity, final String permission) {

        // Opened on first use with the activity passed in, because this object's own context is
        // not used for preferences.
        if (permissionWriteStatus == null)
            permissionWriteStatus = activity.getSharedPreferences("permissionWriteStatus", MODE_PRIVATE);

        // The platform returns true here when the user denied once without choosing "don't ask
        // again", so this branch is checked before the stored flag.
        if (ActivityCompat.shouldShowRequestPermissionRationale
                (activity, permission)) {
            //Show Information about why you need this permission
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
            builder.setTitle("Need Storage Permission...");
            builder.setMessage("This app needs storage permission to write data in our handset...");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE);

                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

        } else if (permissionWriteStatus != null && permissionWriteStatus.getBoolean(permission, false)) {
            //Previously Permission Request was cancelled with 'Dont Ask Again',
            // Redirect to Settings after showing Information about why you need this permission
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
            builder.setTitle("Need Storage Permission...");
            builder.setMessage("This app needs storage permission to write data in your handset...");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    sentToSettings = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI with this app's name makes the settings intent open this
                    // app's own details page.
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivityForResult(intent, REQUEST_READ_WRITE_PERMISSION_SETTING);
                    Toast.makeText(activity, "Go to Permissions to Grant Storage permission", Toast.LENGTH_LONG).show();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

        } else {
            //just request the permission
            ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
        }
        // Runs after every branch, including dialogs the user may still cancel. The flag therefore
        // means "asked at least once", not "granted".
        if (permissionWriteStatus != null) {
            //save the permission as asked
            SharedPreferences.Editor editor = permissionWriteStatus.edit();
            editor.putBoolean(permission, true);
            editor.apply();
        }

    }

    /**
     * Same three-way flow as writePermissionChecking, but with the read preference file and
     * request code 100.
     */
    public void readPermissionChecking(final Activity activity, final String permission) {

        if (permissionReadStatus == null)
            permissionReadStatus = activity.getSharedPreferences("permissionReadStatus", MODE_PRIVATE);

        if (ActivityCompat.shouldShowRequestPermissionRationale
                (activity, permission)) {
            //Show Information about why you need this permission
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
            builder.setTitle("Need Storage Permission...");
            builder.setMessage("This app needs storage permission to read data from your handset...");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE);

                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

        } else if (permissionReadStatus != null && permissionReadStatus.getBoolean(permission, false)) {
            //Previously Permission Request was cancelled with 'Dont Ask Again',
            // Redirect to Settings after showing Information about why you need this permission
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
            builder.setTitle("Need Storage Permission...");
            builder.setMessage("This app needs storage permission to read data from your handset...");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    sentToSettings = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivityForResult(intent, REQUEST_READ_WRITE_PERMISSION_SETTING);
                    Toast.makeText(activity, "Go to Permissions to Grant Storage permission", Toast.LENGTH_LONG).show();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

        } else {
            //just request the permission
            ActivityCompat.requestPermissions(activity, new String[]{permission},
                    PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE);
        }
        if (permissionReadStatus != null) {
            //save the permission as asked
            SharedPreferences.Editor editor = permissionReadStatus.edit();
            editor.putBoolean(permission, true);
            editor.apply();
        }

    }


    //if it has permission to a particular working
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context or a null array skips the loop and returns true. An empty array also
        // returns true, because there is nothing to fail.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                // Stops at the first permission not granted, so the result is true only when every
                // listed permission is granted.
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    //if Network Connectivity is available or not to user application
    public boolean isNetWorkAvailable(Context context) {
        manager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (manager != null) {
            networkInfo = manager.getActiveNetworkInfo();
            // An active network that exists but is not yet connected also counts as unavailable.
            if (networkInfo != null && networkInfo.isConnected()) {

                return true;
            } else {

                //Alerting the user that please check network connectivity before
                inFormUser(context, "Please Check Your Network Connection");

            }

        }
        // Reached with no toast when the connectivity service is null, or after the toast when
        // there is no connected network.
        return false;
    }

    public void inFormUser(Context context, String message) {

        // The parameters still hold the context and message during this call, so get() on these
        // references returns them when the toast is built.
        final WeakReference<Context> reference = new WeakReference<>(context);
        final WeakReference<String> messageReference = new WeakReference<>(message);

        Toast.makeText(reference.get(), messageReference.get(), Toast.LENGTH_LONG).show();
    }
}
