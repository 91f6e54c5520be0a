/*
 * Wallet history screen. onCreate shows the stored balance from app preferences, then
 * loadTransactions either reports no internet or posts WalletProgressRunnable to the UI thread and
 * queues a JSON request whose response and error go to listener classes holding this activity.
 * showTransactions rebuilds the visible list from the transactions field, which is package-visible
 * so those classes can reach it. While the screen is resumed, a local broadcast receiver for chat
 * notification counts is registered, and onResume rebuilds the action-bar menu so its chat badge
 * shows AppController.notificationCount.
 */
package in.zalbelia.near.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.network.NetworkHelper;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.model.ProviderPhotoInfo;
import in.zalbelia.near.util.AppUtils;
import in.zalbelia.near.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class WalletTransactionActivity extends android.support.v7.app.AppCompatActivity {

	SharedPreferences preferences;

    AppTextView totalBalanceText;

    LinearLayout historyList;

    /**
     * Read by showTransactions; each entry supplies a type label, label, date, credit and debit.
     */
    List<ProviderPhotoInfo> transactions = new ArrayList<>();
	
	private NetworkHelper networkChecker;
	
	LoadingDialog loadingDialog;

    /**
     * Created with the activity and registered only between onResume and onPause.
     */
    private BroadcastReceiver chatCountReceiver = new WalletUpdateReceiver(this);
	
	/**
	 * Tags the chat intent with from_source set to the wallet history menu.
	 */
	final void openChat(){
		Intent chatIntent = new Intent(this, ChatActivity.class);
		chatIntent.putExtra("from_source", "wallet_transaction_history_menu");
		this.startActivity(chatIntent);
	}
	
	private void trackScreen(){
		AppController.getInstance().trackEvent("wallet_transaction_history_screen", null);		
	}
	
	private void loadTransactions(){
				
		// When offline, no request is sent and the history list is not built.
		if(networkChecker.isOnline()){	
			
			// runOnUiThread runs the runnable immediately when already on the UI thread, as it is
			// when called from onCreate.
			this.runOnUiThread(new WalletProgressRunnable(this));
									
			com.android.volley.toolbox.JsonObjectRequest walletRequest = new com.android.volley.toolbox.JsonObjectRequest(ApiConfig.apiV1Url()+ApiConfig.walletHistoryPath(), new WalletResponseListener(this), new WalletErrorListener(this));			
			AppController.getInstance().addToRequestQueue(walletRequest);
		}
		else{
			networkChecker.showNoInternetDialog();
		}
	}
	
	final void dismissLoadingDialog() {
        // Clearing the field after dismissing makes a second call a no-op.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }
	
	final void showTransactions() {
		
		this.historyList = (LinearLayout) findViewById(R.id.creditHistoryListLinearLayout);
		// Removing old rows first keeps a repeated call from duplicating entries.
		this.historyList.removeAllViews();
		
		AppTextView headerText = (AppTextView)findViewById(R.id.creditHistoryHeaderTextView);
		headerText.setVisibility(View.VISIBLE);
		
		LayoutInflater inflater = getLayoutInflater();
		
		for (int i=0; i<this.transactions.size(); i++) {
			// Inflated with a null parent, so the row's XML layout params are not resolved against
			// historyList.
			View v = inflater.inflate(R.layout.wallet_transaction_item, null);
			
			AppTextView type = (AppTextView) v.findViewById(R.id.walletTransactionType);
			AppTextView label = (AppTextView) v.findViewById(R.id.walletTransactionLabel);	
			AppTextView date = (AppTextView) v.findViewById(R.id.walletTransactionDate);
			AppTextView credit_type = (AppTextView) v.findViewById(R.id.walletTransactionCreditDebitType);
			AppTextView amount = (AppTextView) v.findViewById(R.id.walletTransactionAmount);
			
			// Empty or null texts leave the row's layout default in place instead of blanking it.
			if(!TextUtils.isEmpty(this.transactions.get(i).getTypeLabel()))
				type.setText(this.transactions.get(i).getTypeLabel());			
			if(!TextUtils.isEmpty(this.transactions.get(i).getLabel()))
				label.setText(this.transactions.get(i).getLabel());			
			if(!TextUtils.isEmpty(this.transactions.get(i).getDate()))
				date.setText(this.transactions.get(i).getDate());
			// Positive getCredit amounts show as earned, for example "+ " then the rupee symbol
			// then 50.
			if((this.transactions.get(i).getCredit() != null) && (this.transactions.get(i).getCredit() > 0)){
				credit_type.setText("Earned");
				amount.setText("+ "+getResources().getString(R.string.rupee_symbol)+this.transactions.get(i).getCredit().toString());
				amount.setTextColor(getResources().getColor(R.color.text_color_primary));
			}
			// This check runs after the credit one, so a transaction with both amounts positive
			// shows as Used with the debit amount; with neither positive, type and amount keep
			// their layout defaults.
			if((this.transactions.get(i).getDebit() != null) && (this.transactions.get(i).getDebit() > 0)){
				credit_type.setText("Used");
				amount.setText("- "+getResources().getString(R.string.rupee_symbol)+this.transactions.get(i).getDebit().toString());
				amount.setTextColor(getResources().getColor(R.color.color_accent));
			}
				
			historyList.addView(v);
		}
		
		historyList.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_transaction);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(AppUtils.applyRobotoFont(this, getResources().getString(R.string.activity_title_rewards_history)));
		
		this.networkChecker = new NetworkHelper(this);
				
		this.preferences = AppUtils.getAppPreferences(this);
		
		totalBalanceText = (AppTextView) findViewById(R.id.walletTotalCreditBalance);
		// Shows the rupee symbol, a space and the stored userWalletBalance, which is 0 when
		// nothing has been stored yet.
		totalBalanceText.setText(getResources().getString(R.string.rupee_symbol)+" "+String.valueOf(preferences.getInt("userWalletBalance", 0)));
		
		loadTransactions();
		trackScreen();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);

        // The badge view is set only when there are unread notifications; otherwise the chat item
        // keeps its default look and is handled through onOptionsItemSelected.
        if (AppController.notificationCount > 0) {
            // Any exception while setting up the badge is swallowed, so the menu still appears.
            try {
                MenuItem menuItem = menu.findItem(R.id.action_chat);
                android.support.v4.view.MenuItemCompat.setActionView(menuItem, R.layout.app_chat_menu_action_layout);

                View view = android.support.v4.view.MenuItemCompat.getActionView(menuItem);
                AppTextView countTv = (AppTextView)view.findViewById(R.id.menuIconNotificationCountTextView);
                countTv.setText(String.valueOf(AppController.notificationCount));
                countTv.setVisibility(View.VISIBLE);
                
                // An action view takes over the item's clicks, so the view needs its own listener.
                view.setOnClickListener(new WalletButtonClickListener(this));
            } catch (Exception ex) {}
        }

        // Returning true makes the menu display.
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
	        // Search opens the suggestions screen on top of this one.
	        case R.id.action_search:
	            Intent intent = new Intent(this, TSSearchSuggestionsActivity.class);
	            this.startActivity(intent);
	            return true;
	        case R.id.action_chat:
				this.openChat();
				return true;
			case android.R.id.home:
				this.finish();
				return true;
			default: 	return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
    protected void onPause(){
    	super.onPause();
        // Pairs with the registration in onResume, so no count broadcast reaches a paused screen.
        android.support.v4.content.LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(chatCountReceiver);
    }
	
	@Override
	protected void onResume() {
		super.onResume();		
		
		// Forces onCreateOptionsMenu to run again so the badge reflects the latest
		// notificationCount.
		this.invalidateOptionsMenu();
		
		// Only broadcasts sent with this exact action through LocalBroadcastManager reach
		// chatCountReceiver.
		android.support.v4.content.LocalBroadcastManager.getInstance(this)
        	.registerReceiver(chatCountReceiver, new IntentFilter("in.zalbelia.near.chat.notification.count"));
	}
}
