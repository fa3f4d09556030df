/*
 * Installs an LdPlugin only if SdkRuntime has no plugin yet, so a plugin set earlier, or a
 * repeated call, keeps the existing one.
 */
package com.zenvoza.usdk.runtime;

import com.zenvoza.usdk.bridge.LdPlugin;
import com.zenvoza.usdk.util.SdkLogger;

/**
 * 初始化前的准备: 创建渠道插件并交给 SdkRuntime。
 */
class SdkBootstrap
{
    static void prepare()
    {
        SdkLogger.log("--prepare");
        if (SdkRuntime.getSdkPlugin() == null)
            SdkRuntime.setSdkPlugin(new LdPlugin());
    }
}
