package com.ld.sdk.common.util;

import android.content.Context;
import android.view.View;

/**
 * @description R文件，用此类来获取，获取不到则返回 0
 */
public class GetResouesId {

    /**
     * @param context
     * @param name
     *            资源名称
     * @param type
     *            资源类型
     */
	public static int getId(Context context, String name,String type) {
		return context.getResources().getIdentifier(name, type,context.getPackageName());
	}
	

    public static View getView(View parent, Context context, String name, String type) {
        int id = getId(context, name, type);
        return parent.findViewById(id);
    }
}
