/*
 * Routes one received frame to the response class that decodes it, keyed on the byte at index 1 of
 * the frame. parse reads that byte, runs one if/else chain over the known values, and hands the
 * whole unmodified array to the matching class's own static parse. Each response class therefore
 * sees the same offsets the frame arrived with. Values not in the chain fall through and yield
 * null.
 */
package com.fendevo.smartplus.android.protocol;

import com.fendevo.smartplus.android.protocol.response.ResponseDoorlock;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockActionResult;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockAppRegister;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockClose;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockDeepSleep;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockLog;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockLogDel;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockLogIndex;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockLogNickname;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockMaster;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockNickname;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockOpen;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockPin;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockPinId;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockPing;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockRTC;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockRfid;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockRfidNickname;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockRfidUpdate;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockSaveComplete;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockSetting;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockSettingData;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockSettingRes;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockStatusData;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockWakeup;

public class DoorlockParser {
    /**
     * Requires data to hold at least two bytes, otherwise reading index 1 throws
     * ArrayIndexOutOfBoundsException, and a null array throws NullPointerException. The result is
     * whatever the chosen class returns, or null when no branch matched, so callers must check for
     * null before using it.
     */
    public static ResponseDoorlock parse(byte[] data) {

        ResponseDoorlock ret = null;
        // The byte is signed, so a value with the high bit set, such as 0xD0, reads as a negative
        // number. Every constant compared below is at most 0x7F, so such a frame matches no branch
        // and the method returns null.
        byte type =  data[1];

        // Only one branch runs per call. The constants are all distinct, so the order of the tests
        // does not change which class is picked.
        if (type == 0x40) {
            ret = ResponseDoorlockOpen.parse(data);
        } else if (type == 0x41) {
            ret = ResponseDoorlockClose.parse(data);
        } else if (type == 0x42) {
            ret = ResponseDoorlockRTC.parse(data);
        } else if (type == 0x43) {
            ret = ResponseDoorlockPing.parse(data);
        } else if (type == 0x45) {
            ret = ResponseDoorlockWakeup.parse(data);
        } else if (type == 0x46) {
            ret = ResponseDoorlockActionResult.parse(data);
        } else if (type == 0x4F) {
            ret = ResponseDoorlockDeepSleep.parse(data);
        } else if (type == 0x10) {
            ret = ResponseDoorlockMaster.parse(data);
        } else if (type == 0x11) {
            ret = ResponseDoorlockAppRegister.parse(data);
        } else if (type == 0x12) {
            ret = ResponseDoorlockNickname.parse(data);
        } else if (type == 0x13) {
            ret = ResponseDoorlockSaveComplete.parse(data);
        } else if (type == 0x21) {
            ret = ResponseDoorlockSetting.parse(data);
        } else if (type == 0x22) {
            ret = ResponseDoorlockSettingData.parse(data);
        } else if (type == 0x23) {
            ret = ResponseDoorlockStatusData.parse(data);
        } else if (type == 0x24) {
            ret = ResponseDoorlockPin.parse(data);
        } else if (type == 0x25) {
            ret = ResponseDoorlockRfid.parse(data);
        } else if (type == 0x26) {
            ret = ResponseDoorlockRfidNickname.parse(data);
        } else if (type == 0x27) {
            ret = ResponseDoorlockLog.parse(data);
        } else if (type == 0x28) {
            ret = ResponseDoorlockLogNickname.parse(data);
        } else if (type == 0x29) {
            ret = ResponseDoorlockLogIndex.parse(data);
        } else if (type == 0x32) {
            ret = ResponseDoorlockSettingRes.parse(data);
        } else if (type == 0x34) {
            ret = ResponseDoorlockPinId.parse(data);
        } else if (type == 0x35) {
            // Both 0x35 and the following 0x36 are decoded by ResponseDoorlockRfidUpdate, which
            // receives the same array and can read data[1] itself if it needs to tell them apart.
            ret = ResponseDoorlockRfidUpdate.parse(data);
        } else if (type == 0x36) {
            ret = ResponseDoorlockRfidUpdate.parse(data);
        } else if (type == 0x37) {
            ret = ResponseDoorlockLogDel.parse(data);
        }

        // Stays null for a type byte between the handled values, for example 0x44 or 0x30.
        return ret;
    }
}
