/*
 * Debug panel that sends requests to the Actifry of its host activity and reports each attempt in
 * the host's log. onAttach insists the host implements LogAddedListener and
 * GetDebugApplianceCallback, and onDetach drops both references. onClick runs the request for the
 * tapped button and logs the button's label.
 */
package com.zensavo.cookeat.debug.ble.actifry;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.actifry.ble.beans.Actifry;
import com.zensavo.cookeat.actifry.ble.requests.RecipeActifryBleRequest;
import com.zensavo.cookeat.debug.ble.GetDebugApplianceCallback;
import com.zensavo.cookeat.debug.ble.LogAddedListener;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;

/**
 * Debug fragment to quick-test the Actifry appliance.
 */
public class DebugActifryFragment extends Fragment implements View.OnClickListener {

    private static final String SENDING = " ==> ";

    private GetDebugApplianceCallback<Actifry> mGetDebugApplianceCallback;
    private LogAddedListener mLogAddedListener;

    public static DebugActifryFragment newInstance() {
        return new DebugActifryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host missing either interface makes attaching throw IllegalStateException, so the
        // panel cannot run without its log and appliance source.
        if (context instanceof LogAddedListener) {
            mLogAddedListener = ((LogAddedListener) context);
        } else {
            throw new IllegalStateException("Activity must implements LogAddedListener.");
        }

        if (context instanceof GetDebugApplianceCallback) {
            // The cast is unchecked: instanceof cannot verify the generic type, so the host is
            // assumed to supply an Actifry.
            mGetDebugApplianceCallback = ((GetDebugApplianceCallback<Actifry>) context);
        } else {
            throw new IllegalStateException("Activity must implements GetDebugApplianceCallback.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both references on detach stops the fragment from keeping its old activity.
        mLogAddedListener = null;
        mGetDebugApplianceCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug_companion_basic, container, false);

        // Click
        ((Button) view.findViewById(R.id.btn_debug_ask_state)).setOnClickListener(this);

        return view;
    }

    private Actifry getActifry() {
        // Returns whatever the host holds, with no null check here.
        return mGetDebugApplianceCallback.getAppliance();
    }

    private void logSendingSuccess(String s) {
        mLogAddedListener.onLogAdded(SENDING + s);
    }

    private void logSendingError(String action, Exception exception) {
        mLogAddedListener.onLogAdded("Error on " + action + ": " + exception.toString());
    }

    public void onAskStateClick() throws MalformedBleRequestException {
        // Building the request or calling askState can throw MalformedBleRequestException, which
        // onClick catches.
        new RecipeActifryBleRequest(getActifry()).askState();
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.btn_debug_ask_state) {
                onAskStateClick();
            }
            // The success line, " ==> " plus the button label, is logged after any click that did
            // not throw, even one whose id matched no branch. It means no exception was raised,
            // not that the appliance answered.
            logSendingSuccess(((Button) v).getText().toString());
        } catch (MalformedBleRequestException e) {
            // On failure the log reads "Error on <label>: <exception text>" instead.
            logSendingError(((Button) v).getText().toString(), e);
        }
    }
}
