package com.zenvoza.usdk.api;

import android.os.Bundle;

public interface IEventHandler
{
    // 事件码: 17 登录成功, 18 登录失败, 20 支付成功, 21 支付失败, 22 支付取消, 23 注销成功
    void handleEvent(int event, Bundle data);
}
