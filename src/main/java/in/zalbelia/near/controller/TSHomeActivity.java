/*
 * Home screen hosting a tabbed ViewPager of fragments from FragmentProvider alongside a navigation
 * drawer list. onCreate loads preferences and the user name, builds the drawer items, sets up the
 * drawer and pager, and runs analytics and GCM registration. It may then open the drawer and show
 * an offer dialog. Logged-out users are registered with WeakListenerRegistry so refresh can add
 * the Logout item later, while logged-in users get it at once. onResume consumes preference flags
 * to reload the order fragment on page 1 or the invite fragment on page 3, and updates the
 * notification badge on tab 2.
 */
package in.zalbelia.near.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.a.FragmentProvider;
import in.zalbelia.near.app.GcmRegistrationUtil;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.common.view.SlidingTabLayout;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main home activity attaching all the primary fragments
 */
@SuppressLint("NewApi")
public class TSHomeActivity extends android.support.v4.app.FragmentActivity implements Refreshable {

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    FragmentProvider fragmentProvider;
    boolean initialized;
    ListView drawerList;
    NavigationDrawerAdapter drawerAdapter;
    String userName;
    ArrayList<String> drawerItems;
    /**
     * Eleven items at indices 0 to 10; inserting "Logout" at index 10 places it before "Are you a
     * Provider?", which moves to index 11.
     */
    String[] defaultDrawerItems = new String[]{"Change City", "My Orders",
            "My Rewards", "Chat With Near", "Share and Earn",
            "Redeem Invite Code", "Rate This App", "Feedback", "Privacy Policy",
            "Terms of Use", "Are you a Provider?"};


    /**
     * Holds the GoogleCloudMessaging instance obtained in initAnalytics.
     */
    com.google.android.gms.gcm.GoogleCloudMessaging instanceId;
    String registrationId;
    SharedPreferences preferences;
    private DrawerLayout drawerLayout;

    /**
     * Shows a dialog with an offer message.
     *
     * @param offerMessage message to show
     */
    private void showOfferDialog(String offerMessage) {

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(
                TSHomeActivity.this);

        alertDialogBuilder.setTitle("Offer");

        alertDialogBuilder
                .setMessage(offerMessage);

        // The OK button listener receives this activity.
        alertDialogBuilder.setPositiveButton("OK", new DismissClickListener(this));

        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();
    }

    /**
     * Builds user properties from preferences, with each missing key giving an empty string, and
     * sends them as people and super properties before tracking home_screen.
     */
    private void initAnalytics() {
        JSONObject appUserPropertiesJsonObject = new JSONObject();
        try {

            appUserPropertiesJsonObject.put("user_name", userName);
            appUserPropertiesJsonObject.put("user_phone", preferences.getString(
                    "phone", ""));

            // add user signup and otp verification dates
            appUserPropertiesJsonObject.put("user_signup_date",
                    preferences.getString("user_signup_date", ""));

            appUserPropertiesJsonObject.put("user_otp_verification_date",
                    preferences.getString("user_otp_verification_date", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // identify the user by the saved id
        String uniqueUserId = preferences.getString("userId", "");
        // The user is identified only when a non-empty id is saved.
        if (uniqueUserId.length() > 0) {
            AppController.getInstance().identifyUser(uniqueUserId);
        }

        AppController.getInstance().setPeopleProperties(appUserPropertiesJsonObject);
        AppController.getInstance().registerSuperProperties(appUserPropertiesJsonObject);
        AppController.getInstance().trackEvent("home_screen", null);

        // Check device for Play Services APK and register GCM.
        if (GcmRegistrationUtil.checkPlayServices(this)) {
            instanceId = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this);
            registrationId = GcmRegistrationUtil
                    .getRegistrationId(this);

            // GCM registration runs only when no registration id is stored.
            if (registrationId.isEmpty()) {
                registerGcm();
            }
        } else {
            AppUtils.showToast(this, "No Valid Play services found");
        }
    }


    /**
     * The pager is also set up here, and the drawer starts closed.
     */
    private void setupDrawer() {

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerList = (ListView) findViewById(R.id.lvExp);

        drawerAdapter = new NavigationDrawerAdapter(this, this);

        drawerList.setAdapter(drawerAdapter);

        setupPager();

        drawerLayout.closeDrawer(drawerList);

        drawerList.setOnItemClickListener(new HomeMenuItemClickListener(this));
    }

    final void openWallet() {
        Intent walletIntent = new Intent(this, WalletTransactionActivity.class);
        startActivity(walletIntent);
    }

    final void openRedeemCode() {
        Intent walletIntent = new Intent(this, RedeemCodeActivity.class);
        walletIntent.putExtra("isRedeemAfterLogin", true);
        startActivity(walletIntent);
    }

    private void setupPager() {

        fragmentProvider = new FragmentProvider(getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.homePager);

        viewPager.setAdapter(fragmentProvider);

        // Keeps up to three pages on each side of the current page created instead of destroying
        // them when they go off screen.
        viewPager.setOffscreenPageLimit(3);

        tabLayout = (SlidingTabLayout) findViewById(R.id.homeSlidingTabs);

        // The tabs are bound after the adapter is set, so they can read its pages.
        tabLayout.setViewPager(viewPager);
    }

    private void registerGcm() {
        // Starts the registration task with three null parameters.
        new GcmRegisterTask(this).execute(null, null, null);
    }

    @Override
    public void refresh() {
        // As the Refreshable callback, re-reads the name and inserts Logout at index 10 on each
        // call; this needs at least ten items, which the onCreate list has.
        userName = preferences.getString("name", "");
        drawerItems.add(10, "Logout");
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a PUT to the device registration path with OS, version, sender id and role; a JSON
     * error is only printed and the request still goes out.
     */
    public void registerDevice(String registrationId) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("appOS", "ANDROID");
            postParams.put("appVersion",
                    AppUtils.getVersionName(this));
            postParams.put("senderId", registrationId);
            postParams.put("role", "USER");
            Log.v("########", postParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HomeJsonRequest listingsRequest = new HomeJsonRequest(this, Request.Method.PUT,
                ApiConfig.apiV1Url() + ApiConfig.deviceRegisterPath(), postParams,
                new RegistrationSuccessListener(TSHomeActivity.this),
                new PrintErrorListener(TSHomeActivity.this));

        AppController.getInstance().addToRequestQueue(listingsRequest);
    }

    public void updateNotificationBadge() {

        try {
            // The badge sits on the third tab (index 2); its text is the global notification
            // count, shown only when above zero, and any exception leaves the badge as it was.
            if (tabLayout.getSlidingTabStrip() != null) {
                View tabView = tabLayout.getSlidingTabStrip().getChildAt(2);
                if (tabView != null) {
                    AppTextView notificationBadge = (AppTextView) tabView.findViewById(R.id.tabIconNotificationCountTextView);

                    notificationBadge.setText(String.valueOf(AppController.notificationCount));
                    if (AppController.notificationCount > 0) {

                        notificationBadge.setVisibility(View.VISIBLE);
                    } else {
                        notificationBadge.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(drawerList) == true) {
            drawerLayout.closeDrawer(drawerList);
        } else {
            drawerLayout.openDrawer(drawerList);
        }
    }

    /**
     * Switches back to the first tab only from the second tab; other tabs are left unchanged.
     */
    public void resetToFirstTab() {
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results act: 65365 opens redeem code and 12345 opens the wallet; other
        // codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 65365) {
                openRedeemCode();
            } else if (requestCode == 12345) {
                openWallet();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation);

        // Resets the app-wide response counter each time home is created.
        AppController.getInstance().responseCount = 0;

        preferences = AppUtils.getAppPreferences(this);

        userName = preferences.getString("name", "");

        AppController.getInstance().trackScreen("Discover Screen");
        initialized = true;

        // Copied into an ArrayList because the list from Arrays.asList is fixed size and its add
        // would throw UnsupportedOperationException.
        drawerItems = new ArrayList<>(Arrays.asList(defaultDrawerItems));

        // register with the session manager unless logged in
        if (AppUtils.isLoggedIn(this) == false) {
            // A logged-out user registers this activity so refresh can add Logout later.
            WeakListenerRegistry.getInstance()
                    .register(this);
        } else {
            drawerItems.add(10, "Logout");
        }

        // Attach base drawer and pager to the activity view.
        setupDrawer();

        // Setup analytics and push registration
        initAnalytics();

        AppTextView titleTextView = (AppTextView) findViewById(R.id.nearTitleTextView);

        titleTextView.setOnClickListener(new HomeClickListener(this));

        // toggle the drawer when launched with a source extra
        if (getIntent().getStringExtra("source") != null)
            toggleDrawer();

        // A whitespace-only offer message is empty after trimming and shows no dialog.
        String offerMessage = preferences.getString("offerMsg", "")
                .trim();
        if (!offerMessage.equals("")) {
            showOfferDialog(offerMessage);
        }

    }

    /**
     * Creates the logout dialog
     */
    @Override
    protected final Dialog onCreateDialog(int id) {
        // The id is not checked, so every dialog id gets this logout dialog; its buttons go to
        // LogoutClickListener and HomeDismissListener.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        builder.setTitle(AppUtils.createRegularText(this, getResources().getString(R.string.dialog_title_logout)));

        builder.setPositiveButton(AppUtils.createMediumSpannable(this, getResources().getString(R.string.dialog_logout_confirm_button)), new LogoutClickListener(this));
        builder.setNegativeButton(AppUtils.createMediumSpannable(this, getResources().getString(R.string.dialog_logout_cancel_button)), new HomeDismissListener(this));

        return builder.create();
    }

    public void onHamburgerClicked(View v) {

        toggleDrawer();
    }

    public void onLoginClicked(View v) {
        Intent loginIntent = new Intent(this, RegisterActivity.class);
        // Tells RegisterActivity to show its back button.
        loginIntent.putExtra("isBackBtnVisible", true);
        this.startActivity(loginIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean isBookingSubmitted = preferences.getBoolean("IsBookingSubmitted", false);


        boolean refreshUserWallet = preferences.getBoolean("refreshUserWalletBalance", false);

        // refresh bookings if booking was submitted.
        if (isBookingSubmitted) {

            try {
                // Page 1 is expected to hold the order list; the instanceof check also skips a
                // null fragment.
                Fragment bookingFragment = fragmentProvider.getFragment(1);

                if (bookingFragment instanceof OrderListFragment) {
                    ((OrderListFragment) bookingFragment).reloadOrders();
                }

                // The flag is cleared only when the steps before it raise no exception; after a
                // failure it stays set and is retried on the next resume.
                SharedPreferences.Editor editor = AppUtils.getAppPreferences(this).edit();
                editor.putBoolean("IsBookingSubmitted", false);
                editor.apply();
            } catch (Exception e) {
            }
        }
        if (refreshUserWallet) {
            try {

                // Page 3 is expected to hold the invite fragment, refreshed and cleared the same
                // way.
                Fragment walletFragment = fragmentProvider.getFragment(3);

                if (walletFragment instanceof InviteFragment) {
                    ((InviteFragment) walletFragment).refreshInvites();
                }
                SharedPreferences.Editor editor = AppUtils.getAppPreferences(this).edit();
                editor.putBoolean("refreshUserWalletBalance", false);
                editor.apply();
            } catch (Exception e) {
            }
        }

        updateNotificationBadge();

        AppUtils.hideKeyboard(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen while on the third tab resets the pager to the first tab, so the user
        // comes back there.
        if (viewPager.getCurrentItem() == 2) {
            viewPager.setCurrentItem(0);
        }

        AppUtils.hideKeyboard(this);
    }

}
