/*
 * Screen that asks for a mobile number and requests a password reset for it. onCreate finds the
 * input layout, wires the send button, then builds the mobile field in code. The field is
 * prefilled with a +91- prefix, takes digits only and is capped at 14 characters. submitMobile
 * checks the length, a leading zero after the prefix and connectivity. It then shows
 * progressDialog and posts the whole trimmed field, prefix included, with role USER to the v1
 * reset path. The listeners receive this activity.
 */
package in.zalbelia.near.controller;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.view.ViewGroup;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.common.widget.AppEditText;
import in.zalbelia.near.util.AppUtils;

import com.android.volley.Request;

import org.json.JSONObject;

public class ForgotPassword extends android.support.v7.app.AppCompatActivity {

    AppEditText mobileInput;
    ProgressDialog progressDialog;
    private TextInputLayout mobileInputLayout;
    /**
     * Four characters; used to place the cursor after the prefix and to find the first digit.
     */
    static final int prefixLength = "+91-".length();

    private void setupMobileInput() {
        mobileInput = new PasswordEditText(ForgotPassword.this, ForgotPassword.this);
        mobileInput.setText("+91-");
        // Puts the cursor after the prefix so that typing starts at the first digit.
        mobileInput.setSelection(prefixLength);
        mobileInput.setHint("Mobile");
        mobileInput.setHintTextColor(getResources().getColor(R.color.register_edit_text_label));
        mobileInput.addTextChangedListener(new MobileTextWatcher(ForgotPassword.this));
        mobileInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileInput.setFocusable(true);
        InputFilter[] fArray = new InputFilter[1];
        // Caps the field at 14 characters, the prefix plus ten digits, so together with the check
        // in submitMobile only a 14-character entry passes.
        fArray[0] = new InputFilter.LengthFilter(14);
        mobileInput.setFilters(fArray);
        // Needs mobileInputLayout, which onCreate assigns before calling this method.
        mobileInputLayout.addView(mobileInput);
    }

    final void submitMobile() {
        String mobileNumber = mobileInput.getText().toString().trim();
        // The length check counts the whole field, prefix included: "+91-" plus ten digits is 14.
        if(mobileNumber.length() < 14) {
            AppUtils.showToast(ForgotPassword.this, "Please enter 10 digit mobile number");
        } else if(mobileNumber.charAt(prefixLength) == '0') {
            AppUtils.showToast(ForgotPassword.this, "Please add mobile number without adding 0");
        } else {
            if(AppUtils.isNetworkAvailable(ForgotPassword.this)) {
                progressDialog = ProgressDialog.show(ForgotPassword.this, "", "Loading. Please wait...");
                requestPasswordReset(mobileNumber);
            } else {
                AppUtils.showToast(ForgotPassword.this, "Internet not available \n Please try again");
            }
        }
    }

    public void requestPasswordReset(String mobileNumber) {
        try {
            JSONObject jsonBody = new JSONObject();
            // The value keeps the +91- prefix, exactly as in the 14-character field.
            jsonBody.put("mobile",mobileNumber);
            jsonBody.put("role","USER");
            PasswordRequest resetRequest = new PasswordRequest(ForgotPassword.this,Request.Method.POST, ApiConfig.apiV1Url() + ApiConfig.passwordResendPath(),jsonBody,new PasswordSentListener(ForgotPassword.this, mobileNumber), new PasswordErrorListener(ForgotPassword.this));
            AppController.getInstance().addToRequestQueue(resetRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure the dialog shown by submitMobile is dismissed, since no listener will
            // run.
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppUtils.applyRobotoFont(ForgotPassword.this, "Forgot Password"));
        mobileInputLayout = (TextInputLayout) findViewById(R.id.mobileTextInputLayout);
        AppController.getInstance().trackScreen("Forgot password Screen");
        findViewById(R.id.sendpassword).setOnClickListener(new ForgotPasswordSubmitClickListener(ForgotPassword.this));
        setupMobileInput();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the screen.
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
