/*
 * Reads and writes signed-up users through the default Realm. It looks a user up by e-mail and
 * password, inserts new users, and changes names by matching on e-mail.
 */
package com.fendevo.smartplus.android.service;

import com.fendevo.smartplus.android.model.User;

import io.realm.Realm;

/**
 * The users who signed up on this device, kept in Realm.
 */
public class DBService {

    /**
     * Returns the stored user with both this e-mail and this password, or null when none matches.
     */
    public static User findUser(String email, String password) {
        Realm realm = Realm.getDefaultInstance();
        // Both fields must match exactly. If several users match, findFirst returns only the first
        // one.
        return realm.where(User.class)
                .equalTo("email", email)
                .equalTo("password", password)
                .findFirst();
    }

    public static void joinUser(User user) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Writes must sit inside a transaction. copyToRealm stores a copy, so later changes to the
        // passed user are not saved.
        realm.copyToRealm(user);
        realm.commitTransaction();
    }

    /**
     * Gives the stored user with the same e-mail the names of user.
     */
    public static void updateUser(User user) {
        Realm realm = Realm.getDefaultInstance();
        // The query runs before the transaction opens. A user with this e-mail must already exist,
        // or stored is null.
        User stored = realm.where(User.class).equalTo("email", user.getEmail()).findFirst();
        realm.beginTransaction();
        stored.setFirstName(user.getFirstName());
        stored.setLastName(user.getLastName());
        stored.setNickName(user.getNickName());
        realm.commitTransaction();
    }
}
