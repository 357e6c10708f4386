/*
 * Stand-in for the SwipeRevealLayout library, which no registry serves: the last child is the
 * row, the first child lies behind it; swiping the row left reveals that child, close() hides it.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    private float downX;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View row() {
        return getChildAt(getChildCount() - 1);
    }

    public void close(boolean animation) {
        if (animation) {
            row().animate().translationX(0);
        } else {
            row().setTranslationX(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 20;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (downX - event.getX() > getChildAt(0).getWidth() / 2f) {
                row().animate().translationX(-getChildAt(0).getWidth());
            } else {
                close(true);
            }
        }
        return true;
    }
}
