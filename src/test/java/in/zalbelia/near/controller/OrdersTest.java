/*
 * Tests the home screen's orders tab, the order detail it opens, and the rating screen, against
 * the test backend. book() posts a booking with the signed-in user's session and returns its id;
 * home() prepares the backend, location and chat service and starts the home screen; orders()
 * takes the list fragment at pager item 1. openRow() clicks a row and builds the detail from the
 * started intent after a trip through a Parcel. The tests cover login from the list, paging by
 * scroll, reload on return or pull, failed and offline loads, status labels and colours, the
 * detail's actions, and the rating pages.
 */
package in.zalbelia.near.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.model.Order;

/** My orders (home tab 1), the order detail and its actions, and the rating and questions screens. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Test
    public void loggedOutSeesLoginPromptThenTheirOrdersAfterLoggingIn() throws Exception {
        // Books before clearing preferences, so the order exists on the backend for a user who is
        // then logged out.
        String mobile = TestSupport.logIn("Neha");
        String uid = book("");
        TestSupport.prefs().edit().clear().commit();
        TSHomeActivity home = home().get();
        OrderListFragment list = orders(home);
        View prompt = list.getView().findViewById(R.id.noLoginOrderListLinearLayout);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        list.getView().findViewById(R.id.orderLoginAppButton).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), login.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, login).setup().get();
        LoginFragment form = null;
        for (android.support.v4.app.Fragment f : register.getSupportFragmentManager().getFragments()) {
            // Keeps the last LoginFragment found; if there is none, form stays null.
            form = f instanceof LoginFragment ? (LoginFragment) f : form;
        }
        form.mobileEditText.setText(mobile);
        ((EditText) form.getView().findViewById(R.id.passwordEditText)).setText("secret12");
        form.getView().findViewById(R.id.loginButton).performClick();
        TestSupport.waitUntil(register::isFinishing);
        // After login the list loads the user's one order, and the prompt goes GONE.
        TestSupport.waitUntil(() -> list.orders.size() == 1);
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals(uid, list.orders.get(0).getOrderId());
    }

    @Test
    public void bookedOrderShowsInMyOrdersAndItsDetail() throws Exception {
        TestSupport.logIn("Ravi");
        // The NEAR50 coupon gives the ₹ 50 discount that the detail checks below.
        String uid = book("NEAR50");
        TSHomeActivity home = home().get();
        OrderListFragment list = orders(home);
        TestSupport.waitUntil(() -> list.orders.size() == 1);
        // Adapter positions run one ahead of the orders list, so position 1 holds order 0; the
        // status test likewise opens orders 0 and 2 at positions 1 and 3.
        View row = list.orderListView.getAdapter().getView(1, null, list.orderListView);
        assertEquals("Tap Repair", text(row, R.id.orderServiceNameTextView));
        assertEquals("IN PROGRESS", text(row, R.id.orderStatusTextView));
        assertEquals("We have received your booking request and will confirm the status shortly.",
                text(row, R.id.orderStatusMessageTextView));
        assertEquals("QuickFix Plumbers", text(row, R.id.orderProviderTextView));

        OrderDetailActivity detail = openRow(home, list, row);
        assertEquals("Order # " + uid, text(detail, R.id.orderDetailIdTextView));
        assertEquals("Tap Repair", text(detail, R.id.orderDetailServiceNameTextView));
        assertEquals("QuickFix Plumbers", text(detail, R.id.orderDetailProviderNameTextView));
        assertEquals("IN PROGRESS", text(detail, R.id.orderDetailStatusTextView));
        // Each status has its own pill colour: 0xFFFFA000 while in progress, 0xFF1976D2 when
        // confirmed, and 0xFFD32F2F when cancelled.
        assertEquals(0xFFFFA000, pillColor(detail));
        assertEquals("₹ 0", text(detail, R.id.orderDetailChargesTextView));
        assertEquals("₹ 50", text(detail, R.id.orderDetailCouponDiscountTextView));
        // With coupon NEAR50 the subtotal is ₹ 149, the discount ₹ 50, and the total 149 − 50 = ₹
        // 99; the charges line is ₹ 0.
        assertEquals("₹ 149", text(detail, R.id.orderDetailSubTotalTextView));
        assertEquals("₹ 99", text(detail, R.id.orderDetailTotalTextView));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderDetailProviderCallTextView).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderChangeLinearLayout).getVisibility());
        // The cash-on-delivery option stays hidden while an order is in progress and shows once it
        // is confirmed.
        assertEquals(View.GONE, detail.findViewById(R.id.orderDetailCODPaymentOptionTextView).getVisibility());
    }

    @Test
    public void detailCallsProviderOpensChatAndProfile() throws Exception {
        TestSupport.logIn("Meera");
        book("");
        TSHomeActivity home = home().get();
        OrderListFragment list = orders(home);
        TestSupport.waitUntil(() -> list.orders.size() == 1);
        OrderDetailActivity detail = openRow(home, list, list.orderListView.getAdapter().getView(1, null, list.orderListView));

        detail.findViewById(R.id.orderDetailProviderCallTextView).performClick();
        ListView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.serviceProviderContactListView);
        // The call button lists the provider's two numbers; tapping the second starts ACTION_CALL
        // with its tel: URI.
        assertEquals(2, numbers.getAdapter().getCount());
        View second = numbers.getAdapter().getView(1, null, numbers);
        assertEquals("+919810000012", text(second, R.id.providerContactTextView));
        numbers.performItemClick(second, 1, 1);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919810000012", call.getDataString());

        detail.findViewById(R.id.orderDetailStartChatButton).performClick();
        // Each entry point opens chat with its own from_source: questions, change and, below, the
        // menu badge.
        assertChat(detail, "order_detail_questions");
        detail.findViewById(R.id.orderChangeLinearLayout).performClick();
        assertChat(detail, "order_detail_change");

        ((View) detail.findViewById(R.id.orderDetailProviderNameTextView).getParent().getParent()).performClick();
        // Tapping the block that holds the provider name shows the profile dialog fragment, which
        // is added asynchronously, so the test waits for its tag.
        TestSupport.waitUntil(() -> detail.getFragmentManager().findFragmentByTag("ProviderProfileDialog") != null);
        View profile = detail.getFragmentManager().findFragmentByTag("ProviderProfileDialog").getView();
        assertEquals("QuickFix Plumbers", text(profile, R.id.providerDialogNameTextView));
        assertTrue(((TextView) profile.findViewById(R.id.providerDialogAboutTextView)).getText().toString()
                .startsWith("Same-day plumbing visits"));

        // The static count is reset in finally, so a failed assertion cannot leave a badge count
        // behind for other tests.
        try {
            AppController.notificationCount = 3;
            // The local broadcast makes the detail's menu show a badge with the current count, 3.
            LocalBroadcastManager.getInstance(detail).sendBroadcast(new Intent("in.zalbelia.near.chat.notification.count"));
            TestSupport.waitUntil(() -> detail.findViewById(R.id.menuIconNotificationCountTextView) != null);
            TextView badge = detail.findViewById(R.id.menuIconNotificationCountTextView);
            assertEquals("3", badge.getText().toString());
            ((View) badge.getParent()).performClick();
            assertChat(detail, "order_detail_menu");
        } finally {
            AppController.notificationCount = 0;
        }
    }

    @Test
    public void listPagesOnScrollAndReloadsFromPageZero() throws Exception {
        TestSupport.logIn("Kiran");
        // Eleven bookings fill one 10-order page plus one order on the next page.
        for (int i = 0; i < 11; i++) {
            book("");
        }
        ActivityController<TSHomeActivity> controller = home();
        OrderListFragment list = orders(controller.get());
        TestSupport.waitUntil(() -> list.orders.size() == 10);
        // Scrolling to the last row requests the next page, which brings the list to 11.
        list.orderListView.setSelection(list.orderListView.getCount() - 1);
        TestSupport.waitUntil(() -> list.orders.size() == 11);
        list.orderListView.setSelection(0);

        String booked = book("");
        // With IsBookingSubmitted set, the next resume reloads from page zero, so the list drops
        // back to 10 with the newest booking first.
        TestSupport.prefs().edit().putBoolean("IsBookingSubmitted", true).commit();
        controller.pause().resume();
        TestSupport.waitUntil(() -> list.orders.size() == 10 && list.orders.get(0).getOrderId().equals(booked));

        String pulled = book("");
        // The pull-to-refresh listener is read by reflection from the private mListener field and
        // called directly; it reloads from page zero and the spinner stops.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.refreshLayout)).onRefresh();
        TestSupport.waitUntil(() -> list.orders.get(0).getOrderId().equals(pulled));
        assertEquals(10, list.orders.size());
        assertFalse(list.refreshLayout.isRefreshing());
    }

    @Test
    public void failedOrOfflineLoadIsAskedAgainByTheNextScroll() throws Exception {
        TestSupport.logIn("Isha");
        String booked = book("");
        // The first load fails; refreshing stopping shows that the failed load has ended before
        // requests are allowed again.
        TestSupport.failRequests(true);
        OrderListFragment list = orders(home().get());
        TestSupport.waitUntil(() -> !list.refreshLayout.isRefreshing());
        TestSupport.failRequests(false);

        ConnectivityManager connectivity = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the next scroll shows a "No Internet Connection" dialog instead
        // of loading; comparing against the earlier dialog detects the new one.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Dialog before = ShadowDialog.getLatestDialog();
        list.orderListView.setSelection(0);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("No Internet Connection", shadowOf(ShadowDialog.getLatestDialog()).getTitle());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, the next scroll asks again and loads the order.
        list.orderListView.setSelection(0);
        TestSupport.waitUntil(() -> list.orders.size() == 1);
        assertEquals(booked, list.orders.get(0).getOrderId());
    }

    @Test
    public void statusLabelsAndEmptyStateExplore() throws Exception {
        TestSupport.logIn("Sana");
        TSHomeActivity home = home().get();
        OrderListFragment list = orders(home);
        // A new user has no orders, so the empty view shows; its explore button moves the pager
        // back to item 0.
        TestSupport.waitUntil(() -> list.emptyView.getVisibility() == View.VISIBLE);
        home.viewPager.setCurrentItem(1);
        list.exploreButton.performClick();
        assertEquals(0, home.viewPager.getCurrentItem());

        JSONObject listing = new JSONObject().put("uuid", "L-quickfix").put("name", "QuickFix Plumbers")
                .put("area", "DLF Phase 1").put("city", "Gurgaon").put("phoneNumbers", new JSONArray().put("+919810000002"));
        JSONArray page = new JSONArray();
        // RECONFIRMED shows as CONFIRMED with the date and time slot, DONE as COMPLETED, and
        // CANCELLED with its own label.
        for (String status : new String[] {"RECONFIRMED", "DONE", "CANCELLED"}) {
            page.put(new JSONObject().put("uid", "BK-" + status).put("status", status).put("scheduleDate", "06-03-2016")
                    .put("scheduleTimeSlot", "9 AM - 12 PM").put("price", 349).put("listing", listing));
        }
        // The page is fed straight to a new response listener, so these statuses need no backend.
        new OrdersResponseListener(list).onResponse(page);
        assertEquals(View.GONE, list.emptyView.getVisibility());
        assertEquals("CONFIRMED", list.orders.get(0).getStatus());
        assertEquals("Your booking is confirmed for 06-03-2016 9 AM - 12 PM", list.orders.get(0).getStatusLabel());
        assertEquals("COMPLETED", list.orders.get(1).getStatus());
        assertEquals("Your order is completed.", list.orders.get(1).getStatusLabel());
        assertEquals("Your order is cancelled.", list.orders.get(2).getStatusLabel());

        // Opens orders 0 and 2 by adapter positions 1 and 3, with no row view.
        OrderDetailActivity confirmed = openRow(home, list, null, 1);
        assertEquals(View.VISIBLE, confirmed.findViewById(R.id.orderDetailCODPaymentOptionTextView).getVisibility());
        assertEquals(0xFF1976D2, pillColor(confirmed));
        OrderDetailActivity cancelled = openRow(home, list, null, 3);
        assertEquals(0xFFD32F2F, pillColor(cancelled));
        assertEquals(View.GONE, cancelled.findViewById(R.id.orderDetailProviderCallTextView).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.orderChangeLinearLayout).getVisibility());
    }

    @Test
    public void ratingPagesMoveOnlyWithNext() {
        TSRatingReviewActivity rating = Robolectric.buildActivity(TSRatingReviewActivity.class).setup().get();
        ViewPager pager = rating.findViewById(R.id.viewPagerRatingReview);
        assertEquals("FirstFragment, Instance 1", text(rating, R.id.tvFragFirst));
        long t = SystemClock.uptimeMillis();
        // A drag from x 300 to x 10 is a left swipe, yet the pager must stay on item 0, since
        // pages move only with Next.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 100, 0));
        TestSupport.waitUntil(() -> true);
        assertEquals(0, pager.getCurrentItem());
        // After three Next clicks the pager must be on item 2, the third page.
        for (int i = 0; i < 3; i++) {
            rating.findViewById(R.id.btnNextRating).performClick();
        }
        TestSupport.waitUntil(() -> pager.getCurrentItem() == 2 && rating.findViewById(R.id.tvFragThird) != null);
        assertEquals("ThirdFragment, Instance 1", text(rating, R.id.tvFragThird));
        // ViewPager keeps neighbouring pages attached, so the second page's text is still readable
        // while the third is shown.
        assertEquals("SecondFragment, Instance 1", text(rating, R.id.txtViewLetsStart));
    }

    /** Books tap repair with QuickFix (two phone numbers) with the body the booking screen sends. */
    private static String book(String coupon) throws Exception {
        SharedPreferences p = TestSupport.prefs();
        // The same fields the booking screen sends, with a schedule date far in the future and the
        // name and phone taken from the stored session.
        JSONObject body = new JSONObject().put("serviceId", "tap-repair").put("skuUid", "S-qf-tap")
                .put("listingUUID", "L-quickfix").put("attributes", new JSONObject()).put("scheduleDate", "01-01-2099")
                .put("timeSlotUid", "morning").put("address", "H 12").put("city", "gurgaon").put("area", "sector-29")
                .put("name", p.getString("name", "")).put("mobile", p.getString("phone", ""))
                .put("email", "t@example.com").put("couponCode", coupon).put("useWallet", false);
        String[] answer = TestSupport.http("POST", "v1/bookings", body.toString(),
                p.getString("AccessTokenKey", "") + "=" + p.getString("AccessTokenValue", ""));
        // Uses the response body as the failure message, so a refused booking shows the backend's
        // answer.
        assertEquals(answer[1], "200", answer[0]);
        return new JSONObject(answer[1]).getString("bookingUid");
    }

    private static ActivityController<TSHomeActivity> home() {
        TestSupport.startBackend();
        TestSupport.setLocation();
        TestSupport.bindChatService();
        return Robolectric.buildActivity(TSHomeActivity.class).setup();
    }

    private static OrderListFragment orders(TSHomeActivity home) {
        return (OrderListFragment) home.fragmentProvider.getFragment(1);
    }

    private static OrderDetailActivity openRow(TSHomeActivity home, OrderListFragment list, View row) {
        return openRow(home, list, row, 1);
    }

    /** Clicks a row and starts the detail with its intent sent through a Parcel, as Android passes it. */
    private static OrderDetailActivity openRow(TSHomeActivity home, OrderListFragment list, View row, int position) {
        list.orderListView.performItemClick(row, position, position);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Writes the intent to a Parcel and reads it back, so the Order extra is really
        // unparcelled, as between processes; the class loader lets Order be read from the extras.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        sent.setExtrasClassLoader(Order.class.getClassLoader());
        return Robolectric.buildActivity(OrderDetailActivity.class, sent).setup().get();
    }

    private static void assertChat(Activity activity, String source) {
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(source, chat.getStringExtra("from_source"));
    }

    private static int pillColor(Activity detail) {
        // The pill's background is a GradientDrawable whose ColorStateList default colour is the
        // status colour.
        return ((GradientDrawable) detail.findViewById(R.id.orderDetailStatusTextView).getBackground()).getColor().getDefaultColor();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
