package com.prilavex.galrevik.bubbles;

/**
 * Called once the trash layer is attached, so bubbles can be added.
 */
public interface OnTrashReadyListener {
    void onTrashReady();
}
