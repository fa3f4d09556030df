/*
 * Fields that ChargeRequest.toIntent passes as one Serializable extra under the key "wxInfo".
 */
package com.prilalor.charge;

import java.io.Serializable;

public class WxInfo implements Serializable {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String sign;
    public String nonceStr;
    public String timeStamp;
}
