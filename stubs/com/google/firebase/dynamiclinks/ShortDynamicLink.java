// Stand-in for Firebase Dynamic Links' short link (com.google.firebase.dynamiclinks.ShortDynamicLink),
// which no registry serves as a plain jar.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
