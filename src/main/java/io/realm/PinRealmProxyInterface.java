/*
 * Declares paired realmGet$/realmSet$ accessors for a PIN entry; index and code are Strings that
 * may hold null, while status and isChecked are primitives that cannot.
 */
package io.realm;

public interface PinRealmProxyInterface {
    public String realmGet$index();
    public void realmSet$index(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public boolean realmGet$isChecked();
    public void realmSet$isChecked(boolean value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
}
