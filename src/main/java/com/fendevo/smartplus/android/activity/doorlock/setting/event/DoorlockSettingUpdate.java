/*
 * Wraps one doorlock settings response in a holder that is set once when constructed and
 * afterwards only read back through its getter.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.event;

import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockSettingData;

public class DoorlockSettingUpdate {
    private ResponseDoorlockSettingData settingData;

    public DoorlockSettingUpdate(ResponseDoorlockSettingData settingData) {
        this.settingData = settingData;
    }

    public ResponseDoorlockSettingData getSettingData() {
        return settingData;
    }
}
