/*
 * Event carrying the adapter position of a tapped door lock list row.
 */
package com.fendevo.smartplus.android.activity.main.event;

public class DoorlockItemClicked {

    public int getPosition() {
        return position;
    }

    public final int position;

    public DoorlockItemClicked(int position) {
        this.position = position;
    }
}
