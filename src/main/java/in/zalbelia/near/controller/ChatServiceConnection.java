/*
 * Connects ChatFragment to its bound chat service. On connect it wraps the binder in a Messenger
 * stored on the fragment, sends code 1 with the fragment's reply Messenger, then passes
 * sendActiveState whether the host is TSHomeActivity. On disconnect the messenger is set to null,
 * so listeners that check it for null stop sending.
 */
package in.zalbelia.near.controller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class ChatServiceConnection implements ServiceConnection {
    final ChatFragment fragment;

    ChatServiceConnection(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.fragment.serviceMessenger = new Messenger(iBinder);
        try {
            Message message = Message.obtain(null, 1);
            message.replyTo = this.fragment.replyMessenger;
            // A failed send is ignored, and the active state below is still sent.
            this.fragment.serviceMessenger.send(message);
        } catch (RemoteException e) {
        }
        if (this.fragment.getActivity() instanceof TSHomeActivity) {
            this.fragment.sendActiveState(true);
        } else {
            this.fragment.sendActiveState(false);
        }
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
        this.fragment.serviceMessenger = null;
    }
}
