/*
 * Robolectric tests for a service detail screen's provider picker, the provider profile dialog it
 * opens, and the photo slideshow activity. openPicker sets the shared activity and picker fields,
 * and the list, row, text and tap helpers all read them, so a test must call openPicker before
 * using them. In the picker list, position 0 is the sort bar and provider cards start at position
 * 1. Tests check both what the views show and the request URLs captured by the RequestLog rule.
 */
package in.zalbelia.near.controller;

import static in.zalbelia.near.TestSupport.prefs;
import static in.zalbelia.near.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;
import in.zalbelia.near.model.ServiceProvider;

/** Pick a provider, the provider's profile, the photo slideshow. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    /**
     * Records the app's requests during each test; asked() and the wallet counts match URL
     * fragments against it.
     */
    @Rule
    public final TestSupport.RequestLog requests = new TestSupport.RequestLog();
    private ServiceDetailActivity activity;
    private ServiceProviderDialogFragment picker;

    /** Opens the service and its provider picker, and waits for the first page of cards. */
    private void openPicker(String serviceId) {
        activity = ServiceDetailTest.open(serviceId);
        picker = ServiceDetailTest.openPicker(activity);
    }

    private ListView list() {
        return (ListView) picker.getView().findViewById(R.id.serviceProviderListView);
    }

    /**
     * Converts a list position to a child index, since getChildAt counts only attached rows: with
     * the first visible position at 0, position 2 is child 2. An off-screen position gives null.
     */
    private View row(int position) {
        return list().getChildAt(position - list().getFirstVisiblePosition());
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void tapRow(int position) {
        list().performItemClick(row(position), position, 0);
        waitUntil(() -> true);
    }

    /**
     * True when at least one recorded request contains the given fragment.
     */
    private boolean asked(String part) {
        return requests.count(part) > 0;
    }

    @Test
    public void guestPicksProviderBySecondTap() {
        // fan-installation is an at-home service: the sort bar has no distance option, and cards
        // carry no area.
        openPicker("fan-installation");
        // At-home service: the sort bar offers price only; cards sorted by price, area and distance hidden.
        assertFalse(shown(row(0), R.id.serviceProviderSortByDistanceLayout));
        assertTrue(asked("skus?city=gurgaon&area=sector-29&fan-type=ceiling&page=0&sort=PRICE"));
        assertEquals("Cool Breeze Services", text(row(1), R.id.serviceProviderNameTextView));
        assertEquals("₹ 149", text(row(1), R.id.serviceProviderPriceValueTextView));
        assertEquals("4.5", text(row(1), R.id.serviceProviderRatingTextView));
        assertEquals("QuickFix Plumbers", text(row(2), R.id.serviceProviderNameTextView));
        assertFalse(shown(row(2), R.id.serviceProviderAreaTextView));
        assertEquals("QuickFix Plumbers", ((ServiceProvider) list().getItemAtPosition(2)).getEmail());
        // The first card starts selected; a tap moves the selection and its profile strip.
        assertTrue(shown(row(1), R.id.serviceProviderProfileLinearLayout));
        // Tapping an unselected card only moves the selection and its profile strip.
        tapRow(2);
        assertFalse(shown(row(1), R.id.serviceProviderProfileLinearLayout));
        assertTrue(shown(row(2), R.id.serviceProviderProfileLinearLayout));
        // A second tap on the card that is already selected chooses it. The picker closes and the
        // booking section shows the name and price separated by two spaces.
        tapRow(2);
        assertFalse(picker.isAdded());
        assertEquals("QuickFix Plumbers  ₹ 169", text(activity.getWindow().getDecorView(), R.id.serviceProviderTextView));
        assertTrue(shown(activity.getWindow().getDecorView(), R.id.serviceBookingLinearLayout));
    }

    @Test
    public void loggedInContinueFetchesWalletFirst() throws Exception {
        TestSupport.logIn("Meera");
        openPicker("fan-installation");
        // Continue chooses the selected card, which is the first one, Cool Breeze at ₹ 149. A
        // logged-in user's wallet is fetched before the picker closes.
        picker.getView().findViewById(R.id.serviceProviderContinueBtn).performClick();
        waitUntil(() -> !picker.isAdded());
        assertTrue(asked("user/wallet"));
        assertTrue(prefs().contains("userInviteCode"));
        assertEquals("Cool Breeze Services  ₹ 149", text(activity.getWindow().getDecorView(), R.id.serviceProviderTextView));
    }

    @Test
    public void walletErrorKeepsPickerOpenForRetry() {
        prefs().edit().putBoolean("IsLoggedIn", true).commit(); // a session the server no longer knows
        openPicker("fan-installation");
        View next = picker.getView().findViewById(R.id.serviceProviderContinueBtn);
        next.performClick();
        // The hidden progress bar shows the failed wallet call has finished, so the second click
        // below starts a fresh attempt.
        waitUntil(() -> asked("user/wallet") && picker.progressBar.getVisibility() == View.GONE);
        // Taken as a baseline so the next wait checks for a new wallet request, not for the first
        // one again.
        long asks = requests.count("user/wallet");
        next.performClick();
        waitUntil(() -> requests.count("user/wallet") > asks);
        assertTrue(picker.isAdded());
        // A failed wallet call picks no provider, and the summary keeps its prompt.
        assertEquals("Choose a provider", text(activity.getWindow().getDecorView(), R.id.serviceProviderTextView));
    }

    @Test
    public void sortsByDistanceAwayFromHomeAndCloses() {
        // The user's area and city are set before the picker opens. A service away from home then
        // shows each card's area and distance band and offers sorting by distance.
        prefs().edit().putString("userAreaKey", "connaught-place").putString("cityKey", "delhi").commit();
        openPicker("mens-haircut");
        assertEquals("Connaught Place, Delhi", text(row(1), R.id.serviceProviderAreaTextView));
        assertEquals("0-2 km", text(row(1), R.id.serviceProviderDistanceTextView));
        assertFalse(shown(row(0), R.id.serviceProviderSortByDistanceIndicator));
        // The distance option lives in the sort bar at row 0. Its indicator stays hidden until
        // distance sorting is active.
        row(0).findViewById(R.id.serviceProviderSortByDistanceLayout).performClick();
        // Waits for both the re-sorted request and the new cards. The request alone could be seen
        // before the list refills.
        waitUntil(() -> asked("sort=DISTANCE") && list().getChildCount() > 1);
        assertTrue(asked("area=connaught-place&page=0&sort=DISTANCE"));
        assertTrue(shown(row(0), R.id.serviceProviderSortByDistanceIndicator));
        assertEquals("Style Lounge", text(row(1), R.id.serviceProviderNameTextView));
        // The toolbar back arrow closes the picker without choosing, so the summary keeps its
        // prompt.
        picker.getView().findViewById(R.id.providerDialogToolbarBackImageView).performClick();
        waitUntil(() -> !picker.isAdded());
        assertEquals("Choose a provider", text(activity.getWindow().getDecorView(), R.id.serviceProviderTextView));
    }

    @Test
    public void scrollingLoadsNextPagesUntilAnEmptyOne() {
        openPicker("fan-installation");
        drag();
        // The first drag asks for page 1 with the same price sort. The hidden progress bar marks
        // that page as handled.
        waitUntil(() -> asked("&page=1&sort=PRICE") && picker.progressBar.getVisibility() == View.GONE);
        drag();
        waitUntil(() -> true);
        // Page 1 came back empty, so a further drag asks for no page 2. The list keeps three
        // positions: the sort bar and the two page-0 cards.
        assertFalse(asked("&page=2&"));
        assertEquals(3, list().getAdapter().getCount());
    }

    /** A finger dragging the list upwards. */
    private void drag() {
        // All events share the down time t and follow 10 ms apart. The y coordinate falls from 400
        // to 200, moving the content up toward the end of the list.
        long t = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void providerProfileShowsAboutPhotosAndReviews() throws Exception {
        openPicker("fan-installation");
        row(1).findViewById(R.id.serviceProviderProfileLinearLayout).performClick();
        // A one-slot array, because the lambda cannot assign a local variable but can write into
        // an array element.
        ProviderProfileDialog[] found = new ProviderProfileDialog[1];
        // Waiting for reviews, not just the fragment, ensures the reviews request has been
        // answered before the review list is checked.
        waitUntil(() -> (found[0] = (ProviderProfileDialog) activity.getFragmentManager()
                .findFragmentByTag("ProviderProfileDialog")) != null && found[0].reviews != null);
        View view = found[0].getView();
        assertEquals("Cool Breeze Services", text(view, R.id.providerDialogNameTextView));
        assertEquals("4.5", text(view, R.id.providerDialogRatingTextView));
        assertEquals("2 reviews", text(view, R.id.providerDialogReviewCountTextView));
        assertEquals("Sector 29, Gurgaon", text(view, R.id.providerDialogAreaTextView));
        // The provider survives a Parcel, as the dialog's arguments are saved with the screen.
        Bundle saved = TestSupport.throughParcel(found[0].getArguments(), ServiceProvider.class.getClassLoader());
        assertEquals(Boolean.TRUE, ((ServiceProvider) saved.getParcelable("serviceProvider")).getVerified());
        assertEquals("Why book Cool Breeze Services?", text(view, R.id.providerDialogWhyCuratedMainTitle));
        // About: the first 200 characters, "more" shows the whole text.
        String info = new JSONObject(TestSupport.http("GET", "v2/listing/L-cool-breeze", null, null)[1]).getString("info");
        // The expected text comes from the same listing the backend serves. A text longer than 200
        // characters shows its first 200 followed by "...".
        assertEquals(info.substring(0, 200) + "...", text(view, R.id.providerDialogAboutTextView));
        view.findViewById(R.id.providerDialogAboutMoreTextView).performClick();
        assertEquals(info, text(view, R.id.providerDialogAboutTextView));
        assertFalse(shown(view, R.id.providerDialogAboutMoreTextView));
        // Photo strip: a thumbnail opens the full-size pager at that photo; back returns.
        ViewGroup strip = (ViewGroup) view.findViewById(R.id.providerDialogPhotoLinearLayout);
        // Two photos give two thumbnails. Each thumbnail is a container whose first child takes
        // the click.
        assertEquals(2, strip.getChildCount());
        ((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick();
        ViewPager pager = (ViewPager) view.findViewById(R.id.providerDialogPhotoCollectionViewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The pager opens at the tapped thumbnail's index, so the second thumbnail gives item 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Photos", text(view, R.id.providerDialogToolbarTitleTextView));
        // In photo mode, the toolbar back arrow hides the pager and restores the profile title
        // instead of closing the dialog.
        view.findViewById(R.id.providerDialogToolbarBackImageView).performClick();
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals("Provider Profile", text(view, R.id.providerDialogToolbarTitleTextView));
        // Reviews: a long one is cut, and "more" shows it whole.
        ViewGroup reviews = (ViewGroup) view.findViewById(R.id.providerDialogReviewLinearLayout);
        assertEquals(2, reviews.getChildCount());
        assertEquals("Anita Sharma", text(reviews.getChildAt(0), R.id.serviceProviderReviewUserNameTextView));
        View longReview = reviews.getChildAt(1);
        // The second review is long enough to be cut with "...". Its "more" view restores the full
        // text, which ends with the sentence checked below.
        assertTrue(text(longReview, R.id.serviceProviderReviewUserReviewTextView).endsWith("..."));
        longReview.findViewById(R.id.serviceProviderReviewUserReviewMoreTextView).performClick();
        assertTrue(text(longReview, R.id.serviceProviderReviewUserReviewTextView).endsWith("for the next service."));
        // The back key closes the profile, and the picker stays.
        found[0].getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> !found[0].isAdded());
        assertTrue(picker.isAdded());
    }

    @Test
    public void profileWithoutReviewsOrPhotosAsksForNoReviews() {
        openPicker("yoga-at-home");
        row(1).findViewById(R.id.serviceProviderProfileLinearLayout).performClick();
        ProviderProfileDialog[] found = new ProviderProfileDialog[1];
        // This waits on the view, not on reviews, because a provider without reviews triggers no
        // reviews request.
        waitUntil(() -> (found[0] = (ProviderProfileDialog) activity.getFragmentManager()
                .findFragmentByTag("ProviderProfileDialog")) != null && found[0].getView() != null);
        View view = found[0].getView();
        assertEquals("FitLife Trainers", text(view, R.id.providerDialogNameTextView));
        assertFalse(shown(view, R.id.providerDialogReviewCountTextView));
        // With no photos or reviews, the photo card and the review count stay hidden. The about
        // card still shows, but its text is short enough to need no "more" link.
        assertFalse(shown(view, R.id.providerDialogPhotoCardLayout));
        assertFalse(shown(view, R.id.providerDialogAboutMoreTextView));
        assertTrue(shown(view, R.id.providerDialogAboutCardLayout));
        assertFalse(asked("/reviews"));
    }

    @Test
    public void slideshowPagesAndCloses() {
        ArrayList<String> photos = new ArrayList<String>();
        for (int i = 1; i <= 3; i++) {
            photos.add("http://localhost:8089/photo/" + i + ".jpg");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TSSlideShowActivity.class)
                .putStringArrayListExtra("photoArray", photos).putExtra("Page", 2);
        TSSlideShowActivity slides = Robolectric.buildActivity(TSSlideShowActivity.class, intent).setup().get();
        assertEquals(1, slides.pager.getCurrentItem());
        slides.findViewById(R.id.btnRightArrow).performClick();
        slides.findViewById(R.id.btnRightArrow).performClick();
        // From index 1, the first right arrow reaches the last photo, index 2. The second right
        // arrow leaves the pager there.
        assertEquals(2, slides.pager.getCurrentItem());
        slides.findViewById(R.id.btnLeftArrow).performClick();
        assertEquals(1, slides.pager.getCurrentItem());
        slides.findViewById(R.id.imgViewCloseSlideShow).performClick();
        // The close button finishes the activity.
        assertTrue(slides.isFinishing());
    }
}
