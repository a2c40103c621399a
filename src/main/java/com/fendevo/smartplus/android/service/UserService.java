/*
 * Saves, reads and deletes the current User in Hawk storage under the single key "user", so all
 * three methods act on the same record.
 */
package com.fendevo.smartplus.android.service;

import com.fendevo.smartplus.android.model.User;
import com.orhanobut.hawk.Hawk;

public class UserService {
    public static void setUser(User user) {
        //shared preference
        Hawk.put("user", user);
    }

    public static void clearUser() {
        Hawk.delete("user");
    }

    public static User getUser() {
        return Hawk.get("user");
    }
}
