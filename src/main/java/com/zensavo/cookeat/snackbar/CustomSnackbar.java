/*
 * A snackbar-style bottom bar with its own layout. make inflates the content, attaches a scale
 * animation callback and sets the duration. setText and setAction then fill in the message and an
 * optional action button, and each returns the bar so calls can be chained. Showing, timing and
 * dismissal come from BaseTransientBottomBar.
 */
package com.zensavo.cookeat.snackbar;

import android.support.annotation.NonNull;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zensavo.cookeat.R;

public class CustomSnackbar extends BaseTransientBottomBar<CustomSnackbar> {

    private CustomSnackbar(ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }

    public static CustomSnackbar make(@NonNull ViewGroup parent, int duration) {

        // Inflated without attaching to the parent. The view is handed to the bar through its
        // constructor instead.
        final View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_snackbar_view, parent, false);

        final ContentViewCallback contentViewCallback = new ContentViewCallback(content);

        CustomSnackbar snackbar = new CustomSnackbar(parent, content, contentViewCallback);

        snackbar.setDuration(duration);
        return snackbar;
    }

    public CustomSnackbar setText(CharSequence text) {
        final TextView textView = getView().findViewById(R.id.snackbar_text);
        textView.setText(text);
        return this;
    }

    public CustomSnackbar setAction(CharSequence text, final View.OnClickListener listener) {
        final Button action = getView().findViewById(R.id.snackbar_action);
        action.setText(text);
        // The button is made visible only when an action is set.
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the caller's listener first and dismisses the bar afterwards.
                listener.onClick(view);
                dismiss();
            }
        });
        return this;
    }

    private static class ContentViewCallback implements BaseTransientBottomBar.ContentViewCallback {

        private View content;

        public ContentViewCallback(View content) {
            this.content = content;
        }

        /**
         * The content grows vertically from zero to full height over the given duration, after the
         * given delay.
         */
        @Override
        public void animateContentIn(int delay, int duration) {
            ViewCompat.setScaleY(content, 0f);
            ViewCompat.animate(content).scaleY(1f).setDuration(duration).setStartDelay(delay);
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            // Reverses the entry animation, shrinking the content from full height to zero.
            ViewCompat.setScaleY(content, 1f);
            ViewCompat.animate(content).scaleY(0f).setDuration(duration).setStartDelay(delay);
        }
    }
}
