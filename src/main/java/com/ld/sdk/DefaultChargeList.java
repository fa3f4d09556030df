/*
 * A fixed list of four integers, added in the order 3, 4, 1, 2.
 */
package com.ld.sdk;

import java.util.ArrayList;

final class DefaultChargeList extends ArrayList<Integer> {
    DefaultChargeList() {
        this.add(3);
        this.add(4);
        this.add(1);
        this.add(2);
    }
}
