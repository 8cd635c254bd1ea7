// Stand-in for the QQ Open SDK's IUiListener: the answer of a QQ sign-in.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onCancel();
}
