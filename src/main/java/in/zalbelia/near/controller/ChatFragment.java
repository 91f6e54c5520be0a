/*
 * Chat screen fragment that talks to ChatService through Messengers. onViewCreated finds the
 * views, adds a load-more header, prefills the input from a chatMessage extra and attaches click
 * listeners. On each onResume, if the user is logged in, it creates the adapter once, clears the
 * message list, starts and binds the service, and shows an offline notice if needed. Otherwise it
 * shows a login prompt. onPause unbinds, so the binding lasts only from resume to pause. Outgoing
 * messages carry replyMessenger, whose handler is a ChatHandler built with this fragment.
 * sendActiveState and disconnectService let other classes signal the service.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import in.zalbelia.near.R;
import in.zalbelia.near.a.ChatMessageAdapter;
import in.zalbelia.near.network.NetworkHelper;
import in.zalbelia.near.common.widget.AppEditText;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.model.ConversationMessage;
import in.zalbelia.near.service.ChatService;
import in.zalbelia.near.util.AppUtils;

import java.util.ArrayList;

public class ChatFragment extends Fragment {

    NetworkHelper networkStatus;
    SharedPreferences preferences;
    String userId;
    /**
     * Set true when the offline notice is shown; nothing in this class resets it.
     */
    boolean notConnected;
    ChatMessageAdapter chatAdapter;
    /**
     * chatAdapter is built with this same list, so clearing it and notifying the adapter empties
     * the view.
     */
    ArrayList<ConversationMessage> messages = new ArrayList<ConversationMessage>();
    ListView messageList;
    AppEditText messageInput;
    ImageView sendButton;
    AppTextView headerTextView;
    AppTextView loadMoreView;
    /**
     * Null until set; every send in this class either checks it or catches the failure.
     */
    Messenger serviceMessenger = null;
    final Messenger replyMessenger = new Messenger(new ChatHandler(ChatFragment.this));
    /**
     * True from bindChatService until one of the unbind paths clears it, so each bind is undone at
     * most once.
     */
    private boolean serviceBound;

    private void bindChatService() {
        Intent bindIntent = new Intent(getActivity(), ChatService.class);
        // The bind below passes flags 0, not BIND_AUTO_CREATE, so the service is started first;
        // starting it also keeps it running after unbind.
        getActivity().startService(bindIntent);
        getActivity().bindService(bindIntent, serviceConnection, 0);
        serviceBound = true;
    }

    private void unbindChatService() {
        if (serviceBound) {
            if (serviceMessenger != null) {
                try {
                    // Code 2 is sent with the reply messenger while the connection is still bound;
                    // the unbind follows.
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                }
            }
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    private void showNoInternetMessage() {
        // Only shows the notice; coming back online does not hide it here.
        if(!networkStatus.isOnline()) {
            notConnected = true;
            headerTextView.setText(getActivity().getResources().getString(R.string.not_connected_to_internet));
            headerTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_chat_list, container, false);
    }

    private ServiceConnection serviceConnection = new ChatServiceConnection(this);
    private View rootView;

    /**
     * Unbinds first and sends code 11 afterwards. serviceBound is cleared even when getActivity() is null.
     * All exceptions are swallowed.
     */
    public void disconnectService() {
        try {
            if (serviceBound) {
                if(getActivity() != null) {
                    getActivity().unbindService(serviceConnection);
                }
                serviceBound = false;
                if (serviceMessenger != null) {
                    try {
                        Message msg = Message.obtain(null, 11);
                        msg.replyTo = replyMessenger;
                        serviceMessenger.send(msg);
                    } catch (RemoteException e) {
                        // There is nothing special we need to do if the service has crashed.
                    }
                }
            }
        } catch (Exception ex) {
            // ignored
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        this.rootView = rootView;

        networkStatus = new NetworkHelper(getActivity());
        preferences = AppUtils.getAppPreferences(getActivity());

        messageList = (ListView)rootView.findViewById(R.id.chatListView);
        messageInput = (AppEditText)rootView.findViewById(R.id.chatMessageInput);
        sendButton = (ImageView)rootView.findViewById(R.id.chatSendButton);

        View loadMoreHeaderView = getActivity().getLayoutInflater().inflate(R.layout.fragment_chat_load_more, null);
        loadMoreView = (AppTextView)loadMoreHeaderView.findViewById(R.id.loadMoreTextView);
        loadMoreView.setOnClickListener(new ChatHideClickListener(ChatFragment.this));
        // The header is added here, before onResume() calls setAdapter; older ListView versions reject
        // headers added after an adapter is set.
        messageList.addHeaderView(loadMoreHeaderView);

        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            // Prefills only from a non-empty chatMessage extra, read from the hosting activity's
            // intent.
            if(!TextUtils.isEmpty(extras.getString("chatMessage",""))) {
                messageInput.setText(extras.getString("chatMessage",""));
            }
        }

        sendButton.setOnClickListener(new ChatSendClickListener(ChatFragment.this));

        headerTextView = (AppTextView)rootView.findViewById(R.id.chatHeaderTextView);

        rootView.findViewById(R.id.chatLoginAppButton).setOnClickListener(new ChatRegisterClickListener(ChatFragment.this));
    }

    /**
     * Sends code 12 for true and 13 for false. Catching Exception also covers a null
     * serviceMessenger, so calls made before the service connects do nothing.
     */
    public void sendActiveState(boolean isActive) {
        try {
            Message msg;
            if (isActive) {
                msg = Message.obtain(null, 12);
            } else {
                msg = Message.obtain(null, 13);
            }
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);
        } catch (Exception e) {
            // There is nothing special we need to do if the service has crashed.
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(AppUtils.isLoggedIn(getActivity())) {
            // userId is read only when the adapter is first created.
            if(chatAdapter == null) {
                userId = preferences.getString("userId","");
                chatAdapter = new ChatMessageAdapter(getActivity(), messages, ChatFragment.this, userId);
                messageList.setAdapter(chatAdapter);
            }
            rootView.findViewById(R.id.noLoginChatLinearLayout).setVisibility(View.GONE);
            // Cleared and redrawn on every resume before binding, so the list starts empty each
            // time.
            messages.clear();
            loadMoreView.setVisibility(View.GONE);
            chatAdapter.notifyDataSetChanged();
            bindChatService();
            showNoInternetMessage();
        } else {
            rootView.findViewById(R.id.noLoginChatLinearLayout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Does nothing when onResume did not bind, as for a logged-out user.
        unbindChatService();
    }
}
