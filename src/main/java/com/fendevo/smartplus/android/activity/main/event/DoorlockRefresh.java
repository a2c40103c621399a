/*
 * Field-less event whose type alone is the message; it carries no data.
 */
package com.fendevo.smartplus.android.activity.main.event;

public class DoorlockRefresh {

    public DoorlockRefresh() {
    }
}
