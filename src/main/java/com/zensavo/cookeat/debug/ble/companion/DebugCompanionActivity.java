/*
 * Builds a Companion debug screen with a scrolling console text view above two tabs, the basic and
 * multi-operation fragments. On creation it scans the startup addons for a
 * CompanionConnectionHolder and keeps that holder's BLE appliance. If there is none, or it is not
 * ready, a dialog is shown whose OK button closes the activity. Fragments reach the appliance
 * through getAppliance and write to the console through onLogAdded. While resumed, the activity
 * also listens to the BLE manager and prints each received frame, so outgoing and incoming traffic
 * share one console.
 */
package com.zensavo.cookeat.debug.ble.companion;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.companion.dashboard.CompanionConnectionHolder;
import com.zensavo.cookeat.debug.api.bean.DebugPage;
import com.zensavo.cookeat.debug.ble.GetDebugApplianceCallback;
import com.zensavo.cookeat.debug.ble.LogAddedListener;
import com.zensavo.cookeat.debug.ui.adapter.DebugTabsPagerAdapter;
import com.zensavo.cookeat.utils.Utils;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.AbsGSBleManager;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsConnectionHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Specific debug activity for Companion.
 */

public class DebugCompanionActivity extends FragmentActivity implements LogAddedListener, GetDebugApplianceCallback<Companion>,
        AbsGSBleManager.OnBleApplianceEventListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * Text view to display logs.
     */
    private TextView mTvConsole;

    /**
     * Dialog to show alert.
     */
    private AlertDialog mAlertDialog;

    /**
     * Manage Companion Appliance.
     */
    private Companion mCompanion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_companion);

        // Initialize console :
        mTvConsole = (TextView) findViewById(R.id.tv_console);
        // Scrolling is handled by the text view itself. Long click clears the console and click
        // appends a blank line, both handled below.
        mTvConsole.setMovementMethod(new ScrollingMovementMethod());
        mTvConsole.setOnLongClickListener(this);
        mTvConsole.setOnClickListener(this);
        mTvConsole.setText("");

        // Set Tab Pager configuration :
        TabLayout tlActionBle = (TabLayout) findViewById(R.id.tl_ble_action);
        tlActionBle.setTabMode(TabLayout.MODE_FIXED);
        ViewPager vpBleDebug = (ViewPager) findViewById(R.id.vp_ble_debug);
        DebugTabsPagerAdapter debugTabsPagerAdapter = new DebugTabsPagerAdapter(getSupportFragmentManager());
        vpBleDebug.setAdapter(debugTabsPagerAdapter);
        // The page listener moves the tab selection when the user swipes, and setupWithViewPager
        // makes tab taps move the pager.
        vpBleDebug.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlActionBle));
        tlActionBle.setupWithViewPager(vpBleDebug);

        // Set tabs :
        List<DebugPage> debugPageList = new ArrayList<>();
        debugPageList.add(new DebugPage("Basic", DebugCompanionBasicFragment.class));
        debugPageList.add(new DebugPage("Multi-operations", DebugCompanionMultiOperationFragment.class));
        debugTabsPagerAdapter.addPages(debugPageList);
        // The pages are added after the adapter is attached, so this notification is what makes
        // the pager, and the tabs linked to it, show them.
        debugTabsPagerAdapter.notifyDataSetChanged();

        // Get Companion :
        List<AbsAddon> absAddons = AddonManager.getInstance().getStartUpAddons();
        // The first addon whose holder is a CompanionConnectionHolder wins. If none matches,
        // mCompanion stays null.
        for (AbsAddon absAddon : absAddons) {
            AbsConnectionHolder absConnectionHolder = absAddon.getConnectionHolder();
            if (absConnectionHolder instanceof CompanionConnectionHolder) {
                mCompanion = (Companion) ((CompanionConnectionHolder) absConnectionHolder).getBleAppliance();
                break;
            }
        }
        // The UI is still fully built when this dialog shows, so the fragments can be created and
        // clicked with a null or not-ready appliance until OK is pressed.
        if (mCompanion == null || !mCompanion.isReady()) {
            showDialog(true);
        }
    }

    /**
     * Show error dialog to inform user that Companion is not present or not ready.
     *
     * @param isToShow boolean to show dialog.
     */
    private void showDialog(boolean isToShow) {
        // The dialog is built once and reused on later calls. A false argument only dismisses it
        // if it is currently showing.
        if (isToShow) {
            if (mAlertDialog == null) {
                mAlertDialog = new AlertDialog.Builder(this)
                        .setMessage("Companion must be init in connection holder and must be ready before debugging!")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .create();
            }
            mAlertDialog.show();
        } else if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with removal in onPause, so frames arriving while the activity is
        // paused are not logged.
        GSBleManager.getInstance().addOnBleApplianceEventListener(this);
    }

    @Override
    protected void onPause() {
        GSBleManager.getInstance().removeOnBleApplianceEventListener(this);
        super.onPause();
    }

    /**
     * Write information on console with hour at the beginning of the line.
     *
     * @param text the text to write.
     */
    private void addLineToConsole(String text) {
        // The pattern contains only digits and separators, so an entry reads like "14:03:07.250 :
        // text".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.FRANCE);
        Date date = new Date();
        String currentLog = mTvConsole.getText().toString();

        // Once the console passes 15000 chars, only the last 13000 are kept, which leaves about
        // 2000 chars of room before the next trim. For example, a length of 15500 gives
        // substring(2500). The cut can fall in the middle of a line.
        if (currentLog.length() > 15000) {
            currentLog = currentLog.substring(currentLog.length() - 13000);
        }

        // Each entry starts with a newline, so an empty console gets a blank first line.
        mTvConsole.setText(currentLog + '\n' + dateFormat.format(date) + " : " + text);
    }

    @Override
    public boolean onLongClick(View v) {
        mTvConsole.setText("");
        // Returning false leaves the long press unconsumed, so on release the view may also
        // deliver a click, which appends a newline to the cleared console.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Appends an empty line, which the user can use as a visual separator between batches of
        // log lines.
        mTvConsole.setText(String.format("%s\n", mTvConsole.getText().toString()));
    }

    @Override
    public Companion getAppliance() {
        // This is null when no CompanionConnectionHolder was found, so callers must handle null.
        return mCompanion;
    }

    /**
     * Display new log.
     *
     * @param log the log message.
     */
    @Override
    public void onLogAdded(String log) {
        addLineToConsole(log);
    }

    @Override
    public void onFrameReceived(@NonNull GSBleAppliance bleAppliance, @NonNull String encodedBleFrame) {
        // Lines are prefixed with the device address and "RECEIVED", which sets them apart from
        // the " ==> " lines written by the fragment.
        addLineToConsole(bleAppliance.getDevice().getAddress() +
                ": RECEIVED " +
                Utils.helpHumanUnderstandBleFrame(encodedBleFrame));
    }

    /**
     * Only frame reception is logged. Every other BLE event from the manager is ignored.
     */
    @Override
    public void onDeviceBonding(@NonNull GSBleAppliance gsBleAppliance) {
        // nothing
    }

    @Override
    public void onDeviceConnected(@NonNull GSBleAppliance gsBleAppliance) {
        // nothing
    }

    @Override
    public void onDeviceConnecting(@NonNull GSBleAppliance gsBleAppliance) {
        // nothing
    }

    @Override
    public void onDeviceDetected(@NonNull BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
        // nothing
    }

    @Override
    public void onDeviceDisconnected(@NonNull GSBleAppliance gsBleAppliance) {
        // nothing
    }

    @Override
    public void onDeviceNotFound(@NonNull GSBleAppliance gsBleAppliance) {
        // nothing
    }

    @Override
    public void onDeviceReady(@NonNull GSBleAppliance gsBleAppliance) {
        // nothing
    }

    @Override
    public void onDeviceRemoved(@NonNull GSBleAppliance gsBleAppliance) {
        // nothing
    }

    @Override
    public void onProgressChanged(@NonNull GSBleAppliance gsBleAppliance, int i) {
        // nothing
    }

    @Override
    public void onRequestCompleted(@NonNull GSBleAppliance gsBleAppliance, long l, boolean b) {
        // nothing
    }

}
