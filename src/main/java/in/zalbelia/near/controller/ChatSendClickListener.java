package in.zalbelia.near.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

class ChatSendClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    ChatSendClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // Empty input, or no service bound yet, sends nothing and leaves the list unchanged.
            if (!TextUtils.isEmpty(this.fragment.messageInput.getText().toString()) && this.fragment.serviceMessenger != null) {
                Bundle bundle = new Bundle();
                bundle.putString("inputMessage", this.fragment.messageInput.getText().toString());
                bundle.putString("inputMessageType", "TEXT");
                Message obtain = Message.obtain((Handler) null, 4);
                // replyTo lets the service answer through this fragment's messenger.
                obtain.replyTo = this.fragment.replyMessenger;
                obtain.setData(bundle);
                this.fragment.serviceMessenger.send(obtain);
                // The input is cleared only after a successful send, so on RemoteException the
                // text stays. Mode 2 always scrolls, which brings the sent message into view.
                this.fragment.messageInput.getText().clear();
                this.fragment.messageList.setTranscriptMode(2);
            }
        } catch (RemoteException e) {
        }
    }
}
