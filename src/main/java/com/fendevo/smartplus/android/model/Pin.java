/*
 * Realm model of a PIN held in a lock slot. Like Doorlock, its accessors go through
 * realmGet$/realmSet$ so a managed proxy can redirect them to the database. Even the constructor
 * uses those methods rather than the fields.
 */
package com.fendevo.smartplus.android.model;

import io.realm.PinRealmProxyInterface;
import io.realm.RealmObject;

/**
 * A PIN code kept on the lock, mirrored locally. index is the lock's slot number as text; status
 * is 1 while the lock reports the code and 0 until it does.
 */
public class Pin extends RealmObject implements PinRealmProxyInterface {

    private String index;
    private String code;
    private int status;
    /**
     * isChecked has only the realmGet$/realmSet$ pair, with no public getter or setter.
     */
    private boolean isChecked;
    private String firstName;
    private String lastName;

    /**
     * Sets every field except isChecked, so a new Pin starts with isChecked false.
     */
    public Pin(String index, String code, String firstName, String lastName, int status) {
        realmSet$index(index);
        realmSet$code(code);
        realmSet$firstName(firstName);
        realmSet$lastName(lastName);
        realmSet$status(status);
    }

    public String getIndex() {
        return realmGet$index();
    }

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    /**
     * There is no matching getter; status is read through realmGet$status.
     */
    public void setStatus(int status) {
        realmSet$status(status);
    }

    public String getFirstName() {
        return realmGet$firstName();
    }

    public void setFirstName(String firstName) {
        realmSet$firstName(firstName);
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    @Override
    public String realmGet$index() {
        return index;
    }

    @Override
    public void realmSet$index(String value) {
        this.index = value;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public void realmSet$code(String value) {
        this.code = value;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(int value) {
        this.status = value;
    }

    @Override
    public boolean realmGet$isChecked() {
        return isChecked;
    }

    @Override
    public void realmSet$isChecked(boolean value) {
        this.isChecked = value;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public void realmSet$firstName(String value) {
        this.firstName = value;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public void realmSet$lastName(String value) {
        this.lastName = value;
    }
}
