/*
 * Stand-in for SuperToasts 2.x's PaletteUtils (that version is not served).
 */
package com.github.johnpersano.supertoasts.library.utils;

import android.graphics.Color;

public class PaletteUtils {

    /** The opaque colour of a hex string such as "009688". */
    public static int getSolidColor(String hex) {
        return Color.parseColor("#" + hex);
    }
}
