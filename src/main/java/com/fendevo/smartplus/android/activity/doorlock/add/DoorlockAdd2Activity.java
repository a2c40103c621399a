/*
 * Second step of adding a door lock. It takes a sticky map holding an open BLE connection, the
 * device, the write and read characteristic UUIDs, the password and the model, then subscribes to
 * notifications on the read characteristic. Each notification is parsed, and a resp_13 reply hands
 * device, password and model to DoorlockAddCompleteActivity. onStop cancels the notification
 * subscription and pending pings, and onRestart subscribes again. onDestroy fires
 * disconnectTriggerSubject, which ends every stream built with takeUntil on it.
 */
package com.fendevo.smartplus.android.activity.doorlock.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.BaseActivity;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.protocol.DoorlockParser;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlock;
import com.fendevo.smartplus.android.util.LogUtil;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class DoorlockAdd2Activity extends BaseActivity {


  private String password = null;
  private String model = null;
  private RxBleDevice bleDevice;

  private Observable<RxBleConnection> connectionObservable;
  /**
   * Emitting on this subject completes both the notification stream and any write stream, through
   * takeUntil.
   */
  private PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();
  private Subscription notifySubscription;
  private Subscription writeSubscription;

  private UUID writeUUID;
  private UUID readUUID;
  private Handler handler = new Handler();
  private Map<String, Object> data;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_doorlock_add2);
    ButterKnife.bind(this);

    // Precondition: a sticky HashMap must be posted before this activity starts. Removing it
    // consumes it once, so a recreated screen takes the map it kept.
    data = (Map<String, Object>) getLastCustomNonConfigurationInstance();
    if (data == null) data = EventBus.getDefault().removeStickyEvent(HashMap.class);

    // Each value is cast straight from the map, so a missing key leaves the field null rather than
    // failing here.
    this.bleDevice = (RxBleDevice)data.get(Const.BLE_DEVICE);
    this.connectionObservable = (Observable) data.get(Const.CONN_OBSERVABLE);
    this.writeUUID = (UUID) data.get(Const.WRITE_UUID);
    this.readUUID = (UUID)data.get(Const.READ_UUID);
    this.password = (String)data.get(Const.PASSWORD);
    this.model = (String)data.get(Const.MODEL);

    startNotification();
  }

  @Override
  public Object onRetainCustomNonConfigurationInstance() {
    return data;
  }

  /**
   * Cancels pending pings and both subscriptions when the screen is no longer visible.
   * onRestart starts the notifications again when it becomes visible again.
   */
  public void onStop() {
    // remove handler
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }


    if (notifySubscription != null) {
      notifySubscription.unsubscribe();
    }

    if (writeSubscription != null ) {
      writeSubscription.unsubscribe();
    }

    super.onStop();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    startNotification();
  }

  protected void onDestroy() {
    super.onDestroy();
    // This runs in onDestroy, not onStop, so the streams can be subscribed again in onRestart
    // while the activity still exists.
    disconnectTriggerSubject.onNext(null);
  }

  @OnClick(R.id.btn_doorlock_add2_back) public void onClickBack(View v) {
    finishConfirm();
  }

  @Override
  public void onBackPressed() {
    finishConfirm();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    finish();
  }

  /**
   * Pending pings are cleared before the dialog opens, so no write fires while the user decides.
   * OK closes the screen; Cancel schedules one ping after Const.SCAN_TIMER.
   */
  private void finishConfirm() {
    if(handler != null) {
      handler.removeCallbacksAndMessages(null);
    }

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
            // runnable does not post itself again, so each Cancel schedules exactly one ping.
            handler.postDelayed(runnable, Const.SCAN_TIMER);
          }
        })
        .show();
  }

  /**
   * Shown when notification setup or delivery fails; it clears pending pings, and OK closes the
   * screen.
   */
  private void finishAlert() {
    if(handler != null) {
      handler.removeCallbacksAndMessages(null);
    }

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
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            handler.postDelayed(runnable, Const.SCAN_TIMER);
          }
        })
        .show();
  }

  /**
   * Only a resp_13 reply is acted on; every other parsed command is ignored. The result map
   * carries just the device, password and model, not the connection or UUIDs.
   */
  private void parseProtocol(byte[] bytes) {
    ResponseDoorlock res = DoorlockParser.parse(bytes);

    if(res.getCommand() == ResponseDoorlock.COMMAND.resp_13) {
      Intent intent = new Intent(this, DoorlockAddCompleteActivity.class);

      Map<String, Object> result = new HashMap<>();
      result.put(Const.BLE_DEVICE, bleDevice);
      result.put(Const.PASSWORD, password);
      result.put(Const.MODEL, model);
      // Posting the map sticky lets DoorlockAddCompleteActivity pick it up after it starts;
      // finish() removes this step from the back stack.
      EventBus.getDefault().postSticky(result);
      startActivity(intent);
      finish();
    }
  }

  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      // Builds a ping using Const.SEND_PING_ADD_TIMER and writes it through sendCommand.
      sendCommand(DoorlockProtocol.makePing(Const.SEND_PING_ADD_TIMER));
    }
  };

  /**
   * Logs the bytes as hex, then writes them to writeUUID once for each connection the observable
   * emits. The result is only logged, so a failed write does not close the screen.
   */
  private void sendCommand(final byte[] command) {
    LogUtil.hex(command);
    connectionObservable
        .takeUntil(disconnectTriggerSubject)
        .flatMap(new Func1<RxBleConnection, Observable<?>>() {
          @Override
          public Observable<?> call(RxBleConnection rxBleConnection) {
            return rxBleConnection.writeCharacteristic(writeUUID, command);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Action1<Object>() {
              @Override
              public void call(Object o) {
                Log.d("writeCharacteristic", "write success");
              }
            },
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                Log.d("writeCharacteristic", "Write error: " + throwable);
              }
            }
        );
  }

  /**
   * setupNotification emits an Observable of payloads, and the second flatMap flattens it, so each
   * notification's bytes reach parseProtocol on the main thread. The subscription is kept so
   * onStop can cancel it.
   */
  private void startNotification() {
    notifySubscription = connectionObservable
        .takeUntil(disconnectTriggerSubject)
        .flatMap(new Func1<RxBleConnection, Observable<Observable<byte[]>>>() {
          @Override
          public Observable<Observable<byte[]>> call(RxBleConnection rxBleConnection) {
            return rxBleConnection.setupNotification(readUUID);
          }
        })
        .doOnNext(new Action1<Observable<byte[]>>() {
          @Override
          public void call(Observable<byte[]> notificationObservable) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
              }
            });
          }
        })
        .flatMap(new Func1<Observable<byte[]>, Observable<?>>() {
          @Override
          public Observable<?> call(Observable<byte[]> observable) {
            return observable;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Action1<Object>() {
              @Override
              public void call(Object o) {
                // The cast holds because the flattened stream emits the byte arrays from the
                // notification observable.
                parseProtocol((byte[]) o);
                Log.d("notificationObservable", "startCharacteristic: ");
              }
            },
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                Log.d("notificationObservable", "onNotificationSetupFailure: " + throwable.getMessage());
                // Any error, whether during setup or later, ends up in the close alert.
                finishAlert();
              }
            }
        );
  }
}
