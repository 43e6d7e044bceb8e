// Stand-in for the Facebook SDK, which no registry serves and which can sign nobody in here:
// the callback a login reports to.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
