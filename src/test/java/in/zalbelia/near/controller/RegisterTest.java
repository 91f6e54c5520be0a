/*
 * Tests the register screen: its sign-up and login tabs, the skip and back controls, sign-up
 * validation, and a successful sign-up. register() builds RegisterActivity and waits until both
 * tab fragments exist. page() then finds a fragment by type, and fill() types into the sign-up
 * form and submits it. The same activity can be filled again, which the validation test does once
 * per case.
 */
package in.zalbelia.near.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;

/** The register screen (tabs, back, skip) and sign up. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * fromInsideApp becomes the isBackBtnVisible extra: true shows the back arrow and hides skip.
     * The wait for two fragments ensures the sign-up and login pages are both attached before any
     * test reads them.
     */
    static RegisterActivity register(boolean fromInsideApp) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("isBackBtnVisible", fromInsideApp)).setup().get();
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        return activity;
    }

    /**
     * Returns the first attached fragment of the given type. It throws AssertionError when none is
     * present.
     */
    static <T> T page(RegisterActivity activity, Class<T> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static void fill(RegisterActivity activity, String name, String mobile, String email, String password) {
        SignupFragment signup = page(activity, SignupFragment.class);
        ((TextView) signup.getView().findViewById(R.id.nameEditText)).setText(name);
        // Only the characters after index 4 are replaced, so the field's first four characters
        // stay. For "+91-9876543210", "9876543210" is typed after the existing prefix. The field
        // must already hold at least four characters.
        signup.mobileInput.getText().replace(4, signup.mobileInput.length(), mobile.substring(4));
        ((TextView) signup.getView().findViewById(R.id.emailEditText)).setText(email);
        ((TextView) signup.getView().findViewById(R.id.passwordEditText)).setText(password);
        signup.getView().findViewById(R.id.signupButton).performClick();
    }

    @Test
    public void tabsSwitchPagesAndSkipBrowsesAsGuest() {
        RegisterActivity activity = register(false);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.registerSlidingTabLayout)).getChildAt(0);
        assertEquals("Sign up", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Login", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Tapping the second tab moves the pager to page 1. Opened from outside the app, the
        // screen hides the back arrow.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.registerBackImageView).getVisibility());

        activity.findViewById(R.id.skipAppTextView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TSCityActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so the register screen does not stay
        // in the back stack behind the city picker.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(TestSupport.prefs().getBoolean("isLoginSkipClicked", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedFromInsideTheAppItGoesBack() {
        RegisterActivity activity = register(true);
        assertEquals(View.GONE, activity.findViewById(R.id.skipAppTextView).getVisibility());
        activity.findViewById(R.id.registerBackImageView).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signUpSendsAPinAndOpensThePinScreen() {
        TestSupport.startBackend();
        String mobile = TestSupport.newMobile();
        RegisterActivity activity = register(false);
        fill(activity, "Ravi Kumar", mobile, "ravi@example.com", "secret12");
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NumberVarifyActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = TestSupport.prefs();
        // The default is true, so this assertion proves the flag was written as false, not just
        // missing.
        assertFalse(prefs.getBoolean("isNumberVerified", true));
        assertEquals(mobile, prefs.getString("userNumber", ""));
        // The password is kept out of preferences. It reaches the PIN screen only as an intent
        // extra.
        assertFalse(prefs.contains("password"));
        assertEquals("secret12", next.getStringExtra("password"));
        assertEquals("ravi@example.com", prefs.getString("userEmail", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signUpRulesAgreementLinksAndServerError() throws Exception {
        String registered = TestSupport.logIn("Kiran");
        // Clearing preferences logs the user out but keeps the registered number, which the
        // duplicate sign-up below needs.
        TestSupport.prefs().edit().clear().commit();
        RegisterActivity activity = register(false);
        // Each row is name, mobile, email, password and expected toast. Each row breaks one rule:
        // a name under 5 characters, fewer than 10 digits, a leading 0, an email without a domain
        // suffix, and a 5-character password.
        String[][] cases = {
                {"Ravi", "+91-9876543210", "r@example.com", "secret12", "Please enter at least 5 characters of your full name"},
                {"Ravi Kumar", "+91-98765", "r@example.com", "secret12", "Please enter 10 digit mobile number"},
                {"Ravi Kumar", "+91-0876543210", "r@example.com", "secret12", "Your mobile number should not start with 0"},
                {"Ravi Kumar", "+91-9876543210", "r@example", "secret12", "Please enter a valid email address"},
                {"Ravi Kumar", "+91-9876543210", "r@example.com", "12345", "Please enter password between 6-20 characters"}};
        for (String[] c : cases) {
            fill(activity, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], TestSupport.toastText());
        }
        fill(activity, "Kiran Test", registered, "k@example.com", "secret12");
        // The server rejects the already-registered number, and its message appears as a toast.
        TestSupport.waitUntil(() -> "This mobile number is already registered. Please login".equals(TestSupport.toastText()));

        TextView agreement = page(activity, SignupFragment.class).getView().findViewById(R.id.agreementAppTextView);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // The agreement text has two clickable spans: the first opens the privacy page and the
        // second the terms page. Both open the same web view activity with a different "Type"
        // extra.
        links[0].onClick(agreement);
        assertEquals("Privacy", shadowOf(activity).getNextStartedActivity().getStringExtra("Type"));
        links[1].onClick(agreement);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TSWebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("Terms", terms.getStringExtra("Type"));
    }
}
