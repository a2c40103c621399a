/*
 * Wires a DoorlockViewHolder's fields and click handlers to the views of its row, and undoes that
 * in unbind. ButterKnife.bind(this, itemView) in the holder's constructor creates it. Each
 * required lookup throws IllegalStateException naming the field if the id is missing or of the
 * wrong type. The photo and the row container each get a debouncing listener that forwards to
 * clickPhoto and clickItem.
 */
package com.fendevo.smartplus.android.activity.main.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendevo.smartplus.android.R;

public class DoorlockViewHolder_ViewBinding implements Unbinder {
    private DoorlockViewHolder target;

    /**
     * Kept only so unbind can detach the click listener it set.
     */
    private View photoView;

    private View itemView;

    @UiThread
    public DoorlockViewHolder_ViewBinding(DoorlockViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_doorlock_list_item_photo, "field 'photo' and method 'clickPhoto'");
        target.photo = Utils.castView(view, R.id.iv_doorlock_list_item_photo, "field 'photo'", ImageView.class);
        photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam re-checks that the clicked view is an ImageView before passing it to
                // clickPhoto.
                target.clickPhoto(Utils.castParam(p0, "doClick", 0, "clickPhoto", 0, ImageView.class));
            }
        });
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_doorlock_item_status_icon, "field 'icon'", SimpleDraweeView.class);
        target.homeName = Utils.findRequiredViewAsType(source, R.id.tv_doorlock_item_home, "field 'homeName'", TextView.class);
        target.doorName = Utils.findRequiredViewAsType(source, R.id.tv_doorlock_item_door, "field 'doorName'", TextView.class);
        // The row container has no field, so only its listener is wired and its view kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.ll_doorlock_item, "method 'clickItem'");
        itemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItem();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DoorlockViewHolder target = this.target;
        // A second unbind fails fast, because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photo = null;
        target.icon = null;
        target.homeName = null;
        target.doorName = null;

        // Removing the listeners drops their references to the holder, so a detached row no longer
        // calls into it.
        photoView.setOnClickListener(null);
        photoView = null;
        itemView.setOnClickListener(null);
        itemView = null;
    }
}
