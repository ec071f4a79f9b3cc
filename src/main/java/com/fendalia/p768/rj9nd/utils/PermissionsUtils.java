/*
 * Checks a permission-request result array: it returns true only when every entry is
 * PERMISSION_GRANTED, including when the array is empty.
 */
package com.fendalia.p768.rj9nd.utils;

import android.content.pm.PackageManager;

public class PermissionsUtils {

    /**
     * 判断是否已授予全部权限
     *
     * @param grantResults 权限请求结果
     * @return 全部已授予返回true，否则返回false
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
