/*
 * Robolectric tests drive the chat screen, the chat service and the home chat tab against a
 * Firebase tree. The helpers ref, workingHours and agentWrites seed that tree, and read fetches it
 * back. Each test logs in (or stays logged out) through TestSupport, binds the chat service where
 * needed and builds the activity. It then polls with TestSupport.waitUntil until the asynchronous
 * Firebase traffic shows up in the fragment's message list, its header, a notification or the tab
 * badge. AppController.notificationCount is static and shared by every test, so the @After hook
 * puts it back to zero.
 */
package in.zalbelia.near.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.model.ConversationMessage;
import in.zalbelia.near.service.ChatService;

/** Chat with support (ChatActivity, the home chat tab) and the chat service behind it. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * JUnit runs this after every test, failed ones included, so a count raised by the
     * notification test never reaches a later test.
     */
    @After
    public void clearBadge() {
        AppController.notificationCount = 0;
    }

    /** The chat's Firebase tree at the path. */
    private static Firebase ref(String path) {
        // Each call builds a fresh reference from ApiConfig.firebaseUrl() and descends to the
        // given path, so helpers can address any node, such as "/near/user/chat/" plus a uid.
        return new Firebase(ApiConfig.firebaseUrl()).child(path);
    }

    /**
     * Blocks until one value event for the path has arrived and returns its value, which may be
     * null for an empty node.
     */
    private static Object read(String path) {
        // Slot 0 holds the value and slot 1 is an "arrived" flag; a separate flag is needed
        // because a null value is a legitimate answer. An array lets the anonymous listener write
        // to a local that must be effectively final.
        Object[] value = {null, null};
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                value[1] = true;
            }

            // A cancelled read leaves the flag null, so the wait below never sees it arrive.
            public void onCancelled(FirebaseError error) {
            }
        });
        TestSupport.waitUntil(() -> value[1] != null);
        return value[0];
    }

    /** Working hours around the current hour (open) or none today (closed), whatever the clock says. */
    private static void workingHours(boolean open) {
        // The window is built from the current hour, so the outcome does not depend on when the
        // test runs.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Map<String, Object> config = new HashMap<>();
        // Open writes 0 to 23, covering the whole day. Closed writes start and end both two hours
        // ahead, for example 16 to 16 at 14:00, a window that has not begun yet.
        config.put("startHour", open ? 0 : hour + 2);
        config.put("endHour", open ? 23 : hour + 2);
        ref("/near/chat/config").setValue(config);
    }

    /** A message from an agent, as the support console writes it, and the user's unread count it sets. */
    static void agentWrites(String uid, String text, long unread) {
        Map<String, Object> message = new HashMap<>();
        message.put("from", "agent-1");
        message.put("timestamp", System.currentTimeMillis());
        message.put("type", "TEXT");
        message.put("content", text);
        message.put("status", "DELIVERED");
        // push() creates a new, time-ordered child key on every call, so repeated calls append
        // messages in call order instead of overwriting one another.
        ref("/near/user/messages/" + uid).push().setValue(message);
        if (unread > 0) {
            ref("/near/user/chat/" + uid + "/userMessageCount").setValue(unread);
        }
    }

    /**
     * Finds the ChatFragment that ChatActivity hosts under R.id.chatFragment.
     */
    private static ChatFragment chat(ActivityController<ChatActivity> controller) {
        return (ChatFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.chatFragment);
    }

    /**
     * Renders every adapter row with a null convertView, so each row is built fresh, and collects
     * the message text in adapter order, oldest first as the later assertions show.
     */
    private static List<String> shown(ChatFragment chat) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < chat.chatAdapter.getCount(); i++) {
            View row = chat.chatAdapter.getView(i, null, chat.messageList);
            texts.add(((TextView) row.findViewById(R.id.chatMessageTextView)).getText().toString());
        }
        return texts;
    }

    @Test
    public void loggedOutUserIsAskedToLogIn() {
        // setup() runs create, start and resume; no login has happened, so the fragment shows its
        // login prompt.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noLoginChatLinearLayout).getVisibility());
        activity.findViewById(R.id.chatLoginAppButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The extra asks RegisterActivity to show its back button so the user can return to the
        // chat.
        assertTrue(next.getBooleanExtra("isBackBtnVisible", false));
    }

    @Test
    public void userSendsMessagesAndSeesThemAndTheAgentsReplyInOrder() throws Exception {
        TestSupport.logIn("Kiran");
        String uid = TestSupport.prefs().getString("userId", "");
        workingHours(true);
        TestSupport.bindChatService();
        // The chatMessage extra pre-fills the input box, which is checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatMessage", "Need a plumber");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatFragment chat = chat(controller);
        assertEquals("Near Helpdesk", controller.get().getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, chat.getView().findViewById(R.id.noLoginChatLinearLayout).getVisibility());
        assertEquals("Need a plumber", chat.messageInput.getText().toString());
        // The sends below start only after the service has stored a Firebase auth token in
        // preferences.
        TestSupport.waitUntil(() -> !TestSupport.prefs().getString("fireBaseAuthToken", "").isEmpty());

        chat.sendButton.performClick();
        // A successful send clears the input box.
        assertEquals("", chat.messageInput.getText().toString());
        chat.messageInput.setText("Today, please");
        chat.sendButton.performClick();
        // Both user messages must be in the list before the agent replies; this fixes the expected
        // order user, user, agent.
        TestSupport.waitUntil(() -> chat.messages.size() == 2);
        agentWrites(uid, "A plumber will call you", 1);
        TestSupport.waitUntil(() -> chat.messages.size() == 3);
        assertEquals(List.of("Need a plumber", "Today, please", "A plumber will call you"), shown(chat));
        // A message survives a Parcel, as a Bundle carries it to a client in another process.
        Bundle data = new Bundle();
        // Index 2 is the agent's reply, the third message in the list.
        data.putParcelable("conversationMessage", chat.messages.get(2));
        ConversationMessage read = TestSupport.throughParcel(data, ConversationMessage.class.getClassLoader()).getParcelable("conversationMessage");
        assertEquals("A plumber will call you", read.getContent());
        // The header stays hidden during working hours with a network.
        assertEquals(View.GONE, chat.headerTextView.getVisibility());

        // After the exchange, the user's chat node reads ACTIVE and online. agentMessageCount is
        // 2, matching the two messages the user sent. userMessageCount is back to 0, although
        // agentWrites set it to 1, because the screen was open when the reply arrived.
        Map<String, Object> state = (Map<String, Object>) read("/near/user/chat/" + uid);
        assertEquals("ACTIVE", state.get("state"));
        assertEquals(true, state.get("online"));
        assertEquals(2L, state.get("agentMessageCount"));
        assertEquals(0L, state.get("userMessageCount"));
        Map<String, Object> stored = (Map<String, Object>) read("/near/user/messages/" + uid);
        // Three entries: the two sends plus the agent's message.
        assertEquals(3, stored.size());
        // An open chat screen posts no notification.
        assertEquals(0, shadowOf((NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void agentMessageWithNoScreenOpenPostsTheNotificationAndTheUnreadNotice() throws Exception {
        TestSupport.logIn("Arun");
        String uid = TestSupport.prefs().getString("userId", "");
        ChatService service = TestSupport.bindChatService();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        TestSupport.waitUntil(() -> !TestSupport.prefs().getString("fireBaseAuthToken", "").isEmpty());
        // Destroying the activity leaves no chat screen open, while the bound service keeps
        // listening.
        controller.pause().stop().destroy();
        int[] notices = {0};
        // Counts the local broadcasts that carry the unread-notice action.
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                notices[0]++;
            }
        }, new IntentFilter("in.zalbelia.near.chat.notification.count"));

        agentWrites(uid, "Your booking is confirmed", 1);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test polls for a notification with id 0 because it is posted asynchronously after
        // Firebase delivers the message.
        TestSupport.waitUntil(() -> shadowOf(manager).getNotification(0) != null);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Near", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your booking is confirmed", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens ChatActivity and tags the source so the screen can tell
        // how it was reached.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notification_chat_message", open.getStringExtra("from_source"));
        // One agent message yields exactly one broadcast and raises the static count to 1.
        assertEquals(1, notices[0]);
        assertEquals(1, AppController.notificationCount);
    }

    @Test
    public void earlierMessagesLoadOnTapAndTheOfflineHeaderShowsOutsideWorkingHours() throws Exception {
        TestSupport.logIn("Dev");
        String uid = TestSupport.prefs().getString("userId", "");
        // Closed hours make the fragment show the offline header.
        workingHours(false);
        // The loop runs from 0 to 100 inclusive, so it writes 101 messages, m0 to m100, without
        // touching the unread count.
        for (int i = 0; i <= 100; i++) {
            agentWrites(uid, "m" + i, 0);
        }
        ChatService service = TestSupport.bindChatService();
        ChatFragment chat = chat(Robolectric.buildActivity(ChatActivity.class).setup());
        // The first page holds 100 messages, the newest, m1 to m100; the load-more row appears
        // because one older message remains.
        TestSupport.waitUntil(() -> chat.messages.size() == 100 && chat.loadMoreView.getVisibility() == View.VISIBLE);
        assertEquals("m1", shown(chat).get(0));
        assertEquals(View.VISIBLE, chat.headerTextView.getVisibility());
        assertEquals(chat.getString(R.string.chat_offline_text), chat.headerTextView.getText().toString());

        // While the service is disconnected, taps ask it for nothing and keep the row and the text.
        Application app = RuntimeEnvironment.getApplication();
        // Takes the first ServiceConnection the shadow application recorded, so the test can
        // simulate a disconnect without stopping the service.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        ComponentName name = new ComponentName(app, ChatService.class);
        // Calling the callback directly clears the fragment's link to the service, as a real
        // disconnect would.
        connection.onServiceDisconnected(name);
        chat.loadMoreView.performClick();
        assertEquals(View.VISIBLE, chat.loadMoreView.getVisibility());
        chat.messageInput.setText("Are you there?");
        chat.sendButton.performClick();
        assertEquals("Are you there?", chat.messageInput.getText().toString());
        // Reconnects with a fresh binder from the same service instance.
        connection.onServiceConnected(name, service.onBind(null));

        chat.loadMoreView.performClick();
        // One tap fetches the single older message, giving 101 in all.
        TestSupport.waitUntil(() -> chat.messages.size() == 101);
        assertEquals("m0", shown(chat).get(0));
        assertEquals("m100", shown(chat).get(100));
        // With nothing older left, the load-more row is hidden.
        assertEquals(View.GONE, chat.loadMoreView.getVisibility());
    }

    @Test
    public void aTokenThatCantBeFetchedEndsInTheSessionExpiredNotice() throws Exception {
        TestSupport.startBackend();
        TestSupport.prefs().edit().putString("userId", "42").commit(); // no session on the server
        // Built and created directly, without binding through the application, so only the raw
        // Messenger protocol is exercised.
        ChatService service = Robolectric.buildService(ChatService.class).create().get();
        List<Integer> replies = new ArrayList<>();
        // Sends a message whose what is 1 and whose replyTo points at a handler on the main looper
        // that records the what of every reply.
        Message hello = Message.obtain(null, 1);
        hello.replyTo = new Messenger(new Handler(Looper.getMainLooper(), reply -> replies.add(reply.what)));
        new Messenger(service.onBind(null)).send(hello);
        // The test passes once a reply with what 5 arrives; any other replies are only collected.
        TestSupport.waitUntil(() -> replies.contains(5));
    }

    @Test
    public void withoutInternetTheHeaderSaysSo() throws Exception {
        TestSupport.logIn("Lata");
        workingHours(false);
        TestSupport.bindChatService();
        Application app = RuntimeEnvironment.getApplication();
        // The network is removed after the service is bound but before the screen is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ChatFragment chat = chat(Robolectric.buildActivity(ChatActivity.class).setup());
        // Waits until the fragment holds the service messenger, so the header reflects the state
        // it gets once connected.
        TestSupport.waitUntil(() -> chat.serviceMessenger != null);
        assertEquals(View.VISIBLE, chat.headerTextView.getVisibility());
        // Hours are closed too, yet the header shows the no-internet text, so that text takes
        // precedence here.
        assertEquals(chat.getString(R.string.not_connected_to_internet), chat.headerTextView.getText().toString());
    }

    @Test
    public void unreadAgentMessagesShowOnTheHomeChatTabBadge() throws Exception {
        TestSupport.logIn("Sunil");
        String uid = TestSupport.prefs().getString("userId", "");
        // The home screen is built with a stored location.
        TestSupport.setLocation();
        TestSupport.bindChatService();
        TSHomeActivity home = Robolectric.buildActivity(TSHomeActivity.class).setup().get();
        TestSupport.waitUntil(() -> !TestSupport.prefs().getString("fireBaseAuthToken", "").isEmpty());
        agentWrites(uid, "Hello from Near", 2);
        // The chat tab is the third child, index 2, of the sliding tab strip.
        TextView badge = home.tabLayout.getSlidingTabStrip().getChildAt(2).findViewById(R.id.tabIconNotificationCountTextView);
        TestSupport.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        // The badge shows the unread count that agentWrites set, 2.
        assertEquals("2", badge.getText().toString());
        // No notification is posted while the home screen is open.
        assertEquals(0, shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
