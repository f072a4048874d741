/*
 * Shows chat messages as incoming or outgoing bubbles, with the view type taken from each
 * message's isIncoming flag. Text and bubble colours are read from AppPreferences on every bind,
 * using keys from string resources. Text falls back to the white colour resource and bubbles to
 * the primary colour resource. isSameSenderAsPrevious picks the "repeated" bubble without a
 * triangle when a message has the same direction as the one before it. A long press on a bubble
 * copies its displayed text to the clipboard. addMessage appends a message and refreshes the whole
 * list.
 */
package galrevik.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.galrevik.AppNotify;
import com.prilavex.galrevik.R;
import com.prilavex.galrevik.widget.CustomTextview;
import com.prilavex.galrevik.widget.MessageTriangle;
import com.prilavex.galrevik.widget.RoundedImageView;

import java.util.ArrayList;

import model.MessageData;
import preferences.AppPreferences;
import util.DrawableUtils;

public class ChatAdapter extends RecyclerView.Adapter {

    /**
     * These values link getItemViewType to onCreateViewHolder. Any value other than
     * VIEW_TYPE_INCOMING gets the outgoing layout.
     */
    private final int VIEW_TYPE_INCOMING = 1;
    private final int VIEW_TYPE_OUTGOING = 0;

    private class IncomingViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatarView;
        CustomTextview initialView;
        CustomTextview messageView;
        CustomTextview timeView;
        CustomTextview usernameView;
        MessageTriangle triangleView;
        LinearLayout bubbleView;

        IncomingViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_userpic);
            initialView = itemView.findViewById(R.id.tv_userlater);
            messageView = itemView.findViewById(R.id.tv_message);
            timeView = itemView.findViewById(R.id.tv_messagetime);
            usernameView = itemView.findViewById(R.id.tv_username);
            triangleView = itemView.findViewById(R.id.ta_incomingmsg);
            bubbleView = itemView.findViewById(R.id.llincoming);
        }
    }

    private class OutgoingViewHolder extends RecyclerView.ViewHolder {
        CustomTextview messageView;
        ImageView doneIconView;
        CustomTextview timeView;
        MessageTriangle triangleView;
        LinearLayout bubbleView;

        OutgoingViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.tv_message);
            doneIconView = itemView.findViewById(R.id.iv_done);
            timeView = itemView.findViewById(R.id.tv_messagetime);
            triangleView = itemView.findViewById(R.id.ta_outgoingmsg);
            bubbleView = itemView.findViewById(R.id.lloutgoing);
        }
    }

    private ArrayList<MessageData> messages;

    private Context context;

    /**
     * The clipboard service is fetched once in the constructor and reused by every long-press
     * listener.
     */
    private ClipboardManager clipboard;

    public ChatAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).isIncoming() ? VIEW_TYPE_INCOMING : VIEW_TYPE_OUTGOING;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageData messageData = messages.get(position);

        if (holder instanceof IncomingViewHolder) {
            final IncomingViewHolder holderIncoming = (IncomingViewHolder) holder;
            holderIncoming.timeView.setText(messageData.getTime());
            // Message text is parsed as HTML, so tags in it are rendered rather than shown.
            holderIncoming.messageView.setText(Html.fromHtml(messageData.getText()));
            holderIncoming.usernameView.setText(messageData.getSender());
            // The initial is the sender's first character, or empty when the sender name is empty.
            holderIncoming.initialView.setText((messageData.getSender().length() > 0) ? messageData.getSender().substring(0, 1) : "");
            // The time, message and username all use the same incoming text colour preference.
            holderIncoming.timeView.setTextColor((Integer) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefIncomingMessageTextColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorWhite)));
            holderIncoming.messageView.setTextColor((Integer) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefIncomingMessageTextColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorWhite)));
            holderIncoming.usernameView.setTextColor((Integer) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefIncomingMessageTextColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorWhite)));
            // For a repeated sender the triangle is hidden. For a new sender it is shown and
            // recoloured.
            if (isSameSenderAsPrevious(position)) {
                // The "_repete" background is the repeated-message shape. It is tinted with the
                // same colour as the first bubble of a run.
                holderIncoming.bubbleView.setBackground(DrawableUtils.getColoredDrawable(AppNotify.getInstance(), R.drawable.incoming_msg_bg_repete, (Integer) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefIncomingMessageBgColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorPrimary))));
                holderIncoming.triangleView.setVisibility(View.INVISIBLE);
            } else {
                holderIncoming.bubbleView.setBackground(DrawableUtils.getColoredDrawable(AppNotify.getInstance(), R.drawable.incoming_msg_bg, (Integer) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefIncomingMessageBgColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorPrimary))));
                holderIncoming.triangleView.setVisibility(View.VISIBLE);
                holderIncoming.triangleView.setCustomeBackgroundColor((Integer) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefIncomingMessageBgColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorPrimary)));
            }

            // The listener is replaced on every bind, so it always reads the message view of this
            // holder.
            holderIncoming.bubbleView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    try {
                        // The copied text is the rendered text from the view, trimmed, not the raw
                        // HTML from MessageData.
                        ClipData clip = ClipData.newPlainText(context.getString(R.string.strmessage), holderIncoming.messageView.getText().toString().trim());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, context.getString(R.string.strcopied), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Returning false does not consume the long press, so other long-click
                    // handling still runs.
                    return false;
                }
            });

        } else {

            // Any holder that is not incoming is treated as outgoing, matching onCreateViewHolder,
            // which creates only these two types.
            final OutgoingViewHolder holderOutgoing = (OutgoingViewHolder) holder;
            holderOutgoing.timeView.setText(messageData.getTime());
            holderOutgoing.messageView.setText(Html.fromHtml(messageData.getText()));
            holderOutgoing.timeView.setTextColor((Integer) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefOutgoingMessageTextColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorWhite)));
            holderOutgoing.messageView.setTextColor((Integer) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefOutgoingMessageTextColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorWhite)));
            // The delivered icon is tinted with the outgoing text colour, so it matches the
            // message text.
            holderOutgoing.doneIconView.setColorFilter((Integer) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefOutgoingMessageTextColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorWhite)));
            // The same run rule applies to outgoing bubbles. Consecutive outgoing messages after
            // the first lose the triangle.
            if (isSameSenderAsPrevious(position)) {
                holderOutgoing.bubbleView.setBackground(DrawableUtils.getColoredDrawable(AppNotify.getInstance(), R.drawable.outgoing_msg_bg_repete, (Integer) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefOutgoingMessageBgColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorPrimary))));
                holderOutgoing.triangleView.setVisibility(View.INVISIBLE);
            } else {
                holderOutgoing.bubbleView.setBackground(DrawableUtils.getColoredDrawable(AppNotify.getInstance(), R.drawable.outgoing_msg_bg, (Integer) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefOutgoingMessageBgColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorPrimary))));
                holderOutgoing.triangleView.setVisibility(View.VISIBLE);
                holderOutgoing.triangleView.setCustomeBackgroundColor((Integer) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefOutgoingMessageBgColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorPrimary)));
            }

            holderOutgoing.bubbleView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    try {
                        ClipData clip = ClipData.newPlainText(context.getString(R.string.strmessage), holderOutgoing.messageView.getText().toString().trim());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, context.getString(R.string.strcopied), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_INCOMING) {
            return new IncomingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_incoming_message, parent, false));
        } else {
            return new OutgoingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_outgoing_messages, parent, false));
        }
    }

    public void addMessage(MessageData msg) {
        messages.add(msg);
        // A full refresh rebinds every row, so the neighbouring bubble shapes are recomputed after
        // each add.
        notifyDataSetChanged();
    }

    /**
     * Only the direction is compared, not the sender name, so two incoming messages from different
     * senders count as the same. Example: incoming, incoming, outgoing gives false at 0, true at 1
     * and false at 2.
     */
    public boolean isSameSenderAsPrevious(int position) {
        // Position 0 has no previous message and always returns false.
        if (getItemCount() > 1 && position != 0) {
            return messages.get(position - 1).isIncoming() == messages.get(position).isIncoming();
        }
        return false;
    }

}
