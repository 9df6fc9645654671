/*
 * Adapts a Retrofit callback to a GSDCPCallback. A 2xx response is passed on with its converted
 * body, and any other status or a transport failure is passed on as a GSNetworkError. After each
 * failure it also reports to the shared GSErrorManager, tagging HTTP errors as DCP and transport
 * failures as NETWORK.
 */
package com.zensavo.mod.user.data.remote.callbacks;

import android.support.annotation.NonNull;

import com.zensavo.mod.error.api.GSErrorManager;
import com.zensavo.mod.error.api.Kind;
import com.zensavo.mod.user.api.interfaces.GSDCPCallback;
import com.zensavo.mod.user.beans.GSNetworkError;
import com.zensavo.mod.user.beans.GSResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * GSDCP callback facilitator, allowing to get the result without manually parse the call
 */
public class GenericCallback<T> implements Callback<T> {

    private final GSDCPCallback<T> callback;

    public GenericCallback(GSDCPCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        if (response.isSuccessful()) {
            // The body may be null, e.g. on a 204 reply, and the raw call and response travel
            // along with it.
            callback.onResponse(new GSResponse<T>(response.body(), call, response));
        } else {
            // The caller's callback runs before the global dispatch; the DCP report gets a new
            // message-less Throwable because an HTTP error brings no exception of its own.
            callback.onFailure(new GSNetworkError(call, response));
            GSErrorManager.getInstance().dispatchError(Kind.DCP, new Throwable());
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        callback.onFailure(new GSNetworkError(call, t));
        // Unlike the HTTP-error case, the real throwable is forwarded so the error manager sees
        // the transport cause.
        GSErrorManager.getInstance().dispatchError(Kind.NETWORK, t);
    }
}
