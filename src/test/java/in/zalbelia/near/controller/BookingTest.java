/*
 * Drives booking through the service screen against the local backend, using ServiceDetailTest's
 * helpers for the form: a guest confirms on the PIN screen, a logged-in user books with coupon and
 * wallet and uses the success view, and the PIN screen handles a wrong PIN, a resend and an SMS.
 * Results are checked on screen and in the backend's booking list, fetched with the session cookie
 * kept in the app's preferences.
 */
package in.zalbelia.near.controller;

import static in.zalbelia.near.TestSupport.prefs;
import static in.zalbelia.near.TestSupport.toastText;
import static in.zalbelia.near.TestSupport.waitUntil;
import static in.zalbelia.near.controller.ServiceDetailTest.applyCoupon;
import static in.zalbelia.near.controller.ServiceDetailTest.chooseProvider;
import static in.zalbelia.near.controller.ServiceDetailTest.fillForm;
import static in.zalbelia.near.controller.ServiceDetailTest.open;
import static in.zalbelia.near.controller.ServiceDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;

/** The booking, a guest confirming it with the PIN, and the invite after booking. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Every test needs the server and a stored city and area before any screen opens.
     */
    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.setLocation();
        // Stored from the backend's settings at app start (which may run before the backend here).
        prefs().edit().putString("customerCareNumber", "+911244567890").commit();
    }

    /**
     * Rebuilds the cookie as key=value from what the login stored; with no login it is just "=".
     */
    private static String session() {
        return prefs().getString("AccessTokenKey", "") + "=" + prefs().getString("AccessTokenValue", "");
    }

    /** The bookings that the backend lists for the app's session. */
    private static JSONArray bookings() throws Exception {
        String[] answer = TestSupport.http("GET", "v1/bookings", null, session());
        assertEquals("200", answer[0]);
        return new JSONArray(answer[1]);
    }

    /** The guest's booking screen, after a booking for this mobile has been placed. */
    private static BookingNumberVerifyActivity guestBooking(ServiceDetailActivity activity, String mobile, String coupon) {
        chooseProvider(activity);
        fillForm(activity, mobile);
        if (coupon != null) {
            applyCoupon(activity, coupon);
        }
        activity.findViewById(R.id.serviceSubmitButton).performClick();
        // Placing the order is a network round trip, so the test polls until the screen asks for a
        // result.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // Request code, call flag and bookingID together tie the PIN screen to the order just
        // placed.
        assertEquals(1234, next.requestCode);
        assertEquals(BookingNumberVerifyActivity.class.getName(), next.intent.getComponent().getClassName());
        assertTrue(next.intent.getBooleanExtra("isBookingCall", false));
        assertEquals(activity.orderId, next.intent.getStringExtra("bookingID"));
        // Built from the very intent, since Robolectric only records the start and opens nothing
        // itself.
        return Robolectric.buildActivity(BookingNumberVerifyActivity.class, next.intent).setup().get();
    }

    @Test
    public void guestBooksConfirmsWithThePinAndIsLoggedIn() throws Exception {
        // A mobile no other test used, so lastPin only finds this run's SMS.
        String mobile = TestSupport.newMobile();
        ServiceDetailActivity activity = open("tap-repair");
        BookingNumberVerifyActivity verify = guestBooking(activity, mobile, "NEAR50");
        assertEquals(mobile, prefs().getString("userNumber", null));
        assertEquals("Confirm Order", verify.getSupportActionBar().getTitle().toString());

        verify.pinEditText.setText(TestSupport.lastPin(mobile));
        verify.findViewById(R.id.verifyButton).performClick();
        // Verifying waits on the server, so the test polls until the screen closes.
        waitUntil(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(prefs().getBoolean("IsLoggedIn", false));
        assertEquals("Neha Singh", prefs().getString("name", null));
        assertEquals(mobile, prefs().getString("phone", null));

        // Results are not passed between the separately built screens, so RESULT_OK is handed to
        // the service screen by hand, which then shows the success view.
        shadowOf(activity).receiveResult(new Intent(activity, BookingNumberVerifyActivity.class), Activity.RESULT_OK, null);
        assertEquals("Booking ID: " + activity.orderId, text(activity, R.id.bookingSuccessOrderTextView));
        // The user is new, so the first booking listed is this one.
        JSONObject booking = bookings().getJSONObject(0);
        assertEquals(activity.orderId, booking.getString("uid"));
        assertEquals("Tap Repair / 4 Rose Lane / 9 AM - 12 PM", booking.getString("serviceName") + " / "
                + booking.getString("address") + " / " + booking.getString("scheduleTimeSlot"));
        assertEquals(activity.scheduleDate, booking.getString("scheduleDate"));
        assertEquals(50, booking.getInt("couponDiscount"));
        // 99 is the 149 the service list shows for this service, less the 50 discount.
        assertEquals(99, booking.getInt("price"));
    }

    @Test
    public void loggedInUserBooksWithCouponAndWalletThenInvites() throws Exception {
        // The first user exists only to supply an invite code; the second login replaces the
        // session so later calls act as the second user.
        TestSupport.logIn("Owner");
        String code = new JSONObject(TestSupport.http("GET", "v1/user/wallet", null, session())[1]).getString("inviteCode");
        TestSupport.logIn("Kavya");
        // Redeeming the code is what puts the 100 into the wallet checked below.
        TestSupport.http("POST", "v1/invite/" + code + "/redeem", "{}", session());
        ServiceDetailActivity activity = open("ac-repair");
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.serviceContactLinearLayout).getVisibility());
        chooseProvider(activity);
        assertEquals(100, prefs().getInt("userWalletBalance", 0));
        // The coupon cuts the payable sum by 50, from 349 to 299, while the wallet share stays
        // 100; the booking below records the same figures.
        assertEquals("Payable: ₹ 349 (₹ 100 from wallet)", text(activity, R.id.servicePayableTextView));
        applyCoupon(activity, "NEAR50");
        assertEquals("Payable: ₹ 299 (₹ 100 from wallet)", text(activity, R.id.servicePayableTextView));
        fillForm(activity, null);
        activity.findViewById(R.id.serviceSubmitButton).performClick();
        // A logged-in user gets no PIN screen; the success layout appears in this activity once
        // the booking returns.
        waitUntil(() -> activity.findViewById(R.id.bookingSuccessOrderTextView) != null);
        assertTrue(prefs().getBoolean("IsBookingSubmitted", false));
        JSONObject booking = bookings().getJSONObject(0);
        assertEquals(activity.orderId, booking.getString("uid"));
        assertEquals(299, booking.getInt("price"));
        assertEquals(50, booking.getInt("couponDiscount"));
        assertEquals(100, booking.getInt("walletAmountDebit"));

        // The success view: call customer care, chat, invite.
        activity.findViewById(R.id.bookingSuccessCallTextView).performClick();
        // The dialler gets the number stored in setUp.
        assertEquals("tel:+911244567890", shadowOf(activity).getNextStartedActivity().getData().toString());
        activity.findViewById(R.id.bookingSuccessChatButton).performClick();
        assertEquals("service_book_success", shadowOf(activity).getNextStartedActivity().getStringExtra("from_source"));
        activity.findViewById(R.id.bookingSuccessInviteButton).performClick();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        InviteActivity share = Robolectric.buildActivity(InviteActivity.class, invite).setup().get();
        assertEquals("Invite Friends", share.getSupportActionBar().getTitle().toString());
        // The code starts with the second user's first name in capitals.
        assertTrue(((android.widget.TextView) share.findViewById(R.id.userInviteCodeTextView)).getText().toString().startsWith("KAVYA"));
    }

    @Test
    public void pinScreenRefusesAWrongPinResendsAndReadsTheSms() throws Exception {
        String mobile = TestSupport.newMobile();
        BookingNumberVerifyActivity verify = guestBooking(open("pipe-leakage"), mobile, null);
        // Picks a PIN that surely differs from the one sent.
        verify.pinEditText.setText("0000".equals(TestSupport.lastPin(mobile)) ? "1111" : "0000");
        verify.findViewById(R.id.verifyButton).performClick();
        waitUntil(() -> "Invalid PIN. Please try again".equals(toastText()));
        verify.findViewById(R.id.resendpin).performClick();
        waitUntil(() -> ("Pin number has been sent to your mobile " + mobile).equals(toastText()));

        // The resend produces a new SMS, so the PIN is read again afterwards.
        String pin = TestSupport.lastPin(mobile);
        // A delivered-SMS broadcast with a 3GPP PDU; the screen takes the digits from the text,
        // fills the field and confirms without a click, as the checks below show.
        verify.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {TestSupport.smsPdu("Your Near PIN is " + pin + ".")}).putExtra("format", "3gpp"));
        waitUntil(verify::isFinishing);
        assertEquals(pin, verify.pinEditText.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals("Pipe Leakage Repair", bookings().getJSONObject(0).getString("serviceName"));
    }
}
