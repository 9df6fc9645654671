// Stand-in for the Facebook SDK's ShareContent (com.facebook.share.model.ShareContent), which no
// registry serves as a plain jar: what a share dialog shares, as the properties it sends.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    /** The properties the share sends, e.g. "og:title". */
    public abstract Bundle toBundle();
}
