/*
 * Stand-in for SuperToasts 2.x's SuperActivityToast (that version is not served): a SuperToast
 * shown in an activity; the progress bar colour is taken and not drawn.
 */
package com.github.johnpersano.supertoasts.library;

import android.content.Context;

public class SuperActivityToast extends SuperToast {

    public SuperActivityToast(Context context) {
        super(context);
    }

    public static SuperActivityToast create(Context context, Style style, int type) {
        return new SuperActivityToast(context);
    }

    public SuperActivityToast setProgressBarColor(int color) {
        return this;
    }
}
