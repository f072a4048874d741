/*
 * Collects one conversation: a message list that callers change through the returned list itself,
 * plus the latest notification, the sender's picture, the title and the source package.
 */
package model;

import android.app.Notification;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The messages of one sender, with the latest notification, whose wearable actions carry the
 * reply.
 */
public class ConversationData {
    /**
     * Final and never replaced, so every caller of getMessages shares and edits this one list.
     */
    private final ArrayList<MessageData> messages = new ArrayList<>();
    /**
     * Each set replaces the earlier notification, so only the last one given is kept.
     */
    private Notification replyAction;
    private Bitmap icon;
    private String title;
    private String packageName;

    public ArrayList<MessageData> getMessages() {
        return messages;
    }

    public Notification getReplyAction() {
        return replyAction;
    }

    public void setReplyAction(Notification replyAction) {
        this.replyAction = replyAction;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
