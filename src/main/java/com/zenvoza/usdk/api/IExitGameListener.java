/*
 * Called when the exit may go ahead; LdPlugin calls it only for exit code 0.
 */
package com.zenvoza.usdk.api;

public interface IExitGameListener
{
    void onSdkExit();
}
