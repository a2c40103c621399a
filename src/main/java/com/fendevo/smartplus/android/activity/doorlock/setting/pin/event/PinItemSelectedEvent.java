/*
 * Carries a Pin together with the new state of its delete checkbox; PinViewHolder posts one on the
 * EventBus each time that box changes.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.pin.event;

import com.fendevo.smartplus.android.model.Pin;

public class PinItemSelectedEvent {
    private Pin pin;
    private boolean isSelected;

    public PinItemSelectedEvent(Pin pin, boolean isSelected) {
        this.pin = pin;
        this.isSelected = isSelected;
    }

    public Pin getPin() {
        return pin;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
