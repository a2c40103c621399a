/*
 * Event carrying the adapter position of a tapped navigation menu row.
 */
package com.fendevo.smartplus.android.activity.main.event;

public class DoorlockMenuClicked {

    public int getPosition() {
        return position;
    }

    public final int position;

    public DoorlockMenuClicked(int position) {
        this.position = position;
    }
}
