/*
 * Binds MenuViewHolder's views from its row layout. The icon and title go into the holder's
 * fields, and the row button gets a debouncing listener that calls clickItem. unbind drops the
 * fields and the listener and may run only once. There is no one-argument constructor because the
 * caller passes the row view as source.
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

import com.fendevo.smartplus.android.R;

/**
 * Connects MenuViewHolder's icon, title and row button to its layout. unbind undoes this.
 */
public class MenuViewHolder_ViewBinding implements Unbinder {
    private MenuViewHolder target;

    /**
     * The row button, kept only so unbind can remove its listener.
     */
    private View itemView;

    @UiThread
    public MenuViewHolder_ViewBinding(final MenuViewHolder target, View source) {
        this.target = target;

        View view;
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_doorlock_menu_item_icon, "field 'icon'", ImageView.class);
        target.menuName = Utils.findRequiredViewAsType(source, R.id.iv_doorlock_menu_item_title, "field 'menuName'", TextView.class);
        // The button is used only for its click, so it is not stored in the holder. A missing id
        // throws with this description.
        view = Utils.findRequiredView(source, R.id.btn_menu_list_item, "method 'clickItem'");
        itemView = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the main thread
        // re-enables it, so a quick double tap calls clickItem once.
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
        MenuViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.menuName = null;

        itemView.setOnClickListener(null);
        itemView = null;
    }
}
