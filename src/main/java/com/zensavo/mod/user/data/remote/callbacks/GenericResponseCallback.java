/*
 * Adapts a Retrofit callback to a GSDCPResponseCallback, handing over the call and raw response on
 * success without unwrapping the body. Failures take the same path as in GenericCallback: the
 * caller first gets a GSNetworkError, then GSErrorManager is told DCP for a non-2xx status or
 * NETWORK, with the throwable, for a transport error.
 */
package com.zensavo.mod.user.data.remote.callbacks;

import android.support.annotation.NonNull;

import com.zensavo.mod.error.api.GSErrorManager;
import com.zensavo.mod.error.api.Kind;
import com.zensavo.mod.user.api.interfaces.GSDCPResponseCallback;
import com.zensavo.mod.user.beans.GSNetworkError;
import com.zensavo.mod.user.beans.GSNetworkResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenericResponseCallback<T> implements Callback<T> {

    /**
     * Not parameterized by T, so one response callback can serve calls of any body type.
     */
    private final GSDCPResponseCallback callback;

    public GenericResponseCallback(GSDCPResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        if (response.isSuccessful()) {
            callback.onResponse(new GSNetworkResponse(call, response));
        } else {
            callback.onFailure(new GSNetworkError(call, response));
            // A fresh Throwable stands for the HTTP error, since no exception was thrown; the
            // caller is notified first.
            GSErrorManager.getInstance().dispatchError(Kind.DCP, new Throwable());
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        callback.onFailure(new GSNetworkError(call, t));
        GSErrorManager.getInstance().dispatchError(Kind.NETWORK, t);
    }
}
