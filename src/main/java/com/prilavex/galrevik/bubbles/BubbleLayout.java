/*
 * Moves a bubble by rewriting its own overlay window's params.x and params.y, since its layout
 * params are the WindowManager params that TrashView.addBubble gave it. onTouchEvent works as a
 * small state machine: DOWN records the start, and a MOVE past the touch slop turns the gesture
 * into a drag. UP then counts as a click, removes the bubble over the trash, or settles the bubble
 * and reports its position. The trash view must be set before the first drag.
 */
package com.prilavex.galrevik.bubbles;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.prilavex.galrevik.R;

import preferences.AppPreferences;

/**
 * A floating bubble in its own overlay window. A tap calls the click listener; a drag moves the
 * window and shows the trash, where a drop removes the bubble; elsewhere it settles, at the nearer
 * side edge when it sticks to the wall.
 */
public class BubbleLayout extends FrameLayout {

    public interface OnBubbleClickListener {
        void onBubbleClick(BubbleLayout bubble);
    }

    public interface OnBubbleRemoveListener {
        void onBubbleRemoved(BubbleLayout bubble);
    }

    private OnBubbleClickListener clickListener;
    private OnBubbleRemoveListener removeListener;
    private OnBubblePositionListener positionListener;
    private OnBubbleCoordinateListener coordinateListener;
    /**
     * When true, a drag that ends away from the trash snaps the bubble to the left or right screen
     * edge.
     */
    private boolean shouldStickToWall;
    private TrashView trashView;

    /**
     * Raw screen point at ACTION_DOWN and the window position at that moment; each move sets the
     * window to the start plus the total finger offset, so rounding does not build up between
     * moves.
     */
    private float touchX, touchY;
    private int startX, startY;
    private boolean dragging;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        clickListener = listener;
    }

    public void setOnBubbleRemoveListener(OnBubbleRemoveListener listener) {
        removeListener = listener;
    }

    public void setOnBubblePositionListener(OnBubblePositionListener listener) {
        positionListener = listener;
    }

    public void setOnBubbleCordinateChangeListener(OnBubbleCoordinateListener listener) {
        coordinateListener = listener;
    }

    public void setShouldStickToWall(boolean shouldStickToWall) {
        this.shouldStickToWall = shouldStickToWall;
    }

    void setTrashView(TrashView trashView) {
        this.trashView = trashView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch comes to this layout's onTouchEvent, so children never get clicks and a drag
        // that starts over a child still moves the bubble.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cast holds only while the bubble is attached through TrashView.addBubble.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getRawX();
                touchY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - touchX;
                float dy = event.getRawY() - touchY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Until the finger leaves a square of touch slop around the start, the gesture
                // still counts as a tap; with a slop of 8 px, a move 5 px right and 3 px down is
                // ignored.
                if (!dragging && Math.abs(dx) <= slop && Math.abs(dy) <= slop) break;
                if (!dragging) {
                    // The drag starts: open popups are hidden and the trash target shows.
                    dragging = true;
                    if (positionListener != null) positionListener.onBubblePosition();
                    trashView.showTarget();
                }
                // With a start at (100, 200) and a finger now 40 px right and 15 px up, the window
                // goes to (140, 185).
                params.x = startX + (int) dx;
                params.y = startY + (int) dy;
                trashView.updateBubble(this, params);
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (clickListener != null) clickListener.onBubbleClick(this);
                    break;
                }
                // The target is hidden at the end of every drag, whether or not the bubble is
                // dropped on it.
                trashView.hide();
                if (trashView.isOverTrash(event.getRawX(), event.getRawY())) {
                    trashView.removeBubble(this);
                    // The vibrate setting counts as true when it is unset; when it is set, the
                    // cast expects a Boolean.
                    if ((Boolean) AppPreferences.getInstance().get(getContext().getString(R.string.pefIsVibrateonRemove), true)) {
                        ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(70);
                    }
                    // The window is already removed when the listener hears of it.
                    if (removeListener != null) removeListener.onBubbleRemoved(this);
                    break;
                }
                if (shouldStickToWall) {
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    // Snaps by the bubble's centre: on a 1080 px screen with a 120 px bubble at x
                    // 400, the centre 460 is left of 540, so x becomes 0; at x 500 the centre is
                    // 560, so x becomes 960.
                    params.x = params.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - getWidth();
                    trashView.updateBubble(this, params);
                }
                // Reported after the snap, so the listener gets the settled position; a bubble
                // dropped on the trash reports nothing.
                if (coordinateListener != null) coordinateListener.onCoordinateChanged(params.x, params.y);
                break;
        }
        return true;
    }
}
