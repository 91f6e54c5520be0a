package in.zalbelia.near.controller;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;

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
        // Visibility 8 is GONE and transcript mode 0 disables auto-scroll, so messages inserted
        // above don't pull the list to the bottom.
        this.fragment.loadMoreView.setVisibility(8);
        this.fragment.messageList.setTranscriptMode(0);
        try {
            Message obtain = Message.obtain((Handler) null, 6);
            obtain.replyTo = this.fragment.replyMessenger;
            // After a failed send the row shows again, so older messages can be asked for again.
            this.fragment.serviceMessenger.send(obtain);
        } catch (RemoteException e) {
            this.fragment.loadMoreView.setVisibility(0);
        }
    }
}
