/*
 * Reads a MAC address from the launching intent. It fetches the system Bluetooth adapter and gets
 * an RxBleDevice for that address from the application's RxBle client. Both are stored in fields,
 * and the activity does nothing more with them.
 */
package com.fendevo.smartplus.android.activity.doorlock.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.SmartPlusApplication;
import com.polidea.rxandroidble.RxBleDevice;

public class TestActivity extends AppCompatActivity {

  private BluetoothAdapter mBluetoothAdapter;
  private RxBleDevice bleDevice;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test2);

    // The address comes from the string extra under the key EXTRA_MAC_ADDRESS. It is null if the
    // launcher did not set it.
    String macAddress = getIntent().getStringExtra("EXTRA_MAC_ADDRESS");

    final BluetoothManager bluetoothManager =
        (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
    mBluetoothAdapter = bluetoothManager.getAdapter();
    // The BLE client comes from the application through this context.
    bleDevice = SmartPlusApplication.getRxBleClient(this).getBleDevice(macAddress);


  }
}
