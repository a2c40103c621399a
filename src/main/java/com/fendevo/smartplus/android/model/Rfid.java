/*
 * Plain, non-Realm holder for one RFID slot reported by the lock. It keeps a mutable checked flag
 * and a nickname that can be changed, and filterType turns the type code into a word.
 */
package com.fendevo.smartplus.android.model;

/**
 * An RFID card held by the lock. index is the lock's slot number as text.
 */
public class Rfid {

    private String index;
    private String type;
    private String code;
    private String nickName;
    /**
     * The constructor does not set it, so every new card starts unchecked.
     */
    private boolean isChecked;

    public Rfid(String index, String type, String code, String nickName) {
        this.index = index;
        this.type = type;
        this.code = code;
        this.nickName = nickName;
    }

    public String getIndex() {
        return index;
    }

    public String getCode() {
        return code;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * The word for the card type code the lock sends: "1" card, "2" tag. An unknown code is shown
     * as it is.
     */
    public String filterType() {
        // type is a string code. For example, "3" comes back as "3", and a null type falls through
        // and returns null.
        if ("1".equals(type)) {
            return "Card";
        } else if ("2".equals(type)) {
            return "Tag";
        }
        return type;
    }
}
