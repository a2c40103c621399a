/*
 * Holds the views of one door lock list row. bind fills in the home name, door name, photo and a
 * status icon from a Doorlock. Taps on the photo or on the whole row are posted to the default
 * EventBus as position events. ButterKnife.bind looks up the views in the constructor, so the
 * layout must contain every bound id or binding throws. Listeners find the tapped item by its
 * adapter position, not by a stored Doorlock.
 */
package com.fendevo.smartplus.android.activity.main.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.main.event.DoorlockItemClicked;
import com.fendevo.smartplus.android.activity.main.event.DoorlockPhotoClicked;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.util.FileUtil;

import org.greenrobot.eventbus.EventBus;

public class DoorlockViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_doorlock_list_item_photo)
    ImageView photo;
    @BindView(R.id.iv_doorlock_item_status_icon)
    SimpleDraweeView icon;
    @BindView(R.id.tv_doorlock_item_home)
    TextView homeName;
    @BindView(R.id.tv_doorlock_item_door)
    TextView doorName;

    public DoorlockViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Inflates the row layout without attaching it, because RecyclerView attaches the row itself;
     * viewType is not used.
     */
    public static DoorlockViewHolder newInstance(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_list_item_door_locks, parent, false);
        return new DoorlockViewHolder(view);
    }

    @OnClick(R.id.iv_doorlock_list_item_photo)
    public void clickPhoto(ImageView imageView) {
        Log.d("ViewHolder", "position ->" + getAdapterPosition());
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
        // removed or is not yet laid out, so subscribers must check it before indexing their list.
        EventBus.getDefault().post(new DoorlockPhotoClicked(getAdapterPosition()));
    }

    @OnClick(R.id.ll_doorlock_item)
    public void clickItem() {
        Log.d("ViewHolder", "position ->" + getAdapterPosition());
        EventBus.getDefault().post(new DoorlockItemClicked(getAdapterPosition()));
    }

    public void bind(Doorlock doorlock) {
        homeName.setText(doorlock.getHomeName());
        doorName.setText(doorlock.getName());
        photo.setImageBitmap(FileUtil.getBitMap(doorlock.getImagePath()));
        // Status 0, 2 and 1 each pick an icon; any other status leaves whatever icon this recycled
        // holder showed last.
        if (doorlock.getStatus() == 0) {
            icon.setImageResource(R.mipmap.app_four_register_stay_icon);
        } else if (doorlock.getStatus() == 2) {
            icon.setImageResource(R.mipmap.app_four_register_lock_icon);
        } else if (doorlock.getStatus() == 1) {
            icon.setImageResource(R.mipmap.app_four_register_open_icon);
        }
    }
}
