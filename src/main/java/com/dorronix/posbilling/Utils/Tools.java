package com.dorronix.posbilling.Utils;

import android.view.View;

public class Tools {

    /** Turns the expand arrow up when the panel shows, back down when it hides. */
    public static boolean toggleArrow(boolean show, View view) {
        return toggleArrow(show, view, true);
    }

    public static boolean toggleArrow(boolean show, View view, boolean delay) {
        float rotation = show ? 180 : 0;
        if (delay) {
            view.animate().setDuration(200).rotation(rotation);
        } else {
            view.setRotation(rotation);
        }
        return show;
    }
}
