/*
 * Resolves drawable resource ids from names at run time rather than through generated constants.
 */
package com.melretec.utils;

import android.content.Context;

public class MelretecResourseUtil {

    /**
     * 按名字在应用包中查找 drawable, 找不到时返回 0
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
