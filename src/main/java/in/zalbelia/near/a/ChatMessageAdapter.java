/*
 * Binds a chat list of three row kinds: date headers, the user's own messages and the agent's
 * messages. getItemViewType picks the kind from the message's type and sender, and getView
 * inflates that kind's layout and fills it. The caller's message list is held directly, so the
 * adapter has no copy of its own.
 */
package in.zalbelia.near.a;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import in.zalbelia.near.R;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.controller.ChatFragment;
import in.zalbelia.near.model.ConversationMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Chat rows: a date header (type INTERNAL_CHAT_HEADER_LABEL, made by ChatService), the user's own
 * messages (from is userId) and the agent's messages.
 */
public class ChatMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ConversationMessage> messages;
    private String userId;
    /**
     * Time of day in 12-hour form with an AM/PM marker, e.g. "03:07 PM"; the date itself comes
     * from the header rows.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");

    public ChatMessageAdapter(Activity activity, ArrayList<ConversationMessage> messages, ChatFragment fragment, String userId) {
        this.inflater = activity.getLayoutInflater();
        this.messages = messages;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three kinds, so the list keeps a separate pool of recycled rows for each and never hands
        // a header view to a message row.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are checked first, so a header row is type 0 whatever its sender; userId must be
        // non-null or the equals call below fails.
        ConversationMessage message = messages.get(position);
        if ("INTERNAL_CHAT_HEADER_LABEL".equals(message.getType())) {
            return 0;
        }
        return userId.equals(message.getFrom()) ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationMessage message = messages.get(position);
        int viewType = getItemViewType(position);
        if (convertView == null) {
            // A recycled convertView always comes from the same type's pool, so only a freshly
            // created row needs its layout chosen here.
            int layout = viewType == 0 ? R.layout.adapter_chat_date_header
                    : viewType == 1 ? R.layout.adapter_chat_message_user : R.layout.adapter_chat_message_agent;
            convertView = inflater.inflate(layout, parent, false);
        }
        if (viewType == 0) {
            ((AppTextView) convertView.findViewById(R.id.chatDateHeaderTextView)).setText(message.getContent());
        } else {
            ((AppTextView) convertView.findViewById(R.id.chatMessageTextView)).setText(message.getContent());
            ((AppTextView) convertView.findViewById(R.id.chatMessageTimeTextView)).setText(
                    message.getTimestamp() != null ? timeFormat.format(new Date(message.getTimestamp())) : "");
        }
        return convertView;
    }
}
