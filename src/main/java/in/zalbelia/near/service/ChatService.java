/*
 * Background service that keeps one user's chat in sync with Firebase: it signs in with a token
 * stored in preferences or fetched over HTTP, listens to the user's message list and two message
 * counters, writes sent messages, and relays events to a bound client through Messenger messages
 * carrying numeric what codes. The listener classes in this package call back into its
 * package-private fields and methods, so the listener fields, lastMessageKey and
 * loadedMessageCount are state shared with them. initDateLabels must run before any message is
 * forwarded, because the date-header logic reads the calendars it creates. shutdown detaches every
 * listener, takes the database offline and stops the service.
 */
package in.zalbelia.near.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.firebase.client.ChildEventListener;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ServerValue;
import com.firebase.client.ValueEventListener;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.controller.ChatActivity;
import in.zalbelia.near.model.ConversationMessage;
import in.zalbelia.near.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChatService extends Service {

    private static final String firebaseUrl = ApiConfig.firebaseUrl();
    /**
     * Every database path below is built from this id, so listeners must be removed before it
     * changes or removeListeners will look for them under the wrong path.
     */
    String userId;
    String authToken;
    boolean isActive;
    boolean isIdleTimerScheduled;
    /**
     * Set from the start intent; when true, only the unread counter is attached after sign-in.
     */
    boolean startedFromService;
    NotificationManager notificationManager;
    Messenger clientMessenger;
    Firebase firebaseRef;
    private SharedPreferences preferences;
    /**
     * startHour and endHour form an inclusive range on the 0 to 23 hour clock, defaulting to 10
     * and 19 until WorkingHoursListener copies in the remote config.
     */
    int startHour;
    int endHour;
    /**
     * Raised by AuthResultListener on each sign-in failure; authenticate tries only while it is 0
     * or 1.
     */
    int authRetryCount;
    long agentMessageCount;
    boolean isBackground;
    /**
     * Counts children delivered by the current page listener and gives each forwarded message its
     * position; both message-listener remove methods reset it to 0 along with lastMessageKey.
     */
    int loadedMessageCount;
    ValueEventListener connectedListener;
    ChildEventListener messageAddedListener;
    ValueEventListener userMessageCountListener;
    ChildEventListener olderMessagesListener;
    ValueEventListener agentMessageCountListener;
    ChildEventListener latestMessageListener;
    /**
     * Day labels in this form are compared as strings to decide when a date header is due;
     * hourFormat yields the hour 0 to 23 without padding, ready for parseInt.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    private SimpleDateFormat hourFormat = new SimpleDateFormat("H");

    /**
     * Both stay null until initDateLabels; dayCalendar is reused for each message's timestamp,
     * while currentCalendar keeps the time at which it was created.
     */
    private Calendar dayCalendar;
    private Calendar currentCalendar;
    private String todayLabel;
    /**
     * Day of the last header sent, or today right after initDateLabels; a header goes out only
     * when a message falls on a different day.
     */
    private String lastDateLabel;

    /**
     * Key of the oldest message in the current page, used as the endAt pivot by loadOlderMessages.
     */
    String lastMessageKey;
    private Timer idleTimer;
    private TimerTask idleTimerTask;

    /**
     * Returned from onBind and set as replyTo on every outgoing message so the client can address
     * the service.
     */
    final Messenger serviceMessenger = new Messenger(new ServiceMessageHandler(this));

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients talk to the service only through this Messenger, whose handler is
        // ServiceMessageHandler.
        return this.serviceMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        firebaseRef = new Firebase(firebaseUrl);
        isActive = true;
        isIdleTimerScheduled = false;
        startedFromService = false;
        // Defaults used until the remote config has been read.
        startHour = 10;
        endHour = 19;
        preferences = AppUtils.getAppPreferences(this);
        userId = preferences.getString("userId", "");
        authToken = preferences.getString("fireBaseAuthToken", "");
        // Reverses a Firebase.goOffline left by an earlier shutdown in this process.
        Firebase.goOnline();
        // Watching the connection first makes the online flag and its disconnect hook get set on
        // every connect.
        subscribeConnectionState();
        subscribeConfig();
    }

    @Override
    public void onDestroy() {
        // Releases the listeners, the connection and the idle timer even when shutdown was not called.
        cancelIdleTimer();
        shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Preferences are read again on each start because ConfigResponseListener may have
            // stored a new token since onCreate.
            userId = preferences.getString("userId", "");
            authToken = preferences.getString("fireBaseAuthToken", "");
            // The online flag is written only once a user id is stored.
            if(!TextUtils.isEmpty(userId)) {
                setOnlineStatus(true);
            }
        }
        catch(Exception ex) {
            // Any failure here leaves the token empty, which sends a service start down the fetch
            // path below.
            authToken = "";
        }
        // A sticky restart can deliver a null intent; the start mode and subscriptions then stay
        // as they were.
        if(intent != null) {
            startedFromService = intent.getBooleanExtra("isStartedFromService", false);
            if(startedFromService) {
                // With no token the sign-in runs only after the HTTP fetch succeeds; with one,
                // only the unread counter is attached here.
                if(TextUtils.isEmpty(authToken)) {
                    fetchAuthToken(); //authenticate
                }
                else {
                    if(userMessageCountListener == null) {
                        subscribeUserMessageCount();
                    }
                }
            }
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private void subscribeConnectionState() {
        // .info/connected is the client's own connection flag; ConnectionStateListener acts on
        // each change.
        connectedListener = firebaseRef.getRoot().child(".info/connected").addValueEventListener(new ConnectionStateListener(this));
    }

    void handleAuthError(int error) {
        // The connection and message listeners forward their cancellation codes here; every code
        // other than INVALID_TOKEN is ignored.
        switch(error) {
            // this error code triggers a new authentication attempt
            case FirebaseError.INVALID_TOKEN:
                authenticate();
                break;
        }
    }

    void notifyNewMessage(ConversationMessage message) {
        // Forwards only while isActive is false and a client is bound; each forwarded message also
        // zeroes the user's unread counter, which resetUserMessageCount skips in background mode.
        if(!isActive) {
            if(clientMessenger != null) {
                sendHistoryMessage(message);
                resetUserMessageCount();
            }
        }
    }

    void sendMessageToClient(ConversationMessage message, int messagePosition) {
        if(clientMessenger != null) {
            try {
                Bundle messageData = new Bundle();
                messageData.putParcelable("conversationMessage", message);
                messageData.putInt("messagePosition", messagePosition);
                // The message goes out with code 8 and its list position, and its date header,
                // when due, follows with the same position and the same code.
                Message conversationMessage = Message.obtain(null, 8);
                conversationMessage.replyTo = serviceMessenger;
                conversationMessage.setData(messageData);
                clientMessenger.send(conversationMessage);
                sendDateHeader(message.getTimestamp(), true, messagePosition);
            }
            catch (RemoteException ex) {
            }
        }
    }

    /**
     * Precondition: initDateLabels has run, or dayCalendar is null. If the last header was for day
     * D and this timestamp also falls on D, nothing is sent; on any other day lastDateLabel
     * becomes that day and a header is sent, reading TODAY when it matches todayLabel.
     */
    private void sendDateHeader(Long timestamp, boolean replaceItem, int messagePosition) {
        // Messages without a timestamp never produce a header.
        if(timestamp != null) {
            dayCalendar.setTimeInMillis(timestamp);
            if(!dateFormat.format(dayCalendar.getTime()).equalsIgnoreCase(lastDateLabel)) {
                ConversationMessage dateHeaderMessage;
                lastDateLabel = dateFormat.format(dayCalendar.getTime());
                Message conversationMessage;
                try {
                    if(clientMessenger != null) {
                        if(lastDateLabel.equalsIgnoreCase(todayLabel)) {
                            // Header rows are ConversationMessage objects with an empty sender, no
                            // timestamp, the type INTERNAL_CHAT_HEADER_LABEL and the label as
                            // content.
                            dateHeaderMessage = new ConversationMessage("", null, "INTERNAL_CHAT_HEADER_LABEL", "TODAY", null);
                        }
                        else {
                            dateHeaderMessage = new ConversationMessage("", null, "INTERNAL_CHAT_HEADER_LABEL", lastDateLabel, null);
                        }
                        Bundle messageData = new Bundle();
                        messageData.putParcelable("conversationMessage", dateHeaderMessage);
                        messageData.putInt("messagePosition", messagePosition);
                        // replaceItem selects code 8 with a position; otherwise code 3, the code
                        // sendHistoryMessage uses for appended rows.
                        if(replaceItem) {
                            conversationMessage = Message.obtain(null, 8);
                        }
                        else {
                            conversationMessage = Message.obtain(null, 3);
                        }
                        conversationMessage.replyTo = serviceMessenger;
                        conversationMessage.setData(messageData);
                        clientMessenger.send(conversationMessage);
                    }
                }
                catch(RemoteException ex) {
                }
            }
        }
    }


    /**
     * The message goes under a push() key, so key-ordered queries return messages in the order
     * they were sent. The chat is marked ACTIVE. lastUpdated takes the server time only while
     * agentMessageCount is 0.
     */
    void sendMessage(String messageContent, String messageType) {
        Date today = new Date();
        final Firebase messagesRef = firebaseRef.child("/near/user/messages/" + userId);
        // The stored timestamp comes from the device clock, unlike lastUpdated, which the server
        // fills in.
        ConversationMessage historyMessage = new ConversationMessage(userId, today.getTime(), messageType, messageContent, "DELIVERED");
        messagesRef.push().setValue(historyMessage);
        Firebase chatStatusRef = firebaseRef.child("/near/user/chat/" + userId);
        Map<String, Object> statusUpdates = new HashMap<>();
        if(agentMessageCount == 0L) {
            statusUpdates.put("lastUpdated", ServerValue.TIMESTAMP);
        }
        statusUpdates.put("state", "ACTIVE");
        chatStatusRef.updateChildren(statusUpdates);
        // A transaction lets concurrent writers each add one to the agent counter;
        // IncrementCountHandler writes 1 when the node is absent. The message, the status and the
        // counter are three separate writes.
        firebaseRef.child("/near/user/chat/" + userId).child("agentMessageCount").runTransaction(new IncrementCountHandler(this));
    }

    void setOnlineStatus(boolean isOnline) {
        // updateChildren merges only the online key, so the other fields under the chat node are
        // kept.
        Firebase statusRef = firebaseRef.child("/near/user/chat/" + userId);
        Map<String, Object> statusData = new HashMap<>();
        statusData.put("online", isOnline);
        statusRef.updateChildren(statusData);
    }

    private void subscribeConfig() {
        // keepSynced holds the config node in the local cache, so the single read below can be
        // answered from it.
        firebaseRef.child("/near/chat/config").keepSynced(true);
        // A single-value read: later changes to the hours take effect only when the service is
        // created again.
        firebaseRef.child("/near/chat/config").addListenerForSingleValueEvent(new WorkingHoursListener(this));
    }
    final void showNotification(ConversationMessage message) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launchActivityIntent = new Intent(this, ChatActivity.class);
        launchActivityIntent.putExtra("from_source", "notification_chat_message");
        // Request code 0 with no flags, so every notification reuses one PendingIntent for
        // ChatActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchActivityIntent, 0);
        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle().setBigContentTitle(message.getContent());
        notificationStyle.bigText(message.getContent());
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Near")
                .setStyle(notificationStyle)
                .setAutoCancel(true)
                .setGroup("NEAR")
                .setNumber(1)
                .setContentText(message.getContent());
        // The pattern waits 500 ms, then vibrates for 500 ms.
        notificationBuilder.setVibrate(new long[]{500, 500});
        notificationBuilder.setSound(soundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Runs asynchronously. Success continues in ConfigResponseListener; on failure
     * ConfigErrorListener goes on to authenticate, which counts the failure.
     */
    final void fetchAuthToken() {
        JsonObjectRequest tokenRequest = new JsonObjectRequest(ApiConfig.apiV1Url() + ApiConfig.firebaseTokenPath(),
                new ConfigResponseListener(this), new ConfigErrorListener(this));
        // The request goes through the app-wide Volley queue, so this returns before the token
        // arrives.
        AppController.getInstance().addToRequestQueue(tokenRequest);
    }

    /**
     * Its only caller, notifyNewMessage, has already checked that clientMessenger is set. The date
     * header, when due, goes first at position 0, then the message with code 3 and no position.
     */
    private void sendHistoryMessage(ConversationMessage message) {
        try {
            sendDateHeader(message.getTimestamp(), false, 0);
            final Message historyMessage;
            Bundle messageData = new Bundle();
            messageData.putParcelable("conversationMessage", message);
            historyMessage = Message.obtain(null, 3);
            historyMessage.replyTo = serviceMessenger;
            historyMessage.setData(messageData);
            clientMessenger.send(historyMessage);
        }
        catch (RemoteException ex) {
        }
    }

    final void sendSessionExpired() {
        try {
            if(clientMessenger != null) {
                // Code 5 with no data; sent only while a client is bound.
                Message sessionExpiredMessage = Message.obtain(null, 5);
                sessionExpiredMessage.replyTo = serviceMessenger;
                clientMessenger.send(sessionExpiredMessage);
            }
        }
        catch(RemoteException ex) {
        }
    }

    /**
     * Trace: the first failure raises authRetryCount to 1, a fresh token is fetched and a second
     * try runs; that failure raises it to 2, and the next call sends the session-expired notice.
     */
    final void authenticate() {
        if (authRetryCount <= 1) {
            Firebase.AuthResultHandler firebaseAuthHandler = new AuthResultListener(this);
            firebaseRef.authWithCustomToken(authToken, firebaseAuthHandler);
        }
        else {
            this.sendSessionExpired();
        }
    }

    final void subscribeMessages() {
        final Firebase messagesRef = firebaseRef.child("/near/user/messages/" + userId);
        // Delivers the 100 newest messages in key order, then each new one as it is added;
        // NewMessagesListener counts them to report load complete.
        messageAddedListener = messagesRef.orderByKey().limitToLast(100).addChildEventListener(new NewMessagesListener(this));
    }

    /**
     * Listeners are kept in fields so removeListeners can detach them from the same paths later.
     */
    final void subscribeUserMessageCount() {
        userMessageCountListener = firebaseRef.child("/near/user/chat/" + userId).child("userMessageCount").addValueEventListener(new UnreadCountListener(this));
    }

    final void subscribeAgentMessageCount() {
        agentMessageCountListener = firebaseRef.child("/near/user/chat/" + userId).child("agentMessageCount").addValueEventListener(new TimestampListener(this));
    }

    final void startIdleTimer() {
        // The flag stops a second call from scheduling another task while one is pending.
        if(!isIdleTimerScheduled) {
            idleTimerTask = new ServiceTimerTask(this);
            // A fresh Timer each time, because a Timer cannot schedule again after cancel().
            idleTimer = new Timer();
            // 900000 ms is 15 minutes; the task runs once.
            idleTimer.schedule(idleTimerTask, 900000L);
            isIdleTimerScheduled = true;
        }
    }

    final void cancelIdleTimer() {
        if(idleTimer != null) {
            idleTimer.cancel();
        }
        // The flag is cleared even when no timer exists, so startIdleTimer can schedule again.
        isIdleTimerScheduled = false;
    }

    final void shutdown() {
        removeListeners();
        // Takes this process's Firebase client offline; onCreate calls goOnline to reverse it.
        Firebase.goOffline();
        if(connectedListener != null) {
            firebaseRef.getRoot().child(".info/connected").removeEventListener(connectedListener);
            connectedListener = null;
        }
        // Stops the started service; bound clients keep it alive until they unbind.
        stopSelf();
    }

    /**
     * Each field is nulled after removal, so the null checks in AuthResultListener and
     * onStartCommand attach fresh listeners afterward.
     */
    final void removeListeners() {
        removeMessagesListener();
        removeLatestMessageListener();
        removeOlderMessagesListener();
        if(userMessageCountListener != null) {
            final Firebase countRef = firebaseRef.child("/near/user/chat/" + userId).child("userMessageCount");
            countRef.removeEventListener(userMessageCountListener);
            userMessageCountListener = null;
        }
        if(agentMessageCountListener != null) {
            final Firebase countRef = firebaseRef.child("/near/user/chat/" + userId).child("agentMessageCount");
            countRef.removeEventListener(agentMessageCountListener);
            agentMessageCountListener = null;
        }
    }

    final void removeMessagesListener() {
        // Paging state is reset even when no listener is attached, so the next subscription
        // records a new pivot and numbers positions from 0.
        lastMessageKey = null;
        loadedMessageCount = 0;
        if (messageAddedListener != null) {
            final Firebase messagesRef = firebaseRef.child("/near/user/messages/" + userId);
            messagesRef.removeEventListener(messageAddedListener);
            messageAddedListener = null;
        }
    }

    private void removeLatestMessageListener() {
        if(latestMessageListener != null) {
            final Firebase messagesRef = firebaseRef.child("/near/user/messages/" + userId);
            messagesRef.removeEventListener(latestMessageListener);
            latestMessageListener = null;
        }
    }

    private void removeOlderMessagesListener() {
        // loadOlderMessages depends on this reset: positions of the new page restart at 0 and the
        // next pivot is taken from it.
        lastMessageKey = null;
        loadedMessageCount = 0;
        if (olderMessagesListener != null) {
            final Firebase messagesRef = firebaseRef.child("/near/user/messages/" + userId);
            messagesRef.removeEventListener(olderMessagesListener);
            olderMessagesListener = null;
        }
    }

    final void loadLatestMessages() {
        // Attaches a one-message tail listener at most once while isActive; its first callback
        // delivers the current newest message, which LatestMessageListener may turn into a
        // notification.
        if(isActive && latestMessageListener == null) {
            latestMessageListener = firebaseRef.child("/near/user/messages/" + userId).orderByKey().limitToLast(1).addChildEventListener(new LatestMessageListener(this));
        }
        else if(isBackground) {
            notifyUnreadCount();
        }
    }

    final void notifyUnreadCount() {
        // A bound client in background mode gets code 14; in every other case a local broadcast
        // with this action goes to receivers inside the app.
        if(isBackground && clientMessenger != null) {
            try {
                Message notificationMessage = Message.obtain(null, 14);
                notificationMessage.replyTo = serviceMessenger;
                clientMessenger.send(notificationMessage);
            }
            catch(Exception ex) {
            }
        }
        else {
            Intent intent = new Intent("in.zalbelia.near.chat.notification.count");
            android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    final void resetUserMessageCount() {
        // In background mode the counter is left as it is; otherwise ResetCountHandler writes 0
        // whatever its current value.
        if(!isBackground) {
            firebaseRef.child("/near/user/chat/" + userId).child("userMessageCount").runTransaction(new ResetCountHandler(this));
        }
    }

    final void loadOlderMessages() {
        // The pivot has to be copied before removeOlderMessagesListener clears lastMessageKey.
        String pivotKey = lastMessageKey;
        removeOlderMessagesListener();
        final Firebase messagesRef = firebaseRef.child("/near/user/messages/" + userId);
        // endAt is inclusive, so 101 children are requested: the pivot, which is already shown,
        // plus up to 100 older ones; OlderMessagesListener skips the pivot by key.
        olderMessagesListener = messagesRef.orderByKey().endAt(pivotKey).limitToLast(101).addChildEventListener(new OlderMessagesListener(this, pivotKey));
    }

    final void sendLoadComplete() {
        if (clientMessenger != null) {
            try {
                // Code 7 with no data; sent only while a client is bound.
                Message completeMessage = Message.obtain(null, 7);
                completeMessage.replyTo = serviceMessenger;
                clientMessenger.send(completeMessage);
            }
            catch(RemoteException ex) {
            }
        }
    }

    /**
     * Both calendars start at now, so todayLabel and lastDateLabel begin equal, and messages dated
     * today add no header until a message from another day has changed lastDateLabel.
     */
    final void initDateLabels() {
        dayCalendar = Calendar.getInstance();
        currentCalendar = Calendar.getInstance();
        todayLabel = dateFormat.format(currentCalendar.getTime());
        lastDateLabel = dateFormat.format(dayCalendar.getTime());
    }

    /**
     * Sends code 10 when the hour lies within startHour to endHour inclusive and code 9 otherwise;
     * with the defaults 10 and 19, hour 19 counts as within and hour 9 does not. The hour comes
     * from currentCalendar, which holds the time it was created, not a fresh reading.
     */
    final void checkWorkingHours() {
        if(currentCalendar == null) {
            currentCalendar = Calendar.getInstance();
        }
        try {
            int hourNow = Integer.parseInt(hourFormat.format(currentCalendar.getTime()));
            if(hourNow >= startHour && hourNow <= endHour) {
                if(clientMessenger != null) {
                    Message onlineMessage = Message.obtain(null, 10);
                    onlineMessage.replyTo = serviceMessenger;
                    clientMessenger.send(onlineMessage);
                }
            }
            else {
                if (clientMessenger != null) {
                    Message offlineMessage = Message.obtain(null, 9);
                    offlineMessage.replyTo = serviceMessenger;
                    clientMessenger.send(offlineMessage);
                }

            }
        }
        catch (Exception ex) {
        }
    }
}
