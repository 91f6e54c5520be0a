/*
 * Tests the PIN screen that follows sign up. signedUp registers a new number on the backend, which
 * texts a PIN, stores the unverified number as the sign-up screen does, and starts
 * NumberVarifyActivity with the password in its intent. The tests then enter the PIN by hand,
 * deliver it in an SMS broadcast, or leave the screen from its menu, checking the toasts and the
 * stored session.
 */
package in.zalbelia.near.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;

/** PIN verification after sign up, typed or read from an SMS. */
@RunWith(RobolectricTestRunner.class)
public class NumberVerifyTest {
    /**
     * Set by signedUp. JUnit creates a new instance for each test, so each test checks PINs and
     * messages for its own number.
     */
    private String mobile;

    /** Signed up on the backend (a PIN texted), stored and handed on as the sign-up screen does, on the PIN screen. */
    private NumberVarifyActivity signedUp() throws Exception {
        TestSupport.startBackend();
        mobile = TestSupport.newMobile();
        // The last name is sent with a leading space; after verification the stored name must be
        // the first and last names joined by a single space.
        TestSupport.http("PUT", "v2/user/signup", new JSONObject().put("firstName", "Asha").put("lastName", " Rao")
                .put("password", "secret12").put("mobile", mobile).put("email", "a@example.com").put("role", "USER").toString(), null);
        TestSupport.prefs().edit().putBoolean("isNumberVerified", false).putString("userNumber", mobile).commit();
        // The password reaches the screen only through the intent; after verification the stored
        // password key must read empty.
        return Robolectric.buildActivity(NumberVarifyActivity.class, new Intent().putExtra("password", "secret12")).setup().get();
    }

    private static void assertLoggedInAndOnInviteCodeScreen(NumberVarifyActivity activity) {
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RedeemCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = TestSupport.prefs();
        // After a successful verification, both the logged-in flag and the verified flag must be
        // true.
        assertTrue(prefs.getBoolean("IsLoggedIn", false) && prefs.getBoolean("isNumberVerified", false));
        assertEquals("Asha Rao", prefs.getString("name", ""));
        assertFalse(prefs.getString("AccessTokenValue", "").isEmpty());
        assertEquals("", prefs.getString("password", ""));
    }

    @Test
    public void verifiedPinLogsInAndOpensTheInviteCodeScreen() throws Exception {
        NumberVarifyActivity activity = signedUp();
        activity.pinEditText.setText(TestSupport.lastPin(mobile));
        activity.findViewById(R.id.verifyButton).performClick();
        assertLoggedInAndOnInviteCodeScreen(activity);
        assertEquals(mobile, TestSupport.prefs().getString("phone", ""));
    }

    @Test
    public void emptyOrWrongPinIsRefusedAndResendTextsANewOne() throws Exception {
        NumberVarifyActivity activity = signedUp();
        activity.findViewById(R.id.verifyButton).performClick();
        assertEquals("Please enter your pin and try again", TestSupport.toastText());
        // Picks a PIN that is sure to differ from the texted one: "0000", unless that was the PIN,
        // then "1111".
        activity.pinEditText.setText("0000".equals(TestSupport.lastPin(mobile)) ? "1111" : "0000");
        activity.findViewById(R.id.verifyButton).performClick();
        TestSupport.waitUntil(() -> "Invalid PIN. Please try again".equals(TestSupport.toastText()));
        assertFalse(TestSupport.prefs().getBoolean("IsLoggedIn", false));

        activity.findViewById(R.id.resendpin).performClick();
        TestSupport.waitUntil(() -> ("Pin number has been sent to your mobile " + mobile).equals(TestSupport.toastText()));
    }

    @Test
    public void abandoningFromTheMenuGoesBackToRegister() throws Exception {
        NumberVarifyActivity activity = signedUp();
        shadowOf(activity).clickMenuItem(R.id.homemenu);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The flags must equal NEW_TASK with CLEAR_TASK exactly, so the register screen replaces
        // the whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // Abandoning sets isNumberVerified back to true and stores userNumber as empty; the "x"
        // default proves an empty value was written.
        assertTrue(TestSupport.prefs().getBoolean("isNumberVerified", false));
        assertEquals("", TestSupport.prefs().getString("userNumber", "x"));
    }

    @Test
    public void pinFromAnSmsIsFilledInAndSubmitted() throws Exception {
        NumberVarifyActivity activity = signedUp();
        String pin = TestSupport.lastPin(mobile);
        // The PIN arrives as a 3gpp PDU in an SMS_RECEIVED broadcast. The screen takes the PIN
        // from the message, fills the field and submits with no click.
        activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {TestSupport.smsPdu("Your Near PIN is " + pin + ".")}).putExtra("format", "3gpp"));
        assertLoggedInAndOnInviteCodeScreen(activity);
        assertEquals(pin, activity.pinEditText.getText().toString());
    }
}
