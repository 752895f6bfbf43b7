/** Stand-in for the chat SDK's callback of an asynchronous call that returns a value. */
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
