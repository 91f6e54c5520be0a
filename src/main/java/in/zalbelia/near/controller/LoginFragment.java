/*
 * Builds the mobile-and-password login screen, checks the input and sends a login request.
 * onCreateView inflates the layout and runs setupViews, which wires the login button, the
 * forgot-password link and the password field's keyboard action, then adds a mobile field built in
 * code whose text starts with the +91- prefix. The click and editor-action listeners both call
 * submitLogin, which validates, shows a progress dialog and calls login. login posts a JSON body
 * through the app request queue, with success and error listeners that hold this fragment.
 */
package in.zalbelia.near.controller;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.Request;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

    private TextInputLayout mobileLayout;
	EditText mobileEditText;
	private EditText passwordEditText;
	ProgressDialog progressDialog;
	
	/**
	 * Copied from the isCalledFromInsideApp argument in onCreateView.
	 */
	boolean calledFromInsideApp;
	
	/**
	 * Length of the fixed country prefix, 4; the mobile field's 14-character limit is this plus 10
	 * digits.
	 */
	final static int PREFIX_LENGTH = "+91-".length();
	private View rootView;
	
	private void setupViews() {
		
		this.passwordEditText = (EditText) rootView.findViewById(R.id.passwordEditText);
		// mobileLayout must be set before setupMobileField runs at the end of this method, because
		// that method adds the mobile field to it.
		mobileLayout = (TextInputLayout) rootView.findViewById(R.id.mobileTextInputLayout);
		
		AppController.getInstance().trackEvent("login_screen", null);
		
		View button = rootView.findViewById(R.id.loginButton);
        button.setOnClickListener(new LoginClickListener(this));
        
        AppController.getInstance().trackScreen("Login Screen");

        AppTextView forgotPassword = (AppTextView) rootView.findViewById(R.id.forgotPassword);
        forgotPassword.setOnClickListener(new ForgotPasswordClickListener(this));

        SpannableString content = new SpannableString("Forgot password ?");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        forgotPassword.setText(content);

        passwordEditText.setOnEditorActionListener(new LoginEditorActionListener(this));

        setupMobileField();
	}

	private void setupMobileField() {
        // Built in code as a PrefixLockedEditText, which keeps the cursor at or after the prefix;
        // placing the selection at PREFIX_LENGTH puts typing right after +91-.
        mobileEditText = new PrefixLockedEditText(this, getActivity());
        mobileEditText.setText("+91-");
        mobileEditText.setSelection(PREFIX_LENGTH);
        mobileEditText.setHint("Mobile");
        mobileEditText.setHintTextColor(getResources().getColor(R.color.register_edit_text_label));
        mobileEditText.addTextChangedListener(new MobileTextWatcher(this));
        mobileEditText.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mobileEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileEditText.setFocusable(true);
        InputFilter[] FilterArray = new InputFilter[1];
        // 14 is 4 prefix characters plus 10 digits, which is also the minimum submitLogin accepts,
        // so a valid entry is exactly 14 characters.
        FilterArray[0] = new InputFilter.LengthFilter(14);
        mobileEditText.setFilters(FilterArray);
        mobileLayout.addView(mobileEditText);
    }

    final void submitLogin() {
		
        final String accessTokenText = mobileEditText.getText().toString().trim();
        final String pinText = passwordEditText.getText().toString();

        // Checks run in order and stop at the first failure: +91- plus 9 digits is 13 characters
        // and fails here, while +91- followed by a 0 passes the length check but fails the next
        // one, which reads the first digit at index 4.
        if (accessTokenText.length() < 14) {
            AppUtils.showOffsetToast(getActivity(), "Please enter 10 digit mobile number");
        } else if (accessTokenText.charAt(PREFIX_LENGTH) == '0') {
            AppUtils.showOffsetToast(getActivity(), "Please add mobile number without adding 0");
        } else if (pinText.length() < 6) {
            AppUtils.showOffsetToast(getActivity(), "Please enter password between 6-20 characters");
        } else {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                // The dialog is kept in a field so login can dismiss it if building or queuing the
                // request throws; it is shown before the request is queued.
                progressDialog = ProgressDialog.show(getActivity(), "", "Loading. Please wait...");
                login(accessTokenText, pinText);
            } else {
                AppUtils.showOffsetToast(getActivity(), "Internet not available \n Please try again");                
            }
        }
	}
	
    final void onLoginUiReady() {
		
    	// Posts CityLaunchRunnable to the UI thread, so this can be called from a background
    	// callback, but getActivity() must be non-null at that moment.
    	getActivity().runOnUiThread(new CityLaunchRunnable(this));
	}
	
	// Lets the listener classes reach the private tracking helper
	static void trackLoginSuccessFor(LoginFragment fragment, String mobile) {
		fragment.trackLoginSuccess(mobile);
	}
	
	private void trackLoginSuccess(String mobile){
		// A JSONException from put is swallowed, so no login_success event is tracked in that
		// case.
		JSONObject props = new JSONObject();
		
		try {
			props.put("user_phone", mobile);
			AppController.getInstance().trackEvent("login_success", props);
		} catch (JSONException ex) {}				
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's XML layout params are not resolved against a
		// container.
		rootView = inflater.inflate(R.layout.activity_login, null, false);
		
		// getArguments() returns null when no bundle was set, so the fragment must be given
		// arguments holding this flag before it is shown.
		calledFromInsideApp = getArguments().getBoolean("isCalledFromInsideApp");				
		setupViews();
		
		return rootView;
	}
	
	/**
	 * The mobile text, prefix included, is sent as accessToken with fixed type MOBILE and role
	 * USER; the success listener also receives accessToken.
	 */
	public void login(String accessToken, final String pin) {
		try {
            JSONObject jsonBody = new JSONObject();
			jsonBody.put("accessToken", accessToken);
			jsonBody.put("type", "MOBILE");
			jsonBody.put("pin", pin);
			jsonBody.put("role", "USER");

            LoginRequest jsonRequest = new LoginRequest(getActivity(),
                    Request.Method.POST,
                    ApiConfig.apiV1Url() + ApiConfig.loginPath(),
                    jsonBody,
                    new LoginSuccessListener(this, accessToken),
                    new LoginErrorListener(this));

			// Any exception while building or queuing the request dismisses the progress dialog
			// opened by submitLogin; once the request is queued this method does not dismiss it.
			AppController.getInstance().addToRequestQueue(jsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
		}
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus moves to the mobile TextInputLayout on every resume.
        mobileLayout.requestFocus();
    }

}
