/*
 * Tests logging in on RegisterActivity's login page and the forgot password screen against the
 * test backend. verifiedUser leaves an account on the backend and the device logged out, and logIn
 * fills in the login fragment and presses its button. The tests check what preferences hold after
 * a login, where the flow goes next depending on how RegisterActivity was started, the toast for
 * each invalid input, and that a texted new password logs in.
 */
package in.zalbelia.near.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;

/** Log in and forgot password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** A user signed up and verified on the backend, not logged in on the device; password "secret12". */
    private static String verifiedUser(String firstName) throws Exception {
        String mobile = TestSupport.logIn(firstName);
        // Clearing preferences after logIn drops the device session while the backend account
        // stays verified.
        TestSupport.prefs().edit().clear().commit();
        return mobile;
    }

    private static void logIn(RegisterActivity activity, String mobile, String password) {
        LoginFragment login = RegisterTest.page(activity, LoginFragment.class);
        // Keeps the field's first four characters, the country prefix, and puts in place the rest
        // of the number after its own first four. For example, "+91-0876543210" leaves
        // "0876543210" after the prefix.
        login.mobileEditText.getText().replace(4, login.mobileEditText.length(), mobile.substring(4));
        ((TextView) login.getView().findViewById(R.id.passwordEditText)).setText(password);
        login.getView().findViewById(R.id.loginButton).performClick();
    }

    @Test
    public void logInStoresTheSessionAndOpensTheCityScreen() throws Exception {
        String mobile = verifiedUser("Meera");
        // With false, a successful login opens the city screen; with true, as the next test shows,
        // it finishes with RESULT_OK instead.
        RegisterActivity activity = RegisterTest.register(false);
        logIn(activity, mobile, "secret12");
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TSCityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = TestSupport.prefs();
        assertTrue(prefs.getBoolean("IsLoggedIn", false));
        assertEquals("Meera Test", prefs.getString("name", ""));
        assertEquals(mobile, prefs.getString("phone", ""));
        // The cookie is built from the stored key name and value; a 200 from the wallet proves the
        // backend accepts the stored session.
        String cookie = prefs.getString("AccessTokenKey", "") + "=" + prefs.getString("AccessTokenValue", "");
        assertFalse(prefs.getString("userId", "").isEmpty());
        assertEquals("200", TestSupport.http("GET", "v1/user/wallet", null, cookie)[0]);
    }

    @Test
    public void logInFromInsideTheAppGoesBackIntoIt() throws Exception {
        String mobile = verifiedUser("Dev");
        RegisterActivity activity = RegisterTest.register(true);
        logIn(activity, mobile, "secret12");
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(TestSupport.prefs().getBoolean("IsLoggedIn", false));
    }

    @Test
    public void logInRulesAndAWrongPassword() throws Exception {
        String mobile = verifiedUser("Nila");
        RegisterActivity activity = RegisterTest.register(false);
        // Each case is a mobile, a password and the expected toast: five digits, a leading 0, and
        // a 5-character password below the 6 to 20 range. These fail locally, so the toast shows
        // at once, while the wrong password needs the backend and is waited for.
        String[][] cases = {{"+91-98765", "secret12", "Please enter 10 digit mobile number"},
                {"+91-0876543210", "secret12", "Please add mobile number without adding 0"},
                {mobile, "12345", "Please enter password between 6-20 characters"}};
        for (String[] c : cases) {
            logIn(activity, c[0], c[1]);
            assertEquals(c[2], TestSupport.toastText());
        }
        logIn(activity, mobile, "wrong-password");
        TestSupport.waitUntil(() -> "Invalid mobile number or password".equals(TestSupport.toastText()));
        assertFalse(TestSupport.prefs().getBoolean("IsLoggedIn", false));
    }

    @Test
    public void forgotPasswordTextsANewPassword() throws Exception {
        String mobile = verifiedUser("Tara");
        RegisterActivity register = RegisterTest.register(false);
        RegisterTest.page(register, LoginFragment.class).getView().findViewById(R.id.forgotPassword).performClick();
        assertEquals(ForgotPassword.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        ForgotPassword activity = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        // The field holds its prefix, so appending five digits gives a number that is too short.
        activity.mobileInput.append("98765");
        activity.findViewById(R.id.sendpassword).performClick();
        assertEquals("Please enter 10 digit mobile number", TestSupport.toastText());
        // A new, unregistered number passes the local check, and only the backend refuses it.
        activity.mobileInput.getText().replace(4, activity.mobileInput.length(), TestSupport.newMobile().substring(4));
        activity.findViewById(R.id.sendpassword).performClick();
        TestSupport.waitUntil(() -> "This mobile number is not registered".equals(TestSupport.toastText()));

        activity.mobileInput.getText().replace(4, activity.mobileInput.length(), mobile.substring(4));
        activity.findViewById(R.id.sendpassword).performClick();
        // The backend answers asynchronously, so the test waits for the confirmation dialog to
        // appear.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Password has been sent to your mobile " + mobile,
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming finishes the forgot password screen, and the register activity still open
        // then logs in with the new password that lastPin returns.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        // The texted password logs in on the login screen.
        logIn(register, mobile, TestSupport.lastPin(mobile));
        TestSupport.waitUntil(() -> TestSupport.prefs().getBoolean("IsLoggedIn", false));
    }
}
