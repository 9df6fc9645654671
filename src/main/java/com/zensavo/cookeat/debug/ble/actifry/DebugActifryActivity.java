/*
 * Debug screen for a connected Actifry: it looks up the appliance held by the Actifry startup
 * addon and prints received Bluetooth LE frames in a scrolling console. It also serves attached
 * fragments as their appliance source and log sink. onCreate resolves the appliance once; when
 * none is found or it is not ready, it shows a dialog whose OK button finishes the activity.
 * Between onResume and onPause the activity is registered with GSBleManager, and among the
 * listener callbacks only onFrameReceived does anything. Lines from fragments and received frames
 * share one console in arrival order.
 */
package com.zensavo.cookeat.debug.ble.actifry;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.actifry.ble.beans.Actifry;
import com.zensavo.cookeat.actifry.dashboard.ActifryConnectionHolder;
import com.zensavo.cookeat.debug.ble.GetDebugApplianceCallback;
import com.zensavo.cookeat.debug.ble.LogAddedListener;
import com.zensavo.cookeat.utils.AddonFactory;
import com.zensavo.cookeat.utils.Utils;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.AbsGSBleManager;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsConnectionHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Debug screen to quick-test the Actifry appliance.
 */
public class DebugActifryActivity extends FragmentActivity implements LogAddedListener, GetDebugApplianceCallback<Actifry>,
        AbsGSBleManager.OnBleApplianceEventListener, View.OnClickListener, View.OnLongClickListener {

    private TextView mTvConsole;

    private Actifry mActifry;
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_actifry);

        mTvConsole = (TextView) findViewById(R.id.tv_console);
        // Scrolling movement lets the console scroll inside its own bounds as lines pile up.
        mTvConsole.setMovementMethod(new ScrollingMovementMethod());
        mTvConsole.setOnLongClickListener(this);
        mTvConsole.setOnClickListener(this);
        mTvConsole.setText("");

        // Get actifry!
        AbsAddon startupAddonForDomain =
                AddonManager.getInstance().getStartupAddonForDomain(AddonFactory.AddonDomain.ACTIFRY_ADDON_DOMAIN.getAddonDomain());

        if (startupAddonForDomain != null) {
            AbsConnectionHolder connectionHolder = startupAddonForDomain.getConnectionHolder();

            // Only an ActifryConnectionHolder yields the appliance. Any other holder type, or no
            // startup addon, leaves mActifry null.
            if (connectionHolder instanceof ActifryConnectionHolder) {
                mActifry = (Actifry) ((ActifryConnectionHolder) connectionHolder).getBleAppliance();
            }

        }

        // No actifry active or not ready!
        if (mActifry == null || !mActifry.isReady()) {
            showDialog(true);
        }
    }

    private void showDialog(boolean show) {
        if (show) {
            // The dialog is built once and reused on later calls.
            if (mAlertDialog == null) {
                mAlertDialog = new AlertDialog.Builder(this)
                        .setMessage("Actifry must be init in connection holder and " +
                                "must be ready before debugging!")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create();
            }

            mAlertDialog.show();
        } else if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Registration follows the visible lifetime and is paired with the removal in onPause, so
		// frames arriving while paused are not logged.
		GSBleManager.getInstance().addOnBleApplianceEventListener(this);
	}

	@Override
	protected void onPause() {
		GSBleManager.getInstance().removeOnBleApplianceEventListener(this);
		super.onPause();
	}

    private void addLineToConsole(String notif) {
        // Each line gets a time of day with milliseconds, for example "14:03:07.250 : text".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.FRANCE);
        String sdfString = sdf.format(new Date());

        String str = mTvConsole.getText().toString();
        // Text longer than 15000 characters is cut to its last 13000. For example, a
        // 15001-character console drops its first 2001 characters, which keeps the text view from
        // growing without bound.
        str = str.length() > 15000 ? str.substring(str.length() - 13000) : str;

        // Each line begins with a newline, so the console's first line stays empty.
        mTvConsole.setText(str + "\n" + sdfString + " : " + notif);

    }

    @Override
    public boolean onLongClick(View v) {
        mTvConsole.setText("");
        // Returning false leaves the long press unconsumed, so Android may still deliver the click
        // after release, which appends a newline to the emptied console.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Appending a bare newline gives a blank separator line between groups of log output.
        mTvConsole.setText(String.format("%s\n", mTvConsole.getText().toString()));
    }

    @Override
    public Actifry getAppliance() {
        // Returns null when onCreate found no Actifry; there is no check here.
        return mActifry;
    }

    @Override
    public void onLogAdded(String log) {
        addLineToConsole(log);
    }

    @Override
    public void onDeviceDetected(@NonNull BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {

    }

    @Override
    public void onDeviceConnecting(@NonNull GSBleAppliance appliance) {

    }

    @Override
    public void onDeviceConnected(@NonNull GSBleAppliance appliance) {

    }

    @Override
    public void onDeviceBonding(@NonNull GSBleAppliance appliance) {

    }

    @Override
    public void onDeviceReady(@NonNull GSBleAppliance appliance) {

    }

	@Override
	public void onDeviceDisconnected(@NonNull GSBleAppliance appliance) {

	}

	@Override
	public void onDeviceNotFound(@NonNull GSBleAppliance appliance) {

	}

	@Override
	public void onDeviceRemoved(@NonNull GSBleAppliance appliance) {

	}

    @Override
    public void onFrameReceived(@NonNull GSBleAppliance appliance, @NonNull String frame) {
        // Logs the sender's device address and the frame passed through
        // Utils.helpHumanUnderstandBleFrame. There is no filter, so frames from any appliance the
        // manager reports land here, not only the Actifry.
        addLineToConsole(appliance.getDevice().getAddress() + ": RECEIVED " +
                        Utils.helpHumanUnderstandBleFrame(frame));
    }

	@Override
	public void onRequestCompleted(@NonNull GSBleAppliance appliance, long requestId, boolean error) {

	}

	@Override
	public void onProgressChanged(@NonNull GSBleAppliance appliance, int progress) {

	}
}
