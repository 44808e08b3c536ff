package com.special.gamebase.dispatch;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.special.utils.Logger;

/**
 * Handles the answer to the permission request the answer page makes (request code 19): each
 * permission is logged as granted or denied. Nothing else follows from the answer.
 */
public class PermissionHelper {

    public static void handleResult(Activity activity, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            Logger.info("PermissionHelper", permissions[i] + (granted ? " granted" : " denied"));
        }
    }
}
