// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget), which no registry serves as a plain jar: it shares through the Facebook app.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public final class ShareDialog {

    public static final String SHARE_ACTION = "com.facebook.platform.action.SHARE";
    public static final String EXTRA_POST_ID = "postId";

    private final Activity mActivity;
    private FacebookCallback<Sharer.Result> mCallback;
    private int mRequestCode;

    public enum Mode {
        AUTOMATIC, NATIVE, WEB, FEED
    }

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * Always returns true, whatever the content type, unlike the Facebook SDK, which checks
     * whether some mode can show that content.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback, int requestCode) {
        mCallback = callback;
        mRequestCode = requestCode;
        callbackManager.registerCallback(requestCode, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Ignores the mode and only starts an activity for the share action, whereas the Facebook SDK
     * can fall back to a web dialog.
     */
    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(SHARE_ACTION).putExtras(content.toBundle());
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivityForResult(intent, mRequestCode);
        } else if (mCallback != null) {
            mCallback.onError(new FacebookException("No Facebook app to share with"));
        }
    }
}
