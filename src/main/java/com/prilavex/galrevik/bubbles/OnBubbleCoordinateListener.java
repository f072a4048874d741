package com.prilavex.galrevik.bubbles;

/**
 * Called with a bubble's window position once a drag has ended.
 */
public interface OnBubbleCoordinateListener {
    void onCoordinateChanged(int x, int y);
}
