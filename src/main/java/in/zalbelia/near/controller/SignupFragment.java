/*
 * Signup screen that builds the form, checks the name, mobile, email and password locally, and
 * sends them as a PUT through SignupRequest. Helper classes hold this fragment and call back into
 * it. The button and IME listeners call submitSignup, the spans open the policy pages, and the
 * register listeners dismiss progressDialog, then move on or show a toast. onCreateView must run
 * first, because it inflates rootView and binds every input the other methods read.
 */
package in.zalbelia.near.controller;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.Request;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.app.CustomRelativeLayout;
import in.zalbelia.near.common.widget.AppEditText;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupFragment extends Fragment {
    /**
     * Length of +91-, which is 4. Mobile digits start at this index, and PrefixedMobileEditText
     * keeps the cursor from going before it.
     */
    static final int COUNTRY_PREFIX_LENGTH = "+91-".length();
    private TextInputLayout mobileLayout;
    private EditText nameInput;
    private EditText passwordInput;
    private EditText emailInput;
    AppEditText mobileInput;
    private View rootView;
    /**
     * Shown by submitSignup just before the request. It is dismissed by the response or error
     * listener, or by registerUser if the request can't be built.
     */
    ProgressDialog progressDialog;
    /**
     * Read from the isCalledFromInsideApp argument. It decides whether verification returns a
     * result here or replaces the task.
     */
    boolean calledFromInsideApp;

    /**
     * rootView must already be inflated. mobileLayout has to be found before setupMobileInput adds
     * the code-built mobile field to it, and emailInput before the prefill.
     */
    private void bindViews() {
        this.nameInput = (EditText) this.rootView.findViewById(R.id.nameEditText);
        this.passwordInput = (EditText) this.rootView.findViewById(R.id.passwordEditText);
        this.emailInput = (EditText) this.rootView.findViewById(R.id.emailEditText);
        this.mobileLayout = (TextInputLayout) this.rootView.findViewById(R.id.mobileTextInputLayout);
        AppController.getInstance().trackEvent("signup_screen", null);
        this.rootView.findViewById(R.id.signupButton).setOnClickListener(new SignupClickListener(this));
        AppController.getInstance().trackScreen("Signup Screen");
        prefillEmailFromAccount();
        setupAgreementText();
        setupMobileInput();
        ((CustomRelativeLayout) this.rootView.findViewById(R.id.singuplayout)).setOnSoftKeyboardVisibilityChangeListener(new KeyboardVisibilityListenerImpl(this));
        this.passwordInput.setOnEditorActionListener(new ImeActionListener(this));
    }

    private void setupMobileInput() {
        this.mobileInput = new PrefixedMobileEditText(this, getActivity());
        // The field starts with the prefix, so a complete entry is 4 + 10 = 14 characters, the
        // length submitSignup requires.
        this.mobileInput.setText("+91-");
        this.mobileInput.setHint("Mobile");
        this.mobileInput.setHintTextColor(getResources().getColor(R.color.register_edit_text_label));
        this.mobileInput.addTextChangedListener(new MobileTextWatcher(this));
        this.mobileInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.mobileInput.setFocusable(true);
        // Country prefix plus ten digits
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(14);
        this.mobileInput.setFilters(filterArray);
        this.mobileLayout.addView(this.mobileInput);
    }

    private void setupAgreementText() {
        AppTextView agreeTextView = (AppTextView) this.rootView.findViewById(R.id.agreementAppTextView);
        SpannableString agreeTextSpannable = new SpannableString("I agree to Acme.example " + "Privacy Policy" + " and " + "Terms of Use" + " ");
        ClickableSpan privacyPolicySpan = new PrivacyPolicySpan(this);
        ClickableSpan termsOfUseSpan = new TermsOfUseSpan(this);
        // Offsets come from the same string pieces: the privacy span covers 24 to 38 and the terms
        // span 43 to 55, end exclusive.
        int startIndexPrivacyPolicySpan = "I agree to Acme.example ".length();
        int endIndexPrivacyPolicySpan = startIndexPrivacyPolicySpan + "Privacy Policy".length();
        int startIndexTermsOfUseSpan = endIndexPrivacyPolicySpan + " and ".length();
        int endIndexTermsOfUseSpan = startIndexTermsOfUseSpan + "Terms of Use".length();
        agreeTextSpannable.setSpan(privacyPolicySpan, startIndexPrivacyPolicySpan, endIndexPrivacyPolicySpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeTextSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_text_color)), startIndexPrivacyPolicySpan, endIndexPrivacyPolicySpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeTextSpannable.setSpan(termsOfUseSpan, startIndexTermsOfUseSpan, endIndexTermsOfUseSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeTextSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_text_color)), startIndexTermsOfUseSpan, endIndexTermsOfUseSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreeTextView.setText(agreeTextSpannable);
    }

    private void prefillEmailFromAccount() {
        try {
            // Only the first Google account's name is used. Any exception is swallowed and the
            // field keeps its current text.
            Account[] accounts = AccountManager.get(getActivity()).getAccountsByType("com.google");
            if (accounts.length > 0) {
                this.emailInput.setText(accounts[0].name);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Expects a JSON body with an errors array and toasts the first entry's message, e.g.
     * {"errors":[{"message":"Email taken"}]} shows Email taken. A null string or one that doesn't
     * parse gets the generic retry toast, while an empty errors array shows nothing.
     */
    public static void showServerError(Activity activity, String errorString) {
        if (errorString == null) {
            AppUtils.showToast(activity, "An unknown error has occurred.  Please retry after some time");
            return;
        }
        try {
            JSONArray errors = new JSONObject(errorString).getJSONArray("errors");
            if (errors.length() > 0) {
                AppUtils.showToast(activity, errors.getJSONObject(0).getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(activity, "An unknown error has occurred.  Please retry after some time");
        }
    }

    /**
     * Reports signup_success with phone and date; a JSON failure skips the event silently.
     */
    void trackSignupSuccess(String mobile, String signupDate) {
        JSONObject data = new JSONObject();
        try {
            data.put("user_phone", mobile);
            data.put("user_signup_date", signupDate);
            AppController.getInstance().trackEvent("signup_success", data);
        } catch (JSONException e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.activity_sign_up, null, false);
        // The fragment must be given an arguments Bundle, or this throws; a missing key reads as
        // false.
        this.calledFromInsideApp = getArguments().getBoolean("isCalledFromInsideApp");
        bindViews();
        return this.rootView;
    }

    /**
     * Checks run in order and stop at the first failure with a single toast: network, name,
     * mobile, email, password. Only when all pass are the progress dialog and registerUser
     * started.
     */
    public void submitSignup() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            String mobile = this.mobileInput.getText().toString().trim();
            String password = this.passwordInput.getText().toString();
            String fullName = this.nameInput.getText().toString().trim();
            String email = this.emailInput.getText().toString().trim();
            String lastName = "";
            String firstName;
            if (fullName == null || fullName.length() == 0) {
                AppUtils.showOffsetToast(getActivity(), "Please enter your Full name");
            } else if (fullName.length() < 5) {
                AppUtils.showOffsetToast(getActivity(), "Please enter at least 5 characters of your full name");
            } else {
                // Splits at the first space: "Aaa Bbb Ccc" gives first name Aaa and last name Bbb
                // Ccc, and a name with no space gets an empty last name.
                int spaceIndex = fullName.indexOf(" ");
                if (spaceIndex != -1) {
                    firstName = fullName.substring(0, spaceIndex).trim();
                    lastName = fullName.substring(spaceIndex, fullName.length()).trim();
                } else {
                    firstName = fullName;
                }
                // The text includes +91-, so "+91-0123456789" passes the 14-character check but
                // fails the next one, because the character at index 4 is 0.
                if (mobile == null || mobile.length() != 14) {
                    AppUtils.showOffsetToast(getActivity(), "Please enter 10 digit mobile number");
                } else if (mobile.startsWith("0", COUNTRY_PREFIX_LENGTH)) {
                    AppUtils.showOffsetToast(getActivity(), "Your mobile number should not start with 0");
                } else if (!AppUtils.isValidEmail(email)) {
                    AppUtils.showOffsetToast(getActivity(), "Please enter a valid email address");
                } else if (password == null || password.length() < 6 || password.length() > 20) {
                    AppUtils.showOffsetToast(getActivity(), "Please enter password between 6-20 characters");
                } else {
                    this.progressDialog = ProgressDialog.show(getActivity(), "", "Loading. Please wait...");
                    registerUser(firstName, lastName, password, mobile, email);
                }
            }

        } else {
            AppUtils.showOffsetToast(getActivity(), "Internet not available \n Please try again");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 45612 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Sends the five fields plus role USER as a JSON PUT to the v2 signup path. Phone, password
     * and email also go to the response listener for storage and for the PIN screen.
     */
    public void registerUser(String firstName, String lastName, String password, String phone, String email) {
        try {
            JSONObject postData = new JSONObject();
            postData.put("firstName", firstName);
            postData.put("lastName", lastName);
            postData.put("password", password);
            postData.put("mobile", phone);
            postData.put("email", email);
            postData.put("role", "USER");
            SignupRequest signupRequest = new SignupRequest(this, Request.Method.PUT, ApiConfig.apiV2Url() + ApiConfig.signupPath(), postData, new RegisterResponseListener(this, phone, password, email), new RegisterErrorListener(this));
            AppController.getInstance().addToRequestQueue(signupRequest);
        } catch (Exception ex) {
            // If building or queueing the request throws, the progress dialog from submitSignup is
            // dismissed so the screen isn't left blocked.
            Log.d("InputStream", ex.getLocalizedMessage());
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus returns to the name field each time the fragment resumes.
        this.nameInput.requestFocus();
    }
}
