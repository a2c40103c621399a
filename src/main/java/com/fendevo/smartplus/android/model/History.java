/*
 * Plain holder for one access-log entry. Code that decodes the log fills it through the setters,
 * and readers use the timestamp, PIN id and nickname. filterEvent and filterStatus turn the string
 * codes into words.
 */
package com.fendevo.smartplus.android.model;

import java.util.Date;

/**
 * One record of the lock's access log, as read over BLE.
 */
public class History {

    private String event;
    private Date timestamp;
    private String status;
    private String pinId;
    private String nickName;

    public void setEvent(String event) {
        this.event = event;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPinId() {
        return pinId;
    }

    public void setPinId(String pinId) {
        this.pinId = pinId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The word for the event code the lock sends: "1" open, "2" close. An unknown code is shown as
     * it is.
     */
    public String filterEvent() {
        // The literal comes first, so a null event falls through and null is returned.
        if ("1".equals(event)) {
            return "Open";
        } else if ("2".equals(event)) {
            return "Close";
        }
        return event;
    }

    /**
     * The word for the status code: "0" success, "1" failure. An unknown code is shown as it is.
     */
    public String filterStatus() {
        // For example, status "0" gives "Success", while "3" or null comes back unchanged.
        if ("0".equals(status)) {
            return "Success";
        } else if ("1".equals(status)) {
            return "Failure";
        }
        return status;
    }
}
