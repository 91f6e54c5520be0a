/*
 * Screen where the user enters a one-time pin to confirm a booking. onCreate reads the booking id
 * from the intent and the stored mobile number. It wires the resend and confirm buttons and a
 * keyboard-visibility callback, and registers a receiver for incoming SMS that onDestroy
 * unregisters. submitPin and resendPin check input and connectivity, show progressDialog, then
 * queue a POST through AppController. Each listener object is given this activity; other classes
 * in this package can reach its package-private fields, such as progressDialog and pinEditText.
 */
package in.zalbelia.near.controller;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.volley.Request;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.app.CustomRelativeLayout;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.common.widget.AppButton;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.util.AppUtils;

import org.json.JSONObject;

public class BookingNumberVerifyActivity extends android.support.v7.app.AppCompatActivity {

    private BroadcastReceiver smsReceiver;
    SharedPreferences preferences;
    boolean verifying;
    ProgressDialog progressDialog;
    private String mobileNumber;
    EditText pinEditText;
    private String bookingId;

    final void submitPin() {
        String userSubmittedPin = pinEditText.getText().toString();
        // Only an empty field is rejected; the pin is not trimmed, so spaces count as input.
        if(userSubmittedPin.length() == 0){
            AppUtils.showToast(BookingNumberVerifyActivity.this, "Please enter your pin and try again");
        } else if(AppUtils.isNetworkAvailable(BookingNumberVerifyActivity.this)) {
            // Kept in a package-visible field rather than a local, so it stays reachable after
            // this method returns.
            progressDialog = ProgressDialog.show(BookingNumberVerifyActivity.this, "", "Loading. Please wait...");
            verifyOtp(mobileNumber, userSubmittedPin);
        } else {
            AppUtils.showToast(BookingNumberVerifyActivity.this, "Internet not available \n Please try again");
        }
    }

    final void resendPin() {
        if(AppUtils.isNetworkAvailable(BookingNumberVerifyActivity.this)) {
            progressDialog = ProgressDialog.show(BookingNumberVerifyActivity.this, "", "Loading. Please wait...");
            resendOtp(mobileNumber);
        } else {
            AppUtils.showToast(BookingNumberVerifyActivity.this, "Internet not available \n Please try again");
        }
    }

    public void verifyOtp(final String mobile, String otp) {
        try {
            // The body carries the stored mobile, the typed pin, the booking id from the intent
            // and the fixed role USER, and is posted to the v2 verify path.
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("mobile",mobile);
            jsonBody.put("otp",otp);
            jsonBody.put("bookingUid",bookingId);
            jsonBody.put("role","USER");
            LoginRequest verifyOtpRequest = new LoginRequest(BookingNumberVerifyActivity.this,Request.Method.POST, ApiConfig.apiV2Url() + ApiConfig.verifyMobilePath(),jsonBody,new OtpVerifiedResponseListener(BookingNumberVerifyActivity.this,mobile),new BookingVerifyErrorListener(BookingNumberVerifyActivity.this));
            AppController.getInstance().addToRequestQueue(verifyOtpRequest);
        }catch (Exception ex){
            Log.d("InputStream", ex.getLocalizedMessage());
        }
    }

    public void resendOtp(final String mobile) {
        try {
            JSONObject  jsonBody = new JSONObject();
            jsonBody.put("mobile",mobile);
            jsonBody.put("role","USER");
            // A resend sends only mobile and role, with no booking id, and its success goes to
            // BookingPinSentListener.
            BookingVerifyRequest resendOtpRequest = new BookingVerifyRequest(BookingNumberVerifyActivity.this,Request.Method.POST, ApiConfig.apiV2Url() + ApiConfig.signupResendOtpPath(),jsonBody,new BookingPinSentListener(BookingNumberVerifyActivity.this,mobile),new BookingVerifyErrorListener(BookingNumberVerifyActivity.this));
            AppController.getInstance().addToRequestQueue(resendOtpRequest);
        }catch (Exception ex){
            Log.d("InputStream", ex.getLocalizedMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_varify);
        getCallingActivity();
        // getStringExtra returns null when the extra is missing; JSONObject.put with a null value
        // then leaves bookingUid out of the body.
        bookingId = getIntent().getStringExtra("bookingID");
        ((AppTextView) findViewById(R.id.numberVerifyHeaderTitle)).setText(R.string.number_verify_label);
        ((AppButton) findViewById(R.id.verifyButton)).setText("Confirm");
        pinEditText = (EditText) findViewById(R.id.pinEditText);
        preferences = AppUtils.getAppPreferences(this);
        // Falls back to an empty string when no number has been saved under "userNumber".
        mobileNumber = preferences.getString("userNumber", "");
        AppController.getInstance().trackEvent("enterpin_screen",null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppUtils.applyRobotoFont(BookingNumberVerifyActivity.this, "Confirm Order"));
        verifying = false;
        findViewById(R.id.resendpin).setOnClickListener(new BookingNumberVerifyClickListener(BookingNumberVerifyActivity.this));
        findViewById(R.id.verifyButton).setOnClickListener(new BookingVerifyClickListener(BookingNumberVerifyActivity.this));
        CustomRelativeLayout mRelativeLayout = (CustomRelativeLayout) findViewById(R.id.numberverifylayout);
        mRelativeLayout.setOnSoftKeyboardVisibilityChangeListener(new BookingVerifyCallback(BookingNumberVerifyActivity.this));
        AppController.getInstance().trackScreen("Number Verify Screen");
        // PhoneNumberTextWatcher serves here as the BroadcastReceiver for incoming SMS and is
        // built with this activity.
        smsReceiver = new PhoneNumberTextWatcher(BookingNumberVerifyActivity.this);
        IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Highest int priority, so among receivers of this ordered broadcast this one is asked
        // first, or together with others of equal priority.
        smsFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, smsFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered, for example when
            // onCreate stopped before registering it. The exception is swallowed so that
            // super.onDestroy still runs.
            unregisterReceiver(smsReceiver);
        } catch (Exception ex) {
            // ignored
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

}
