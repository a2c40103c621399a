/*
 * Built from the holder and its row view, it finds each required view by id and casts it to the
 * field's type. The text naming each field is used in the error raised when a view is missing or
 * of the wrong type. Only the delete box gets a listener.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.rfid.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

/**
 * Fills the holder's view fields from the row layout and routes check box changes to
 * onDeleteCheckedChanged; unbind reverses both.
 */
public class RfidViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private RfidViewHolder target;

  private View deleteCheckView;

  @UiThread
  public RfidViewHolder_ViewBinding(final RfidViewHolder target, View source) {
    this.target = target;

    View view;
    target.llDeleteChecked = Utils.findRequiredViewAsType(source, R.id.ll_rfid_delete_wrapper, "field 'llDeleteChecked'", LinearLayout.class);
    // The check box is kept in deleteCheckView so that unbind can detach the listener from the same
    // view.
    view = Utils.findRequiredView(source, R.id.cb_rfid_delete, "field 'cbRfidCheck' and method 'onDeleteCheckedChanged'");
    // The view is cast to CheckBox for the field; a view of another type throws here.
    target.cbRfidCheck = Utils.castView(view, R.id.cb_rfid_delete, "field 'cbRfidCheck'", CheckBox.class);
    deleteCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Both arguments are ignored because the holder reads the box's state itself.
        target.onDeleteCheckedChanged();
      }
    });
    target.tvRfidIndex = Utils.findRequiredViewAsType(source, R.id.tv_rfid_id, "field 'tvRfidIndex'", TextView.class);
    target.tvRfidNickName = Utils.findRequiredViewAsType(source, R.id.tv_rfid_nickname, "field 'tvRfidNickName'", TextView.class);
    target.tvRfidCode = Utils.findRequiredViewAsType(source, R.id.tv_rfid_code, "field 'tvRfidCode'", TextView.class);
    target.tvRfidType = Utils.findRequiredViewAsType(source, R.id.tv_rfid_type, "field 'tvRfidType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RfidViewHolder target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails at the check above.
    this.target = null;

    target.llDeleteChecked = null;
    target.cbRfidCheck = null;
    target.tvRfidIndex = null;
    target.tvRfidNickName = null;
    target.tvRfidCode = null;
    target.tvRfidType = null;

    ((CompoundButton) deleteCheckView).setOnCheckedChangeListener(null);
    // Detaching the listener first stops the box from calling into a holder whose fields are now
    // null.
    deleteCheckView = null;
  }
}
