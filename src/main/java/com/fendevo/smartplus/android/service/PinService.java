/*
 * Static helpers that read and change stored Pin records in the default Realm database. Each
 * method gets the default instance itself. The write methods wrap their changes in a transaction
 * and close the instance afterward. findPin and getAll leave it open, so the managed objects they
 * return stay usable, and updatePin and updatePinStatus then change such objects in place. Pins
 * are told apart by a string index, and pins with status 0 are the ones that removePinNone
 * deletes.
 */
package com.fendevo.smartplus.android.service;

import com.fendevo.smartplus.android.model.Pin;

import io.realm.Realm;
import io.realm.RealmResults;

public class PinService {

    public static Pin findPin(String code) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Returns null when no pin has this code; with duplicates, only the first match is
        // returned.
        Pin pin = realm.where(Pin.class)
                .equalTo("code", code)
                .findFirst();
        realm.commitTransaction();
        // The realm stays open: the pin returned is managed, and callers change it in place.
        return pin;
    }

    public static RealmResults<Pin> getAll() {
        Realm realm = Realm.getDefaultInstance();
        // The instance is not closed, so the returned live results, sorted by the string index
        // field, stay valid for the caller.
        return realm.where(Pin.class)
                .findAllSorted("index");
    }

    public static long getAllCount() {
        Realm realm = Realm.getDefaultInstance();
        long count = realm.where(Pin.class).count();
        realm.close();
        return count;
    }

    public static int getNextPinIndex() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Pin> pins = realm.where(Pin.class)
                .findAll();

        // Next index is one past the highest index, compared as numbers, or 0 when there are no
        // pins. For example, stored indexes "0", "1" and "2" give 3, and "9" and "10" give 11.
        // Each stored index must parse as an int.
        int next = 0;
        for (Pin pin : pins) {
            next = Math.max(next, Integer.parseInt(pin.getIndex()) + 1);
        }
        realm.close();
        return next;
    }

    public static Pin makeNewPin(String index, String code, String firstName, String lastName, int status) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The returned object is the plain one built here, not the managed copy from copyToRealm,
        // so setter calls on it later do not reach the database.
        Pin pin = new Pin(index, code, firstName, lastName, status);
        realm.copyToRealm(pin);
        realm.commitTransaction();
        realm.close();
        return pin;
    }

    public static void updatePin(Pin pin, String code, String firstName, String lastName, int status) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The pin must be a managed object from the default realm, such as one from findPin,
        // because its setters only persist inside this open transaction; the status ends as the
        // value passed in.
        pin.setStatus(0);
        pin.setCode(code);
        pin.setFirstName(firstName);
        pin.setLastName(lastName);
        pin.setStatus(status);
        realm.commitTransaction();
        realm.close();
    }

    public static void updateAllStatus(int status) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<Pin> pins = realm.where(Pin.class)
                .findAll();

        // All pins take the same status in one transaction, so either every change commits or none
        // does.
        for (int i = 0; i < pins.size(); i++) {
            Pin pin = pins.get(i);
            pin.setStatus(status);
        }
        realm.commitTransaction();
        realm.close();
    }

    public static void updatePinStatus(Pin pin, int status) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        pin.setStatus(status);
        realm.commitTransaction();
        realm.close();
    }

    public static void removePinNone() {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        // Only pins whose status is exactly 0 are deleted; other statuses stay.
        RealmResults<Pin> pins = realm.where(Pin.class).equalTo("status", 0).findAll();
        pins.deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    public static void removePinByIndex(String index) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        // The index is matched as a string, so every pin sharing it is deleted, and nothing
        // happens when none matches.
        RealmResults<Pin> pins = realm.where(Pin.class).equalTo("index", index).findAll();
        pins.deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }
}
