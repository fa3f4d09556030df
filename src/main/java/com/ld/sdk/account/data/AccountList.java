/*
 * Keeps an untyped list of AccountEntry objects and serializes it to a single {list:[...]} string
 * by joining each entry's formatted record.
 */
package com.ld.sdk.account.data;

import java.util.ArrayList;

public class AccountList {
    private ArrayList list = new ArrayList();

    public ArrayList getList() {
        return list;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    public String toJsonString() {
        String result = null;
        StringBuffer buffer = new StringBuffer();
        // An empty list returns null rather than an empty wrapper, so callers must check for null.
        if (list.size() > 0) {
            buffer.append("{list:[");
            for (int i = 0; i < list.size(); i++) {
                // The comma goes after every entry but the last; two entries a and b give
                // {list:[a,b]}. Any element that is not an AccountEntry throws ClassCastException.
                if (i != list.size() - 1) {
                    buffer.append(((AccountEntry) list.get(i)).toFormattedString()).append(",");
                } else {
                    buffer.append(((AccountEntry) list.get(i)).toFormattedString());
                }
            }
            result = buffer.append("]}").toString();
        }
        return result;
    }
}
