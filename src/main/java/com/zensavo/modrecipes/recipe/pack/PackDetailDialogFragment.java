/*
 * Shows the pack detail screen inside a dialog with no title bar. The host activity must implement
 * PackDetailActivityInterface, which is checked when the fragment attaches. In onCreateView the
 * activity is asked for its PackDetailFragment, which is placed in the dialog's container as a
 * child fragment under PackDetailFragment.TAG. The inner fragment is supplied by the activity
 * rather than created here.
 */
package com.zensavo.modrecipes.recipe.pack;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.zensavo.modrecipes.R;

public class PackDetailDialogFragment extends DialogFragment {
    private FrameLayout mFlContainer;

    public static PackDetailDialogFragment newInstance() {
        return new PackDetailDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time means the cast in onCreateView can rely on the interface being
        // there.
        if(!(getActivity() instanceof PackDetailActivityInterface)) {
            throw new RuntimeException("Parent Activity must implement PackDetailActivityInterface");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog gets any content, which is why
        // this happens before onCreateView's view is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pack_detail_dialog, container, false);
        mFlContainer = (FrameLayout) view.findViewById(R.id.fl_container);

        // replace removes any fragment already in the container before adding the one from the
        // activity. The child fragment manager ties the inner fragment's lifecycle to this dialog.
        getChildFragmentManager().beginTransaction()
                .replace(mFlContainer.getId(), ((PackDetailActivityInterface) getActivity()).getPackDetailFragment(),
                        PackDetailFragment.TAG).commit();

        return view;
    }
}
