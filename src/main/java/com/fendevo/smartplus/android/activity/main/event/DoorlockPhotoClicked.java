/*
 * Event carrying the adapter position of a door lock row whose photo was tapped.
 */
package com.fendevo.smartplus.android.activity.main.event;

public class DoorlockPhotoClicked {
    public int getPosition() {
        return position;
    }

    public final int position;

    public DoorlockPhotoClicked(int position) {
        this.position = position;
    }
}
