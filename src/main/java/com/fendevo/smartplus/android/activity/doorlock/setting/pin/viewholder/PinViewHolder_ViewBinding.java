/*
 * Connects a PinViewHolder to the views inside its row and later detaches them. The constructor
 * looks up each required view by id, stores it in the holder's fields, and installs listeners that
 * forward checkbox changes to onDeleteCheckedChanged and row taps to onClickItem. The two views
 * that carry listeners are kept so unbind can remove those listeners. The target field doubles as
 * the marker that bindings are live.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.pin.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class PinViewHolder_ViewBinding implements Unbinder {
    private PinViewHolder target;

    private View deleteCheckView;
    private View itemView;

    @UiThread
    public PinViewHolder_ViewBinding(final PinViewHolder target, View source) {
        this.target = target;

        View view;
        target.llDeleteChecked = Utils.findRequiredViewAsType(source, R.id.ll_pin_delete_wrapper, "field 'llDeleteChecked'", LinearLayout.class);
        // The checkbox backs both a field and a handler, so it is fetched untyped first and cast
        // afterwards; the description names both for the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.cb_pin_delete, "field 'cbpinCheck' and method 'onDeleteCheckedChanged'");
        target.cbpinCheck = Utils.castView(view, R.id.cb_pin_delete, "field 'cbpinCheck'", CheckBox.class);
        deleteCheckView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // The checked flag passed to the callback is dropped; the handler reads the
                // checkbox itself.
                target.onDeleteCheckedChanged();
            }
        });
        target.tvpinIndex = Utils.findRequiredViewAsType(source, R.id.tv_pin_id, "field 'tvpinIndex'", TextView.class);
        target.tvpinNickName = Utils.findRequiredViewAsType(source, R.id.tv_pin_nickname, "field 'tvpinNickName'", TextView.class);
        target.tvpinType = Utils.findRequiredViewAsType(source, R.id.tv_pin_type, "field 'tvpinType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_pin_item, "method 'onClickItem'");
        itemView = view;
        // DebouncingOnClickListener drops further clicks, on this or any other debounced view,
        // until a runnable it posts to the view has run, so a fast double tap posts one event.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PinViewHolder target = this.target;
        // A second call throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llDeleteChecked = null;
        target.cbpinCheck = null;
        target.tvpinIndex = null;
        target.tvpinNickName = null;
        target.tvpinType = null;

        ((CompoundButton) deleteCheckView).setOnCheckedChangeListener(null);
        deleteCheckView = null;
        itemView.setOnClickListener(null);
        itemView = null;
    }
}
