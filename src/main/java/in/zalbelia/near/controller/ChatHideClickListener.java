package in.zalbelia.near.controller;

import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.AbsListView;

class ChatHideClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    ChatHideClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Without a bound service nothing is asked for, and the row stays.
        if (this.fragment.serviceMessenger == null) {
            return;
        }
        // With transcript mode disabled there is no auto-scroll, so messages inserted
        // above don't pull the list to the bottom.
        this.fragment.loadMoreView.setVisibility(View.GONE);
        this.fragment.messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        try {
            Message message = Message.obtain(null, 6);
            message.replyTo = this.fragment.replyMessenger;
            // After a failed send the row shows again, so older messages can be asked for again.
            this.fragment.serviceMessenger.send(message);
        } catch (RemoteException e) {
            this.fragment.loadMoreView.setVisibility(View.VISIBLE);
        }
    }
}
