/*
 * Looks up resource ids, views and styleable arrays by name at run time against the context's
 * package.
 */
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
		// getIdentifier returns 0 when no resource matches that name and type.
		return context.getResources().getIdentifier(name, type,context.getPackageName());
	}
	

    public static View getView(View parent, Context context, String name, String type) {
        int id = getId(context, name, type);
        return parent.findViewById(id);
    }

    /**
     * 自定义控件的属性数组, 从 R 的内部类 (如 ".R$styleable") 里按名字取
     */
    public static int[] getStyleable(Context context, String className, String name) {
        try {
            // className is appended to the package name, as in ".R$styleable", and the named
            // static field is read by reflection. Any failure yields an empty array.
            return (int[]) Class.forName(context.getPackageName() + className).getField(name).get(null);
        } catch (Exception e) {
            return new int[0];
        }
    }
}
