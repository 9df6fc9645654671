/*
 * Shows the cookie consent dialog. It builds one switch per tracker from the states LegalApi has
 * stored. On "accept all" or "save" it writes the answer through LegalApi, dismisses itself and
 * then tells the registered callback. LegalApi must be initialized before the view is created,
 * because onCreateView and each click handler call getInstance(). "Read more" only notifies the
 * callback and leaves the dialog open.
 */
package com.zensavo.mod_android_legal.presenter.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zensavo.mod_android_legal.R;
import com.zensavo.mod_android_legal.api.LegalApi;
import com.zensavo.mod_android_legal.interfaces.LegalDialogCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cookie consent dialog: a switch per cookie tracker, "accept all", "save my choices" and
 * "read more". An answer is kept by LegalApi and told to its LegalDialogCallback; the dialog can't
 * be dismissed without one.
 */
public class LegalCookieDialogFragment extends DialogFragment {

    public static final String TAG = "LegalCookieDialogFragment";

    /** A floating dialog (tablets). */
    public static final int TYPE_DIALOG = 0;
    /** A full screen dialog (phones). */
    public static final int TYPE_FULL_SCREEN = 1;

    private static final String ARG_TYPE = "type";

    /**
     * Filled in onCreateView and keyed by tracker name, in the order getCookiesStates returns,
     * which is the order of the trackers array; both buttons build their answer from these keys.
     */
    private final Map<String, SwitchCompat> mSwitches = new LinkedHashMap<>();

    /**
     * Shows the dialog, unless it is already shown.
     *
     * @param typeDialog TYPE_DIALOG or TYPE_FULL_SCREEN
     */
    public static void show(@NonNull FragmentManager fragmentManager, int typeDialog) {
        // The tag lookup stops a second call from adding another dialog while one is still
        // attached.
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        LegalCookieDialogFragment fragment = new LegalCookieDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, typeDialog);
        fragment.setArguments(args);
        fragment.show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps don't close the dialog, so it closes only through accept
        // or save.
        setCancelable(false);
        // Any type value other than TYPE_FULL_SCREEN keeps the default floating dialog style.
        if (getArguments().getInt(ARG_TYPE) == TYPE_FULL_SCREEN) {
            setStyle(STYLE_NO_TITLE, R.style.ModAndroidLegalFullScreenDialog);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mod_android_legal_dialog_cookies, container, false);

        LinearLayout trackers = (LinearLayout) view.findViewById(R.id.legal_cookies_trackers);
        // Labels are matched to trackers by position: the second tracker in the trackers array
        // gets the second entry of this labels array.
        String[] labels = getResources().getStringArray(R.array.mod_android_legal_cookie_tracker_labels);
        int index = 0;
        for (Map.Entry<String, Boolean> state : LegalApi.getInstance().getCookiesStates().entrySet()) {
            SwitchCompat trackerSwitch = new SwitchCompat(getContext());
            trackerSwitch.setText(labels[index++]);
            // A tracker the user never answered reads false, so its switch starts off.
            trackerSwitch.setChecked(state.getValue());
            trackers.addView(trackerSwitch);
            mSwitches.put(state.getKey(), trackerSwitch);
        }

        view.findViewById(R.id.legal_cookies_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept all saves true for every tracker name, whatever the switches currently
                // show.
                Map<String, Boolean> states = new LinkedHashMap<>();
                for (String tracker : mSwitches.keySet()) {
                    states.put(tracker, true);
                }
                LegalApi.getInstance().saveCookiesStates(states);
                // The answer is saved before the dialog closes and the callback is told after;
                // with no callback registered, the answer is still kept.
                dismiss();
                LegalDialogCallback callback = LegalApi.getInstance().getLegalDialogCallback();
                if (callback != null) {
                    callback.onUserAccept();
                }
            }
        });

        view.findViewById(R.id.legal_cookies_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Boolean> states = new LinkedHashMap<>();
                for (Map.Entry<String, SwitchCompat> trackerSwitch : mSwitches.entrySet()) {
                    // Each tracker takes its switch's current checked state, in the same order as
                    // the switches were added.
                    states.put(trackerSwitch.getKey(), trackerSwitch.getValue().isChecked());
                }
                LegalApi.getInstance().saveCookiesStates(states);
                dismiss();
                LegalDialogCallback callback = LegalApi.getInstance().getLegalDialogCallback();
                if (callback != null) {
                    // The callback receives the same map that was just saved.
                    callback.onUserChangeCookiesStates(states);
                }
            }
        });

        view.findViewById(R.id.legal_cookies_read_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored and the dialog is not dismissed here, so it stays up after the
                // callback returns.
                LegalDialogCallback callback = LegalApi.getInstance().getLegalDialogCallback();
                if (callback != null) {
                    callback.onUserNeedsToReadMore();
                }
            }
        });
        return view;
    }
}
