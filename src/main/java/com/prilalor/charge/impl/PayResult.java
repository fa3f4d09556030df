/*
 * Holds the resultStatus, result and memo strings taken from an Alipay result map. It also keeps
 * the AlipayPayer that the result belongs to.
 */
package com.prilalor.charge.impl;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

public class PayResult {
    final AlipayPayer payment;
    private String memo;
    private String result;
    private String resultStatus;

    public PayResult(AlipayPayer paramAlipayPayer, Map paramMap) {
        this.payment = paramAlipayPayer;
        this.resultStatus = null;
        this.result = null;
        this.memo = null;
        // A null map leaves all three fields null. Keys other than the three known ones are
        // ignored.
        if (paramMap != null) {
            Iterator localIterator = paramMap.keySet().iterator();
            while (localIterator.hasNext()) {
                // Each key and each matched value is cast to String, so a non-String entry throws
                // ClassCastException.
                String key = (String) localIterator.next();
                if (TextUtils.equals(key, "resultStatus")) {
                    this.resultStatus = ((String) paramMap.get(key));
                    continue;
                }
                if (TextUtils.equals(key, "result")) {
                    this.result = ((String) paramMap.get(key));
                    continue;
                }
                if (TextUtils.equals(key, "memo")) {
                    this.memo = ((String) paramMap.get(key));
                }
            }
        }
    }

    public String getResult() {
        return this.result;
    }

    public String getResultStatus() {
        return this.resultStatus;
    }

    /**
     * Absent fields print as "null". For example, a map holding only resultStatus "x" gives
     * resultStatus={x};memo={null};result={null}.
     */
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("resultStatus={");
        result.append(this.resultStatus);
        result.append("};memo={");
        result.append(this.memo);
        result.append("};result={");
        result.append(this.result);
        result.append("}");
        return result.toString();
    }
}
