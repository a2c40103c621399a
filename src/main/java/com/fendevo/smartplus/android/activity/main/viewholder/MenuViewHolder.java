/*
 * Holds one navigation menu row. bind shows a Menu's icon and title, and a tap on the row button
 * posts a DoorlockMenuClicked with the row's adapter position to the default EventBus.
 */
package com.fendevo.smartplus.android.activity.main.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.main.event.DoorlockMenuClicked;
import com.fendevo.smartplus.android.model.Menu;

import org.greenrobot.eventbus.EventBus;

public class MenuViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_doorlock_menu_item_icon)
    ImageView icon;
    @BindView(R.id.iv_doorlock_menu_item_title)
    TextView menuName;

    public MenuViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * viewType is ignored; every menu row uses the same layout.
     */
    public static MenuViewHolder newInstance(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_list_item_door_locks, parent, false);
        return new MenuViewHolder(view);
    }

    @OnClick(R.id.btn_menu_list_item)
    public void clickItem() {
        // The position may be RecyclerView.NO_POSITION (-1) while the row is changing, so
        // subscribers should check it before indexing.
        EventBus.getDefault().post(new DoorlockMenuClicked(getAdapterPosition()));
    }

    public void bind(Menu menu) {
        icon.setImageDrawable(menu.getDrawableIcon());
        menuName.setText(menu.getTitle());
    }
}
