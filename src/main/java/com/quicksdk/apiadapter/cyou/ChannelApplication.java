/*
 * Application class that adds nothing to ZenvoZaApplication and inherits all its behavior.
 */
package com.quicksdk.apiadapter.cyou;

import com.zenvoza.usdk.api.ZenvoZaApplication;

public class ChannelApplication extends ZenvoZaApplication {
}
