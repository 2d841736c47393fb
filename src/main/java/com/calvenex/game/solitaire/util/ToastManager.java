/*
 * Shows a custom toast by adding an inflated view directly to the WindowManager and removing it
 * after a delay. One lazily created instance holds the current toast's window manager, view,
 * layout params and handler. While the showing flag is set, show calls are dropped rather than
 * queued, so only one toast is on screen at a time. hide runs from the delayed runnable or can be
 * called directly.
 */
package com.calvenex.game.solitaire.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.verosastudio.solitaire.R;

public class ToastManager {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View toastView;
    private Handler handler;
    private boolean showing;
    private int duration = 2000;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static ToastManager instance;

    private ToastManager() {}

    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    /**
     * duration is in milliseconds and is passed straight to postDelayed; it also replaces the
     * stored value used by later toasts.
     */
    public void show(Context context,CharSequence text, int duration) {
        if (showing)
            return;

        this.duration = duration;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Inflated with a null parent because the window manager, not a view group, becomes its
        // parent.
        toastView = LayoutInflater.from(context).inflate(R.layout.view_toast, null);

        TextView textView = toastView.findViewById(R.id.tv_content);
        textView.setText(text);

        createLayoutParams();
        addToastView();
    }

    public void showResource(Context context, int resId, int duration) {
        String text = context.getString(resId);
        show(context, text, duration);
    }

    private void createLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.Toast;
        // Not focusable and not touchable, so key input and touches go to the window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.alpha = 1.0f;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // With BOTTOM gravity, y moves the toast 180 pixels up from the bottom edge.
        layoutParams.y = 180;
    }

    private void addToastView() {
        if (!showing) {
            showing = true;
            windowManager.addView(toastView, layoutParams);

            // The Handler is created on the thread of the first show and bound to its looper, so
            // every later hide runs on that thread.
            if (handler == null)
                handler = new Handler();

            handler.postDelayed(hideRunnable, duration);
        }
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public void hide() {
        // The getParent check skips removing a view that is not attached, for example when hide is
        // called twice. showing is reset either way, so the next show is allowed.
        if (toastView != null && toastView.getParent() != null) {
            windowManager.removeViewImmediate(toastView);
            handler.removeCallbacks(hideRunnable);
        }
        showing = false;
    }

}
