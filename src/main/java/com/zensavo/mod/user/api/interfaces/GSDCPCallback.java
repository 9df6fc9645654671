package com.zensavo.mod.user.api.interfaces;

import com.zensavo.mod.user.beans.GSNetworkError;
import com.zensavo.mod.user.beans.GSResponse;

/**
 * Result of a server call that answers with a body of type T: exactly one of the two methods is
 * called, on the main thread.
 */
public interface GSDCPCallback<T> {

    void onResponse(GSResponse<T> response);

    void onFailure(GSNetworkError error);
}
