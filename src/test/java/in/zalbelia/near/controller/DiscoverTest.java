/*
 * Robolectric tests of the Discover tab, fragment 0 of TSHomeActivity. Expected values are taken
 * from the same backend endpoints the app calls, so the checks follow the served data. text finds
 * a text view by its exact text, and tap climbs to the nearest clickable ancestor, clicks it and
 * returns the started intent. opened flattens that intent into "class catalogId serviceId
 * from_source" for comparison. A second test checks that without a network the tab shows the
 * no-internet dialog and loads nothing.
 */
package in.zalbelia.near.controller;

import static in.zalbelia.near.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;

/** The Discover tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    private static JSONArray get(String path) throws Exception {
        // TestSupport.http returns a pair whose element 1 is the response body, parsed here as a
        // JSON array.
        return new JSONArray(TestSupport.http("GET", path, null, null)[1]);
    }

    /** The first text view under root that shows exactly this text. */
    private static TextView text(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the query, ignoring case, so the loop keeps
        // only an exact match.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return (TextView) view;
            }
        }
        // Fails the test when no view shows the text, so calling it alone asserts that the text is
        // present.
        throw new AssertionError("no view shows " + text);
    }

    /** Taps the tile that holds this view, as the user taps the picture or its label. */
    private static Intent tap(TSHomeActivity home, View view) {
        // Climbs parents until a view has a click listener, because labels and pictures sit inside
        // the clickable tile.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String opened(Intent intent) {
        // getShortClassName yields names such as ".controller.ServiceListActivity", and a missing
        // extra prints as "null", for example ".controller.ServiceDetailActivity null 17 offer".
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra("catalogId") + " "
                + intent.getStringExtra("serviceId") + " " + intent.getStringExtra("from_source");
    }

    @Test
    public void discoverShowsOffersTrendsAndCatalogAndOpensThem() throws Exception {
        TestSupport.startBackend();
        TestSupport.setLocation();
        TSHomeActivity home = Robolectric.buildActivity(TSHomeActivity.class).setup().get();
        HomeFragment discover = (HomeFragment) home.fragmentProvider.getFragment(0);
        // The fragment nulls progressDialog once its loads finish; the first shown dialog must
        // then be the LoadingDialog, now hidden.
        waitUntil(() -> discover.progressDialog == null);
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof in.zalbelia.near.util.LoadingDialog && !loading.isShowing());

        JSONArray offers = get("v2/offers/gurgaon");
        ViewPager pager = discover.homeViewPager;
        assertEquals(offers.length(), discover.homeItems.size());
        // A count of Integer.MAX_VALUE makes the offer pager page endlessly; the page indicator is
        // the flipper's last child.
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
        assertTrue(discover.flipperLayout.getChildAt(discover.flipperLayout.getChildCount() - 1) instanceof PageIndicatorView);
        View left = home.findViewById(R.id.leftOfferBtn);
        View right = home.findViewById(R.id.rightOfferBtn);
        assertEquals(View.VISIBLE, left.getVisibility());
        // From page 0, right moves to 1; left twice goes 1, 0, then wraps to the last offer, for
        // example page 2 with three offers.
        right.performClick();
        assertEquals(1, pager.getCurrentItem());
        left.performClick();
        left.performClick();
        assertEquals(offers.length() - 1, pager.getCurrentItem());
        Set<String> expected = new HashSet<>();
        // Catalog offers open ServiceListActivity with a catalogId, and other offers open
        // ServiceDetailActivity with a serviceId. Sets make the comparison independent of page
        // order and of repeated pages.
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            expected.add(offer.optBoolean("catalog") ? ".controller.ServiceListActivity " + offer.getString("id") + " null offer"
                    : ".controller.ServiceDetailActivity null " + offer.getString("id") + " offer");
        }
        Set<String> seen = new HashSet<>();
        // Only the pages the pager has attached are tapped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            seen.add(opened(tap(home, pager.getChildAt(i))));
        }
        assertEquals(expected, seen);

        JSONObject trend = null;
        JSONArray trends = get("v2/trends/service?city=gurgaon&area=sector-29").getJSONObject(0).getJSONArray("services");
        // Picks the first trending service whose list price is above its discounted price; the
        // loop stops once one is found.
        for (int i = 0; i < trends.length() && trend == null; i++) {
            trend = trends.getJSONObject(i).getLong("listPrice") > trends.getJSONObject(i).getLong("discountedPrice") ? trends.getJSONObject(i) : null;
        }
        long list = trend.getLong("listPrice");
        long price = trend.getLong("discountedPrice");
        // The card that holds the prices is the title's grandparent.
        View card = (View) text(discover.trendsLayout, trend.getString("title")).getParent().getParent();
        assertEquals("₹ " + price, ((TextView) card.findViewById(R.id.trendsPriceTextView)).getText().toString());
        TextView struck = card.findViewById(R.id.trendsListPriceTextView);
        assertEquals("₹ " + list, struck.getText().toString());
        assertTrue((struck.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The discount is rounded from float arithmetic: list 500 and price 400 give round(100 *
        // 100 / 500) = 20, shown as "20% OFF".
        assertEquals(Math.round((list - price) * 100f / list) + "% OFF", ((TextView) card.findViewById(R.id.trendsOfferTextView)).getText().toString());
        assertEquals(".controller.ServiceDetailActivity null " + trend.getString("uid") + " trends", opened(tap(home, card)));
        // A trending service that comes with one price only shows that price.
        new TrendsResponseListener(discover).onResponse(new JSONArray("[{\"title\":\"Also trending\",\"services\":["
                + "{\"title\":\"List only\",\"uid\":\"a\",\"listPrice\":300},{\"title\":\"Deal only\",\"uid\":\"b\",\"discountedPrice\":200}]}]"));
        // With one price given, that price appears in the main price view, whichever price it is.
        assertEquals("₹ 300", ((TextView) ((View) text(discover.trendsLayout, "List only").getParent().getParent()).findViewById(R.id.trendsPriceTextView)).getText().toString());
        assertEquals("₹ 200", ((TextView) ((View) text(discover.trendsLayout, "Deal only").getParent().getParent()).findViewById(R.id.trendsPriceTextView)).getText().toString());

        JSONArray sections = get("v1/catalog/search?city=gurgaon&area=sector-29");
        for (int i = 0; i < sections.length(); i++) {
            // Each served section name must appear; text fails the test otherwise.
            text(discover.sectionLayout, sections.getJSONObject(i).getString("name"));
        }
        JSONObject large = sections.getJSONObject(0).getJSONArray("items").getJSONObject(0);
        assertTrue(large.getBoolean("trending"));
        TextView name = text(discover.sectionLayout, large.getString("name"));
        // A trending item shows its trendingLabel after the rupee sign.
        assertEquals("₹ " + large.getString("trendingLabel"),
                ((TextView) ((View) name.getParent()).findViewById(R.id.priceTextView)).getText().toString());
        assertEquals(".controller.ServiceListActivity " + large.getString("uid") + " null home_catalog", opened(tap(home, name)));
        // Section tiles open SubSectionActivity with the section's SEO key and title.
        Intent section = tap(home, text(discover.sectionLayout, "Salon at Home"));
        assertEquals(SubSectionActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("salon", section.getStringExtra("sectionSeoKey"));
        assertEquals("Salon at Home", section.getStringExtra("sectionTitle"));

        assertEquals(View.VISIBLE, home.findViewById(R.id.homeStartChatCardLayout).getVisibility());
        assertEquals(".controller.ChatActivity null null home_questions", opened(tap(home, home.findViewById(R.id.homeStartChatTextView))));
        // Both the search bar and the search icon open the suggestions screen.
        for (int id : new int[] {R.id.searchRelativeLayout, R.id.homeSearchImageView}) {
            assertEquals(TSSearchSuggestionsActivity.class.getName(), tap(home, home.findViewById(id)).getComponent().getClassName());
        }
    }

    @Test
    public void offlineShowsTheNoInternetDialogAndAsksNothing() {
        // No backend is started; no request should be made.
        TestSupport.setLocation();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TSHomeActivity home = Robolectric.buildActivity(TSHomeActivity.class).setup().get();
        HomeFragment discover = (HomeFragment) home.fragmentProvider.getFragment(0);
        boolean told = false;
        // Every dialog shown so far is scanned, since the one with the no-internet message need
        // not be the latest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            told |= message != null && message.getText().toString().equals("Please check your internet connection and try again.");
        }
        assertTrue(told);
        // Offline, no loading dialog, no offers and no sections are created.
        assertEquals(null, discover.progressDialog);
        assertEquals(null, discover.homeItems);
        assertEquals(0, discover.sectionLayout.getChildCount());
    }
}
