// Stand-in for the QuickSDK core library: where an error was collected.
package com.quicksdk.ex;

public enum ExNode {
    INIT, PAY, EXIT
}
