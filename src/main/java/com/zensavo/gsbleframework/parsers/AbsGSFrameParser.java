package com.zensavo.gsbleframework.parsers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.zensavo.gsbleframework.GSBleConstants;
import com.zensavo.gsbleframework.components.SLog;

/**
 * A parser listens to the BLE service's broadcasts from its creation, with a receiver of its own,
 * until unregisterReceiver is called (the manager calls it when the parser is removed).
 */
public abstract class AbsGSFrameParser {

    // Values of Build.VERSION_CODES.TIRAMISU and Context.RECEIVER_NOT_EXPORTED
    private static final int SDK_TIRAMISU = 33;
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

    protected Context mContext;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveBleData(intent);
        }
    };

    public AbsGSFrameParser(Context context) {
        mContext = context.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter(GSBleConstants.getActionBleResponse(mContext));
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= SDK_TIRAMISU) {
            mContext.registerReceiver(mReceiver, intentFilter, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    public void unregisterReceiver() {
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            SLog.e("Frame parser was not registered ! " + e.toString());
        }
    }

    /**
     * Called on the main thread with each broadcast of the BLE service.
     */
    protected abstract void onReceiveBleData(Intent intent);
}
