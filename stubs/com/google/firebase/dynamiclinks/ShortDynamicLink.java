// Stand-in for Firebase Dynamic Links' short link (com.google.firebase.dynamiclinks), which no registry serves.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
