/*
 * Declares the accessors an implementing class must provide for a door lock record, pairing each
 * property's realmGet$ reader with a realmSet$ writer of the same type, so callers read and write
 * fields only through these methods.
 */
package io.realm;

public interface DoorlockRealmProxyInterface {
    /**
     * The id is a primitive long and cannot be null, unlike the String properties.
     */
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$uniqueId();
    public void realmSet$uniqueId(String value);
    public String realmGet$imagePath();
    public void realmSet$imagePath(String value);
    public String realmGet$bleUuid();
    public void realmSet$bleUuid(String value);
    /**
     * Numeric properties are primitive ints, so no range is enforced at this level.
     */
    public int realmGet$battery();
    public void realmSet$battery(int value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public int realmGet$doorCount();
    public void realmSet$doorCount(int value);
    public int realmGet$doorStatus();
    public void realmSet$doorStatus(int value);
    public int realmGet$relockTimer();
    public void realmSet$relockTimer(int value);
    public String realmGet$model();
    public void realmSet$model(String value);
    public boolean realmGet$isSound();
    public void realmSet$isSound(boolean value);
    public int realmGet$low();
    public void realmSet$low(int value);
    public String realmGet$homeName();
    public void realmSet$homeName(String value);
    public String realmGet$password();
    public void realmSet$password(String value);
}
