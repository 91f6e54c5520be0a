/*
 * Lets the user enter an invite code and redeem it, or skip that step. The isRedeemAfterLogin
 * extra splits two modes. After login, the up button shows, the skip row is hidden, no menu is
 * inflated and skipping fetches user details. Otherwise, the skip link and skip menu are shown and
 * skipping restarts the app at the city screen. Requests go through the shared Volley queue, with
 * listener objects that call back into the package-private methods here.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.common.widget.AppEditText;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.network.NetworkHelper;
import in.zalbelia.near.util.AppUtils;
import in.zalbelia.near.util.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemCodeActivity extends android.support.v7.app.AppCompatActivity {
	AppEditText codeEditText;
	String code;
	private AppTextView submitTextView;
	private AppTextView skipTextView;
	LoadingDialog progressDialog;
	SharedPreferences preferences;
	private NetworkHelper networkHelper;
	private LinearLayout skipLayout;
	/**
	 * Read once in onCreate; it decides the layout, the menu and what skipping does.
	 */
	private boolean redeemAfterLogin;

	/**
	 * 	Track redeem code screen
	 */
	private void trackRedeemScreen() {
		AppController.getInstance().trackEvent("redeeem_code_screen", null);
	}
	
	/**
	 * 	Send refer success message
	 */
	final void trackRedeemSuccess() {
		JSONObject metaDataObject = new JSONObject();
		try {
			// Logs whatever code the code field holds at the time of the call.
			metaDataObject.put("redeem_code", this.code);
			AppController.getInstance().trackEvent("redeem_code_success", metaDataObject);
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Skip redeeming a code
	 */
	final void skipRedeem() {
		if(redeemAfterLogin) {
			this.fetchUserDetails(); 
		} else {
			Intent tsCityIntent = new Intent(this.getBaseContext(), TSCityActivity.class);
    		// NEW_TASK with CLEAR_TASK empties the task, so back from the city screen does not
    		// return here.
    		tsCityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
    		startActivity(tsCityIntent);
    		this.finish();
		}
	}
	
	/**
	 * 	Redeem code
	 */
	final void redeemCode() {
		// Uses the code field as it stands, so it must be set before this runs. The code is placed
		// in the URL by replacing the $inviteCode placeholder, and the POST body is an empty JSON
		// object.
		if(networkHelper.isConnected()) {
			/********************** Calling API request redeem code **************************/
			//Show progress dialog
			runOnUiThread(new RedeemProgressRunnable(this));
			
			//Add Redeem fields
			JSONObject redeemParams = new JSONObject();
			
			//prepare API URL to redeem the code
			String url = ApiConfig.getRedeemInvitePath().replace("$inviteCode", code);
			
			RedeemRequest inviteApiRequest = new RedeemRequest(
					RedeemCodeActivity.this,
					Request.Method.POST,
					ApiConfig.getBaseUrl() + url, 
					redeemParams, 
					new RedeemSuccessListener(RedeemCodeActivity.this), //Success listener
					new RedeemErrorToastListener(RedeemCodeActivity.this)  //Error listener 
			);
			//Add request to request queue
			AppController.getInstance().addToRequestQueue( inviteApiRequest );
		} else {
			//Display no network message 
			networkHelper.showNoNetworkMessage();
		}
	}
	
	/**
	 * Dismiss the progress dialog if it is showing
	 */
	final void dismissProgressDialog() {
		// Nulling the field makes a second call a no-op.
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Fetch user details
	 */
	private void fetchUserDetails() {
		// Loads user details from the base URL with a GET; offline, it only shows the no network
		// message.
		if(networkHelper.isConnected()) {
			/********************** Requesting for user details **************************/
			runOnUiThread(new RedeemProgressStarter(this));
			
			JsonObjectRequest userDetailsRequest = new JsonObjectRequest(
					ApiConfig.getBaseUrl() + ApiConfig.getUserDetailsPath(), 
					new RedeemResponseListener(this), //Success listener
					new RedeemErrorListener(this)  //Error listener
			);
			//Add request to request queue
			AppController.getInstance().addToRequestQueue( userDetailsRequest );
		} else {
			//Display no network message 
			networkHelper.showNoNetworkMessage();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redeem_code);
		redeemAfterLogin = getIntent().getBooleanExtra("isRedeemAfterLogin", false);
		if(redeemAfterLogin) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		getSupportActionBar().setTitle(AppUtils.applyRobotoFont(this, getResources().getString(R.string.activity_title_redeem_code)));
		networkHelper = new NetworkHelper(this);
		preferences = AppUtils.getAppPreferences(this);
		codeEditText = (AppEditText) findViewById(R.id.redeemCodeEditText);
		submitTextView = (AppTextView) findViewById(R.id.redeemCodeSubmitTextView);
		// skipLayout and skipTextView are looked up only in the mode that uses them, so one of
		// them stays null.
		submitTextView.setOnClickListener(new InviteCodeClickListener(this));
		if(redeemAfterLogin) {
			skipLayout = (LinearLayout) findViewById(R.id.redeemCodeSkipLinearLayout);
			skipLayout.setVisibility(View.GONE);
		} else {
			skipTextView = (AppTextView) findViewById(R.id.redeemCodeSkipTextView);
			skipTextView.setOnClickListener(new RedeemHelpClickListener(this));
		}
		trackRedeemScreen();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean innerMenu;
		// The skip menu is inflated only when not redeeming after login, which matches the
		// skip_redeeem case in onOptionsItemSelected.
		if(!redeemAfterLogin) {
			getMenuInflater().inflate(R.menu.redeem_code_menu, menu);
			innerMenu = true;
		} else {
			innerMenu = super.onCreateOptionsMenu(menu);
		}
		return innerMenu;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemSelected;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				itemSelected = true;
				break;
				
			case R.id.skip_redeeem:
				skipRedeem();
				itemSelected = true;
				break;
			
			default:
				itemSelected = super.onOptionsItemSelected(item);
				break;
				
		}
		
		return itemSelected;
	}
}
