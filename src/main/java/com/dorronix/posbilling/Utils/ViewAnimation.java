package com.dorronix.posbilling.Utils;

import android.view.View;

public class ViewAnimation {

    /** Shows the view, fading it in. */
    public static void expand(View view) {
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1);
    }

    /** Hides the view. */
    public static void collapse(View view) {
        view.setVisibility(View.GONE);
    }
}
