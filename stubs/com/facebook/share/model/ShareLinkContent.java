// Stand-in for the Facebook SDK's ShareLinkContent (com.facebook.share.model), which no registry serves as a plain jar.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareLinkContent extends ShareContent {
    @Override
    public Bundle toBundle() {
        return new Bundle();
    }
}
