package in.zalbelia.near.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.android.volley.toolbox.JsonArrayRequest;

import in.zalbelia.near.R;
import in.zalbelia.near.a.ServiceAdapter;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.model.ContactDetails;
import in.zalbelia.near.network.NetworkHelper;
import in.zalbelia.near.util.AppUtils;
import in.zalbelia.near.util.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceListActivity extends android.support.v7.app.AppCompatActivity implements AbsListView.OnScrollListener {
	String catalogId;
	String catalogName;
	boolean loading;
	/**
	 * Starts at -1 because loadServices increments before building the URL, so the first request
	 * asks for page 0.
	 */
	int pageNumber = -1;
	GridView gridView;
	ServiceAdapter catalogAdapter;
	ArrayList<ContactDetails> services = new ArrayList<ContactDetails>();
	NetworkHelper networkHelper;
	SharedPreferences preferences; 
	LoadingDialog progressDialog;
	
	private BroadcastReceiver chatCountReceiver = new ServiceListInvalidateReceiver(this);
	
	/**
	 * Track service list screen
	 */	
	private void trackCatalogScreen() {
		JSONObject metaDataObject = new JSONObject();
		try {
			metaDataObject.put("catalog_id", this.catalogId);
			metaDataObject.put("catalog_name", this.catalogName);
			Bundle extraBundle = getIntent().getExtras();
			// from_source is sent only when the intent carries a non-empty value.
			if( extraBundle != null && !TextUtils.isEmpty(extraBundle.getString("from_source", ""))) {
				metaDataObject.put("from_source", extraBundle.getString("from_source", ""));
			}
			AppController.getInstance().trackEvent("catalog_screen", metaDataObject);
		} catch (JSONException e1) {
		}
	}
	
	/**
	 * Open Chat Activity on clicking on chat icon
	 */
	final void openChat() {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("from_source", "catalog_menu");
		startActivity(intent);
	}
	
	/**
	 * Load services to show in the list
	 */
	private void loadServices() {
		if(networkHelper.isConnected()) {
			runOnUiThread( new ShowServiceListProgressTask(this));
		
			/********************** Preparing catalog list request **************************/	
			pageNumber++;
		
			//prepare API URL to fetch remote services
			String url = ApiConfig.getCatalogServicesPath().replace("$catalogId", this.catalogId);
			// City falls back to a fixed default when no city is stored. Area falls back to an
			// empty value. Both are encoded for the query string.
			url += "?city="+Uri.encode(preferences.getString("cityKey", "gurgaon"));
			url += "&area=" + Uri.encode(preferences.getString("userAreaKey",""));
			url += "&page=" + pageNumber;
			
			JsonArrayRequest servicesRequest = new JsonArrayRequest(
				ApiConfig.getBaseUrl() + url, 
				new ServiceListResponseListener(this), //Success listener
				new ServiceListErrorListener(this)  //Error listener
			);
			
			//Add request to request queue
			AppController.getInstance().addToRequestQueue(servicesRequest);
		} else {
			networkHelper.showNoNetworkMessage();
			loading = false;
		}			
	}
	
	/**
	 * Dismiss the progress dialog if it is showing
	 */
	final void dismissProgressDialog() {
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_service_list);
		catalogId = getIntent().getStringExtra("catalogId");
		catalogName = getIntent().getStringExtra("catalogName");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(AppUtils.applyRobotoFont(this, catalogName));
		
		networkHelper = new NetworkHelper(this);
		preferences = AppUtils.getAppPreferences(this);
		
		gridView = (GridView) findViewById(R.id.gridView);
		catalogAdapter = new ServiceAdapter(this, this.services);
			
		// Set before the adapter and scroll listener are attached. onScroll may fire immediately,
		// and must not start a second request alongside the first load.
		loading = true;
		
		gridView.setAdapter(catalogAdapter);
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(new ServiceListItemClickListener(this));
		
		loadServices();
		trackCatalogScreen();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.action_bar_menu, menu);
		//Update number of chat notifications
		if(AppController.notificationCount > 0 ) {
			try {
				MenuItem menuItem = menu.findItem(R.id.action_chat);
				MenuItemCompat.setActionView(menuItem,R.layout.app_chat_menu_action_layout);
				View view = MenuItemCompat.getActionView(menuItem);
				AppTextView menuIconNotificationCountTextView = (AppTextView) view.findViewById(R.id.menuIconNotificationCountTextView);
				menuIconNotificationCountTextView.setText(String.valueOf(AppController.notificationCount));
				menuIconNotificationCountTextView.setVisibility(View.VISIBLE);
				view.setOnClickListener(new ServiceListRetryClickListener(this));
			} catch (Exception e) {
			}
		}
		return true;
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemSelected;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				itemSelected = true;
				break;
				
			// Respond to the action bar 's Search button
			case R.id.action_search:
				Intent intent = new Intent(this, TSSearchSuggestionsActivity.class);
				startActivity(intent);
				itemSelected = true;
				break;
				
			case R.id.action_chat:
				openChat();
				itemSelected = true;
				break;
				
			default:
				itemSelected = super.onOptionsItemSelected(item);
				break;
		}
		return itemSelected;
	}
	
	@Override
	protected void onPause () {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(chatCountReceiver);
	}
	
	@Override
	protected void onResume () {
		super.onResume();
		invalidateOptionsMenu();
		// Paired with the unregister in onPause, so broadcasts are received only while resumed.
		// The menu is rebuilt first, so the badge matches the current count.
		LocalBroadcastManager.getInstance(this).registerReceiver(chatCountReceiver, new IntentFilter("in.zalbelia.near.chat.notification.count"));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	       // Load the next page once the end of the grid is reached
	       if (!loading && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
	            // Set before loading so repeated scroll callbacks do not queue duplicate page
	            // requests. When offline, loading is cleared and the page number is unchanged.
	            loading = true;
	            loadServices();
	        }
	}

}
