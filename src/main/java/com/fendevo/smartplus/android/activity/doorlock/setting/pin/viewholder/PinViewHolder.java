/*
 * Binds one Pin to a list row and turns the row's taps and checkbox changes into EventBus posts.
 * newInstance inflates the row layout, the constructor wires the annotated views, and bind fills
 * them for the current Pin each time the row is reused. Both handlers post the pin field that bind
 * sets, so an event always reports the Pin bound most recently. The delete wrapper is shown only
 * in edit mode, but the checkbox state is applied either way.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.pin.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.doorlock.setting.pin.event.PinItemClickedEvent;
import com.fendevo.smartplus.android.activity.doorlock.setting.pin.event.PinItemSelectedEvent;
import com.fendevo.smartplus.android.model.Pin;

import org.greenrobot.eventbus.EventBus;

public class PinViewHolder extends RecyclerView.ViewHolder {
    private Pin pin;
    @BindView(R.id.ll_pin_delete_wrapper)
    LinearLayout llDeleteChecked;
    @BindView(R.id.cb_pin_delete)
    CheckBox cbpinCheck;
    @BindView(R.id.tv_pin_id)
    TextView tvpinIndex;
    @BindView(R.id.tv_pin_nickname)
    TextView tvpinNickName;
    @BindView(R.id.tv_pin_type)
    TextView tvpinType;

    public PinViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * viewType is not used, so every row gets the same layout; passing false leaves attaching the
     * view to the RecyclerView instead of the inflater.
     */
    public static PinViewHolder newInstance(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_list_item_pin_id, parent, false);
        return new PinViewHolder(rootView);
    }

    public void bind(Pin pin, boolean isEdit, boolean isChecked) {
        // pin must be assigned before the checkbox is set. Changing a recycled box fires
        // onDeleteCheckedChanged, which posts that selection for this newly bound pin.
        this.pin = pin;
        if (isEdit) {
            llDeleteChecked.setVisibility(View.VISIBLE);
        } else {
            llDeleteChecked.setVisibility(View.GONE);
        }
        cbpinCheck.setChecked(isChecked);
        tvpinIndex.setVisibility(View.GONE);
        tvpinType.setText(pin.getCode());
        // The names are joined with no separator, and a null part is appended as the text "null".
        tvpinNickName.setText(pin.getFirstName() + pin.getLastName());
    }


    @OnCheckedChanged(R.id.cb_pin_delete)
    public void onDeleteCheckedChanged() {
        // The box's state is read when the event is posted, so the event reflects a setChecked
        // made by bind as well as a user tap.
        EventBus.getDefault().post(new PinItemSelectedEvent(pin, cbpinCheck.isChecked()));
    }

    @OnClick(R.id.ll_pin_item)
    public void onClickItem() {
        EventBus.getDefault().post(new PinItemClickedEvent(pin));
    }
}
