/*
 * Event type with no fields; the class itself is the whole message.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.history.event;

public class HistoryClicked {
}
