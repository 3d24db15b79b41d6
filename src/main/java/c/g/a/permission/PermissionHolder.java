/*
 * Checks runtime permission state and carries a list of permission names in a Serializable holder.
 * getPermissions filters an array down to the entries not yet granted, and hasPermissions reports
 * whether every entry is granted.
 */
package c.g.a.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PermissionHolder implements Serializable {
    public List<String> permissions;

    public PermissionHolder(List<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * Keeps input order and adds only the ungranted entries. For {CAMERA, READ_CONTACTS} with only
     * CAMERA granted, the result is [READ_CONTACTS]. An all-granted or empty input gives an empty
     * list.
     */
    public static List<String> getPermissions(Context context, String[] permissions) {

        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        return permissionList;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Below API 23, or with a null context or array, no check runs and true is returned. An
        // empty array also yields true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public List<String> getListPermission() {
        return permissions;
    }
}
