package com.fendevo.smartplus.android.activity.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.SmartPlusApplication;
import com.fendevo.smartplus.android.activity.auth.LoginActivity;
import com.fendevo.smartplus.android.activity.doorlock.add.DoorlockAddWatingActivity;
import com.fendevo.smartplus.android.activity.doorlock.connect.DoorlockConnectActivity;
import com.fendevo.smartplus.android.activity.doorlock.edit.DoorlockEditActivity;
import com.fendevo.smartplus.android.activity.main.adapter.DoorLocksContentListAdapter;
import com.fendevo.smartplus.android.activity.main.adapter.DoorLocksMenuListAdapter;
import com.fendevo.smartplus.android.activity.main.event.DoorlockItemClicked;
import com.fendevo.smartplus.android.activity.main.event.DoorlockMenuClicked;
import com.fendevo.smartplus.android.activity.main.event.DoorlockPhotoClicked;
import com.fendevo.smartplus.android.activity.main.event.DoorlockRefresh;
import com.fendevo.smartplus.android.activity.main.event.UserUpdate;
import com.fendevo.smartplus.android.activity.setting.NoteActivity;
import com.fendevo.smartplus.android.activity.setting.UserSettingActivity;
import com.fendevo.smartplus.android.activity.setting.VersionActivity;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.model.Menu;
import com.fendevo.smartplus.android.model.User;
import com.fendevo.smartplus.android.service.UserService;
import com.fendevo.smartplus.android.util.BleUtil;
import com.fendevo.smartplus.android.util.PermissionUtil;
import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.RxBleScanResult;
import com.polidea.rxandroidble.exceptions.BleScanException;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * MainActivity activity class
 *
 * 앱의 메인 액티비티로서 Bluetooth(SmartPlus)기능을 최초로 실행시키는 곳
 */
public class MainActivity extends RxAppCompatActivity {

    //realm
    private Realm realm;
    private RealmChangeListener realmListener;

    //navigation 영역 logout
    @BindView(R.id.tv_doorlock_logout)
    TextView textNavLogout;

    //navigation 영역 menu list
    @BindView(R.id.rv_doorlock_menu_list)
    RecyclerView listNav;

    //navigation 영역
    private TextView textNavHeaderNickName;

    //navigation controls
    @BindView(R.id.layout_door_locks)
    DrawerLayout drawer;

    @BindView(R.id.nav_view_door_locks)
    NavigationView navigationView;

    //tool bar
    @BindView(R.id.toolbar_door_locks)
    Toolbar toolbar;
    @BindView(R.id.text_toolbar_title)
    TextView toolBarTitle;

    //door lock empty relatives
    @BindView(R.id.layout_content_no_door_locks)
    LinearLayout layoutEmptyDoorlocks;

    //door lock list relatives
    @BindView(R.id.layout_content_list_door_locks)
    LinearLayout layoutDoorLocks;
    @BindView(R.id.list_door_locks)
    RecyclerView recyclerView;
    @BindView(R.id.layout_content_footer_door_locks)
    LinearLayout layoutDoorLocksFooter;
    @BindView(R.id.text_door_locks_footer_add_a_lock)
    TextView textAddALock;

    private DoorLocksContentListAdapter contentListAdapter;
    private DoorLocksMenuListAdapter menuListAdapter;

    //ble
    RxBleClient rxBleClient;
    Subscription scanSubscription = null;
    HashMap<String, RxBleDevice> scannedDevices = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_door_locks);

        ButterKnife.bind(this);

        // Realm must be open before initDoorlocks builds its adapter from a query. Every init step
        // uses the views bound just above.
        initRealm();
        initNav();
        initMenu();
        initDoorlocks();
        initBle();
        //메시지 구독 여부 등록
        EventBus.getDefault().register(this);
        scan();
    }

    /**
     * Sticky, so a UserUpdate posted while this screen was not registered is still delivered on
     * registration, on the main thread because it sets a view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserUpdated(UserUpdate e) {
        //변경된 유저 정보를 업데이트 함
        //여기서 유저는 유저 닉네임 변경임.
        updateUser();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The adapter is detached before the Realm instance its data comes from is closed below.
        recyclerView.setAdapter(null);
        // A scan still running would write to the Realm closed below.
        stop();

        //메시지 구독 여부 제거
        EventBus.getDefault().unregister(this);

        // The listener is removed before close, so no change callback reaches updateListView after
        // destroy.
        realm.removeChangeListener(realmListener);
        realm.close();
    }

    //이벤트처리를 위한 realm instance 생성 및 realm DB가 변경되면 실행되는 리스너 추가
    //변경되면 updateListView 함수를 실행
    private void initRealm() {

        realm = Realm.getDefaultInstance();

        // Runs on any commit to this Realm, including scan status writes, so the empty and list
        // layouts stay in step with the data.
        realmListener = new RealmChangeListener() {
            @Override
            public void onChange(Object element) {

                updateListView();
            }
        };

        realm.addChangeListener(realmListener);
    }

    //네비게이션 영역의 초기화 함수
    private void initNav() {

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        updateUser();
    }

    //네비게이션 메뉴 중 상단 부분 유저 닉네임 설정
    private void updateUser() {

        //헤더 부분의 닉네임 업데이트
        //findViewById -> findById
        textNavHeaderNickName = ButterKnife.findById(navigationView.getHeaderView(0), R.id.nav_header_nick_name);

        //현재 유저 정보를 받아와서
        User user = UserService.getUser();
        //닉네임 정보를 추출 후 설정
        textNavHeaderNickName.setText(user.getNickName());
    }

    //네이게이션 메뉴 중 My Account, User Guides, Version
    //ui 와 그에 알맞는 기능 설정
    private void initMenu() {

        menuListAdapter = new DoorLocksMenuListAdapter();
        listNav.setAdapter(menuListAdapter);
        listNav.setLayoutManager(new LinearLayoutManager(this));

        // This order fixes the positions clickMenu switches on: 0 My Account, 1 User Guides, 2
        // Version.
        ArrayList<Menu> menuList = new ArrayList<>();

        menuList.add(new Menu(ContextCompat.getDrawable(this, R.mipmap.app_main_navigation_logout_my_account_icon), getResources().getString(R.string.door_locks_my_account)));
        menuList.add(new Menu(ContextCompat.getDrawable(this, R.mipmap.app_main_navigation_logout_guide_icon), getResources().getString(R.string.door_locks_user_guides)));
        menuList.add(new Menu(ContextCompat.getDrawable(this, R.mipmap.app_main_navigation_logout_version_icon), getResources().getString(R.string.door_locks_version)));

        menuListAdapter.setMenuList(menuList);
    }

    //door lock 전체 리스트 화면 초기화
    private void initDoorlocks() {

        //모든 door lock data를 연결
        contentListAdapter = new DoorLocksContentListAdapter(realm.where(Doorlock.class).findAllSorted("status", Sort.DESCENDING));

        //리스트에 LinearLayoutManager 추가 -> 세로로 배열
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //Content adapter 연결
        recyclerView.setAdapter(contentListAdapter);

        //List View 업데이트
        updateListView();
    }

    //List View 업데이트
    private void updateListView() {
        //연결할 데이터 개수 유무에 따라 layout hide, view
        //list : empty -> no data , list -> list data
        if (contentListAdapter.getItemCount() < 1) {
            // Exactly one of the two layouts is shown: the list when the adapter has items, the
            // placeholder when it has none.
            layoutDoorLocks.setVisibility(View.GONE);
            layoutEmptyDoorlocks.setVisibility(View.VISIBLE);
        } else {
            layoutDoorLocks.setVisibility(View.VISIBLE);
            layoutEmptyDoorlocks.setVisibility(View.GONE);
        }
    }

    //photo 버튼 클릭시 door lock 수정 작업
    @Subscribe
    public void clickPhoto(DoorlockPhotoClicked event) {
        Intent intent = new Intent(this, DoorlockEditActivity.class);
        // Only the lock's id travels in the Intent.
        intent.putExtra(Const.INTENT_DOORLOCK_KEY, contentListAdapter.getItem(event.getPosition()).getId());
        startActivity(intent);
    }

    //Intent에 DOOR LOCK 정보와 MAC 주소를 담아 DoorlockConnectActivity 실행
    @Subscribe
    public void clickItem(DoorlockItemClicked event) {

        Doorlock doorlock = contentListAdapter.getItem(event.getPosition());

        // Status 0 means the lock was not seen in the last scan, so there is no device to connect
        // to and the tap is ignored.
        if (doorlock.getStatus() != 0) {

            // The device comes from the scannedDevices map. addScanResult fills it when it sets a lock's
            // status to 2, and entries are kept across scans.
            RxBleDevice device = scannedDevices.get(doorlock.getUniqueId());
            Intent intent = new Intent(this, DoorlockConnectActivity.class);
            intent.putExtra(Const.INTENT_DOORLOCK_KEY, contentListAdapter.getItem(event.getPosition()).getId());
            intent.putExtra("EXTRA_MAC_ADDRESS", device.getMacAddress());
            startActivity(intent);
        }
    }

    @Subscribe
    public void needRefresh(DoorlockRefresh event) {

        scan();
    }

    //네비게이션 메뉴 중 My Account, User Guides, Version 클릭 시 수행 동작 설정
    //My Account : 유저 계정 정보 수정 화면 실행
    //User Guide : 유저 가이드 보여주기
    //Version : 버전 보여주기

    @Subscribe
    public void clickMenu(DoorlockMenuClicked event) {

        // Any position other than 0 to 2 does nothing.
        switch (event.getPosition()) {
            case 0: {
                Intent intent_user_setting = new Intent(this, UserSettingActivity.class);
                startActivity(intent_user_setting);
            }
            break;
            case 1: {
                Intent intent_user_guide = new Intent(this, NoteActivity.class);
                startActivity(intent_user_guide);
            }
            break;
            case 2: {
                Intent intent_version = new Intent(this, VersionActivity.class);
                startActivity(intent_version);
            }
            break;
        }
    }

    //네비게이션 메뉴 오픈 시 Back 버튼 클릭하면 메뉴를 닫음
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.layout_door_locks);

        if (drawer.isDrawerOpen(Gravity.START)) {

            drawer.closeDrawer(Gravity.START);
        } else {

            super.onBackPressed();
        }
    }

    //refresh 버튼 -> 다시 scan 실행
    @OnClick(R.id.btn_main_refresh)
    public void onClickRefresh(View view) {
        scan();
    }

    //네비게이션 메뉴 오픈 후 logout 정보를 클릭 시 수행 동작 설정
    //Dialog 형식으로 네비게이션 메뉴 위에 출력
    @OnClick(R.id.tv_doorlock_logout)
    public void clickLogout(View view) {
        new MaterialDialog.Builder(this)
                .title(R.string.alertTitle)
                .content(R.string.logoutConfirm)
                .positiveText(R.string.alertOk)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // The stored user is cleared before LoginActivity starts. finish() removes
                        // this screen, so back does not return to it.
                        UserService.clearUser();

                        Intent intent_login = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent_login);
                        finish();
                    }
                })
                .negativeText(R.string.alertCancel)
                .show();
    }

    //door lock no lock list 화면에서 추가 ui 선택 시 동작 설정(추가 버튼 , + 기호)
    @OnClick(R.id.image_door_locks_add_a_lock)
    public void onClickEmptyAdd() {
        goAdd();
    }

    @OnClick(R.id.layout_content_footer_door_locks)
    public void onClickFooterAdd() {
        goAdd();
    }

    private void goAdd() {

        // The running scan is stopped before leaving for the add flow.
        stop();

        //DoorlockAddWaitingActivity 생성을 위한 설정 진행
        Intent intent = new Intent(this, DoorlockAddWatingActivity.class);
        Map<String, Object> data = new HashMap<>();
        data.put(Const.DOORLOCK_LIST, contentListAdapter.getData().toArray(new Doorlock[contentListAdapter.getData().size()]));
        // The list is posted sticky so DoorlockAddWatingActivity still receives it if it registers
        // after startActivity. The array is a snapshot of the current locks.
        EventBus.getDefault().postSticky(data);
        //이벤트 전송과 동시에 DoorlockAddWaitingActivity 생성 및 데이터 수신
        startActivity(intent);
    }

    /**
     * All locks are marked not found (0) in one transaction, so the listener fires once on commit.
     */
    final void setDoorlockEmpty() {

        realm.beginTransaction();

        for (Doorlock doorlock : contentListAdapter.getData()) {

            doorlock.setStatus(0);
        }

        realm.commitTransaction();
    }

    //ble scanning
    //========================================

    private void initBle() {
        //ble scanning init
        //ble를 이용해 BLE 장치를 활용(bluetooth)
        rxBleClient = SmartPlusApplication.getRxBleClient(this);
    }

    private void scan() {

        PermissionUtil.checkPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION,
                "ble 사용권한이 필요합니다.",
                "권한을 거부 하셨습니다.", new PermissionUtil.PermissionCallback() {
                    @Override
                    public void granted() {
                        //permit
                        setDoorlockEmpty();

                        // Any earlier scan is cancelled first, so repeated refreshes never run two
                        // subscriptions.
                        stop();

                        // Ends after 10 seconds. Results arrive on the main thread, where this
                        // Realm was opened and where the adapter is touched. The unsubscribe hook
                        // clears scanSubscription, so a later stop() does nothing.
                        scanSubscription = rxBleClient.scanBleDevices()
                                .take(10, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnUnsubscribe(() -> MainActivity.this.stop())
                                .subscribe(
                                        bleScanResult -> addScanResult(bleScanResult), throwable -> onScanFailure(throwable));
                    }

                    // On denial nothing is reset or scanned; statuses keep their previous values.
                    @Override
                    public void denied() {

                    }
                });
    }

    final void stop() {
        if (scanSubscription != null) {
            scanSubscription.unsubscribe();
            scanSubscription = null;
        }
    }

    final void onScanFailure(Throwable throwable) {
        // Errors other than BleScanException end the scan without a message.
        if (throwable instanceof BleScanException) {
            handleBleScanException((BleScanException) throwable);
        }
    }

    private void handleBleScanException(BleScanException bleScanException) {
        final String text;

        // These four reasons get specific text; any other reason gets the generic message.
        switch (bleScanException.getReason()) {
            case BleScanException.BLUETOOTH_DISABLED:
                text = "Enable bluetooth and try again";
                break;
            case BleScanException.BLUETOOTH_NOT_AVAILABLE:
                text = "Bluetooth is not available";
                break;
            case BleScanException.LOCATION_PERMISSION_MISSING:
                text = "On Android 6.0 location permission is required. Implement Runtime Permissions";
                break;
            case BleScanException.LOCATION_SERVICES_DISABLED:
                text = "Location services needs to be enabled on Android 6.0";
                break;
            default:
                text = "Unable to start scanning";
                break;
        }

        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    final void addScanResult(RxBleScanResult bleScanResult) {

        String name = bleScanResult.getBleDevice().getName();

        // Devices with no name are skipped before the SMART_PLUS check.
        if (!TextUtils.isEmpty(name)) {

            if (name.contains(Const.SMART_PLUS)) {
                //found smart plus
                for (Doorlock doorlock : contentListAdapter.getData()) {

                    // A lock matches when its stored unique id equals the one BleUtil.getUnique
                    // derives from the advertised name.
                    if (TextUtils.equals(doorlock.getUniqueId(), BleUtil.getUnique(name))) {

                        // Each match is written in its own transaction, and every commit fires
                        // realmListener.
                        realm.beginTransaction();
                        doorlock.setStatus(2);
                        realm.commitTransaction();

                        // The first device seen for an id is kept; later advertisements don't
                        // replace it.
                        if (!scannedDevices.containsKey(BleUtil.getUnique(name))) {
                            scannedDevices.put(BleUtil.getUnique(name), bleScanResult.getBleDevice());
                        }
                    }
                }

                // The list is refreshed after every SmartPlus advertisement, even one that matched
                // no lock.
                contentListAdapter.notifyDataSetChanged();
            }
        }
    }

}
