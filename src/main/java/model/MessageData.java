/*
 * Holds one chat row: its direction, text, sender and the time as ready-formatted text.
 */
package model;

/**
 * One chat message: incoming from a notification, or a reply typed in the popup.
 */
public class MessageData {
    /**
     * True for a message from a notification, false for a reply typed in the popup.
     */
    private boolean incoming;
    private String text;
    private String sender;
    /**
     * Stored as display text, such as the output of TimeUtils.currentTime, not as a timestamp.
     */
    private String time;

    public boolean isIncoming() {
        return incoming;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
