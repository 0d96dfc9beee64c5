/*
 * Loads a font file from the app's assets and uses reflection to write it into the named static
 * Typeface field. Views created afterwards that fall back to that field pick up the asset font.
 */
package com.prisanex.hugwallpaper.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Puts an asset font in place of one of Typeface's static defaults (DEFAULT, MONOSPACE, ...), so
 * every view that uses that default draws with the asset font.
 */
public final class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            // The name must match one of Typeface's declared static fields exactly; an unknown
            // name or a missing asset throws, and the exception is only logged.
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, regular);
        } catch (Exception e) {
            // The platform may refuse the swap; the app keeps its default font then.
            Log.w("FontsOverride", "Font not replaced: " + e);
        }
    }
}
