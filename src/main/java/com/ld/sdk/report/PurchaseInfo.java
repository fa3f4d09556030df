/*
 * Purchase details that TTDataReport.setPurchase forwards field by field, in this order, to
 * EventUtils.setPurchase.
 */
package com.ld.sdk.report;

public class PurchaseInfo {
    public String content_type;
    public String content_name;
    public String content_id;
    public int content_num;
    public String payment_channel;
    public String currency;
    public boolean is_success;
    public int currency_amount;
}
