/*
 * Robolectric tests of the app's start path: a logged-in restart of AppController that stores
 * settings and an offer in preferences, and the upgrade dialogs that installed versions 0.95 and
 * 0.5 bring up on the onboarding screen. Further tests cover how the request queue answers another
 * host's 401 challenge, the splash screen's choice of next screen from stored flags, and the
 * onboarding pager. State is set through SharedPreferences and the shadow package manager. Each
 * test then waits with TestSupport.waitUntil for asynchronous results before asserting.
 */
package in.zalbelia.near.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;
import in.zalbelia.near.app.AppController;

/** App start (settings, offer, version check), the upgrade prompt, splash routing and onboarding. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Sets the version name Robolectric reports for the app's own package and drops the stored
     * LastVersionCheck pref, so the next check starts with no earlier check on record.
     */
    private static void installedVersion(String versionName) {
        AppController app = AppController.getInstance();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        TestSupport.prefs().edit().remove("LastVersionCheck").commit();
    }

    /**
     * Returns whichever dialog was created last, once it is showing; it does not check that the
     * dialog is new, so callers compare identities when that matters.
     */
    private static Dialog shownDialog() {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void appStartStoresSettingsAndOfferAndOffersAnUpgrade() throws Exception {
        TestSupport.logIn("Asha");
        installedVersion("0.95");
        // Calling onCreate again runs the application start a second time with the logged-in state
        // set above; that run makes the requests whose results are checked below.
        AppController.getInstance().onCreate(); // the process starts again, logged in
        SharedPreferences prefs = TestSupport.prefs();
        // Both keys are filled asynchronously; waiting on offerMsg and isChat together keeps the
        // assertions from running before both are stored.
        TestSupport.waitUntil(() -> !prefs.getString("offerMsg", "").isEmpty() && prefs.contains("isChat"));
        assertEquals("Hi Asha, use code NEAR50 to get Rs 50 off on your next booking.", prefs.getString("offerMsg", ""));
        assertEquals("+911244567890", prefs.getString("customerCareNumber", ""));
        assertEquals("Book Now", prefs.getString("buyLabel", ""));
        assertTrue(prefs.getBoolean("isCall", false) && prefs.getBoolean("isChat", false));

        // The onboarding activity is the screen the upgrade prompt appears over, and its shadow
        // records the intent the Yes button starts.
        Activity screen = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        Dialog dialog = shownDialog();
        assertEquals("A new version is available. Please upgrade the app from Google Play.",
                text(dialog.getWindow().getDecorView(), R.id.txtViewAppUpgrade));
        dialog.findViewById(R.id.btnAppUpgradeYes).performClick();
        // Yes starts a view of the market URI for this package.
        assertEquals("market://details?id=in.zalbelia.near", shadowOf(screen).getNextStartedActivity().getDataString());
        // Only the optional prompt has a Cancel button; pressing it must close the dialog.
        dialog.findViewById(R.id.btnAppUpgradeCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unsupportedVersionGetsAForcedPromptOnEveryStart() {
        TestSupport.startBackend();
        Robolectric.buildActivity(OnboardingActivity.class).setup();
        installedVersion("0.5");
        // Called directly rather than through onCreate; with version 0.5 the dialog gets the
        // unsupported-version text, a hidden cancel row, and the back key can't dismiss it.
        AppController.getInstance().checkForceUpdate();
        Dialog dialog = shownDialog();
        assertEquals("This version is no longer supported. Please download the latest version from Google Play.",
                text(dialog.getWindow().getDecorView(), R.id.txtViewAppUpgrade));
        assertEquals(View.GONE, dialog.findViewById(R.id.appUpgradeCancelLayout).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        // The forced state is stored too: IsForceUpdateApp true and OldVersionCode 1 after this
        // single check.
        assertTrue(TestSupport.prefs().getBoolean("IsForceUpdateApp", false));
        assertEquals(1, TestSupport.prefs().getInt("OldVersionCode", 0));

        Robolectric.buildActivity(OnboardingActivity.class).setup();
        AppController.getInstance().checkForceUpdate();
        // A fresh screen and check must open a second dialog; assertNotSame fails if only the
        // first one is found.
        assertNotSame(dialog, shownDialog());
    }

    @Test
    public void theAppsCredentialsAreNotSentToAnotherHostThatAsks() throws Exception {
        // The handler runs on the HTTP server's own threads, so the list is synchronized; each
        // request adds one entry.
        List<String> authorizations = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 lets the system pick a free loopback port, read back from getAddress when the URL
        // is built.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        other.createContext("/", exchange -> {
            // String.valueOf turns a missing header into the text "null", so a request without
            // credentials is recorded as "null".
            authorizations.add(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"other\"");
            // A 401 with a Basic challenge and no body (length -1), the answer that makes a client
            // holding credentials retry with them.
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        other.start();
        try {
            // A one-element array because lambdas capture only effectively final locals; either
            // callback sets it, since only completion matters.
            boolean[] answered = {false};
            AppController.getInstance().addToRequestQueue(new StringRequest("http://127.0.0.1:" + other.getAddress().getPort() + "/",
                    response -> answered[0] = true, error -> answered[0] = true));
            TestSupport.waitUntil(() -> answered[0]);
            // Exactly one request, with no Authorization header: the challenge led to no second,
            // credentialed attempt.
            assertEquals(List.of("null"), authorizations);
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            other.stop(0);
        }
    }

    /**
     * Commits the edits synchronously so the splash reads them, then calls navigateToNextScreen on
     * an activity built but never set up, so no lifecycle callback routes first; returns the
     * started screen's class name.
     */
    private static String route(SharedPreferences.Editor state) {
        state.commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.navigateToNextScreen();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRoutesEachStateToItsScreen() {
        SharedPreferences prefs = TestSupport.prefs();
        // Edits accumulate: each edit() starts from what earlier ones committed, so every route
        // sees the flags set before it until clear().
        assertEquals(RegisterActivity.class.getName(), route(prefs.edit().putBoolean("IsOnboardingRequired", false)));
        assertTrue(prefs.getBoolean("IsAppInstallEventCaptured", false));
        assertEquals(TSCityActivity.class.getName(), route(prefs.edit().putBoolean("isLoginSkipClicked", true)));
        TestSupport.setLocation();
        assertEquals(TSHomeActivity.class.getName(), route(prefs.edit()));
        assertEquals(TSHomeActivity.class.getName(), route(prefs.edit().putBoolean("IsLoggedIn", true)));
        // Android applies clear() before the puts of the same commit, so only IsLoggedIn remains;
        // the previous case went home with the same flag, so the cleared state decides the
        // difference.
        assertEquals(TSCityActivity.class.getName(), route(prefs.edit().clear().putBoolean("IsLoggedIn", true)));
        assertEquals(NumberVarifyActivity.class.getName(), route(prefs.edit().clear().putBoolean("isNumberVerified", false)));
    }

    @Test
    public void onboardingShowsFourPagesWithDotsThenGetStartedOpensRegister() {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class,
                new Intent().putExtra("isGetStartedVisible", true)).setup().get();
        ViewPager pager = activity.findViewById(R.id.onboardingViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        TestSupport.waitUntil(() -> true);
        // On the last page its dot has colour 0xFFF5215D and the first dot some other colour.
        assertEquals(0xFFF5215D, ((GradientDrawable) activity.indicator4Button.getBackground()).getColor().getDefaultColor());
        assertNotEquals(0xFFF5215D, ((GradientDrawable) activity.indicator1Button.getBackground()).getColor().getDefaultColor());
        View page = null;
        // The page is found by its title rather than by child index; if no child has it, page
        // stays null and the click throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            page = text(pager.getChildAt(i), R.id.onboardingTitleTextView).equals("Share and earn") ? pager.getChildAt(i) : page;
        }
        page.findViewById(R.id.onboardingGetStartedButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // Together these flags start register in a new task that replaces the current one, so back
        // does not return to onboarding.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertFalse(TestSupport.prefs().getBoolean("IsOnboardingRequired", true));
    }

    /**
     * A missing id gives a NullPointerException and a non-TextView a ClassCastException, either
     * failing the calling test.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
