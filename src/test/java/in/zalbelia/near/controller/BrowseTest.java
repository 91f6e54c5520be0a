/*
 * Exercises the browsing screens against the local backend with a stored city and area: search
 * suggestions narrowing as text is typed, the paged service grid with prices, an offline and a
 * failed load, the unread chat badge in the menu, and the sub-section list that keeps one group
 * open. Rows are found through row, which only sees children the list has laid out, so most checks
 * first wait until the wanted text is on screen; most row taps go through click and the list's
 * item-click path.
 */
package in.zalbelia.near.controller;

import static in.zalbelia.near.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.util.LoadingDialog;

/** Search suggestions, the services of a catalog and the sub-sections of a catalog. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.setLocation();
    }

    /** The visible row of the list that shows this text, or null. */
    private static View row(ViewGroup list, String text) {
        // findViewsWithText can match more than the exact text, so each hit is compared in full
        // before its row is taken.
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (text.equals(((TextView) view).getText().toString())) {
                    return list.getChildAt(i);
                }
            }
            found.clear();
        }
        return null;
    }

    private static void click(AbsListView list, String text) {
        // The text must be on a laid-out row; the position is taken from that view rather than
        // counted.
        View row = row(list, text);
        int position = list.getPositionForView(row);
        // performItemClick runs the list's item-click listener just as a tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void searchSuggestsAsTheUserTypesAndOpensThePick() {
        TSSearchSuggestionsActivity activity = Robolectric.buildActivity(TSSearchSuggestionsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewSearchSuggest);
        // Both counts must reach 5: the adapter holds the first suggestions and the list has laid
        // out all of them.
        waitUntil(() -> list.getCount() == 5 && list.getChildCount() == 5);

        activity.searchBar.setText("tap re");
        // "tap re" narrows the suggestions to a single row.
        waitUntil(() -> list.getCount() == 1 && row(list, "Tap Repair") != null);
        click(list, "Tap Repair");
        // A service suggestion opens its detail screen by serviceId, while a catalog suggestion
        // opens the service list with id and name.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tap-repair", next.getStringExtra("serviceId"));

        activity.searchBar.setText("plumb");
        waitUntil(() -> row(list, "Plumbing") != null);
        click(list, "Plumbing");
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("plumbing", next.getStringExtra("catalogId"));
        assertEquals("Plumbing", next.getStringExtra("catalogName"));

        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(activity.searchBar, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // A fling on the list is expected to hide the soft keyboard.
        list.fling(2000);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // The cross clears the text and shows the first suggestions again; on an empty box it goes back.
        activity.findViewById(R.id.btnCross).performClick();
        assertEquals("", activity.searchBar.getText().toString());
        waitUntil(() -> list.getCount() == 5);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btnCross).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceListShowsPricesPagesAndOpensAService() {
        Intent intent = new Intent().putExtra("catalogId", "plumbing").putExtra("catalogName", "Plumbing");
        ServiceListActivity activity = Robolectric.buildActivity(ServiceListActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals("Plumbing", activity.getSupportActionBar().getTitle().toString());
        // Waits for both cells, as the grid fills from an asynchronous request.
        waitUntil(() -> row(grid, "Tap Repair") != null && row(grid, "Pipe Leakage Repair") != null);
        View cell = row(grid, "Tap Repair");
        assertEquals("₹ 149", ((TextView) cell.findViewById(R.id.servicePriceTextView)).getText().toString());
        // Both the price, 149, and the list price, 199, are shown, with the unit.
        TextView listPrice = cell.findViewById(R.id.serviceListPriceTextView);
        assertEquals("₹ 199", listPrice.getText().toString());
        assertEquals(View.VISIBLE, listPrice.getVisibility());
        assertEquals("per visit", ((TextView) cell.findViewById(R.id.servicePriceUnitTextView)).getText().toString());

        // The grid's end is in view, so the next page is asked for; it is empty and paging stops.
        waitUntil(() -> activity.pageNumber == 1 && activity.progressDialog == null);
        // pageNumber 1 and no dialog mean the second request has finished; the count staying 2
        // proves it added nothing.
        assertEquals(2, grid.getCount());

        click(grid, "Tap Repair");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tap-repair", next.getStringExtra("serviceId"));

        // The search action in the menu opens the suggestions screen.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(TSSearchSuggestionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadChatCountShowsOnTheMenuAndOpensChat() {
        Intent intent = new Intent().putExtra("catalogId", "plumbing").putExtra("catalogName", "Plumbing");
        ServiceListActivity activity = Robolectric.buildActivity(ServiceListActivity.class, intent).setup().get();
        // notificationCount is static and shared by the whole app, so finally puts it back to 0
        // even when an assertion fails.
        try {
            AppController.notificationCount = 3;
            // The screen reacts to this local broadcast by showing the count, as the next wait
            // shows.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("in.zalbelia.near.chat.notification.count"));
            waitUntil(() -> activity.findViewById(R.id.menuIconNotificationCountTextView) != null);
            TextView badge = activity.findViewById(R.id.menuIconNotificationCountTextView);
            assertEquals("3", badge.getText().toString());
            assertEquals(View.VISIBLE, badge.getVisibility());
            ((View) badge.getParent()).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("catalog_menu", next.getStringExtra("from_source"));
        } finally {
            AppController.notificationCount = 0;
        }
    }

    @Test
    public void serviceListOfflineTellsTheUserAndAScrollAsksAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the connection can be given back later in the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent().putExtra("catalogId", "plumbing").putExtra("catalogName", "Plumbing");
        ServiceListActivity activity = Robolectric.buildActivity(ServiceListActivity.class, intent).setup().get();
        // Offline, the screen shows a toast and leaves the grid empty.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(0, grid.getCount());

        // Back online, a scroll asks again; that request fails, and the next scroll asks for the same page.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Every app request now goes through a proxy that is not there and fails to connect.
        TestSupport.failRequests(true);
        // setSelection(0) counts as a scroll and makes the screen ask for the page.
        grid.setSelection(0);
        // The loading dialog having shown and closed marks that the failed request is over.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.failRequests(false);
        // The same page is asked for again and this time fills the grid.
        grid.setSelection(0);
        waitUntil(() -> row(grid, "Tap Repair") != null);
    }

    @Test
    public void serviceListAsksForAnAreaWhoseKeyHasASpace() {
        // An area key with a space; the grid fills only if the request carrying it still succeeds.
        TestSupport.prefs().edit().putString("userAreaKey", "old town").commit();
        Intent intent = new Intent().putExtra("catalogId", "plumbing").putExtra("catalogName", "Plumbing");
        GridView grid = Robolectric.buildActivity(ServiceListActivity.class, intent).setup().get().findViewById(R.id.gridView);
        waitUntil(() -> row(grid, "Tap Repair") != null);
    }

    @Test
    public void subSectionsOpenOneGroupAtATimeAndAnItemOpensItsServices() {
        Intent intent = new Intent().putExtra("sectionSeoKey", "salon").putExtra("sectionTitle", "Salon at Home");
        SubSectionActivity activity = Robolectric.buildActivity(SubSectionActivity.class, intent).setup().get();
        // The screen puts its expandable list as the first child of its container.
        ExpandableListView list = (ExpandableListView) activity.container.getChildAt(0);
        assertEquals("Salon at Home", activity.getSupportActionBar().getTitle().toString());
        // Waits for the two groups both in the adapter and on screen.
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2 && list.getChildCount() == 2);

        click(list, "For Women");
        waitUntil(() -> row(list, "Makeup") != null);
        // Opening the second group closes the first, so only one is open.
        click(list, "For Men");
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
        waitUntil(() -> row(list, "Men's Grooming") != null);
        // Child rows are tapped directly with performClick rather than through the list's item
        // click.
        row(list, "Men's Grooming").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mens-grooming", next.getStringExtra("catalogId"));
        assertEquals("Men's Grooming", next.getStringExtra("catalogName"));
    }
}
