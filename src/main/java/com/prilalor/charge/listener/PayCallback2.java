package com.prilalor.charge.listener;

public interface PayCallback2 {
    void onPaid();
    void onFailed();

    void onSuccess(String msg);

    void onError(String errMsg);
    
    void onResult(String codeUrl,int type);
}
