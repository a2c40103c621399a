/*
 * Realm model of a registered door lock. Each public accessor goes through the realmGet$/realmSet$
 * pair of DoorlockRealmProxyInterface. On an unmanaged object those methods read and write the
 * plain fields. On a managed object, Realm's generated proxy overrides them to use the database.
 * Code must therefore use the accessors, never the fields, for values to persist.
 */
package com.fendevo.smartplus.android.model;

import io.realm.DoorlockRealmProxyInterface;
import io.realm.RealmObject;

/**
 * A registered door lock. status is 0 when the last scan did not find it, 2 when found (locked)
 * and 1 when opened.
 */
public class Doorlock extends RealmObject implements DoorlockRealmProxyInterface {

    /**
     * Not generated here; the add screen sets it from DoorService.getNextDoorlockId.
     */
    private long id;
    private String name;
    /**
     * Set from BleUtil.getUnique applied to the advertised device name.
     */
    private String uniqueId;
    /**
     * Holds the name from FileUtil.makeRandomFileName that the add screen saved the photo under.
     */
    private String imagePath;
    /**
     * Despite the name, the add screen stores the device's MAC address here.
     */
    private String bleUuid;
    private int battery;
    private int status;
    private int doorCount;
    private int doorStatus;
    /**
     * battery, doorCount and doorStatus have setters but no public getters. relockTimer, isSound
     * and low are reachable only through their realmGet$/realmSet$ methods.
     */
    private int relockTimer;
    private String model;
    private boolean isSound;
    private int low;
    private String homeName;
    private String password;

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getUniqueId() {
        return realmGet$uniqueId();
    }

    public void setUniqueId(String uniqueId) {
        realmSet$uniqueId(uniqueId);
    }

    public String getImagePath() {
        return realmGet$imagePath();
    }

    public void setImagePath(String imagePath) {
        realmSet$imagePath(imagePath);
    }

    public void setBleUuid(String bleUuid) {
        realmSet$bleUuid(bleUuid);
    }

    public void setBattery(int battery) {
        realmSet$battery(battery);
    }

    public int getStatus() {
        return realmGet$status();
    }

    /**
     * On a managed object, every setter must run inside a Realm write transaction, like the
     * begin/commit pair in onClickSave. On an unmanaged object it only changes the field.
     */
    public void setStatus(int status) {
        realmSet$status(status);
    }

    public void setDoorCount(int doorCount) {
        realmSet$doorCount(doorCount);
    }

    public void setDoorStatus(int doorStatus) {
        realmSet$doorStatus(doorStatus);
    }

    public String getModel() {
        return realmGet$model();
    }

    public void setModel(String model) {
        realmSet$model(model);
    }

    public String getHomeName() {
        return realmGet$homeName();
    }

    public void setHomeName(String homeName) {
        realmSet$homeName(homeName);
    }

    public String getPassword() {
        return realmGet$password();
    }

    public void setPassword(String password) {
        realmSet$password(password);
    }

    /**
     * These bodies run only for unmanaged objects. Realm's generated subclass replaces them for
     * managed ones, so logic added here would not apply to stored locks.
     */
    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long value) {
        this.id = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public String realmGet$uniqueId() {
        return uniqueId;
    }

    @Override
    public void realmSet$uniqueId(String value) {
        this.uniqueId = value;
    }

    @Override
    public String realmGet$imagePath() {
        return imagePath;
    }

    @Override
    public void realmSet$imagePath(String value) {
        this.imagePath = value;
    }

    @Override
    public String realmGet$bleUuid() {
        return bleUuid;
    }

    @Override
    public void realmSet$bleUuid(String value) {
        this.bleUuid = value;
    }

    @Override
    public int realmGet$battery() {
        return battery;
    }

    @Override
    public void realmSet$battery(int value) {
        this.battery = value;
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
    public int realmGet$doorCount() {
        return doorCount;
    }

    @Override
    public void realmSet$doorCount(int value) {
        this.doorCount = value;
    }

    @Override
    public int realmGet$doorStatus() {
        return doorStatus;
    }

    @Override
    public void realmSet$doorStatus(int value) {
        this.doorStatus = value;
    }

    @Override
    public int realmGet$relockTimer() {
        return relockTimer;
    }

    @Override
    public void realmSet$relockTimer(int value) {
        this.relockTimer = value;
    }

    @Override
    public String realmGet$model() {
        return model;
    }

    @Override
    public void realmSet$model(String value) {
        this.model = value;
    }

    @Override
    public boolean realmGet$isSound() {
        return isSound;
    }

    @Override
    public void realmSet$isSound(boolean value) {
        this.isSound = value;
    }

    @Override
    public int realmGet$low() {
        return low;
    }

    @Override
    public void realmSet$low(int value) {
        this.low = value;
    }

    @Override
    public String realmGet$homeName() {
        return homeName;
    }

    @Override
    public void realmSet$homeName(String value) {
        this.homeName = value;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public void realmSet$password(String value) {
        this.password = value;
    }
}
