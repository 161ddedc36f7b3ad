/*
 * Lists which of this app's requested permissions are denied, using one shared instance that keeps
 * the application context. Every getInstance call clears both lists and refills them by scanning
 * the installed packages for this app's own entry, then checking each requested permission.
 * getDeniedPermissions hands out the live list, so a later getInstance call changes what an
 * earlier caller holds.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {

    private final Context appContext;
    private final List<String> deniedPermissions = new ArrayList<String>();
    private final List<String> grantedPermissions = new ArrayList<String>();
    private static PermissionChecker instance;

    /**
     * Throws NullPointerException for a null context; only the application context is kept, not an
     * activity.
     */
    private PermissionChecker(Context appContext) {
        if (appContext == null) {
            throw new NullPointerException("context can not be null");
        }
        this.appContext = appContext.getApplicationContext();
    }

    public static PermissionChecker getInstance(Context context) {
        // The context is used only when the instance is first created; later calls ignore their
        // argument but still reload both lists.
        if (instance == null) instance = new PermissionChecker(context);
        instance.loadPermissions();
        return instance;
    }

    private boolean isDenied(String permission) {
        return appContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
    }

    private boolean isGranted(String permission) {
        return appContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void loadPermissions() {
        deniedPermissions.clear();
        grantedPermissions.clear();

        String appPackageName = appContext.getApplicationContext().getPackageName();

        PackageManager pm = appContext.getPackageManager();
        List<PackageInfo> result = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);

        // Only the requested permissions of this app are of interest
        for (PackageInfo info : result) {
            // Skips every package except the one whose name equals this app's package name.
            if (!appPackageName.contentEquals(info.packageName)) continue;

            String[] permissions = info.requestedPermissions;

            if (permissions != null) {
                for (String permission : permissions) {
                    // A permission whose check result is neither denied nor granted ends up in
                    // neither list.
                    if(isDenied(permission)){
                        deniedPermissions.add(permission);
                    }
                    else if(isGranted(permission)){
                        grantedPermissions.add(permission);
                    }
                }
            }

            // Stops after this app's own package, so later packages are never examined.
            break;
        }
    }

    public List<String> getDeniedPermissions(){
        return deniedPermissions;
    }
}
