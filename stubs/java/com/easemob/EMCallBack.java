/** Stand-in for the chat SDK's callback of an asynchronous call: success, error or progress. */
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
