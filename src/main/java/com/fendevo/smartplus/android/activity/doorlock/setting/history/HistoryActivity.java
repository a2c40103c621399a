/*
 * Shows a doorlock's access history, read over a Bluetooth LE connection that the launching screen
 * hands over, and lets the user filter it by date, export it or delete it on the lock. onCreate
 * takes the device, connection, UUIDs and doorlock from the handed-over map, subscribes to
 * notifications and asks for the log index. Every reply arrives as a notification and goes to
 * parseProtocol, which drives a request loop. The index reply sets where reading starts. Each
 * record reply is held in workingHistory while its nickname is requested. Each nickname reply adds
 * that record to the list and asks for the next lower position until the page or the log ends.
 * historyCount, logIndex, isEnd and workingHistory carry this loop's state between replies, and
 * scrolling to the bottom starts the next page.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.history;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.doorlock.setting.history.adapter.HistoryListAdapter;
import com.fendevo.smartplus.android.activity.doorlock.setting.history.export.HistoryWebviewActivity;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.model.History;
import com.fendevo.smartplus.android.protocol.DoorlockParser;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlock;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockLog;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockLogIndex;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockLogNickname;
import com.fendevo.smartplus.android.ui.OnLoadMoreScrollListener;
import com.fendevo.smartplus.android.util.DateUtil;
import com.fendevo.smartplus.android.util.LogUtil;
import com.fendevo.smartplus.android.util.ProgressUtil;
import com.orhanobut.logger.Logger;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class HistoryActivity extends AppCompatActivity {

    @BindView(R.id.rv_history_list)
    RecyclerView historyRecyclerView;
    @BindView(R.id.btn_history_delete)
    FrameLayout btnHistoryDelete;
    @BindView(R.id.tv_history_start)
    TextView tvHistoryStart;
    @BindView(R.id.tv_history_end)
    TextView tvHistoryEnd;

    private PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();
    private RxBleDevice bleDevice;
    private Observable<RxBleConnection> connectionObservable;
    private Subscription notifySubscription;
    /**
     * Collects every write so onDestroy can cancel them all at once.
     */
    private CompositeSubscription writeSubscription = new CompositeSubscription();

    private UUID writeUUID;
    private UUID readUUID;
    private Handler handler = new Handler();
    private ProgressUtil mProgressUtil = null;
    private Doorlock doorlock;
    private HistoryListAdapter historyListAdapter;
    /**
     * Next log position to read from. The index reply sets it, getHistory lowers it by 30 per
     * page, and the end of a page lowers it by one more; a page starting at 100 reads positions
     * 100 down to 70 and leaves it at 69.
     */
    private int historyCount = 0;
    /**
     * Position of the record being read; the nickname request reuses it, so each nickname reply
     * belongs to the record just received.
     */
    private int logIndex = 0;
    /**
     * Set once the lock flags a record as the last or the position falls below 1; from then on no
     * more pages are requested.
     */
    private boolean isEnd = false;

    /**
     * Holds a record between its data reply and its nickname reply; it is added to the list only
     * in the nickname branch.
     */
    private History workingHistory;
    private byte workingFirstByte;
    /**
     * The handed-over map, returned from onRetainCustomNonConfigurationInstance so a recreated
     * screen can read it again.
     */
    private Map<String, Object> data;
    /**
     * Posted after the user cancels the close prompt, to send a ping to the lock after a delay.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendCommand(DoorlockProtocol.makePing(Const.SEND_PING_ADD_TIMER));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        // The launching screen must post a sticky map holding the device, connection, UUIDs and
        // doorlock. Removing it means a reopened screen gets nothing from this map, so a recreated
        // screen takes the map it kept.
        data = (Map<String, Object>) getLastCustomNonConfigurationInstance();
        if (data == null) data = EventBus.getDefault().removeStickyEvent(HashMap.class);
        bleDevice = (RxBleDevice) data.get(Const.BLE_DEVICE);
        connectionObservable = (Observable<RxBleConnection>) data.get(Const.CONN_OBSERVABLE);
        writeUUID = (UUID) data.get(Const.WRITE_UUID);
        readUUID = (UUID) data.get(Const.READ_UUID);
        doorlock = (Doorlock) data.get(Const.DOORLOCK);
        initUI();
        // Notifications are set up before the first request, because every reply from the lock
        // arrives through them and is handled in parseProtocol.
        startNotification();
        getIndex();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every write subscription is held, and a ping posted after a cancelled close goes too.
        handler.removeCallbacksAndMessages(null);
        if (notifySubscription != null) notifySubscription.unsubscribe();
        if (writeSubscription != null) writeSubscription.unsubscribe();
    }

    /**
     * Hands the map to the next instance on a configuration change, since the sticky event was
     * removed when it was first read.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return data;
    }

    @OnClick(R.id.btn_history_back)
    public void onClickBack(View v) {
        finish();
    }

    /**
     * The delete command is sent only after the user confirms; the list is cleared when the lock's
     * resp_37 reply arrives, not here.
     */
    @OnClick(R.id.btn_history_delete)
    public void onClickRemove(View v) {
        new MaterialDialog.Builder(this)
                .title(R.string.alertTitle)
                .content(getString(R.string.del_history_popup_info))
                .positiveText(R.string.alertOk)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        sendCommand(DoorlockProtocol.makeHistoryDelete());
                    }
                })
                .negativeText(R.string.alertCancel)
                .show();
    }

    @OnClick(R.id.btn_history_export)
    public void onClickExport(View v) {
        Intent intent = new Intent(HistoryActivity.this, HistoryWebviewActivity.class);
        Map<String, Object> data = new HashMap<>();
        // Posts the adapter's list as a sticky map for the export screen to read when it starts.
        data.put(Const.HISTORY_LIST, historyListAdapter.getHistoryList());
        EventBus.getDefault().postSticky(data);
        startActivityForResult(intent, 0);
    }

    /**
     * Opens a date picker on the date the field shows. If the field shows its placeholder, parsing
     * throws or returns null and the picker opens on today. Picking a start date filters at once,
     * unlike the end date.
     */
    @OnClick(R.id.tv_history_start)
    public void onClickStart(View v) {
        DateTime startDay = DateTime.now();
        try {
            startDay = DateUtil.strToTime(tvHistoryStart.getText().toString(), getString(R.string.dateformatterDay));
            Logger.d(startDay);
        } catch (Exception e) {
        }
        if (startDay == null) {
            startDay = DateTime.now();
        }
        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months count from 0 and Joda months from 1, hence the +1 here and the
                // -1 where the picker is opened; the time of day comes from now, and filter later
                // resets it.
                DateTime selectDate = new DateTime().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
                DateTimeFormatter formatter = DateTimeFormat.forPattern(getString(R.string.dateformatterDay));
                tvHistoryStart.setText(formatter.print(selectDate));
                filter();
            }
        }, startDay.getYear(), startDay.getMonthOfYear() - 1, startDay.getDayOfMonth());
        dpd.show();
    }

    /**
     * Called after a start date is picked, on search and whenever a page or the whole log finishes
     * loading, so records that arrive later are filtered too.
     */
    private void filter() {
        try {
            DateTime startDay = DateUtil.strToTime(tvHistoryStart.getText().toString(), getString(R.string.dateformatterDay));
            DateTime endDay = DateUtil.strToTime(tvHistoryEnd.getText().toString(), getString(R.string.dateformatterDay));
            // Both days are widened to whole days, so a record at 23:30 on the end date is still
            // included. The days are taken in UTC, the zone the list shows the lock's times in. If
            // either field still shows its placeholder, parsing fails and the current filter stays.
            historyListAdapter.setFilter(
                    startDay.withZoneRetainFields(DateTimeZone.UTC).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0),
                    endDay.withZoneRetainFields(DateTimeZone.UTC).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59)
            );
        } catch (Exception ex) {
            Logger.d(ex.getMessage());
        }

    }

    /**
     * Only sets the end date text; the filter is applied when the user picks a start date or taps
     * search.
     */
    @OnClick(R.id.tv_history_end)
    public void onClickEnd(View v) {
        DateTime endDay = DateTime.now();
        try {
            endDay = DateUtil.strToTime(tvHistoryEnd.getText().toString(), getString(R.string.dateformatterDay));
            Logger.d(endDay);
        } catch (Exception e) {
        }
        if (endDay == null) {
            endDay = DateTime.now();
        }
        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                DateTime selectDate = new DateTime().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
                DateTimeFormatter formatter = DateTimeFormat.forPattern(getString(R.string.dateformatterDay));
                tvHistoryEnd.setText(formatter.print(selectDate));
            }
        }, endDay.getYear(), endDay.getMonthOfYear() - 1, endDay.getDayOfMonth());
        dpd.show();
    }

    @OnClick(R.id.tv_history_search)
    public void onClickSearch(View v) {
        filter();
    }

    /**
     * Putting the placeholders back makes later filter calls fail to parse and leave the list
     * unfiltered until both dates are picked again.
     */
    @OnClick(R.id.tv_history_refresh)
    public void onClickRefresh(View v) {
        tvHistoryStart.setText(getString(R.string.start_date));
        tvHistoryEnd.setText(getString(R.string.end_date));
        historyListAdapter.clearFilter();
    }

    /**
     * Shown when back is pressed while the progress dialog is up. Pending pings are removed first,
     * so none fires while the prompt is open. Cancelling posts the ping again after
     * Const.SCAN_TIMER, and confirming closes the screen.
     */
    private void finishConfirm() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        new MaterialDialog.Builder(this)
                .title(R.string.alertTitle)
                .content(getString(R.string.closeConfirm))
                .positiveText(R.string.alertOk)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        HistoryActivity.this.finish();
                    }
                })
                .negativeText(R.string.alertCancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        handler.postDelayed(runnable, Const.SCAN_TIMER);
                    }
                })
                .show();
    }

    private void initUI() {
        mProgressUtil = new ProgressUtil(this);
        mProgressUtil.setBackButtonHandler(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                finishConfirm();
                // Returning false leaves the key unconsumed, so the progress dialog still handles
                // it in its usual way.
                return false;
            }
        });
        historyListAdapter = new HistoryListAdapter();
        historyRecyclerView.setAdapter(historyListAdapter);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loads the next page when the list is scrolled near its end, but never once isEnd is set.
        historyRecyclerView.addOnScrollListener(new OnLoadMoreScrollListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                getHistory();
            }

            @Override
            public boolean canTriggerLoadMore(RecyclerView recyclerView) {
                return super.canTriggerLoadMore(recyclerView) && !isEnd;
            }
        });
    }

    /**
     * The first request; its resp_29 reply sets historyCount and starts the first page.
     */
    private void getIndex() {
        sendCommand(DoorlockProtocol.makeHistoryIndex());
    }

    /**
     * Starts a page at historyCount and moves historyCount 30 lower, which marks where the page
     * stops. For example, an index of 100 gives logIndex 100 and historyCount 70, and the nickname
     * branch then walks down to 70.
     */
    private void getHistory() {
        if (!isEnd) {
            mProgressUtil.showProgress();
            logIndex = historyCount;
            historyCount -= 30;
            sendCommand(DoorlockProtocol.makeLogData(logIndex));
        }
    }

    /**
     * Runs on the main thread for every notification and picks a branch by the reply's command,
     * each branch updating the shared loop state and sending the next request.
     */
    private void parseProtocol(byte[] value) {
        ResponseDoorlock response = DoorlockParser.parse(value);
        if (response.getCommand() == ResponseDoorlock.COMMAND.resp_29) { // index
            ResponseDoorlockLogIndex indexReply = (ResponseDoorlockLogIndex) response;
            historyCount = indexReply.getLogIndex();
            if (historyCount > 8000) { // 메모리 용량  초과시 기록 삭제 아이템 표시
                btnHistoryDelete.setVisibility(View.VISIBLE);
            }
            // The first page is requested as soon as the index is known.
            getHistory();
        } else if (response.getCommand() == ResponseDoorlock.COMMAND.resp_37) { // 기록 삭제
            historyListAdapter.clear();
        } else if (response.getCommand() == ResponseDoorlock.COMMAND.resp_27) { // 기록
            ResponseDoorlockLog data = (ResponseDoorlockLog) response;
            workingHistory = new History();
            workingHistory.setEvent(data.getEvent());
            workingHistory.setTimestamp(data.getTimestamp());
            workingHistory.setStatus(data.getStatus());
            workingHistory.setPinId(data.getPinNumber());
            workingFirstByte = data.getNickNameFirst();
            // The record waits in workingHistory until this nickname reply arrives for the same
            // logIndex.
            sendCommand(DoorlockProtocol.makeLogNickName(logIndex));
            // When the lock flags the last record, isEnd is set here, but that record is still
            // added when its nickname reply comes, and that branch then sees isEnd and ends the
            // load.
            if (data.isEnd()) {
                isEnd = true;
                mProgressUtil.hideProgress();
                historyListAdapter.notifyDataSetChanged();
                filter();
            }
        } else if (response.getCommand() == ResponseDoorlock.COMMAND.resp_28) { // 닉네임
            ResponseDoorlockLogNickname data = (ResponseDoorlockLogNickname) response;
            // A nickname reply is added only after a record reply has set workingHistory.
            if (workingHistory != null) {
                data.setNickName();
                workingHistory.setNickName(data.getNickName());
                historyListAdapter.addHistory(workingHistory);
            }
            // An index below 1 means the oldest record has been reached, as does a record the
            // device marked as the last.
            if (logIndex < 1 || isEnd) {
                isEnd = true;
                mProgressUtil.hideProgress();
                historyListAdapter.notifyDataSetChanged();
                filter();
            } else {
                // Still inside the page, so the next lower position is requested; with
                // historyCount 70, logIndex goes 100, 99 and so on down to 70.
                if (logIndex > historyCount) {
                    logIndex--;
                    sendCommand(DoorlockProtocol.makeLogData(logIndex));
                } else {
                    // The next page starts below the last record read, not on it again.
                    historyCount--;
                    mProgressUtil.hideProgress();
                    historyListAdapter.notifyDataSetChanged();
                    filter();
                }
            }
        }
    }

    /**
     * Each command opens its own write on the shared connection to writeUUID. The write result is
     * only logged, and failures are not retried. Replies come back through the notification
     * subscription, not from this write.
     */
    private void sendCommand(final byte[] command) {
        LogUtil.hex(command);
        writeSubscription.add(connectionObservable
                .flatMap(new Func1<RxBleConnection, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> call(RxBleConnection rxBleConnection) {
                        return rxBleConnection.writeCharacteristic(writeUUID, command);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        Log.d("writeCharacteristic", "write success");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d("writeCharacteristic", "Write error: " + throwable);
                    }
                }));

    }

    /**
     * Subscribes to notifications on readUUID. Setting them up yields an Observable of byte
     * arrays, which is flattened, so each notification reaches parseProtocol on the main thread.
     */
    private void startNotification() {
        notifySubscription = connectionObservable
                .flatMap(new Func1<RxBleConnection, Observable<?>>() {
                    @Override
                    public Observable<?> call(RxBleConnection rxBleConnection) {
                        return rxBleConnection.setupNotification(readUUID);
                    }
                })
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                })
                .flatMap(new Func1<Object, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> call(Object o) {
                        // setupNotification emits an Observable of byte arrays; the first flatMap
                        // typed it loosely, so it is cast back here.
                        return (Observable<byte[]>) o;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        parseProtocol(bytes);
                        Log.d("notificationObservable", "startCharacteristic: ");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // After an error the subscription ends, so no later reply reaches
                        // parseProtocol and loading stops where it was.
                        Log.d("notificationObservable", "onNotificationSetupFailure: " + throwable.getMessage());
                    }
                });
    }
}
