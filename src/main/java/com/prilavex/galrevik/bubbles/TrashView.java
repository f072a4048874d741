package com.prilavex.galrevik.bubbles;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * The overlay layer that holds the trash target at the bottom centre of the screen, and adds and
 * removes bubble windows. The target is hidden until a bubble is dragged.
 */
public class TrashView {
    private final Context context;
    private final WindowManager windowManager;
    private final int layout;
    private final OnTrashReadyListener listener;
    private View layer;
    private View target;

    private TrashView(Builder builder) {
        context = builder.context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layout = builder.layout;
        listener = builder.listener;
    }

    static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    static WindowManager.LayoutParams overlayParams(int width, int height, int flags) {
        return new WindowManager.LayoutParams(width, height, overlayType(), flags, PixelFormat.TRANSLUCENT);
    }

    /**
     * Attaches the trash layer, which lets every touch through, then reports ready.
     */
    public void show() {
        layer = LayoutInflater.from(context).inflate(layout, null);
        target = ((ViewGroup) layer).getChildAt(0);
        target.setVisibility(View.GONE);
        windowManager.addView(layer, overlayParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
        if (listener != null) listener.onTrashReady();
    }

    /**
     * True while the trash layer is attached; hiding the target keeps it attached.
     */
    public boolean isShowing() {
        return layer != null;
    }

    public void addBubble(BubbleLayout bubble, int x, int y) {
        WindowManager.LayoutParams params = overlayParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        bubble.setTrashView(this);
        windowManager.addView(bubble, params);
    }

    public void removeBubble(BubbleLayout bubble) {
        windowManager.removeViewImmediate(bubble);
    }

    public void hide() {
        target.setVisibility(View.GONE);
    }

    void showTarget() {
        target.setVisibility(View.VISIBLE);
    }

    /**
     * Whether a point on the screen lies on the trash target, a square as large as the target's
     * layout size, centred its own height above the bottom edge.
     */
    boolean isOverTrash(float rawX, float rawY) {
        int size = target.getLayoutParams().height;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return Math.abs(rawX - width / 2f) <= size / 2f && Math.abs(rawY - (height - size * 1.5f)) <= size / 2f;
    }

    void updateBubble(BubbleLayout bubble, WindowManager.LayoutParams params) {
        windowManager.updateViewLayout(bubble, params);
    }

    public static class Builder {
        private final Context context;
        private int layout;
        private OnTrashReadyListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder setOnTrashReadyListener(OnTrashReadyListener listener) {
            this.listener = listener;
            return this;
        }

        public TrashView build() {
            return new TrashView(this);
        }
    }
}
