/*
 * Callback that receives a single integer state value.
 */
package com.ld.sdk.active.ui.dialog;

public interface StateListener {

    public void  state(int state);
}
