/*
 * Applies messages sent back to ChatFragment, keyed on message.what, to the fragment's shared
 * state: its message list and adapter, the load-more row, the offline header and the home
 * activity's badge. A new message arrives as a parcelable under "conversationMessage". Code 3
 * appends it, and code 8 inserts it at "messagePosition" and then posts a scroll. Codes 9 and 10
 * show and hide the offline header, but only while notConnected is false. Code 5 is swallowed, and
 * unknown codes go to the base Handler.
 */
package in.zalbelia.near.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import in.zalbelia.near.R;
import in.zalbelia.near.model.ConversationMessage;

class ChatHandler extends Handler {
    final ChatFragment fragment;

    ChatHandler(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
            case 3:
                this.fragment.messages.add((ConversationMessage) message.getData().getParcelable("conversationMessage"));
                // notifyDataSetChanged follows each change to messages so the list redraws with
                // the new item.
                this.fragment.chatAdapter.notifyDataSetChanged();
                return;
            case 5:
                return;
            case 7:
                if (this.fragment.loadMoreView != null) {
                    this.fragment.loadMoreView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 8:
                ConversationMessage conversationMessage = (ConversationMessage) message.getData().getParcelable("conversationMessage");
                int position = message.getData().getInt("messagePosition");
                // position has to lie between 0 and the list size, or add throws
                // IndexOutOfBoundsException.
                this.fragment.messages.add(position, conversationMessage);
                this.fragment.chatAdapter.notifyDataSetChanged();
                // The scroll is posted to the list, so it runs on a later pass of the UI loop,
                // after the change above.
                this.fragment.messageList.post(new ChatScrollRunnable(this));
                return;
            case 9:
                if (this.fragment.notConnected) {
                    return;
                }
                this.fragment.headerTextView.setText(this.fragment.getActivity().getResources().getString(R.string.chat_offline_text));
                this.fragment.headerTextView.setVisibility(View.VISIBLE);
                return;
            case 10:
                if (this.fragment.notConnected) {
                    return;
                }
                this.fragment.headerTextView.setText("");
                this.fragment.headerTextView.setVisibility(View.GONE);
                return;
            case 14:
                // Only a TSHomeActivity host has a badge to update here; in any other host the
                // message is dropped.
                if (this.fragment.getActivity() instanceof TSHomeActivity) {
                    ((TSHomeActivity) this.fragment.getActivity()).updateNotificationBadge();
                    return;
                }
                return;
            default:
                super.handleMessage(message);
                return;
        }
    }
}
