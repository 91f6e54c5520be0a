/*
 * Robolectric tests of choosing where the user is. TSCityActivity offers typed search and the
 * current GPS fix, and TSLocationActivity offers a filterable area list. A local backend is
 * started before each test. Each test types into the search box or taps the current-location row,
 * sets GPS shadow states and feeds simulated fixes. It then checks the next activity started, the
 * keys stored in preferences, and any dialog or toast text. The helpers give the suggestion list,
 * the latest dialog's text, and a GPS fix at a given point.
 */
package in.zalbelia.near.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;

/** Choosing the city and area: by search, by the current location, and from the area list. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

    @Before
    public void setUp() {
        // The backend is started before each test so suggestion, area and reverse-location lookups
        // have a server to answer them.
        TestSupport.startBackend();
    }

    private static ListView suggestList(TSCityActivity activity) {
        return (ListView) activity.findViewById(R.id.listViewSearchSuggest);
    }

    /** Title and message of the latest dialog. */
    private static String dialogText() {
        // Looks up the appcompat alertTitle id, so it reads only support AlertDialogs, and joins
        // title and message with " / ".
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText() + " / "
                + ((TextView) dialog.findViewById(android.R.id.message)).getText();
    }

    private static Location location(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Accuracy is set to 5 metres so the fix is a precise one.
        location.setAccuracy(5);
        return location;
    }

    @Test
    public void typingShowsSuggestionsAndPickStoresAreaSavesCityAndOpensHome() throws Exception {
        TestSupport.logIn("Cyra");
        TSCityActivity activity = Robolectric.buildActivity(TSCityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextSearchBar)).setText("dlf phase");
        ListView list = suggestList(activity);
        // Suggestions arrive asynchronously; "dlf phase" matches exactly one area.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("DLF Phase 1", ((TextView) row.findViewById(R.id.areaSuggestNameTextView)).getText().toString());
        assertEquals("Gurgaon", ((TextView) row.findViewById(R.id.areaSuggestCityTextView)).getText().toString());
        // The current-location row is hidden while the search box has text.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.currentLocationLinearLayout).getVisibility());

        list.performItemClick(row, 0, 0);
        Intent[] next = new Intent[1];
        // The lambda stores the started intent as it tests it, so the wait and the capture happen
        // in one step.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(TSHomeActivity.class.getName(), next[0].getComponent().getClassName());
        // A search pick starts home without a source extra; the current-location path below sets
        // "city".
        assertEquals(null, next[0].getStringExtra("source"));
        // A picked area stores its key, its name, a display string "Area, City", and the city's
        // name and key.
        assertEquals("dlf-phase-1", TestSupport.prefs().getString("userAreaKey", null));
        assertEquals("DLF Phase 1", TestSupport.prefs().getString("userAreaName", null));
        assertEquals("DLF Phase 1, Gurgaon", TestSupport.prefs().getString("userDisplayArea", null));
        assertEquals("Gurgaon", TestSupport.prefs().getString("cityName", null));
        assertEquals("gurgaon", TestSupport.prefs().getString("cityKey", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedCityIsItsOwnCityAndGuestGoesHomeAtOnce() {
        // No logIn here: a guest's pick goes straight home, so the next intent is read right after
        // the click without waiting.
        TSCityActivity activity = Robolectric.buildActivity(TSCityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextSearchBar)).setText("new delhi");
        ListView list = suggestList(activity);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 0);
        // A null view with position 0 shows that the pick depends only on the position.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TSHomeActivity.class.getName(), next.getComponent().getClassName());
        // A picked city has no area, so its display string is just the city name.
        assertEquals("Delhi", TestSupport.prefs().getString("userDisplayArea", null));
        assertEquals("Delhi", TestSupport.prefs().getString("cityName", null));
        assertEquals("delhi", TestSupport.prefs().getString("cityKey", null));
    }

    @Test
    public void crossClearsTheSearchThenAsksForALocationOrGoesBack() {
        TSCityActivity activity = Robolectric.buildActivity(TSCityActivity.class).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.editTextSearchBar);
        search.setText("saket");
        ListView list = suggestList(activity);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
        // The cross is the second child, index 1, of the search box's parent.
        View cross = ((ViewGroup) search.getParent()).getChildAt(1);
        cross.performClick();
        assertEquals("", search.getText().toString());
        // the cleared search lists the cities
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);

        // A second tap on an already empty search with no stored location asks for one and keeps
        // the screen open.
        cross.performClick();
        assertEquals("Enter your location / Please enter your location to know the exact services and prices available in your locality.",
                dialogText());
        assertTrue(!activity.isFinishing());

        // Once a location is stored, the same tap finishes the activity.
        TestSupport.setLocation();
        cross.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchOfflineShowsNotice() {
        TSCityActivity activity = Robolectric.buildActivity(TSCityActivity.class).setup().get();
        // The network is removed after setup, so only the lookup triggered by typing sees it
        // missing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) activity.findViewById(R.id.editTextSearchBar)).setText("saket");
        TestSupport.waitUntil(() -> TestSupport.toastText() != null);
        assertEquals("Internet not available \n Please check your internet connection.", TestSupport.toastText());
    }

    @Test
    public void currentLocationIsCheckedAndOpensHomeWithDrawer() {
        ActivityController<TSCityActivity> controller = Robolectric.buildActivity(TSCityActivity.class).setup();
        TSCityActivity activity = controller.get();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the current-location tap shows the enable-services dialog instead of
        // asking for a fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.currentLocationLinearLayout).performClick();
        assertEquals("Location Services Disabled / Please turn on your location services.", dialogText());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal run before the dialog state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // Declining the dialog starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.currentLocationLinearLayout).performClick();

        // Enable opens the location settings; back from them with GPS on, the location is asked for
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Cycling the lifecycle stands for returning from settings; with GPS now on, resuming asks
        // for a location.
        controller.pause().stop().restart().start().resume();
        // The backend resolves this fix to Sector 29 in Gurgaon, as the assertions below require.
        shadowOf(manager).simulateLocation(location(28.4700, 77.0650));

        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(TSHomeActivity.class.getName(), next[0].getComponent().getClassName());
        // The current-location path marks the home intent with source "city".
        assertEquals("city", next[0].getStringExtra("source"));
        // The resolved display string is also written into the search box.
        assertEquals("Sector 29, Gurgaon", ((EditText) activity.findViewById(R.id.editTextSearchBar)).getText().toString());
        assertEquals("sector-29", TestSupport.prefs().getString("userAreaKey", null));
        assertEquals("Sector 29, Gurgaon", TestSupport.prefs().getString("userDisplayArea", null));
        assertEquals("gurgaon", TestSupport.prefs().getString("cityKey", null));
    }

    @Test
    public void locationOutsideTheAreasIsNotAvailable() {
        TSCityActivity activity = Robolectric.buildActivity(TSCityActivity.class).setup().get();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.currentLocationLinearLayout).performClick();
        // This fix lies outside every area the backend serves.
        shadowOf(manager).simulateLocation(location(19.0760, 72.8777));
        // The lookup is asynchronous, so the test waits until a support AlertDialog is the latest
        // dialog.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("Not available at this location / We are currently not available at this location. We are "
                + "continuously expanding our coverage and hope to be able to serve you soon.", dialogText());
        // No home screen is started for an unserved location.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void areaListFiltersAsTypedAndStoresThePick() {
        TSLocationActivity activity = Robolectric.buildActivity(TSLocationActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listViewAreas);
        // The backend lists four areas for the unfiltered list.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 4);
        ((EditText) activity.findViewById(R.id.searchEditText)).setText("SEC");
        // "SEC" leaves two rows, and one of them is "Sector 56", so the filter ignores case.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Sector 56", ((TextView) row.findViewById(R.id.txtViewAreas)).getText().toString());
        list.performItemClick(row, 1, 1);
        // The pick is stored as selectedArea in the "Near" preferences file, not in the
        // TestSupport preferences the city screen uses.
        assertEquals("Sector 56", activity.getSharedPreferences("Near", Context.MODE_PRIVATE).getString("selectedArea", null));
        assertTrue(activity.isFinishing());
    }
}
