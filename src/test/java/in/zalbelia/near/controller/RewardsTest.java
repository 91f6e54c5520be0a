/*
 * Robolectric tests for redeeming an invite code, the wallet history screen and the share-and-earn
 * tab. The `user` helper logs a user in and reads that user's invite code from the wallet
 * endpoint. Each call switches the app's session, so the last user created in a test is the one
 * the screens act as. Setup that is not under test goes straight to the backend through
 * `TestSupport.http`, whose result is {status, body}. Screens are then built with Robolectric, and
 * `waitUntil` covers their asynchronous loads.
 */
package in.zalbelia.near.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;
import in.zalbelia.near.app.AppController;

/** The wallet history, share and earn, redeeming an invite code. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /**
     * The badge count is a static field and so outlives a test;
     * `walletListsTheBookingDebitAndItsMenu` sets it to 3, and resetting it here keeps later menus
     * from showing that badge.
     */
    @After
    public void clearBadge() {
        AppController.notificationCount = 0;
    }

    /** Logs a user in (the app's session from then on) and returns {session cookie, invite code}. */
    private static String[] user(String name) throws Exception {
        // Replaces the stored session, so screens built afterwards belong to this user even though
        // earlier users' cookies stay usable for direct HTTP calls.
        TestSupport.logIn(name);
        // The cookie is rebuilt as "key=value" from the two preferences the login stores.
        String cookie = TestSupport.prefs().getString("AccessTokenKey", "") + "=" + TestSupport.prefs().getString("AccessTokenValue", "");
        // Index 1 of the result is the response body; the invite code is read from its JSON.
        String[] wallet = TestSupport.http("GET", "v1/user/wallet", null, cookie);
        return new String[] {cookie, new JSONObject(wallet[1]).getString("inviteCode")};
    }

    /**
     * Returns the raw {status, body} pair; only tests that care check the status at index 0.
     */
    private static String[] redeem(String cookie, String code) throws Exception {
        return TestSupport.http("POST", "v1/invite/" + code + "/redeem", "{}", cookie);
    }

    /** A booking as the service screen sends it, paid from the wallet. */
    private static void bookWithWallet(String cookie) throws Exception {
        // `useWallet` is true, so after a Rs 100 redemption this booking spends the whole balance;
        // the wallet test relies on that to expect "- ₹100" and a balance of "₹ 0".
        String[] booked = TestSupport.http("POST", "v1/bookings", new JSONObject().put("serviceId", "tap-repair").put("skuUid", "S-qf-tap")
                .put("scheduleDate", "01-01-2099").put("timeSlotUid", "morning").put("address", "12 Park Road")
                .put("useWallet", true).toString(), cookie);
        // The body is the failure message, so a refused booking reports the server's reply instead
        // of a bare status mismatch.
        assertEquals(booked[1], "200", booked[0]);
    }

    /**
     * A null root searches the whole activity; otherwise only that history row is searched, since
     * each row has the same ids.
     */
    private static String text(Activity activity, View root, int id) {
        return ((TextView) (root != null ? root.findViewById(id) : activity.findViewById(id))).getText().toString();
    }

    private static Intent nextStarted(Activity activity) {
        // The activity is started only after the server answers, so the helper waits with a
        // non-consuming peek and then consumes it; a later `getNextStartedActivity` sees the
        // following start.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * `isRedeemAfterLogin` picks the destination the tests check: true opens the wallet history,
     * false opens the city screen.
     */
    private static RedeemCodeActivity enterCode(boolean afterLogin, String code) {
        RedeemCodeActivity activity = Robolectric.buildActivity(RedeemCodeActivity.class,
                new Intent().putExtra("isRedeemAfterLogin", afterLogin)).setup().get();
        activity.codeEditText.setText(code);
        activity.findViewById(R.id.redeemCodeSubmitTextView).performClick();
        return activity;
    }

    @Test
    public void redeemAfterLoginCreditsTheWalletAndOpensIt() throws Exception {
        String ownerCode = user("Owner")[1];
        user("Ravi");
        // The code is typed in lower case, yet it is credited, and the history label below still
        // shows it as issued.
        RedeemCodeActivity activity = enterCode(true, ownerCode.toLowerCase());
        // The skip row is hidden for a redemption after login, because in this flow there is
        // nothing to skip to.
        assertEquals(View.GONE, activity.findViewById(R.id.redeemCodeSkipLinearLayout).getVisibility());

        Intent next = nextStarted(activity);
        assertEquals(WalletTransactionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Rs 100 has been added to your wallet", TestSupport.toastText());
        // These flags tell other screens to refresh the balance and that a code has been used.
        assertTrue(TestSupport.prefs().getBoolean("refreshUserWalletBalance", false));
        assertTrue(TestSupport.prefs().getBoolean("hasUserRedeemedInviteCode", false));
        assertEquals(100, TestSupport.prefs().getInt("userWalletBalance", 0));

        // Built from the very intent the redeem screen started, so the wallet screen sees whatever
        // extras it was given.
        WalletTransactionActivity wallet = Robolectric.buildActivity(WalletTransactionActivity.class, next).setup().get();
        assertEquals("₹ 100", text(wallet, null, R.id.walletTotalCreditBalance));
        LinearLayout rows = wallet.findViewById(R.id.creditHistoryListLinearLayout);
        TestSupport.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("Earned", text(wallet, rows.getChildAt(0), R.id.walletTransactionCreditDebitType));
        assertEquals("+ ₹100", text(wallet, rows.getChildAt(0), R.id.walletTransactionAmount));
        assertEquals("Invite code " + ownerCode + " redeemed", text(wallet, rows.getChildAt(0), R.id.walletTransactionLabel));
    }

    @Test
    public void redeemAfterSignupGoesToTheCityScreen() throws Exception {
        String ownerCode = user("Owner")[1];
        user("Sara");
        RedeemCodeActivity activity = enterCode(false, ownerCode);

        Intent next = nextStarted(activity);
        assertEquals(TSCityActivity.class.getName(), next.getComponent().getClassName());
        // The city screen is started with the task cleared, and the redeem screen finishes, so
        // back cannot return to the sign-up flow.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Rs 100 has been added to your wallet", TestSupport.toastText());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedCodesAreClearedWithTheServersMessage() throws Exception {
        String ownerCode = user("Owner")[1];
        String otherCode = user("Other")[1];
        String[] me = user("Mira");
        // Mira has already redeemed the owner's code, which is why `otherCode` below is refused as
        // a second redemption.
        assertEquals("200", redeem(me[0], ownerCode)[0]);
        String[][] cases = {{"NOSUCH999", "Invalid invite code"}, {me[1], "You cannot redeem your own invite code"},
                {otherCode, "You have already redeemed an invite code"}};
        for (String[] c : cases) {
            RedeemCodeActivity activity = enterCode(true, c[0]);
            // A refused code is cleared from the field once the reply arrives; waiting for that
            // makes the toast read next the server's message.
            TestSupport.waitUntil(() -> activity.codeEditText.getText().length() == 0);
            assertEquals(c[1], TestSupport.toastText());
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }

        // An empty code is refused with no wait, so no request is awaited; the same screen is then
        // used to check both skip routes.
        RedeemCodeActivity empty = enterCode(false, "");
        assertEquals("Please enter an invite code", TestSupport.toastText());
        empty.findViewById(R.id.redeemCodeSkipTextView).performClick();
        assertEquals(TSCityActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        shadowOf(empty).clickMenuItem(R.id.skip_redeeem);
        assertEquals(TSCityActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletListsTheBookingDebitAndItsMenu() throws Exception {
        String ownerCode = user("Owner")[1];
        String[] me = user("Kiran");
        redeem(me[0], ownerCode);
        bookWithWallet(me[0]);

        WalletTransactionActivity wallet = Robolectric.buildActivity(WalletTransactionActivity.class).setup().get();
        LinearLayout rows = wallet.findViewById(R.id.creditHistoryListLinearLayout);
        // Two rows: the booking debit, then the invite credit, so the newest entry comes first.
        TestSupport.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("₹ 0", text(wallet, null, R.id.walletTotalCreditBalance));
        assertEquals("Used", text(wallet, rows.getChildAt(0), R.id.walletTransactionCreditDebitType));
        assertEquals("- ₹100", text(wallet, rows.getChildAt(0), R.id.walletTransactionAmount));
        assertEquals("Earned", text(wallet, rows.getChildAt(1), R.id.walletTransactionCreditDebitType));

        shadowOf(wallet).clickMenuItem(R.id.action_search);
        assertEquals(TSSearchSuggestionsActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        shadowOf(wallet).clickMenuItem(R.id.action_chat);
        Intent chat = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("wallet_transaction_history_menu", chat.getStringExtra("from_source"));

        AppController.notificationCount = 3;
        // The badge is read only when the menu is rebuilt, so changing the count needs
        // `invalidateOptionsMenu`, and the badge view appears in the decor view only after that.
        wallet.invalidateOptionsMenu();
        TestSupport.waitUntil(() -> wallet.getWindow().getDecorView().findViewById(R.id.menuIconNotificationCountTextView) != null);
        TextView badge = wallet.getWindow().getDecorView().findViewById(R.id.menuIconNotificationCountTextView);
        assertEquals("3", badge.getText().toString());
        ((View) badge.getParent()).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAndEarnShowsTheCodeAndFriendsAndShares() throws Exception {
        String[] friend = user("Friend"), friend2 = user("Friend2");
        String[] me = user("Asha");
        // The friend redeems Asha's code and then books, which gives one accepted invite and one
        // friend who booked; Asha, logged in last, owns the session.
        redeem(friend[0], me[1]);
        bookWithWallet(friend[0]);
        TestSupport.setLocation();
        TestSupport.bindChatService();

        ActivityController<TSHomeActivity> controller = Robolectric.buildActivity(TSHomeActivity.class).setup();
        TSHomeActivity home = controller.get();
        // Page 3 of the home pager is the share-and-earn tab, the same index used to fetch
        // `InviteFragment` below.
        home.viewPager.setCurrentItem(3);
        TestSupport.waitUntil(() -> text(home, null, R.id.userInviteCodeTextView).equals(me[1]));
        assertEquals("1", text(home, null, R.id.userInviteAcceptedCountTextView));
        assertEquals("1", text(home, null, R.id.userFriendBookCountTextView));
        assertEquals("₹ 0", text(home, null, R.id.userWalletBalanceTextView));
        assertEquals(home.getString(R.string.invite_accepted_content), text(home, null, R.id.userInviteAcceptTextView));
        assertEquals(1, TestSupport.prefs().getInt("userInviteAcceptCount", 0));

        InviteFragment fragment = (InviteFragment) home.fragmentProvider.getFragment(3);
        // The image pager wraps around: left from item 0 goes to 2, right from 2 goes back to 0,
        // and right again goes to 1.
        home.findViewById(R.id.leftInvitePagerBtn).performClick();
        assertEquals(2, fragment.imagePager.getCurrentItem());
        home.findViewById(R.id.rightInvitePagerBtn).performClick();
        assertEquals(0, fragment.imagePager.getCurrentItem());
        home.findViewById(R.id.rightInvitePagerBtn).performClick();
        assertEquals(1, fragment.imagePager.getCurrentItem());
        // With item 1 current, the second indicator has the pink background.
        assertEquals(R.layout.rounded_cell_pink, shadowOf(home.findViewById(R.id.btnIndicator2).getBackground()).getCreatedFromResId());

        home.findViewById(R.id.inviteFriendsTextView).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Use my invite code, " + me[1] + " to get"));

        home.findViewById(R.id.rewardBalanceLinearLayout).performClick();
        assertEquals(WalletTransactionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Drawer position 3 opens the wallet history and position 6 opens the redeem screen in its
        // after-login mode.
        home.drawerList.performItemClick(null, 3, 3);
        assertEquals(WalletTransactionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.drawerList.performItemClick(null, 6, 6);
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("isRedeemAfterLogin", false));

        // back from a redemption (its refresh flag set), the tab fetches the counts again
        redeem(friend2[0], me[1]);
        // Sets the flag a redemption leaves behind; on resume the tab refetches the counts and
        // clears it, which the last assertion checks.
        TestSupport.prefs().edit().putBoolean("refreshUserWalletBalance", true).commit();
        controller.pause().resume();
        TestSupport.waitUntil(() -> text(home, null, R.id.userInviteAcceptedCountTextView).equals("2"));
        assertTrue(!TestSupport.prefs().getBoolean("refreshUserWalletBalance", true));
    }

    @Test
    public void shareAndEarnLoggedOutOffersSignUp() throws Exception {
        // Starts the backend but logs no one in, so the tab is shown as logged out.
        TestSupport.startBackend();
        TestSupport.setLocation();
        TSHomeActivity home = Robolectric.buildActivity(TSHomeActivity.class).setup().get();
        home.viewPager.setCurrentItem(3);
        assertEquals(View.GONE, home.findViewById(R.id.inviteCodeLinearLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rewardDetailCardView).getVisibility());
        assertEquals(home.getString(R.string.login_signup_label), text(home, null, R.id.inviteFriendsTextView));

        home.findViewById(R.id.inviteFriendsTextView).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isBackBtnVisible", false));

        home.drawerList.performItemClick(null, 6, 6);
        Intent register = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // A successful sign-up result from the drawer's register screen leads on to the redeem
        // screen.
        shadowOf(home).receiveResult(register, Activity.RESULT_OK, null);
        assertEquals(RedeemCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // signed in from here: the tab shows the user's code
        String code = user("Dev")[1];
        // Listeners registered for refresh are told the session changed; the tab then shows the
        // code row at once and loads the code itself afterwards.
        WeakListenerRegistry.getInstance().notifyRefresh();
        assertEquals(View.VISIBLE, home.findViewById(R.id.inviteCodeLinearLayout).getVisibility());
        TestSupport.waitUntil(() -> text(home, null, R.id.userInviteCodeTextView).equals(code));
    }
}
