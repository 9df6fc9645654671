// Stand-in for the Facebook SDK's ShareOpenGraphContent (com.facebook.share.model), which no registry serves as a plain jar.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphContent extends ShareContent {

    private final String mPreviewPropertyName;
    private final ShareOpenGraphAction mAction;

    private ShareOpenGraphContent(String previewPropertyName, ShareOpenGraphAction action) {
        mPreviewPropertyName = previewPropertyName;
        mAction = action;
    }

    /** The action type and the properties of the preview object. */
    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        Bundle preview = mAction.mObjects.getBundle(mPreviewPropertyName);
        if (preview != null) {
            bundle.putAll(preview);
        }
        bundle.putString("action_type", mAction.mActionType);
        return bundle;
    }

    public static final class Builder {
        private String mPreviewPropertyName;
        private ShareOpenGraphAction mAction;

        public Builder setPreviewPropertyName(String previewPropertyName) {
            mPreviewPropertyName = previewPropertyName;
            return this;
        }

        public Builder setAction(ShareOpenGraphAction action) {
            mAction = action;
            return this;
        }

        public ShareOpenGraphContent build() {
            return new ShareOpenGraphContent(mPreviewPropertyName, mAction);
        }
    }
}
