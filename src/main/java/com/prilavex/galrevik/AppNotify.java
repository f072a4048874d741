/*
 * Holds the app-wide state that the bubble code shares: static maps of open conversations and
 * their bubble layouts, and a map from each bubble view to its popup view. The instance is set in
 * onCreate, so getInstance returns null until the system has created the application. Screen size,
 * the window manager and the overlay permission check are read through this context.
 */
package com.prilavex.galrevik;

import android.app.Application;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.prilavex.galrevik.bubbles.BubbleLayout;

import java.util.HashMap;

import model.ConversationData;

/**
 * The application: holds the open conversations and their bubbles, keyed by the lower-cased,
 * trimmed sender.
 */
public class AppNotify extends Application {
    private static AppNotify instance;

    /**
     * Public and static, so any code may change these maps directly; the getters return these same
     * map objects.
     */
    public static HashMap<String, ConversationData> conversationMap = new HashMap<>();
    public static HashMap<String, BubbleLayout> bubbleMap = new HashMap<>();
    private static final HashMap<View, View> bubbleViews = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // AppPreferences opens its SharedPreferences through this instance, so settings can be
        // read only after this line has run.
        instance = this;
    }

    public static AppNotify getInstance() {
        return instance;
    }

    public HashMap<String, ConversationData> getConversations() {
        return conversationMap;
    }

    public HashMap<String, BubbleLayout> getBubbleLayouts() {
        return bubbleMap;
    }

    /**
     * Each bubble with its chat popup.
     */
    public HashMap<View, View> getBubbleViews() {
        return bubbleViews;
    }

    public WindowManager getWindowManager() {
        return (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * From API 23 drawing over other apps needs the user's permission (Settings.canDrawOverlays).
     */
    public boolean needsOverlayPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
