// Replacement for the swipe-button library, which no registry serves: a labelled view whose
// horizontal swipe across more than half its width flips its active state.
package com.ebanx.swipebtn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class SwipeButton extends TextView {

    private OnStateChangeListener listener;
    private boolean active;
    private float downX;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        listener = onStateChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) > getWidth() / 2f) {
            active = !active;
            if (listener != null) {
                listener.onStateChange(active);
            }
        }
        return true;
    }
}
