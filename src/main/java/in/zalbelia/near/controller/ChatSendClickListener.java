package in.zalbelia.near.controller;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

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
                Message message = Message.obtain(null, 4);
                // replyTo lets the service answer through this fragment's messenger.
                message.replyTo = this.fragment.replyMessenger;
                message.setData(bundle);
                this.fragment.serviceMessenger.send(message);
                // The input is cleared only after a successful send, so on RemoteException the
                // text stays. Always-scroll mode brings the sent message into view.
                this.fragment.messageInput.getText().clear();
                this.fragment.messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
        } catch (RemoteException e) {
        }
    }
}
