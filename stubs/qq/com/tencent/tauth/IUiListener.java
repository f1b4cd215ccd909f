// Stand-in for the QQ SDK's result listener (com.tencent.tauth): the three outcomes of a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
