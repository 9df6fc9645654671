package com.zensavo.mod.comment.ui.fragments;

/**
 * State of one kind of request: not requested yet, sending, or answered with success or not.
 */
public class RequestStatus {

    private boolean mRequested;
    private boolean mSending;
    private boolean mSuccess;

    public void startSending() {
        mRequested = true;
        mSending = true;
    }

    public void finishSending(boolean success) {
        mSending = false;
        mSuccess = success;
    }

    public boolean isRequested() {
        return mRequested;
    }

    public boolean isSending() {
        return mSending;
    }

    public boolean hasRespondedWithSuccess() {
        return mSuccess;
    }
}
