package com.fendevo.smartplus.android.service;

import com.fendevo.smartplus.android.model.Doorlock;

import io.realm.Realm;
import io.realm.RealmResults;

public class DoorService{

    /**
     * Returns the first Doorlock with this id, or null if none exists.
     */
    public static Doorlock findDoorlock(long id){
        Realm realm = Realm.getDefaultInstance();

        return realm.where(Doorlock.class).equalTo("id", id).findFirst();
    }

    public static void deleteDoorlock(long id){
        Realm realm = Realm.getDefaultInstance();
        Doorlock doorlock = realm.where(Doorlock.class).equalTo("id", id).findFirst();
        // Realm only accepts a delete inside a write transaction, hence begin and commit around
        // it. An id with no stored lock leaves nothing to delete.
        if (doorlock != null) {
            realm.beginTransaction();
            doorlock.deleteFromRealm();
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * One past the highest stored id, or 1 when no lock is stored.
     */
    public static long getNextDoorlockId() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Doorlock> doorlocks = realm.where(Doorlock.class).findAllSorted("id");
        return doorlocks.size() == 0 ? 1 : doorlocks.get(doorlocks.size() - 1).getId() + 1;
    }
}
