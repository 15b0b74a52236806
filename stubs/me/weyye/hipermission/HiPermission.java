// Stand-in for the HiPermission library (me.weyye.hipermission): a small working replacement,
// not the library itself. It asks the platform directly, without the library's explanation dialog.
package me.weyye.hipermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public class HiPermission {

    private final Context context;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    /**
     * Already granted, granted at install (before Android 6) or no Activity to ask from: reports
     * granted at once. Otherwise asks the user through the Activity and reports the answer.
     */
    public void checkSinglePermission(String permission, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                || !(context instanceof Activity)) {
            callback.onGuarantee(permission, 0);
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            // A plain Activity does not hand the answer back: the user is asked, and the current
            // state (not granted) is reported; a later check sees the answer.
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 0);
            callback.onDeny(permission, 0);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.setRequest(permission, callback);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.TAG)
                .commitNowAllowingStateLoss();
    }
}
