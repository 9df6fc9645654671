/*
 * Shows a feedback dialog whose arguments come from FeedbackDialogBuilder.createDialog. The stored
 * type name picks the title. The send button builds a mailto intent to the address argument, with
 * the title as the subject and the typed message as the body, followed by the user name when one
 * is given. The close button is shown only when a listener was set before the view was created,
 * and it dismisses the dialog before telling the listener.
 */
package com.zensavo.appfeedback.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zensavo.appfeedback.R;
import com.zensavo.appfeedback.utils.FeedbackConstants;

/**
 * The feedback form, made by FeedbackDialogBuilder: a title by feedback type, the user's message,
 * "send", which hands the message to the user's mail app addressed to the feedback address
 * (FeedbackConstants.EXTRA_EMAIL, signed with EXTRA_USERNAME when given), and "close" when an
 * OnExitFeedbackListener is set.
 */
public class BaseFeedbackFragment extends DialogFragment {

    /**
     * Key under which the builder stores the type's enum name; valueOf in onCreateView throws if
     * the entry is missing or is not a constant name.
     */
    static final String ARG_FEEDBACK_TYPE = "FeedbackType";

    /**
     * Told when the user closes the form.
     */
    public interface OnExitFeedbackListener {
        void onExitFeedbackEvent();
    }

    /**
     * Kept only in this field, not in the arguments, so a fragment that the system recreates with
     * its no-argument constructor has no listener and hides close.
     */
    private OnExitFeedbackListener mOnExitFeedbackListener;

    void setOnExitFeedbackListener(OnExitFeedbackListener onExitFeedbackListener) {
        mOnExitFeedbackListener = onExitFeedbackListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appfeedback_fragment_feedback, container, false);
        final Bundle args = getArguments();
        final FeedbackConstants.FEEDBACKTYPE type = FeedbackConstants.FEEDBACKTYPE.valueOf(args.getString(ARG_FEEDBACK_TYPE));
        final TextView title = (TextView) view.findViewById(R.id.feedback_title);
        // IMPROVE_APP and SHARE_EXP each have their own title; any other type, such as the
        // builder's default APP_FEEDBACK, gets the generic title.
        title.setText(type == FeedbackConstants.FEEDBACKTYPE.IMPROVE_APP ? R.string.appfeedback_title_improve_app
                : type == FeedbackConstants.FEEDBACKTYPE.SHARE_EXP ? R.string.appfeedback_title_share_exp
                : R.string.appfeedback_title_app_feedback);
        final EditText message = (EditText) view.findViewById(R.id.feedback_message);

        view.findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = message.getText().toString();
                String userName = args.getString(FeedbackConstants.EXTRA_USERNAME);
                if (!TextUtils.isEmpty(userName)) {
                    // Example: a message "Nice app" with user name "user42" becomes "Nice
                    // app\n\nuser42".
                    text += "\n\n" + userName;
                }
                String email = args.getString(FeedbackConstants.EXTRA_EMAIL);
                // A null address gives the URI "mailto:" with no recipient.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email == null ? "" : email)))
                        .putExtra(Intent.EXTRA_SUBJECT, title.getText().toString())
                        .putExtra(Intent.EXTRA_TEXT, text);
                // The intent is started only when some app handles it; either way the dialog is
                // dismissed afterwards.
                if (mail.resolveActivity(v.getContext().getPackageManager()) != null) {
                    startActivity(mail);
                }
                dismiss();
            }
        });

        View close = view.findViewById(R.id.feedback_close);
        // Decided once, when the view is created, so the listener must be set before the dialog is
        // shown; hiding the button is what keeps the click below from calling a null listener.
        close.setVisibility(mOnExitFeedbackListener != null ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOnExitFeedbackListener.onExitFeedbackEvent();
            }
        });
        return view;
    }
}
