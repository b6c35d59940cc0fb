// Stand-in for the QQ open SDK (see Tencent.kt): a listener that ignores what it is not told to
// handle. Java, as the SDK is, so that its callers may take the values as nullable or not.
package com.tencent.tauth;

public class DefaultUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWarning(int code) {
    }
}
