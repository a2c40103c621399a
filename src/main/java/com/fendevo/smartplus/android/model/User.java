/*
 * Realm model of an account created on this device: an email, a password, names and two flags. The
 * copy constructor copies all seven fields into a new object that Realm does not manage until it
 * is stored.
 */
package com.fendevo.smartplus.android.model;

import io.realm.RealmObject;

/**
 * A user who signed up on this device. The current user is also kept in Hawk by UserService.
 */
public class User extends RealmObject {

    private String email;
    private String password;
    private String firstName;
    private String lastName;
    private String nickName;
    private boolean isSound;
    private boolean isAccess;

    /**
     * Realm builds instances through this public no-argument constructor.
     */
    public User() {
    }

    /**
     * Copies every field one by one. A field added to User must be added here as well, or copies
     * will lose it.
     */
    public User(User user) {
        this.email = user.email;
        this.password = user.password;
        this.firstName = user.firstName;
        this.lastName = user.lastName;
        this.nickName = user.nickName;
        this.isSound = user.isSound;
        this.isAccess = user.isAccess;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The password can be set but has no getter in this class.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isSound() {
        return isSound;
    }

    public void setSound(boolean sound) {
        isSound = sound;
    }

    public boolean isAccess() {
        return isAccess;
    }

    public void setAccess(boolean access) {
        isAccess = access;
    }
}
