/*
 * Carries the Pin whose list row was tapped; PinViewHolder.onClickItem posts it on the EventBus.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.pin.event;

import com.fendevo.smartplus.android.model.Pin;

public class PinItemClickedEvent {
    private Pin pin;

    public PinItemClickedEvent(Pin pin) {
        this.pin = pin;
    }

    public Pin getPin() {
        return pin;
    }
}
