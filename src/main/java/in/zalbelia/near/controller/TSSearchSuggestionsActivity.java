/*
 * Search-suggestion screen. onCreate reads the current city from app preferences, falling back to
 * Gurgaon, wires the search bar, clear button, list clicks and scrolling to listener classes, and
 * fetches suggestions for an empty query. fetchSuggestions sends a JSON array request when the
 * device is online and otherwise posts a SearchRunnable to the UI thread. Fields such as the
 * debounce timer, last query, pending flag and loading dialog are not private, so listener classes
 * in the package can reach them.
 */
package in.zalbelia.near.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;

import in.zalbelia.near.R;
import in.zalbelia.near.a.SearchSuggestionAdapter;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.network.NetworkHelper;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.common.widget.AppEditText;
import in.zalbelia.near.model.ConversationSummary;
import in.zalbelia.near.util.AppUtils;
import in.zalbelia.near.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TSSearchSuggestionsActivity extends	Activity {
	
	static final String TAG = TSSearchSuggestionsActivity.class.getSimpleName();
	
	/**
	 * Ends with ?, so callers append query parameters directly, as onCreate does with q= and
	 * city=.
	 */
	static final String SUGGEST_URL = ApiConfig.apiV2Url()+"search/suggest?";
	
	private ListView suggestionList;
	
	private ImageButton clearButton;
	
	TimerTask debounceTask;
	
	public Timer debounceTimer;
	
	public String lastQuery;
	
	AppEditText searchBar;
	
	String cityKey;
	String cityName;
	
	LoadingDialog loadingDialog;
	
	SearchSuggestionAdapter suggestionAdapter;
	
	/**
	 * Passed as the same list object to SearchSuggestionAdapter in onCreate.
	 */
	List<ConversationSummary> suggestions = new ArrayList<ConversationSummary>(); 
	
	boolean pendingRequest = false;
		
	private void hideKeyboard(View view) {
		InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	// Lets the listener classes reach the private keyboard helper
	static void hideKeyboardFor(TSSearchSuggestionsActivity activity, View view) {
		activity.hideKeyboard(view);
	}
	
    final void dismissLoadingDialog() {
        // Clearing the field after dismissing makes a second call a no-op.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }
    
	public void fetchSuggestions(String url) {
		
		// A new NetworkHelper is made on each call; the offline branch hands it to SearchRunnable.
		final NetworkHelper helper = new NetworkHelper(this);
		
		if(helper.isOnline()){
			com.android.volley.toolbox.JsonArrayRequest suggestRequest = new com.android.volley.toolbox.JsonArrayRequest(url, new SuggestionsResponseListener(this), new SuggestionsErrorListener(this));			
			AppController.getInstance().addToRequestQueue(suggestRequest);
		}
		else{
			runOnUiThread(new SearchRunnable(this, helper));
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result closes this screen too, whatever the requestCode.
        if (resultCode == RESULT_OK) {           
        	this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_suggestions);	
		
		AppController.getInstance().trackScreen("Search Suggestions Screen");
		
		searchBar = (AppEditText)findViewById(R.id.editTextSearchBar);
		clearButton = (ImageButton)findViewById(R.id.btnCross);
		suggestionList = (ListView)findViewById(R.id.listViewSearchSuggest);
		
		suggestionAdapter = new SearchSuggestionAdapter(this, suggestions);
		suggestionList.setAdapter(suggestionAdapter);
		
		SharedPreferences preferences = AppUtils.getAppPreferences(this);
		// Defaults apply when no city was saved: name Gurgaon and key gurgaon.
		cityName = preferences.getString("cityName", "Gurgaon");
		cityKey = preferences.getString("cityKey", "gurgaon");
	
		clearButton.setOnClickListener(new SearchClearClickListener(this));
		
		suggestionList.setOnItemClickListener(new SuggestionItemClickListener(this));
		
		NetworkHelper helper = new NetworkHelper(this);
		searchBar.addTextChangedListener(new SuggestionsTextWatcher(this, helper));
		
		suggestionList.setOnScrollListener(new SuggestionsScrollListener(this));
		
		// The empty q= asks for suggestions with no query text; Uri.encode escapes the city key
		// for use in the URL.
		fetchSuggestions(SUGGEST_URL+"q=&city="+Uri.encode(cityKey));
	}

	@Override
    public void onDestroy(){
    	super.onDestroy();
    	// Dismissing here keeps a still-showing dialog from outliving the activity window.
    	dismissLoadingDialog();
    }

	@Override
	protected void onResume() {
		super.onResume();		
	}
	
}
