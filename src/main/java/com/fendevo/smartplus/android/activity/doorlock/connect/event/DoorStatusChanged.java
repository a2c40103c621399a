/*
 * An event object that carries one integer door status, fixed when it is constructed.
 */
package com.fendevo.smartplus.android.activity.doorlock.connect.event;

public class DoorStatusChanged {

  int status = 0;

  public DoorStatusChanged(int status) {
    this.status = status;
  }

  public int getStatus() {
    return status;
  }
}
