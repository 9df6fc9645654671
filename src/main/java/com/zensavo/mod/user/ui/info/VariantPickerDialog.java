/*
 * Dialog fragment that lists whole numbers as single-choice items, with the currently selected one
 * checked. A tap passes the chosen value to an optional listener and then dismisses the dialog.
 * The values and the selection travel in the fragment arguments. The listener is held only in a
 * field and must be set by the caller.
 */
package com.zensavo.mod.user.ui.info;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Lets the user pick one of the given quantities (e.g. the number of guests), the current one
 * checked.
 */
public class VariantPickerDialog extends DialogFragment {

    public static final String FRAGMENT_TAG = "VariantPickerDialog";

    /**
     * Argument keys: values kept in the arguments Bundle are restored when the framework recreates
     * the fragment.
     */
    private static final String ARG_VALUES = "values";
    private static final String ARG_SELECTED_VALUE = "selectedValue";

    /**
     * Not saved in the arguments, so after recreation it is null until set again; a tap then only
     * dismisses.
     */
    private OnQuantitySelectedListener mOnQuantitySelectedListener;

    public interface OnQuantitySelectedListener {
        void onQuantitySelected(int quantity);
    }

    public static VariantPickerDialog newInstance(int[] values, int selectedValue) {
        Bundle args = new Bundle();
        args.putIntArray(ARG_VALUES, values);
        args.putInt(ARG_SELECTED_VALUE, selectedValue);
        VariantPickerDialog dialog = new VariantPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnQuantitySelectedListener(OnQuantitySelectedListener listener) {
        mOnQuantitySelectedListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int[] values = getArguments().getIntArray(ARG_VALUES);
        String[] labels = new String[values.length];
        // Stays -1, which checks no item, when the selected value is not in the array. With
        // duplicates the last match wins, e.g. values {2, 4, 4} and selected 4 give checked = 2.
        int checked = -1;
        for (int i = 0; i < values.length; i++) {
            labels[i] = String.valueOf(values[i]);
            if (values[i] == getArguments().getInt(ARG_SELECTED_VALUE)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnQuantitySelectedListener != null) {
                            // labels and values share indexes, so the clicked position maps
                            // straight back to its number.
                            mOnQuantitySelectedListener.onQuantitySelected(values[which]);
                        }
                        dismiss();
                    }
                })
                .create();
    }
}
