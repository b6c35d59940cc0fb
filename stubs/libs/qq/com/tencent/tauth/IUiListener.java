// Stand-in for the QQ open SDK (see Tencent.kt): what a share or sign-in tells its caller. Java, as
// the SDK is, so that its callers may take the values as nullable or not.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
