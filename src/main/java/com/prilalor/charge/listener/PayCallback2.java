package com.prilalor.charge.listener;

public abstract interface PayCallback2 {
    public abstract void onStart();
    public abstract void onFinish();

    public abstract void onSuccess(String tradeNo);

    public abstract void onError(String errMsg);
    
    public abstract void onResult(String codeUrl,int type);
}
