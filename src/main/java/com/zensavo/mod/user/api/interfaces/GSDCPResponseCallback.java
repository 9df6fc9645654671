package com.zensavo.mod.user.api.interfaces;

import com.zensavo.mod.user.beans.GSNetworkError;
import com.zensavo.mod.user.beans.GSNetworkResponse;

/**
 * Result of a server call whose body is not read: exactly one of the two methods is called, on the
 * main thread.
 */
public interface GSDCPResponseCallback {

    void onResponse(GSNetworkResponse response);

    void onFailure(GSNetworkError error);
}
