/*
 * Event carrying a User, posted after the name-editing screen saves so subscribers can show the
 * new names.
 */
package com.fendevo.smartplus.android.activity.main.event;

import com.fendevo.smartplus.android.model.User;

public class UserUpdate {

    public UserUpdate(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    private User user;
}
