/*
 * Asks at runtime for the permissions in permissionCheckList that the manifest also requests and
 * that are not yet granted. After each result it asks again for whatever is still missing. Denied
 * permissions are kept in deniedPermissions and are skipped from then on. Once nothing is left to
 * ask for, it starts SplashActivity and finishes. On devices below API 23 with a target also below
 * 23, it goes straight to the splash.
 */
package com.daltatec.w4.lejuquickmhzt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Only entries the manifest also declares are ever requested, so adding one here has no effect
     * unless the manifest lists it too.
     */
    private String[] permissionCheckList = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR};

    /**
     * Lives only as long as this activity instance; a new launch asks for previously denied
     * permissions again.
     */
    private ArrayList<String> deniedPermissions = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        // The skip needs both the device and the target SDK below 23. A device on 23 or later with
        // an older target still goes through requestPersmission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && this.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            closePermissionsActivity();
        } else {
            requestPersmission();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Rechecks after every result; a permission the user denied is not asked again, so the
        // activity closes once nothing in the list is left ungranted and unanswered.
        for (int i = 0; i < grantResults.length; i++) {
            // permissions and grantResults are parallel arrays. An empty result adds nothing to
            // the denied list, so the same permissions are requested again.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        requestPersmission();

    }


    private void requestPersmission() {

        String[] permissions = null;
        try {
            // permissions stays null if the lookup fails or the manifest requests nothing; then
            // nothing is requested and the activity closes.
            permissions = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String checkString = "";
        ArrayList<String> needRequestPermissions = new ArrayList<String>();
        if (permissions != null) {

            for (String needPermi : permissionCheckList) {

                for (String permi : permissions) {
                    // Matching ignores case. If the manifest requests READ_PHONE_STATE and CAMERA,
                    // only READ_PHONE_STATE is considered, and only while it is neither granted
                    // nor denied.
                    if (permi.equalsIgnoreCase(needPermi) && ActivityCompat.checkSelfPermission(this, permi) != PackageManager.PERMISSION_GRANTED
                            && !deniedPermissions.contains(permi)) {
                        needRequestPermissions.add(permi);
                    }
                }

            }
        }

        if (needRequestPermissions.size() == 0) {
            closePermissionsActivity();
        } else {
            Log.e("TTT","needRequestPermissions.size=" + needRequestPermissions.size());
            String[] request_permission = new String[needRequestPermissions.size()];
            request_permission = needRequestPermissions.toArray(request_permission);
            // Request code 0; the answer comes back through onRequestPermissionsResult, which runs
            // this method again.
            ActivityCompat.requestPermissions(this, request_permission, 0);
            for (String permi : request_permission) {
                checkString += permi + ",";
            }
        }


        Log.i("PermissionActivity", checkString);

    }

    /**
     * Finishing after startActivity removes this activity from the back stack, so Back does not
     * return to the permission step.
     */
    public void closePermissionsActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        this.finish();
    }


}
