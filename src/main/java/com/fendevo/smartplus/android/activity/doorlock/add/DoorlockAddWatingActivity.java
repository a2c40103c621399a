/*
 * Runs the screen that waits for a new SmartPlus doorlock to show up in a Bluetooth scan. onCreate
 * reads the list of already-registered doorlocks, gets the shared BLE client and then starts a
 * scan and a timeout together. The first unregistered doorlock found opens DoorlockAdd1Activity
 * with its MAC address. If the timeout fires first, or the scan fails, a dialog closes the screen.
 * onStop cancels both the timeout and the scan, and onRestart starts them again, so the handler
 * queue and scanSubscription are shared state that every exit path must clear.
 */
package com.fendevo.smartplus.android.activity.doorlock.add;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.SmartPlusApplication;
import com.fendevo.smartplus.android.activity.RxBaseActivity;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.util.BleUtil;
import com.fendevo.smartplus.android.util.DoorlockUtil;
import com.fendevo.smartplus.android.util.PermissionUtil;
import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleScanResult;
import com.polidea.rxandroidble.exceptions.BleScanException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DoorlockAddWatingActivity extends RxBaseActivity {

    @BindView(R.id.image_pairing_gif)
    ImageView imagePairingGif;

    private Doorlock[] doorlocks;

    private Map<String, Object> data;

    RxBleClient rxBleClient;

    Subscription scanSubscription = null;

    Handler handler = new Handler();

    /**
     * Timeout action posted by scan and finishConfirm; when it runs, the user can only
     * acknowledge, which finishes the screen.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            new MaterialDialog.Builder(DoorlockAddWatingActivity.this)
                    .title(R.string.alertTitle)
                    .content(getString(R.string.ble_cannot_connect))
                    .positiveText(R.string.alertOk)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    })
                    .show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_add_wating);
        ButterKnife.bind(this);

        Glide.with(this)
                .load(R.raw.doorlock_standbymode_waiting)
                .into(imagePairingGif);

        // Order matters: scan reads rxBleClient, and addScanResult reads doorlocks, so both must
        // be set before scanning.
        getParam();
        initBle();

        scan();

    }

    @Override
    public void onStop() {
        // Drops the pending timeout and the scan so neither one can show a dialog or open a screen
        // after this activity is hidden. onRestart starts both again.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (scanSubscription != null) scanSubscription.unsubscribe();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        scan();
    }

    /**
     * Pauses the timeout while asking, so the timeout dialog cannot stack on top of this one. The
     * scan keeps running meanwhile. Cancelling or dismissing re-arms the timeout with PING_TIMER
     * rather than the SCAN_TIMER used at scan start.
     */
    private void finishConfirm() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        new MaterialDialog.Builder(this)
                .title(R.string.alertTitle)
                .content(getString(R.string.closeConfirm))
                .positiveText(R.string.alertOk)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .negativeText(R.string.alertCancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        handler.postDelayed(runnable, Const.PING_TIMER);
                    }
                })
                .cancelListener(dialog -> handler.postDelayed(runnable, Const.PING_TIMER))
                .show();
    }

    /**
     * Removes any pending timeout so that only this failure dialog is shown, then finishes on OK.
     */
    private void finishAlert() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        new MaterialDialog.Builder(this)
                .title(R.string.alertTitle)
                .content(getString(R.string.ble_cannot_connect))
                .positiveText(R.string.alertOk)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
    }

    @OnClick(R.id.btn_doorlock_add_wating_back)
    public void onClickBack(View v) {
        finishConfirm();
    }

    @Override
    public void onBackPressed() {
        finishConfirm();
    }

    private void getParam() {
        // The caller must post a sticky HashMap holding a Doorlock[] under Const.DOORLOCK_LIST
        // before starting this screen. Removing it consumes the event, so a recreated screen
        // takes the map it kept.
        data = (Map<String, Object>) getLastCustomNonConfigurationInstance();
        if (data == null) data = EventBus.getDefault().removeStickyEvent(HashMap.class);
        this.doorlocks = (Doorlock[]) data.get(Const.DOORLOCK_LIST);
    }

    /**
     * The sticky event was already removed in getParam, so this retained map is the only copy a
     * screen recreated after a configuration change can read.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return data;
    }

    private void initBle() {
        this.rxBleClient = SmartPlusApplication.getRxBleClient(this);
    }

    /**
     * Needs fine location permission before scanning. If it is denied, neither the scan nor the
     * timeout starts, and the screen just keeps showing the waiting animation.
     */
    private void scan() {
        PermissionUtil.checkPermission(
                getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION,
                "ble 사용권한이 필요합니다.",
                "권한을 거부 하셨습니다.",
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void granted() {
                        // The timeout is armed independently of the scan. A scan that ends after
                        // 10 seconds without a match still leads to the timeout dialog once
                        // SCAN_TIMER elapses.
                        handler.postDelayed(runnable, Const.SCAN_TIMER);
                        scanSubscription = rxBleClient.scanBleDevices()
                                .take(10, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnUnsubscribe(() -> stop())
                                .subscribe(
                                        scanResult -> addScanResult(scanResult),
                                        throwable -> onScanFailure(throwable)
                                );
                    }

                    @Override
                    public void denied() {

                    }
                }
        );
    }

    /**
     * Setting the field to null makes repeated calls no-ops. The calls come from addScanResult,
     * from the doOnUnsubscribe hook and from onStop's paths.
     */
    final void stop() {
        if (scanSubscription != null) {
            scanSubscription.unsubscribe();
            scanSubscription = null;
        }
    }

    /**
     * Errors that are not BleScanException are ignored here, and the pending timeout then ends the
     * screen.
     */
    final void onScanFailure(Throwable throwable) {
        if (throwable instanceof BleScanException) {
            handleBleScanException((BleScanException) throwable);
        }
    }

    /**
     * Each reason gets its own toast. Every case, including default, then ends in finishAlert, so
     * a scan error always turns into the failure dialog.
     */
    private void handleBleScanException(BleScanException bleScanException) {
        switch (bleScanException.getReason()) {
            case BleScanException.BLUETOOTH_NOT_AVAILABLE:
                Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_SHORT).show();
                break;
            case BleScanException.BLUETOOTH_DISABLED:
                Toast.makeText(this, "Enable bluetooth and try again", Toast.LENGTH_SHORT).show();
                break;
            case BleScanException.LOCATION_PERMISSION_MISSING:
                Toast.makeText(this,
                        "On Android 6.0 location permission is required. Implement Runtime Permissions", Toast.LENGTH_SHORT).show();
                break;
            case BleScanException.LOCATION_SERVICES_DISABLED:
                Toast.makeText(this, "Location services needs to be enabled on Android 6.0", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "Unable to start scanning", Toast.LENGTH_SHORT).show();
                break;
        }
        finishAlert();
    }

    /**
     * Keeps only devices whose non-empty name contains Const.SMART_PLUS. The unique id derived
     * from the name by BleUtil is compared against the registered list.
     */
    final void addScanResult(RxBleScanResult bleScanResult) {
        String deviceName = bleScanResult.getBleDevice().getName();
        if (!TextUtils.isEmpty(deviceName) && deviceName.contains(Const.SMART_PLUS)) {
            String unique = BleUtil.getUnique(deviceName);
            // Only pick a doorlock that is not registered yet
            if (!DoorlockUtil.isContain(doorlocks, unique)) {
                // Stops the scan first so that no further results can start a second
                // DoorlockAdd1Activity. The pending timeout is dropped by onStop when finish hides
                // this screen.
                stop();
                String macAddress = bleScanResult.getBleDevice().getMacAddress();
                Intent intent = new Intent(this, DoorlockAdd1Activity.class);
                intent.putExtra("EXTRA_MAC_ADDRESS", macAddress);
                startActivity(intent);
                finish();
            }
        }
    }

}
