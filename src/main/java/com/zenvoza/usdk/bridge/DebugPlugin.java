package com.zenvoza.usdk.bridge;

/**
 * 调试插件的基类: SdkRuntime.isDebugMode 以它判断是否处于调试模式。
 */
public abstract class DebugPlugin extends AbsSDKPlugin
{
}
