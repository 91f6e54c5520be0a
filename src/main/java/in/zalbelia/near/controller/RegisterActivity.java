/*
 * Hosts the sign up and log in fragments in a swipeable pager with a tab strip, and gives both the
 * same isCalledFromInsideApp flag taken from the launching intent. That flag also decides whether
 * a back button or a skip link is shown. For a logged-out user, the first opening saves a UTC
 * timestamp to preferences and sends it as a people property. Skipping login records that choice
 * and restarts the app at the city screen.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.common.view.RegisterSlidingTabLayout;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register Activity 
 * 
 *
 */
public class RegisterActivity extends android.support.v7.app.AppCompatActivity {
	
	private ViewPager pager;
	private android.support.v4.app.FragmentPagerAdapter pagerAdapter;
	private ImageView backButton;
	private AppTextView skipTextView;
	private boolean backButtonVisible;
	
	
	/**
	 * 	Set first time sign up and login date
	 */
	private void trackFirstRegister() {
		SharedPreferences preferences = AppUtils.getAppPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		String firstRegisterDate = preferences.getString("user_first_time_register_date", "");
		/********************** Save first register date **************************/
		try {
	    	if(firstRegisterDate == "") {
	    		// The time is formatted in UTC with no zone suffix in the text; the same string
	    		// goes to preferences and to the people property, so the two agree.
	    		SimpleDateFormat dateApiFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				Date date = new Date();
				dateApiFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				firstRegisterDate = dateApiFormat.format(date);
				editor.putString("user_first_time_register_date", firstRegisterDate);
				// apply writes asynchronously; once stored, the value keeps later openings from
				// recording it again.
				editor.apply();
				JSONObject userProperties = new JSONObject();
				try {
					userProperties.put("user_first_time_register_date", firstRegisterDate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AppController.getInstance().setPeopleProperties(userProperties);
			}
		} catch (Exception e) {
		}
		/******************************************************************************/
	}
	
	/**
	 * Skip Login
	 */
	final void skipLogin() {
		SharedPreferences preferences = AppUtils.getAppPreferences(this);
		Intent tsCityIntent = new Intent(this.getBaseContext(), TSCityActivity.class);
		// commit writes synchronously, so the flag is saved before the task is cleared and this
		// activity finishes.
		preferences.edit().putBoolean("isLoginSkipClicked", true).commit();
		tsCityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
		startActivity(tsCityIntent);
		this.finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Check if Activity is called
		this.getCallingActivity(); 
		// Defaults to false, which hides the back button and shows the skip link.
		backButtonVisible = getIntent().getBooleanExtra("isBackBtnVisible", false);
		
		setContentView(R.layout.activity_register);
		
		// Instantiate a ViewPager and a PagerAdapter.
		pager = (ViewPager) findViewById(R.id.pager);
		
		Fragment fragmentSignup = new SignupFragment();
		Bundle signUpFragmentArgs = new Bundle();
		signUpFragmentArgs.putBoolean("isCalledFromInsideApp", backButtonVisible);
		fragmentSignup.setArguments(signUpFragmentArgs);		
		
		Fragment fragmentLogin = new LoginFragment();
		Bundle loginFragmentArgs = new Bundle();
		loginFragmentArgs.putBoolean("isCalledFromInsideApp", backButtonVisible);
		fragmentLogin.setArguments(loginFragmentArgs);
		
		// The adapter receives the two fragments after their arguments are set, because arguments
		// must be in place before a fragment is attached.
		pagerAdapter = new RegisterPagerAdapter(this, getSupportFragmentManager(), fragmentSignup, fragmentLogin);
		
		pager.setAdapter(pagerAdapter);
		backButton = (ImageView) findViewById(R.id.registerBackImageView);
		skipTextView = (AppTextView) findViewById(R.id.skipAppTextView);
		if(backButtonVisible) {
			backButton.setOnClickListener(new RegisterBackListener(this));
			skipTextView.setVisibility(View.GONE);
		} else {
			backButton.setVisibility(View.GONE);
			skipTextView.setOnClickListener(new RegisterToggleListener(this));
		}
		
		RegisterSlidingTabLayout registerSlidingTabLayout = (RegisterSlidingTabLayout) findViewById(R.id.registerSlidingTabLayout);
		registerSlidingTabLayout.setTabViewResources(R.layout.custom_tab_view, R.id.tabTitle);
		// The tab layout is bound only after the pager has its adapter, since it reads its pages
		// from the pager.
		registerSlidingTabLayout.setViewPager(pager);
		//Track first time registration
		if(!AppUtils.isLoggedIn(this)) {
			this.trackFirstRegister();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.register_menu, menu);
		return true;
	}
}
