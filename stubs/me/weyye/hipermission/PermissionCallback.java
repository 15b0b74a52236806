// Stand-in for the HiPermission library (me.weyye.hipermission): a small working replacement,
// not the library itself.
package me.weyye.hipermission;

/**
 * Outcome of a permission check. For a single permission exactly one of onGuarantee and onDeny
 * is called; onClose and onFinish belong to the library's multi-permission dialog and are not
 * called by this stand-in.
 */
public interface PermissionCallback {

    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
