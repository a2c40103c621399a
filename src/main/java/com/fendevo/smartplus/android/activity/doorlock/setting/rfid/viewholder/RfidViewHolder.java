/*
 * One row of the RFID list: it inflates the row layout, lets ButterKnife fill the view fields, and
 * on bind shows the card's one-based index, nickname, type and code. The delete box is shown only
 * in edit mode and is synced with the card's checked flag. Ticking the box writes back to the card
 * in the rfid field, so bind must have run before any tick.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.rfid.viewholder;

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

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.model.Rfid;

public class RfidViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_rfid_id)
    TextView tvRfidIndex;

    @BindView(R.id.tv_rfid_nickname)
    TextView tvRfidNickName;

    @BindView(R.id.tv_rfid_code)
    TextView tvRfidCode;

    @BindView(R.id.tv_rfid_type)
    TextView tvRfidType;

    @BindView(R.id.ll_rfid_delete_wrapper)
    LinearLayout llDeleteChecked;

    @BindView(R.id.cb_rfid_delete)
    CheckBox cbRfidCheck;

    /**
     * The card bound last; the check listener writes its state here.
     */
    private Rfid rfid;

    public RfidViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static RfidViewHolder newInstance(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false applies the parent's layout params but leaves
        // adding the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_list_item_rfid, parent, false);
        return new RfidViewHolder(view);
    }

    public void bind(Rfid rfid, boolean isEditMode) {

        // This is set before setChecked below, because that call can fire the check listener,
        // which writes to this field's card.
        this.rfid = rfid;
        if (isEditMode) {
            llDeleteChecked.setVisibility(View.VISIBLE);

        } else {
            // GONE frees the box's space, unlike INVISIBLE.
            llDeleteChecked.setVisibility(View.GONE);
        }
        // The index is a zero-based number stored as a string, e.g. "0" shows as "1"; a
        // non-numeric value throws NumberFormatException.
        this.tvRfidIndex.setText(Integer.toString(Integer.parseInt(rfid.getIndex())+1));
        this.tvRfidNickName.setText(rfid.getNickName());
        this.tvRfidType.setText(rfid.filterType());
        this.tvRfidCode.setText(rfid.getCode());
        // A reused row shows this card's own flag, not the box state of the card it showed before.
        cbRfidCheck.setChecked(rfid.isChecked());
    }

    /**
     * Stores the box's state on the card.
     */
    @OnCheckedChanged(R.id.cb_rfid_delete)
    public void onDeleteCheckedChanged() {
        rfid.setChecked(cbRfidCheck.isChecked());
    }


}
