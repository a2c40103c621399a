/*
 * Asks for a single runtime permission through TedPermission and reports the result to the
 * caller's PermissionCallback. On denial it also shows the given short toast.
 */
package com.fendevo.smartplus.android.util;

import android.content.Context;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class PermissionUtil {

    public interface PermissionCallback {
        void granted();

        void denied();
    }

    public static void checkPermission(final Context context, String permission, String deniedMessage, final String deniedToast, final PermissionCallback callback) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                callback.granted();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // The callback runs first and then the toast is shown, using the context passed
                // in.
                callback.denied();
                Toast.makeText(context, deniedToast, Toast.LENGTH_SHORT).show();
            }
        };

        // deniedMessage goes to TedPermission for its own denial prompt. check starts the request,
        // and the result comes later through the listener, not when this method returns.
        new TedPermission(context)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(deniedMessage)
                .setPermissions(permission)
                .check();
    }
}
