package com.prilavex.galrevik.bubbles;

/**
 * Called when a bubble starts to move.
 */
public interface OnBubblePositionListener {
    void onBubblePosition();
}
