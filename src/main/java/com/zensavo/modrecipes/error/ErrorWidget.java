/*
 * A frame view that switches between a loading spinner and a retry button. Every constructor
 * inflates the same layout and keeps references to both children, so setIsLoading and
 * setOnRetryClickListener work as soon as the view exists.
 */
package com.zensavo.modrecipes.error;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zensavo.modrecipes.R;

public class ErrorWidget extends FrameLayout {

    private ContentLoadingProgressBar mContentLoadingProgressBar;
    private Button mBtRetry;

    public ErrorWidget(Context context) {
        super(context);
        initView();
    }

    public ErrorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ErrorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and then added by hand, so its root becomes this
        // frame's only child.
        View root = inflate(getContext(), R.layout.view_loading_error, null);
        mContentLoadingProgressBar = (ContentLoadingProgressBar) root.findViewById(R.id.clpb_error_loading);
        mBtRetry = (Button) root.findViewById(R.id.bt_error_retry);
        addView(root);
    }

    public void setIsLoading(boolean isLoading) {
        // Exactly one of the two children is visible: true shows only the spinner, false only the
        // retry button.
        mContentLoadingProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mBtRetry.setVisibility(!isLoading ? View.VISIBLE : View.GONE);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mBtRetry.setOnClickListener(listener);
    }
}
