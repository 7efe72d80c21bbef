/*
 * Backs a ListView of chat messages, choosing one of two row layouts from each message's
 * MessageType. getItemViewType returns the type's ordinal and getViewTypeCount reports two, so the
 * list hands a recycled view only to a row of the same type. getView inflates the self or other
 * layout on first use and keeps a holder in the view's tag. On reuse it takes the holder back from
 * the tag, then sets the message text and the formatted time.
 */
package com.norranix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.chat.ChatMessage;
import com.norvalia.chat.MessageType;
import com.norranix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ChatAdapter extends BaseAdapter {
    /**
     * One formatter is shared by every instance. It prints day-month-year with 24-hour time, e.g.
     * 05-03-2021 14:07:09, using the device's default locale.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
    private Context context;
    private ArrayList<ChatMessage> messages;

    public ChatAdapter(ArrayList<ChatMessage> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the slot and not the message when
        // the list changes.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires this value to lie between 0 and getViewTypeCount() - 1.
        return this.messages.get(position).getType().ordinal();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
            ChatMessage message = this.messages.get(position);
        if (message.getType() == MessageType.SELF) {
            SelfMessageHolder holder;
            if (view == null) {
                // Inflated with no parent, so the list supplies the row's layout params when it
                // adds the view.
                view = LayoutInflater.from(this.context).inflate(R.layout.chat_user1_item, null, false);
                holder = new SelfMessageHolder();
                holder.messageText = (TextView) view.findViewById(R.id.message_text);
                holder.timeText = (TextView) view.findViewById(R.id.time_text);
                view.setTag(holder);
            } else {
                // The cast holds because ListView only passes back a view made for the same view
                // type as this row.
                holder = (SelfMessageHolder) view.getTag();
            }
            holder.messageText.setText(message.getMessage());
            holder.timeText.setText(TIME_FORMAT.format(message.getTime()));
        } else if (message.getType() != MessageType.OTHER) {
            return null;
        } else {
            OtherMessageHolder holder;
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.chat_user2_item, null, false);
                holder = new OtherMessageHolder();
                holder.messageText = view.findViewById(R.id.message_text);
                holder.timeText = view.findViewById(R.id.time_text);
                view.setTag(holder);
            } else {
                holder = (OtherMessageHolder) view.getTag();
            }
            holder.messageText.setText(message.getMessage());
            holder.timeText.setText(TIME_FORMAT.format(message.getTime()));
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, or recycled views of the wrong layout
        // could reach getView.
        return 2;
    }

    private class OtherMessageHolder {
        public TextView messageText;
        public TextView timeText;

        private OtherMessageHolder() {
        }
    }

    private class SelfMessageHolder {
        public TextView messageText;
        public TextView timeText;

        private SelfMessageHolder() {
        }
    }
}
