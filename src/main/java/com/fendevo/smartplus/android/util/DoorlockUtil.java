/*
 * Reports whether any doorlock in the array has the given unique id, stopping at the first match;
 * an empty array gives false.
 */
package com.fendevo.smartplus.android.util;

import android.text.TextUtils;

import com.fendevo.smartplus.android.model.Doorlock;

public class DoorlockUtil {
    public static boolean isContain(Doorlock[] doorlocks, String uniqueId) {
        boolean contain = false;

        for (Doorlock doorlock : doorlocks) {
            // TextUtils.equals counts two nulls as equal, so a null id matches a lock that has no
            // id.
            if (TextUtils.equals(doorlock.getUniqueId(), uniqueId)) {
                contain = true;
                break;
            }
        }
        return contain;
    }
}
