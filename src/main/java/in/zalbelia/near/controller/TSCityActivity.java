/*
 * Lets the user choose a city or area in one of two ways. Typing sends suggestion searches through
 * searchCities; using the current position relies on Google Play services fused location and
 * checks the coordinates in onLocationChanged. A chosen ListingSummary goes through
 * saveSelectedLocation, which stores the city and area in preferences and then either posts the
 * city to the profile for a logged-in user or opens home directly. The location client is built in
 * onCreate only when Play services are available, connected in onStart, and disconnected in onStop
 * unless awaitingLocation is set. The progressDialog field is shared by the request paths and
 * cleared through dismissProgress.
 */
package in.zalbelia.near.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.android.gms.location.LocationRequest;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.a.AreaSuggestAdapter;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.common.widget.AppEditText;
import in.zalbelia.near.model.ListingSummary;
import in.zalbelia.near.network.NetworkHelper;
import in.zalbelia.near.util.AppUtils;
import in.zalbelia.near.util.LoadingDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TSCityActivity extends Activity implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {

    /**
     * Built once when the class loads, from the v1 API base.
     */
    private static final String citiesUrl = ApiConfig.apiV1Url() + "geo/cities";
    /**
     * These three values feed createLocationRequest: updates about every 10000 ms, never faster
     * than 5000 ms, and only after a move of at least 10 meters.
     */
    private static int updateIntervalMs = 10000; // 10 seconds
    private static int fastestIntervalMs = 5000; // 5 seconds
    private static int smallestDisplacement = 10; // 10 meters
    AreaSuggestAdapter suggestAdapter;
    ArrayList<ListingSummary> suggestions;
    AppEditText searchBar;
    LinearLayout currentLocationLayout;
    LoadingDialog progressDialog;
    Timer timer;
    TimerTask timerTask;
    /**
     * When true, onResume checks GPS and requests a location, then clears it; onStop also keeps
     * the client connected while it is true.
     */
    boolean awaitingLocation;
    private ListView suggestList;
    private SharedPreferences preferences;
    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private LocationManager locationManager;
    private android.support.v7.app.AlertDialog alertDialog;
    private ArrayList<Object> pendingItems = new ArrayList<>();

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the given view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Maps ListingSummary fields onto location data: title is the area name, subtitle the area
     * key, phone the kind ("AREA" or "CITY"), category the city name and location the city key.
     */
    void saveSelectedLocation(ListingSummary loc, boolean isSaveCall) {

        try {
            String subtitle = loc.getTitle().trim();
            String userAreaKey = loc.getSubtitle();
            String userAreaName = loc.getPhone();

            String userDisplayArea = "";
            String cityName = "";

            // For an AREA with a category, e.g. title " Sector 5 " and category "Pune", the
            // display area becomes "Sector 5, Pune" and the city "Pune". An AREA without a
            // category falls to the last branch.
            if (userAreaName.equalsIgnoreCase("AREA") && loc.getCategory() != null) {
                userDisplayArea = subtitle + ", " + loc.getCategory().trim();
                cityName = loc.getCategory().trim();
            } else if (userAreaName.equalsIgnoreCase("CITY")) {
                cityName = subtitle;
                userDisplayArea = subtitle;
            } else {
                // Any other kind leaves the city name empty and shows only the title.
                userDisplayArea = subtitle;
            }

            // save city and area
            SharedPreferences.Editor editor = AppUtils.getAppPreferences(this).edit();
            editor.putString("userAreaKey", userAreaKey);
            // The trimmed title is stored as the area name, not the kind read from phone.
            editor.putString("userAreaName", subtitle);
            editor.putString("userDisplayArea", userDisplayArea);
            editor.putString("cityName", cityName);
            editor.putString("cityKey", loc.getLocation());

            editor.apply();

            AppUtils.saveUserLocation(cityName, subtitle);

            // Hide the keyboard
            hideKeyboard(searchBar);

            // track event location_success
            JSONObject appEventPropertiesJsonObject = new JSONObject();
            // A JSON error only skips the analytics event; navigation below still runs.
            try {
                appEventPropertiesJsonObject.put("user_phone", preferences.getString("phone", ""));
                AppController.getInstance().trackEvent("location_success", appEventPropertiesJsonObject);
            } catch (JSONException e) {
            }

            // go on to the home screen, saving the city first for a logged in user
            if (AppUtils.isLoggedIn(this)) {
                // isSaveCall is passed through unchanged on both paths.
                saveCity(loc.getLocation(), isSaveCall);
            } else {
                goToHome(isSaveCall);
            }

        } catch (Exception e) {
            // Any exception, such as a null title or kind, is only printed and no navigation
            // happens; preferences stay written if the failure comes after apply.
            e.printStackTrace();
        }
    }


    /**
     * Searches area suggestions for the given word; the cross button calls it with an empty word,
     * which sends an empty q parameter.
     */
    void searchCities(String word) {

        if (AppUtils.isNetworkAvailable(this)) {

            preferences.getString("cityKey",
                    "gurgaon");

            // The word is URL-encoded; results go to CityListListener and errors to
            // NoOpErrorListener, both given this activity.
            CityStringRequest searchRequest = new CityStringRequest(this, Request.Method.GET,
                    ApiConfig.apiV1Url() + ApiConfig.areaSuggestPath() + "?q=" + Uri.encode(word),
                    new CityListListener(TSCityActivity.this),
                    new NoOpErrorListener(TSCityActivity.this));
            AppController.getInstance().addToRequestQueue(searchRequest);
        } else {
            // Offline, a notice is posted to the UI thread and no request is made.
            runOnUiThread(new NoInternetNotice(this));
        }
    }

    /**
     * Posts {"citySeoKey": cityKey} to the profile endpoint; a JSON error is only printed.
     */
    private void saveCity(String cityKey, boolean isSave) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("citySeoKey", cityKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkHelper networkHelper = new NetworkHelper(this);
        // Offline, the dialog is shown and the user stays on this screen without navigating.
        if (networkHelper.isOnline() == false) {
            networkHelper.showNoInternetDialog();
            return;
        }

        // A progress dialog is requested only when none is held, so a second one is not stacked
        // over the first.
        if (progressDialog == null) {
            runOnUiThread(new ShowProgressDialog(this));
        }

        // CityRefreshListener carries isSave into the response handling; errors go to
        // CityErrorDismissListener.
        CityJsonRequest listingsRequest = new CityJsonRequest(this, Request.Method.POST,
                ApiConfig.apiV1Url() + ApiConfig.profilePath(), postParams,
                new CityRefreshListener(TSCityActivity.this, isSave),
                new CityErrorDismissListener(TSCityActivity.this));

        AppController.getInstance().addToRequestQueue(listingsRequest);

    }

    void goToHome(boolean isAuthProfile) {

        // Any progress dialog is dismissed before this activity finishes.
        dismissProgress();

        Intent intent = new Intent(this, TSHomeActivity.class);

        // CLEAR_TOP removes activities above an existing TSHomeActivity in the task, so that
        // instance comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The source extra makes TSHomeActivity open its drawer in onCreate.
        if (isAuthProfile) {
            intent.putExtra("source", "city");
        }

        startActivity(intent);

        finish();
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void requestLocation() {

        // Offline, a delayed no-internet notice is posted and nothing else happens.
        if (AppUtils.isNetworkAvailable(this) == false) {

            runOnUiThread(new NoInternetNoticeDelayed(this));

            return;
        }

        runOnUiThread(new ShowProgressDialogDelayed(this));

        hideKeyboard(searchBar);

        // apiClient is null when the Play services check failed in onCreate; then no updates are
        // requested.
        if (apiClient != null) {
            // Updates use locationRequest and arrive at this activity's onLocationChanged.
            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    private void showGpsDisabledDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Location Services Disabled");
        builder.setMessage("Please turn on your location services.").setPositiveButton("Enable",
                new LocationSettingsClickListener(this));
        builder.setNegativeButton("Cancel", new CityDialogCancelListener(this));
        alertDialog = builder.create();
        alertDialog.show();
    }

    private boolean isGpsEnabled() {

        // Only the GPS provider is checked, so network-based location alone counts as disabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Method to verify google play services on the device
     */
    private boolean checkPlayServices() {
        // A resolvable problem shows the Play services error dialog with request code 1000; an
        // unresolvable one shows a toast and finishes. Both cases return false, so no client is
        // built.
        int resultCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != com.google.android.gms.common.ConnectionResult.SUCCESS) {

            if (com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        1000).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
            return false;
        }
        return true;
    }

    final void showNotAvailableDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Not available at this location");
        builder.setMessage("We are currently not available at this location. We are continuously expanding our coverage and hope to be able to serve you soon.");

        builder.setPositiveButton("OK",
                new NotAvailableDialogOkListener(this));

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Registers this activity for connection callbacks and failures and adds the location API;
     * connecting happens in onStart.
     */
    protected synchronized void buildApiClient() {
        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(com.google.android.gms.location.LocationServices.API).build();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onLocationChanged(Location location) {

        if (AppUtils.isNetworkAvailable(this)) {

            // The coordinates replace the $lat and $lon placeholders. For latitude 28.5 and
            // longitude 77.25 the path becomes geo/area/check?lat=28.5&lon=77.25, appended to the
            // v2 base; the replace calls apply to areaCheckUrl before the concatenation.
            String areaCheckUrl = "geo/area/check"
                    + "?lat=" + "$lat" + "&lon="
                    + "$lon";

            String parameterizedUrl = ApiConfig.apiV2Url() + areaCheckUrl
                    .replace("$lat", Double.toString(location.getLatitude()))
                    .replace("$lon", Double.toString(location.getLongitude()));

            // The area-check response goes to CurrentLocationListener and errors to
            // CityErrorListener.
            com.android.volley.toolbox.StringRequest areaCheckRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, parameterizedUrl,
                    new CurrentLocationListener(TSCityActivity.this), new CityErrorListener(TSCityActivity.this));

            AppController.getInstance().addToRequestQueue(areaCheckRequest);
        } else {
            // Offline, a retry notice is posted to the UI thread.
            runOnUiThread(new NoInternetNoticeRetry(this));
        }
    }

    /**
     * Connecting triggers nothing; updates start only from requestLocation.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {

    }


    protected void createLocationRequest() {
        // A high-accuracy request built from the interval and displacement constants.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(updateIntervalMs);
        locationRequest.setFastestInterval(fastestIntervalMs);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(smallestDisplacement); // 10 meters
    }


    protected void stopLocationUpdates() {
        // Removing updates needs a connected client, and apiClient must not be null here.
        if (apiClient.isConnected()) {
            com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_area_selector);

        searchBar = (AppEditText) findViewById(R.id.editTextSearchBar);

        // Focus goes to the search bar so typing can start at once.
        searchBar.requestFocus();

        // Every text change goes through CitySearchWatcher, which is given this activity.
        searchBar.addTextChangedListener(new CitySearchWatcher(this));

        suggestions = new ArrayList<ListingSummary>();

        // The adapter is built over the suggestions list.
        suggestAdapter = new AreaSuggestAdapter(this, suggestions);

        AppController.getInstance().trackScreen("Location Screen");
        AppController.getInstance().trackEvent("location_screen", null);
        suggestList = (ListView) findViewById(R.id.listViewSearchSuggest);

        currentLocationLayout = (LinearLayout) findViewById(R.id.currentLocationLinearLayout);

        suggestList.setAdapter(suggestAdapter);

        preferences = AppUtils.getAppPreferences(this);

        locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));

        suggestList.setOnItemClickListener(new CityItemClickListener(this));

        // When Play services are missing, apiClient and locationRequest stay null; onStart, onStop
        // and requestLocation check apiClient before use.
        if (checkPlayServices()) {
            // Building the GoogleApi client
            buildApiClient();

            // Creating the Location Request
            createLocationRequest();
        }
    }

    /**
     * With text present, clears it and searches the empty word. With an empty bar, goes back if a
     * location is saved, otherwise explains that a location is needed.
     */
    public void onCrossBtnClicked(View v) {
        if (searchBar.getText().length() > 0) {
            searchBar.setText("");
            searchCities("");
        } else {
            if (AppUtils.hasUserLocationSet(this)) {
                onBackPressed();
                hideKeyboard(searchBar);
            } else {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setTitle(AppUtils.createRegularText(this, "Enter your location"));
                builder.setMessage(AppUtils.createRegularSpannable(this, "Please enter your location to know the exact services and prices available in your locality."));
                builder.setPositiveButton(AppUtils.createMediumSpannable(this, "Ok"), new NoOpClickListener(this));
                builder.show();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles awaitingLocation once: requests a location if GPS is on, otherwise asks for it
        // to be enabled, then clears the flag either way.
        if (awaitingLocation) {
            if (isGpsEnabled()) {

                requestLocation();
            } else {

                showGpsDisabledDialog();
            }
            awaitingLocation = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (apiClient != null) {
            // While a location is awaited, the client stays connected across the stop so onResume
            // can use it.
            if (awaitingLocation == false) {
                apiClient.disconnect();
            }
        }
    }

    public void onUseMyLocationClicked(View v) {
        // Same GPS check as onResume: request a location or show the enable dialog.
        if (isGpsEnabled()) {

            requestLocation();
        } else {

            showGpsDisabledDialog();
        }
    }


}
