/*
 * Backs a RecyclerView list of RFID cards held in one ArrayList, handing each row its card
 * together with one edit-mode flag shared by all rows, which the holder uses to show or hide the
 * delete box. Replacing the list or switching the flag redraws every row.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.rfid.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fendevo.smartplus.android.activity.doorlock.setting.rfid.viewholder.RfidViewHolder;
import com.fendevo.smartplus.android.model.Rfid;

import java.util.ArrayList;

public class RfidListAdapter extends RecyclerView.Adapter<RfidViewHolder> {

    private ArrayList<Rfid> rfidList;
    private boolean isEditMode;

    public RfidListAdapter() {
        this.rfidList = new ArrayList<>();
        this.isEditMode = false;
    }

    @Override
    public RfidViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RfidViewHolder.newInstance(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RfidViewHolder holder, int position) {
        // The position indexes straight into rfidList, so it must stay below getItemCount.
        holder.bind(rfidList.get(position), isEditMode);
    }

    @Override
    public int getItemCount() {
        return rfidList.size();
    }

    public void addRfid(Rfid rfid) {
        rfidList.add(rfid);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it appear at the next
     * redraw.
     */
    public ArrayList<Rfid> getRfidList() {
        return rfidList;
    }

    /**
     * The passed list is kept by reference and becomes the backing list; a null list would make
     * getItemCount throw.
     */
    public void setRfidList(ArrayList<Rfid> rfidList) {
        this.rfidList = rfidList;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * ArrayList.remove(Object) drops only the first card equal to the argument; it does nothing
     * when no card matches.
     */
    public void delete(Rfid rfid) {
        rfidList.remove(rfid);
    }
}
