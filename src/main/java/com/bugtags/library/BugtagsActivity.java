/*
 * Hosts the SDK's issue-report or settings screen as a fragment stack. On Android 6.0 and later it
 * also asks, once per install, for the runtime permissions the SDK uses. onCreate picks the first
 * fragment from the intent's "type" extra and then calls askPermission. Grant results come back
 * through onRequestPermissionsResult, which starts a location fix or refreshes the device uuid in
 * Bugtags. The activity finishes itself when its fragment stack empties.
 */
package com.bugtags.library;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bugtags.library.activity.BaseActivity2;
import com.bugtags.library.base.BackStackEntry;
import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.fragment.IssueFragment;
import com.bugtags.library.fragment.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class BugtagsActivity extends BaseActivity2 {
    private final static boolean DEBUG = true;

    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Adds only permissions not yet granted, so the request dialog never lists ones the app
     * already holds.
     */
    private void addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }
    }

    private void askPermission() {
        // Runtime permissions and checkSelfPermission exist only from API 23 (M); below that,
        // install-time grants apply and nothing is asked.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return;
        }
        if (Bugtags.isPermissionRequested()) {
            return;
        }
        // The flag is set and persisted before the request, so even a dismissed or denied dialog
        // is not shown again on later launches.
        Bugtags.setPermissionRequested(true);
        List<String> permissionsList = new ArrayList<String>();
        if (Bugtags.isLocationEnabled()) {
            addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION);
            addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE);
        addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE);
        addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If every permission is already granted, the list is empty and no dialog appears.
        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            // permissions and grantResults are parallel arrays: index i in one matches index i in
            // the other.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                // Either location grant triggers a fix; if both are granted, requestLocation runs
                // once for each.
                if (Bugtags.isLocationEnabled() &&
                        (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResult == PackageManager.PERMISSION_GRANTED ||
                                permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResult == PackageManager.PERMISSION_GRANTED)) {
                    LocationTracker.getInstance().requestLocation();
                }
                if (permission.equals(Manifest.permission.READ_PHONE_STATE) && grantResult == PackageManager.PERMISSION_GRANTED) {
                    // Recomputes the uuid now that phone state can be read, so later request
                    // headers carry the new value.
                    Bugtags.refreshUuid();
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btg_activity);

        // Runs only on first creation; when the activity is recreated from saved state, no
        // fragment is pushed again.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                // 100 opens the issue report, 300 opens the settings
                int type = getIntent().getIntExtra("type", 100);
                // A missing extra counts as 100; any value other than 100 or 300 pushes no
                // fragment.
                if (type == 100) {
                    pushFragmentToPushStack(IssueFragment.class, getIntent().getExtras(), false, 0);
                } else if (type == 300) {
                    pushFragmentToPushStack(SettingsFragment.class, null, false, 0);
                }
            }
        }

        // Runs on every creation; the persisted Bugtags flag makes it return early after the first
        // request.
        askPermission();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStackEmpty(BackStackEntry entry) {
        super.onStackEmpty(entry);
        // Closing the last fragment closes the activity too.
        finish();
    }

}
