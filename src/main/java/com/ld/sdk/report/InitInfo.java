/*
 * Carries the channel string that init hands to the analytics configuration.
 */
package com.ld.sdk.report;

public class InitInfo {
    public String channel;
}
