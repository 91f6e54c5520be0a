/*
 * Screen where the user enters the PIN sent by SMS for the phone number stored in preferences.
 * From here the user can resend the PIN or, when the screen was opened from outside the app,
 * abandon verification through the menu. verifyPin and resendPin check input and connectivity,
 * show a progress dialog, and then post JSON to the verify or resend endpoint. submitPin posts a
 * login with the number and PIN. All three requests go through the shared Volley queue, with
 * listeners built from this activity. An SMS receiver registered in onCreate stays active until
 * onDestroy unregisters it.
 */
package in.zalbelia.near.controller;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.volley.Request;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.app.CustomRelativeLayout;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.util.AppUtils;

import org.json.JSONObject;

public class NumberVarifyActivity extends AppCompatActivity {


    private BroadcastReceiver smsReceiver;
    private String userNumber;
    SharedPreferences preferences;
    EditText pinEditText;
    ProgressDialog progressDialog;
    String password;
    boolean pinRequested;
    /**
     * True when the launching intent set isCalledFromInsideApp. It suppresses the options menu.
     */
    boolean calledFromInsideApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_varify);
        calledFromInsideApp = getIntent().getBooleanExtra("isCalledFromInsideApp",false);
        pinEditText = (EditText) findViewById(R.id.pinEditText);
        preferences = AppUtils.getAppPreferences(this);
        userNumber = preferences.getString("userNumber", "");
        password = getIntent().getStringExtra("password");
        AppController.getInstance().trackEvent("enterpin_screen", null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppUtils.applyRobotoFont(this,"Verify Pin"));
        pinRequested = false;
        findViewById(R.id.resendpin).setOnClickListener(new NumberVerifyResendClick(this));
        findViewById(R.id.verifyButton).setOnClickListener(new NumberVerifyBackClick(this));
        CustomRelativeLayout mainLayout = (CustomRelativeLayout) findViewById(R.id.numberverifylayout);
        mainLayout.setOnSoftKeyboardVisibilityChangeListener(new BookingVerifyCallback(this));
        AppController.getInstance().trackScreen("Number Verify Screen");
        smsReceiver = new NumberVerifyTokenCallback(this);
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Maximum priority asks the system to deliver the SMS broadcast to this receiver ahead of
        // lower-priority receivers.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false when opened from inside the app means no options menu is shown, so the
        // homemenu item is unreachable in that case.
        if (!calledFromInsideApp) {
            getMenuInflater().inflate(R.menu.numberverify, menu);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {

        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
        // Any exception is dropped so that super.onDestroy() still runs.
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception ex) {
        }

        super.onDestroy();
    }

    final void verifyPin() {
        String pin = pinEditText.getText().toString();
        // Only an empty field is rejected. Any other text, including spaces or a partial PIN, is
        // passed to verifyOtp as typed.
        if (pin.length() == 0) {
            AppUtils.showToast(this, "Please enter your pin and try again");
        } else if (AppUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", "Loading. Please wait...");
            verifyOtp(userNumber, pin);
        } else {
            AppUtils.showToast(this, "Internet not available \n Please try again");
        }
    }

    /**
     * Hands a RedeemCodeLauncher built from this activity to the UI thread, so this method can be
     * called from any thread.
     */
    final void dismissProgressDialog() {
        this.runOnUiThread(new RedeemCodeLauncher(this));
    }

    final void resendPin() {
        if (AppUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", "Loading. Please wait...");
            requestOtp(userNumber);
        } else {
            AppUtils.showToast(this, "Internet not available \n Please try again");
        }
    }


    /**
     * Posts a MOBILE login with the number as accessToken and the PIN. Because the catch block
     * dismisses progressDialog, a dialog must already have been shown before this is called.
     */
    public void submitPin(String mobile, String password) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessToken", mobile);
            jsonObject.put("type", "MOBILE");
            jsonObject.put("pin", password);
            jsonObject.put("role", "USER");

            LoginRequest jsonObjectRequest = new LoginRequest(this, Request.Method.POST, ApiConfig.apiV1Url() + ApiConfig.loginPath(), jsonObject, new VerifySuccessListener(this,mobile), new NumberVerifyErrorListener(this));
            // Adding request to volley request queue
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * Asks the resend endpoint for a new PIN for the given number. A failure while building the
     * body is only logged at debug level.
     */
    public void requestOtp(String mobile) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mobile);
            jsonObject.put("role", "USER");

            BookingVerifyRequest jsonObjectRequest = new BookingVerifyRequest(this, Request.Method.POST, ApiConfig.apiV1Url() + ApiConfig.signupResendOtpPath(), jsonObject, new PinSentListener(this,mobile), new NumberVerifyErrorListener(this));
            // Adding request to volley request queue
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            Log.d("InputStream", e.getLocalizedMessage());
        }
    }

    /**
     * Sends the number and the typed OTP to the verify endpoint. OtpVerifiedListener is given the
     * number along with this activity.
     */
    public void verifyOtp(String mobile, String otp) {
        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("mobile", mobile);
            jsonObject.put("otp", otp);
            jsonObject.put("role", "USER");

            BookingVerifyRequest jsonObjectRequest = new BookingVerifyRequest(this, Request.Method.POST, ApiConfig.apiV1Url() + ApiConfig.verifyMobilePath(), jsonObject, new OtpVerifiedListener(this,mobile), new NumberVerifyErrorListener(this));
            // Adding request to volley request queue
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            Log.d("InputStream", e.getLocalizedMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        SharedPreferences.Editor editor;

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Leaving verification: the preferences are committed synchronously before
            // RegisterActivity starts. The NEW_TASK and CLEAR_TASK flags make RegisterActivity the
            // root of a fresh task, which removes this screen and everything beneath it.
            case R.id.homemenu:
                Intent intent = new Intent(NumberVarifyActivity.this, RegisterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                editor = AppUtils.getAppPreferences(NumberVarifyActivity.this).edit();
                // Marks isNumberVerified as true and blanks the stored number and password, so the
                // next screen starts without them.
                editor.putBoolean("isNumberVerified", true);
                editor.putString("userNumber", "");
                editor.putString("password", "");
                editor.commit();
                startActivity(intent);
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
