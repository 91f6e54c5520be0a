/*
 * Tests push handling: a GCM broadcast reaches a receiver, which starts GcmIntentService under a
 * wake lock, and the service posts a notification whose id depends on the message type. In these
 * tests, REQUEST uses id 3, SERVICE 4, CATALOG 5, plain text 1, and chat messages 0.
 * AppController's static counters build the "(n) new ..." big titles across pushes, so
 * clearClounts resets them after each test. The last test checks that an install-referrer
 * broadcast ends up in Mixpanel's referral preferences.
 */
package in.zalbelia.near.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import in.zalbelia.near.TestSupport;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.app.GcmIntentService;
import in.zalbelia.near.service.ChatService;

/** Push notifications (GCM) and install attribution. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Robolectric gives each test a fresh application, and these fields are created per test
     * instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void clearCounts() {
        // The counters are static, so without this reset one test's pushes would raise the next
        // test's counts.
        AppController.notificationCount = 0;
        AppController.responseCount = 0;
    }

    /** Broadcasts a GCM message as the system does and runs the service the receiver starts. */
    private void push(String message) {
        // Idling the main looper runs the broadcast receiver. The receiver should then have
        // started GcmIntentService while holding a wake lock.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("in.zalbelia.near").putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // handleIntent runs the service's work synchronously. The wake lock must be released by
        // the time it returns.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    private Intent opens(int id) {
        // Returns the intent that tapping notification id would launch, unwrapped from its
        // PendingIntent.
        return shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntent();
    }

    private String text(int id, String key) {
        return shadowOf(manager).getNotification(id).extras.getCharSequence(key).toString();
    }

    @Test
    public void eachPushTypePostsItsNotification() throws Exception {
        TestSupport.logIn("Pooja");
        String uid = TestSupport.prefs().getString("userId", "");
        // REQUEST messages bump the response count, so the first one reads "(1) new response".
        // Tapping it opens the home screen with the type attached.
        push("{\"type\":\"REQUEST\",\"message\":\"A provider answered\"}");
        assertEquals("Near", text(3, Notification.EXTRA_TITLE));
        assertEquals("A provider answered", text(3, Notification.EXTRA_TEXT));
        assertEquals("You have (1) new response", text(3, Notification.EXTRA_TITLE_BIG));
        assertEquals(TSHomeActivity.class.getName(), opens(3).getComponent().getClassName());
        assertEquals("REQUEST", opens(3).getStringExtra("type"));

        push("{\"type\":\"CATALOG\",\"id\":\"plumbing\",\"label\":\"Plumbing\",\"message\":\"Plumbers near you\"}");
        assertEquals("Plumbers near you", text(5, Notification.EXTRA_TEXT));
        assertEquals(ServiceListActivity.class.getName(), opens(5).getComponent().getClassName());
        assertEquals("plumbing", opens(5).getStringExtra("catalogId"));
        assertEquals("Plumbing", opens(5).getStringExtra("catalogName"));

        push("{\"type\":\"SERVICE\",\"id\":\"tap-repair\",\"message\":\"10% off tap repair\"}");
        assertEquals("10% off tap repair", text(4, Notification.EXTRA_TEXT));
        assertEquals(ServiceDetailActivity.class.getName(), opens(4).getComponent().getClassName());
        assertEquals("tap-repair", opens(4).getStringExtra("serviceId"));

        // Both plain-text pushes use id 1. The second replaces the first, and the count reaches
        // two. That leaves four notifications: ids 1, 3, 4 and 5.
        push("Welcome to Near");
        push("Your order is on its way");
        assertEquals("Your order is on its way", text(1, Notification.EXTRA_TEXT));
        assertEquals("You have (2) new notifications", text(1, Notification.EXTRA_TITLE_BIG));
        assertEquals(TSHomeActivity.class.getName(), opens(1).getComponent().getClassName());
        assertEquals(4, shadowOf(manager).size());

        // A chat message starts the chat service, which notifies the agent's message as no chat screen is open.
        push("{\"type\":\"USER_CHAT_MESSAGE\"}");
        Intent chat = shadowOf(app).getNextStartedService();
        assertEquals(ChatService.class.getName(), chat.getComponent().getClassName());
        // Flags are 0 and the start id is 1. The wait for the auth token ensures the service has
        // signed in before the agent's message is written.
        Robolectric.buildService(ChatService.class, chat).create().startCommand(0, 1);
        TestSupport.waitUntil(() -> !TestSupport.prefs().getString("fireBaseAuthToken", "").isEmpty());
        ChatTest.agentWrites(uid, "How can we help?", 1);
        TestSupport.waitUntil(() -> shadowOf(manager).getNotification(0) != null);
        assertEquals("How can we help?", text(0, Notification.EXTRA_TEXT));
    }

    @Test
    public void pictureIsShownWhenSetAndLoggedOutUsersGetNothing() throws Exception {
        // A logged-out user gets no notification.
        push("Welcome to Near");
        assertEquals(0, shadowOf(manager).size());

        TestSupport.prefs().edit().putBoolean("IsLoggedIn", true).commit();
        // A local file URI stands in for the photo URL, so the image loads without a network. It
        // becomes the big picture of the SERVICE notification.
        String photo = Paths.get("src/main/res/drawable/faded_logo.png").toAbsolutePath().toUri().toString();
        push("{\"type\":\"SERVICE\",\"id\":\"tap-repair\",\"photo\":\"" + photo + "\",\"message\":\"New photos\"}");
        assertNotNull(shadowOf(manager).getNotification(4).extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void installReferrerReachesMixpanel() {
        // The referrer's query-style string is split into its utm keys. They are stored in the
        // preference file that the Mixpanel library reads.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=partner&utm_campaign=launch"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("partner", app.getSharedPreferences("com.mixpanel.android.mpmetrics.ReferralInfo", 0).getString("utm_source", null));
        assertEquals("launch", app.getSharedPreferences("com.mixpanel.android.mpmetrics.ReferralInfo", 0).getString("utm_campaign", null));
    }
}
