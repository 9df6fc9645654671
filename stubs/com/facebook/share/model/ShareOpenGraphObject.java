// Stand-in for the Facebook SDK's ShareOpenGraphObject (com.facebook.share.model), which no registry serves as a plain jar.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphObject {

    final Bundle mProperties;

    private ShareOpenGraphObject(Bundle properties) {
        mProperties = properties;
    }

    public static final class Builder {
        private final Bundle mProperties = new Bundle();

        public Builder putString(String key, String value) {
            mProperties.putString(key, value);
            return this;
        }

        public ShareOpenGraphObject build() {
            return new ShareOpenGraphObject(mProperties);
        }
    }
}
