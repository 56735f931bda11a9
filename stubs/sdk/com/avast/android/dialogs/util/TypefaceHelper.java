/*
 * Small working replacement for the styled-dialogs library (com.avast.android.dialogs), which
 * no registry here serves: written from the app's calls.
 */
package com.avast.android.dialogs.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the app's assets, fonts/NAME.ttf, each loaded once.
 */
public class TypefaceHelper {
    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    public static synchronized Typeface get(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            cache.put(name, typeface);
        }
        return typeface;
    }
}
