// Stand-in for the QQ Connect SDK (QQ sign-in): the login callbacks.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
