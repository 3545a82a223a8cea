/*
 * LinearLayout that tells a listener when a finger lifts anywhere inside it and when it is
 * attached to a window, without changing normal touch handling.
 */
package com.ads.adx;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchNotifyLayout extends LinearLayout {

    private TouchListener listener;

    public TouchNotifyLayout(Context context) {
        super(context);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;
            // The listener is called before super dispatches, and super's result is returned, so
            // children still receive the event and can consume it.
            case MotionEvent.ACTION_UP://手指抬起
                if (listener != null) {
                    listener.onTouchUp();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public interface TouchListener {
        public void onTouchUp();

        public void onAttached();
    }

    public void setTouchListener(TouchListener listener) {
        this.listener = listener;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A listener set after the view is attached misses this call.
        if (listener != null) {
            listener.onAttached();//附加到窗口时回调
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
