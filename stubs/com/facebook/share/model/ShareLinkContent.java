// Stand-in for the Facebook SDK's ShareLinkContent (com.facebook.share.model.ShareLinkContent),
// which no registry serves as a plain jar; the code only asks whether it can be shown.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareLinkContent extends ShareContent {
    @Override
    public Bundle toBundle() {
        return new Bundle();
    }
}
