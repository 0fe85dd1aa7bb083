/*
 * Stand-in for SuperToasts 2.x's SuperToast (that version is not served): show() hands the text
 * on to android.widget.Toast, long for a duration of 3500 ms or more. Frame, animations and
 * colour are taken and not drawn.
 */
package com.github.johnpersano.supertoasts.library;

import android.content.Context;
import android.widget.Toast;

public class SuperToast {

    private final Context context;
    private String text = "";
    private int duration;

    public SuperToast(Context context) {
        this.context = context;
    }

    public SuperToast setText(String text) {
        this.text = text;
        return this;
    }

    public SuperToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SuperToast setFrame(int frame) {
        return this;
    }

    public SuperToast setAnimations(int animations) {
        return this;
    }

    public SuperToast setColor(int color) {
        return this;
    }

    public void show() {
        Toast.makeText(context, text, duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
                .show();
    }
}
