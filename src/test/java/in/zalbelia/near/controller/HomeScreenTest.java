/*
 * Drives the home activity under Robolectric against the test backend, checking its four tabs, the
 * chat badge, the drawer rows for logged-in and logged-out users, logout, the wallet refresh and
 * push registration. Each test first logs in or seeds preferences through TestSupport, then calls
 * home(), which prepares the backend, location and chat binding and runs the activity through
 * setup(). Drawer rows are read and tapped through row(), rowText() and tap(), which build each
 * row view from the drawer adapter. The static chatService carries the bound service to the logout
 * test, and clearBadge resets the shared static notification count after every test.
 */
package in.zalbelia.near.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.service.ChatService;
import in.zalbelia.near.util.AppUtils;

/** The home shell, its drawer, push registration and logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Runs after each test because AppController.notificationCount is static and outlives the
     * activity, so a count set by one test would otherwise show in the next test's badge.
     */
    @After
    public void clearBadge() {
        AppController.notificationCount = 0;
    }

    /**
     * Set by each home() call and read by the logout test to check that the service stopped
     * itself; being static, it holds only the service from the latest home() call.
     */
    private static ChatService chatService;

    /** The home screen in Gurgaon, its chat tab bound to the chat service as Android binds it. */
    private static ActivityController<TSHomeActivity> home(Intent intent) {
        // The backend, the location and the chat binding must all be ready before setup(), because
        // setup() runs the activity through onCreate to onResume, and those steps read them.
        TestSupport.startBackend();
        TestSupport.setLocation();
        chatService = TestSupport.bindChatService();
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // returned controller can still drive later pause, stop and restart steps.
        return Robolectric.buildActivity(TSHomeActivity.class, intent).setup();
    }

    private static View row(TSHomeActivity home, int position) {
        // Builds a new row view from the adapter with no recycled view, so it reflects the
        // adapter's current data, such as the header after a login; it is not the view on screen.
        return home.drawerList.getAdapter().getView(position, null, home.drawerList);
    }

    private static String rowText(TSHomeActivity home, int position) {
        return ((TextView) row(home, position).findViewById(R.id.lblListHeader)).getText().toString();
    }

    private static Intent tap(TSHomeActivity home, int position) {
        // Passes the position as both position and id, then returns the next started intent, or
        // null when the tap opens nothing, as with the logout row that only shows a dialog.
        home.drawerList.performItemClick(row(home, position), position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Draws frames, as the screen does while the drawer slides, until the condition holds. */
    private static void slide(Activity activity, java.util.function.BooleanSupplier done) {
        // A 480 by 800 bitmap gives draw() a target, so each frame actually renders the decor view
        // while the drawer moves.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        TestSupport.waitUntil(() -> {
            // Each pass advances the main looper by 16 ms, about one frame, and then draws, so the
            // drawer's slide makes progress between checks of the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
            return done.getAsBoolean();
        });
    }

    @Test
    public void tabsBadgeAndTitleOpenTheDrawer() throws Exception {
        TestSupport.logIn("Asha");
        ActivityController<TSHomeActivity> controller = home(null);
        TSHomeActivity home = controller.get();
        // The pager positions are 0 home, 1 orders, 2 chat and 3 invite; the other tests reach
        // orders and chat by these indices.
        assertTrue(home.fragmentProvider.getFragment(0) instanceof HomeFragment);
        assertTrue(home.fragmentProvider.getFragment(1) instanceof OrderListFragment);
        assertTrue(home.fragmentProvider.getFragment(2) instanceof ChatFragment);
        assertTrue(home.fragmentProvider.getFragment(3) instanceof InviteFragment);

        // The badge is read from the static count on resume, so a pause and resume after setting
        // it to 3 redraws the chat tab showing "3".
        AppController.notificationCount = 3;
        controller.pause().resume();
        // Child 2 of the sliding tab strip is the chat tab, matching the chat fragment's pager
        // index.
        ViewGroup chatTab = (ViewGroup) home.tabLayout.getSlidingTabStrip().getChildAt(2);
        TextView badge = chatTab.findViewById(R.id.tabIconNotificationCountTextView);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Selecting the chat tab moves the pager to item 2 and hides the badge.
        chatTab.performClick();
        assertEquals(2, home.viewPager.getCurrentItem());
        assertEquals(View.GONE, badge.getVisibility());
        // A full stop and restart returns the pager to item 0, unlike the pause and resume above,
        // which left it on chat.
        controller.pause().stop().restart().start().resume();
        assertEquals(0, home.viewPager.getCurrentItem());

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View title = home.findViewById(R.id.nearTitleTextView);
        title.performClick();
        // Clicking the title opens the drawer, and slide() keeps drawing frames until it reports
        // open; the first child of the title's parent, clicked next, closes it again.
        slide(home, () -> drawer.isDrawerOpen(home.drawerList));
        ((ViewGroup) title.getParent()).getChildAt(0).performClick();
        // Waits until the drawer is not visible at all, so the closing slide has fully finished.
        slide(home, () -> !drawer.isDrawerVisible(home.drawerList));
    }

    @Test
    public void guestSeesTheOfferAndLogsInFromTheDrawer() throws Exception {
        // logIn returns the mobile number used on the backend. Clearing preferences on the next
        // line leaves the account on the backend but the device logged out, with only an offer
        // message stored.
        String mobile = TestSupport.logIn("Neha");
        // The offer text is stored with leading and trailing spaces; the dialog must show it
        // trimmed.
        TestSupport.prefs().edit().clear().putString("offerMsg", " Flat 20% off your first booking ").commit();
        // A "source" extra of "city" is the start these assertions expect to show the offer dialog
        // and open the drawer at once.
        TSHomeActivity home = home(new Intent(RuntimeEnvironment.getApplication(), TSHomeActivity.class).putExtra("source", "city")).get();
        android.app.Dialog offer = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Offer", text(offer, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("Flat 20% off your first booking", text(offer, android.R.id.message));
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(home.drawerList));

        // Logged out, the drawer has 12 rows and the last one, at 11, is the provider row with its
        // apply button. After login a Logout row takes position 11 and the provider row moves to
        // 12.
        assertEquals(12, home.drawerList.getAdapter().getCount());
        assertEquals("Are you a Provider?", rowText(home, 11));
        assertEquals(home.getString(R.string.button_title_navigation_view_apply_now),
                ((TextView) row(home, 11).findViewById(R.id.lblListHeaderSideTextView)).getText().toString());
        // My Rewards and Redeem Invite Code ask for a login first, then open once it succeeds.
        String[][] afterLogin = {{"3", WalletTransactionActivity.class.getName()}, {"6", RedeemCodeActivity.class.getName()}};
        // Each pair is a row position and the screen it should open. Tapping such a row first
        // starts RegisterActivity, and only a RESULT_OK result then starts the row's screen.
        for (String[] item : afterLogin) {
            Intent asked = tap(home, Integer.parseInt(item[0]));
            assertEquals(RegisterActivity.class.getName(), asked.getComponent().getClassName());
            // A cancelled login result starts nothing, so the next started activity is null.
            shadowOf(home).receiveResult(asked, Activity.RESULT_CANCELED, null);
            assertEquals(null, shadowOf(home).getNextStartedActivity());
            // Taps the same row again and returns RESULT_OK for the new login intent; the home
            // then starts the row's screen.
            shadowOf(home).receiveResult(tap(home, Integer.parseInt(item[0])), Activity.RESULT_OK, null);
            assertEquals(item[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // Row 0 is the header. While logged out it hides the user name as INVISIBLE, keeping its
        // space, and shows the login prompt.
        View header = row(home, 0);
        assertEquals(View.INVISIBLE, header.findViewById(R.id.userNameTextView).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.loginInfoTextView).getVisibility());
        header.findViewById(R.id.loginInfoTextView).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), login.getComponent().getClassName());
        // A login started from the header asks RegisterActivity to show a back button.
        assertTrue(login.getBooleanExtra("isBackBtnVisible", false));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, login).setup().get();
        // The login fragment is found by its type among the activity's fragments, then filled in
        // and submitted.
        for (android.support.v4.app.Fragment f : register.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                ((LoginFragment) f).mobileEditText.setText(mobile);
                ((TextView) f.getView().findViewById(R.id.passwordEditText)).setText("secret12");
                f.getView().findViewById(R.id.loginButton).performClick();
            }
        }
        // The register screen finishes on a successful login. Rows built after that show the
        // user's name, Logout at 11 and the provider row at 12.
        TestSupport.waitUntil(register::isFinishing);
        assertEquals("Neha Test", ((TextView) row(home, 0).findViewById(R.id.userNameTextView)).getText().toString());
        assertEquals("Logout", rowText(home, 11));
        assertEquals("Are you a Provider?", rowText(home, 12));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndApps() throws Exception {
        TestSupport.logIn("Meera");
        TSHomeActivity home = home(null).get();
        View header = row(home, 0);
        assertEquals("Meera Test", ((TextView) header.findViewById(R.id.userNameTextView)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.loginInfoTextView).getVisibility());
        // The header's city photo is created from the gurgaon drawable, which matches the location
        // home() sets.
        assertEquals(R.drawable.gurgaon,
                shadowOf(((android.widget.ImageView) header.findViewById(R.id.cityPhotoImageView)).getDrawable()).getCreatedFromResId());
        // Row 1 shows the stored area and city, and tapping it opens the city screen.
        assertEquals("Sector 29, Gurgaon", rowText(home, 1));
        assertEquals("Logout", rowText(home, 11));

        assertEquals(TSCityActivity.class.getName(), tap(home, 1).getComponent().getClassName());
        // Each pair is a drawer row and the pager item it selects: row 2 selects orders at 1, row
        // 4 chat at 2, and row 5 invite at 3.
        int[][] tabs = {{2, 1}, {4, 2}, {5, 3}};
        for (int[] tab : tabs) {
            tap(home, tab[0]);
            assertEquals(tab[1], home.viewPager.getCurrentItem());
        }
        assertEquals(WalletTransactionActivity.class.getName(), tap(home, 3).getComponent().getClassName());
        // While logged in, row 6 opens its screen directly, with isRedeemAfterLogin set on the
        // intent.
        assertTrue(tap(home, 6).getBooleanExtra("isRedeemAfterLogin", false));

        // Row 7 opens the app's store page with ACTION_VIEW.
        Intent rate = tap(home, 7);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=in.zalbelia.near", rate.getDataString());
        // Rows 8 and 12 wrap an ACTION_SENDTO mail intent in a chooser. The address's @ is
        // percent-encoded, and the subject and body are empty.
        String[][] mails = {{"8", "mailto:feedback%40app.example?subject=&body="}, {"12", "mailto:partners%40app.example?subject=&body="}};
        for (String[] mail : mails) {
            Intent chooser = tap(home, Integer.parseInt(mail[0]));
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, send.getAction());
            assertEquals(mail[1], send.getDataString());
        }

        // Rows 9 and 10 start the web view screen with a Type extra. Each screen is then built
        // from that intent to check its loaded URL and its action bar title.
        String[][] pages = {{"9", "Privacy", "https://www.app.example/privacy_policy.html", "Privacy Policy"},
                {"10", "Terms", "https://www.app.example/tos.html", "Terms of Use"}};
        for (String[] page : pages) {
            Intent intent = tap(home, Integer.parseInt(page[0]));
            assertEquals(page[1], intent.getStringExtra("Type"));
            TSWebViewActivity web = Robolectric.buildActivity(TSWebViewActivity.class, intent).setup().get();
            assertEquals(page[2], shadowOf((android.webkit.WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
            assertEquals(page[3], web.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void logoutClearsTheSessionDisconnectsChatAndOpensRegister() throws Exception {
        TestSupport.logIn("Ravi");
        TSHomeActivity home = home(null).get();
        // Storing an offer after setup lets the test check that logout clears it as well.
        TestSupport.prefs().edit().putString("offerMsg", "Hi Ravi, use code NEAR50 to get Rs 50 off on your next booking.").commit();
        ChatFragment chat = (ChatFragment) home.fragmentProvider.getFragment(2);
        // Waits until the chat fragment has a messenger from the bound service, so that logout has
        // a live connection to drop.
        TestSupport.waitUntil(() -> chat.serviceMessenger != null);
        // The logout row starts no activity and only shows a confirm dialog, whose positive button
        // is pressed next.
        assertEquals(null, tap(home, 11));
        assertEquals(home.getString(R.string.dialog_title_logout), text(ShadowDialog.getLatestDialog(), android.support.v7.appcompat.R.id.alertTitle));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming finishes the home and starts RegisterActivity.
        TestSupport.waitUntil(home::isFinishing);
        assertEquals(RegisterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // After logout, the bound chat service must stop itself.
        TestSupport.waitUntil(() -> shadowOf(chatService).isStoppedBySelf());
        assertFalse(AppUtils.isLoggedIn(home));
        // Each session key, the push id and the offer must read as an empty string even with a
        // null default, so logout stores "" rather than removing them.
        for (String key : new String[] {"userId", "name", "cityKey", "userAreaKey", "userDisplayArea", "AccessTokenKey", "GCM_REG_ID", "offerMsg"}) {
            assertEquals(key, "", TestSupport.prefs().getString(key, null));
        }
    }

    @Test
    public void walletRefreshesOnReturnWhenAsked() throws Exception {
        TestSupport.logIn("Friend");
        // The first user's wallet response carries that user's invite code; the cookie name sid is
        // written out here, while other tests read it from AccessTokenKey.
        String cookie = "sid=" + TestSupport.prefs().getString("AccessTokenValue", "");
        String code = new JSONObject(TestSupport.http("GET", "v1/user/wallet", null, cookie)[1]).getString("inviteCode");
        // Logging in a second user replaces the stored session, so the redeem below runs as that
        // user.
        TestSupport.logIn("Tara");
        ActivityController<TSHomeActivity> controller = home(null);
        TextView balance = controller.get().findViewById(R.id.userWalletBalanceTextView);
        // A new user's balance first shows as "₹ 0".
        TestSupport.waitUntil(() -> balance.getText().toString().equals("₹ 0"));

        TestSupport.http("POST", "v1/invite/" + code + "/redeem", "{}",
                "sid=" + TestSupport.prefs().getString("AccessTokenValue", ""));
        // The flag makes the next resume fetch the balance again. After the redeem it shows "₹
        // 100", and the screen writes the flag back to false.
        TestSupport.prefs().edit().putBoolean("refreshUserWalletBalance", true).commit();
        controller.pause().resume();
        TestSupport.waitUntil(() -> balance.getText().toString().equals("₹ 100"));
        // The read defaults to true, so false proves the screen stored false rather than the key
        // being absent.
        assertFalse(TestSupport.prefs().getBoolean("refreshUserWalletBalance", true));
    }

    @Test
    public void deviceRegistersForPushWhenNoIdIsStoredForThisVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A stored id tagged with the previous version code counts as stale, so starting the home
        // registers for push again.
        TestSupport.prefs().edit().putString("GCM_REG_ID", "old-id").putInt("PROPERTY_APP_VERSION", AppUtils.getVersionCode(app) - 1).commit();
        home(null);
        // Asks the messaging client for the id it gives this sender, to compare with the id the
        // home stores.
        String id = GoogleCloudMessaging.getInstance(app).register("YOUR_GCM_SENDER_ID");
        TestSupport.waitUntil(() -> id.equals(TestSupport.prefs().getString("GCM_REG_ID", "")));
        // The stored version is raised to the current version code together with the new id.
        assertEquals(AppUtils.getVersionCode(app), TestSupport.prefs().getInt("PROPERTY_APP_VERSION", 0));
    }
}
