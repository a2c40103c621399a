package com.fendevo.smartplus.android.service;

import com.fendevo.smartplus.android.model.Doorlock;

import io.realm.Realm;

public class DoorService{

    /**
     * Returns the first Doorlock with this id, or null if none exists.
     */
    public static Doorlock findDoorlock(long id){
        Realm realm = Realm.getDefaultInstance();

        Doorlock doorlock = realm.where(Doorlock.class).equalTo("id", id).findFirst();
        return doorlock;
    }

    public static void deleteDoorlock(long id){
        Realm realm = Realm.getDefaultInstance();
        Doorlock doorlock = realm.where(Doorlock.class).equalTo("id", id).findFirst();
        // Realm only accepts a delete inside a write transaction, hence begin and commit around
        // it.
        realm.beginTransaction();
        doorlock.deleteFromRealm();
        realm.commitTransaction();
    }
}
