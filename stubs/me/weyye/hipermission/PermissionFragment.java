// Stand-in for the HiPermission library (me.weyye.hipermission): part of a small working
// replacement, not the library itself.
package me.weyye.hipermission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Headless fragment that asks for one permission and reports the user's answer, then removes
 * itself. A fragment receives the result without the host Activity forwarding it.
 */
public class PermissionFragment extends Fragment {

    static final String TAG = "hipermission.request";
    private static final int REQUEST_CODE = 0x4850;

    private String permission;
    private PermissionCallback callback;

    void setRequest(String permission, PermissionCallback callback) {
        this.permission = permission;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permission == null) {
            // Recreated by the system without its request: nothing to report to.
            remove();
            return;
        }
        requestPermissions(new String[]{permission}, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        PermissionCallback answer = callback;
        callback = null;
        remove();
        if (granted) {
            answer.onGuarantee(permission, 0);
        } else {
            answer.onDeny(permission, 0);
        }
    }

    private void remove() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
