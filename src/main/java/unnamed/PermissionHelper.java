/*
 * Asks for the phone-state, storage and contacts runtime permissions, one method each, all
 * following the same steps. On platform versions from M up, a permission not yet granted is
 * requested directly with request code 100, unless the platform says a rationale should be shown.
 * In that case a dialog that cannot be cancelled offers a SETTINGS button, whose listener closes
 * the dialog and opens this app's details page in system settings. Below M the methods do nothing,
 * since permissions are then granted at install.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class PermissionHelper {
    static ConnectivityManager connectivityManager;

    public static void requestPhonePermission(final Activity activity) {
        connectivityManager = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
        // The inner if has no braces, so the whole permission check belongs to this version test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (PermissionChecker.checkPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                // The rationale check is false on the first request and after the user chose not
                // to be asked again, so both cases request directly; it is true after an earlier
                // plain denial, which leads to the dialog instead.
                if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                    // All three methods use request code 100, so a result handler cannot tell the
                    // permissions apart by code alone.
                    PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
                } else {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Access Phone");
                    // Since the dialog cannot be cancelled, it closes only through its SETTINGS
                    // button.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("You need to  Enable Phone Permissions");
                    alertDialogBuilder.setPositiveButton("SETTINGS", new PhoneSettingsListener(activity));
                    alertDialogBuilder.show();
                }

            }
    }

    public static void requestStoragePermission(final Activity activity, Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (PermissionChecker.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);

                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Access Storage");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("We need to access your storage to plan a schedule for you.");
                    alertDialogBuilder.setPositiveButton("SETTINGS", new StorageSettingsListener(activity));
                    alertDialogBuilder.show();
                }

            }
    }

    /**
     * Same flow as the storage request, applied to READ_CONTACTS.
     */
    public static void requestContactsPermission(final Activity activity, Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (PermissionChecker.checkPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                    PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 100);
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Access Storage");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("We need to access your storage to plan a schedule for you.");
                    alertDialogBuilder.setPositiveButton("SETTINGS", new ContactsSettingsListener(activity));
                    alertDialogBuilder.show();
                }

            }
    }

    /**
     * Closes the dialog and opens the details settings page for this app's package, where
     * permissions can be turned on by hand.
     */
    static class ContactsSettingsListener implements DialogInterface.OnClickListener {
        final Activity activity;

        ContactsSettingsListener(Activity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                    activity.getPackageName(), null));
            // NEW_TASK starts the settings page in a task of its own.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }
    }

    ;

    /**
     * Same steps as the contacts listener, opening this app's settings page.
     */
    static class StorageSettingsListener implements DialogInterface.OnClickListener {
        final Activity activity;

        StorageSettingsListener(Activity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                    activity.getPackageName(), null));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }
    }

    ;

    /**
     * Same steps as the contacts listener, opening this app's settings page.
     */
    static class PhoneSettingsListener implements DialogInterface.OnClickListener {
        final Activity activity;

        PhoneSettingsListener(Activity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                    activity.getPackageName(), null));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }
    }

    ;
}
