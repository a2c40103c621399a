/*
 * Final step of adding a door lock. onCreate takes the paired BLE device, password and model from
 * a map, either retained across a configuration change or removed from the sticky EventBus events.
 * A picked photo is shown as the background. Save writes the photo under a random file name and
 * builds a Doorlock from the two name fields and the device. It copies the lock into Realm in one
 * transaction, then opens DoorlockAddInfo1Activity and finishes.
 */
package com.fendevo.smartplus.android.activity.doorlock.add;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.BaseActivity;
import com.fendevo.smartplus.android.activity.doorlock.add.info.DoorlockAddInfo1Activity;
import com.fendevo.smartplus.android.activity.doorlock.edit.DoorlockEditActivity;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.service.DoorService;
import com.fendevo.smartplus.android.util.BleUtil;
import com.fendevo.smartplus.android.util.FileUtil;
import com.polidea.rxandroidble.RxBleDevice;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Last step of adding a door lock: the user names the lock and its home, may choose a photo, and
 * save stores the new lock.
 */
public class DoorlockAddCompleteActivity extends BaseActivity {

    @BindView(R.id.iv_doorlock_add_complete_background)
    ImageView ivBackground;
    @BindView(R.id.tv_doorlock_add_name)
    TextView tvName;
    @BindView(R.id.tv_doorlock_add_doorname)
    TextView tvDoorName;

    private RxBleDevice bleDevice;
    private String password;
    private String model;
    private Bitmap photo;
    /**
     * Kept whole so onRetainCustomNonConfigurationInstance can hand it to the recreated activity.
     * The sticky event is removed on first read and could not be fetched a second time.
     */
    private Map<String, Object> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_add_complete);
        ButterKnife.bind(this);

        // DoorlockAdd2Activity posts the paired device, its password and model before starting
        // this screen. A recreated screen takes the map it kept.
        data = (Map<String, Object>) getLastCustomNonConfigurationInstance();
        // A map must have been posted before this screen starts. With neither source, data is null
        // and the gets below fail.
        if (data == null) data = EventBus.getDefault().removeStickyEvent(HashMap.class);
        bleDevice = (RxBleDevice) data.get(Const.BLE_DEVICE);
        password = (String) data.get(Const.PASSWORD);
        model = (String) data.get(Const.MODEL);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return data;
    }

    @OnClick(R.id.iv_doorlock_add_complete_image_chooser)
    public void onClickPhotoChoose(View view) {
        DoorlockEditActivity.startImageChooser(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 100 is read. Cancelling the picker leaves
        // photo as it was, and a failed read is logged while the earlier image stays.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                photo = DoorlockEditActivity.readPickedImage(this, data);
                ivBackground.setImageBitmap(photo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.btn_doorlock_add_save)
    public void onClickSave(View view) {
        FileUtil.createDirIfNotExists();
        String fileName = FileUtil.makeRandomFileName();
        FileUtil.saveImage(photo, fileName);

        Doorlock doorlock = new Doorlock();
        // The id is taken from DoorService before the transaction opens, so it is not read inside
        // the write.
        doorlock.setId(DoorService.getNextDoorlockId());
        doorlock.setName(tvDoorName.getText().toString());
        doorlock.setHomeName(tvName.getText().toString());
        // The unique id comes from the advertised device name, and the device's MAC address goes
        // into bleUuid.
        doorlock.setUniqueId(BleUtil.getUnique(bleDevice.getName()));
        doorlock.setBleUuid(bleDevice.getMacAddress());
        doorlock.setPassword(password);
        doorlock.setModel(model);
        doorlock.setImagePath(fileName);

        // copyToRealm stores a managed copy, so later changes to this unmanaged doorlock object
        // are not persisted.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(doorlock);
        realm.commitTransaction();

        // finish removes this screen from the back stack, so back from the info screen does not
        // return to the save form.
        startActivity(new Intent(this, DoorlockAddInfo1Activity.class));
        finish();
    }
}
