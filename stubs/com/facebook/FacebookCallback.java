// Stand-in for the Facebook SDK's FacebookCallback (com.facebook.FacebookCallback), which no registry serves as a plain jar.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
