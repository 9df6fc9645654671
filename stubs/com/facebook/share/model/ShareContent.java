// Stand-in for the Facebook SDK's ShareContent (com.facebook.share.model), which no registry serves as a plain jar.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    /** The properties the share sends, e.g. "og:title". */
    public abstract Bundle toBundle();
}
