/*
 * Shows one order passed in through the launching intent. onCreate reads the parcelled order, then
 * showOrderDetails fills the fixed views and appends attribute rows. Later taps go through
 * listener objects that call back into the package-private methods here, such as callProvider,
 * openChat, showPhoneNumberDialog and dismissProgressDialog. The order field is used by these
 * methods and is set only in onCreate, so none of them may run before it. A local broadcast
 * receiver is live only between onResume and onPause, and onResume also rebuilds the menu so its
 * chat count badge is current.
 */
package in.zalbelia.near.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.toolbox.JsonObjectRequest;

import in.zalbelia.near.R;
import in.zalbelia.near.a.ProviderContactAdapter;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.common.view.SquareImageView;
import in.zalbelia.near.common.widget.AppButton;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.model.Order;
import in.zalbelia.near.model.OrderListing;
import in.zalbelia.near.network.NetworkHelper;
import in.zalbelia.near.util.AppUtils;
import in.zalbelia.near.util.CircleTransform;
import in.zalbelia.near.util.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends android.support.v7.app.AppCompatActivity {
	Order order;
	LoadingDialog progressDialog;
	/**
	 * Registered in onResume and unregistered in onPause for the chat notification count action,
	 * so it only receives while this screen is in the foreground. The two calls must stay paired.
	 */
	private BroadcastReceiver chatCountReceiver = new OrderRefreshReceiver(this);
	
	final void openChat(String fromSource) {
		// The from_source extra tells the chat screen where it was opened from; the action bar
		// menu passes "order_detail_menu".
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("from_source", fromSource);
		startActivity(intent);
	}
	
	/**
	 * 	Call to Service Provider
	 *  @param phoneNumber
	 */
	final void callProvider(final String phoneNumber) {
		// The event is logged before dialing so it is recorded even though the dialer takes the
		// user out of the app.
		trackCallProvider(phoneNumber);
		AppUtils.dialNumber(OrderDetailActivity.this, phoneNumber);
	}
	
	/**
	 * 	Track Call to provider
	 *  @param phoneNumber
	 */
	 private void trackCallProvider(String phoneNumber) {
		// put declares JSONException, so the whole event is built inside the try; if any put
		// fails, the event is dropped rather than sent half filled.
		JSONObject orderDetails = new JSONObject();
		try {
			orderDetails.put("order_id", order.getOrderId());
			orderDetails.put("service_name", order.getServiceName());
			orderDetails.put("order_status", order.getStatus());
			orderDetails.put("provider_phone", phoneNumber);
			AppController.getInstance().trackEvent("order_call_provider", orderDetails);
		} catch (JSONException e) {
		}
	}
	/**
	 * Show order details
	 */
	private void showOrderDetails() {
		// Needs setContentView to have run, since every view is looked up by id in the activity
		// layout, and needs the order that onCreate loads.
		AppTextView orderId = (AppTextView) findViewById(R.id.orderDetailIdTextView);
		orderId.setText("Order # "+order.getOrderId());
		AppTextView orderDate = (AppTextView) findViewById(R.id.orderDetailDateTextView);
		orderDate.setText("Placed on: "+order.getPlacedDate());
		AppTextView orderServiceName = (AppTextView) findViewById(R.id.orderDetailServiceNameTextView);
		orderServiceName.setText(order.getServiceName());
		
		OrderListing orderListing = order.getListing();
		SquareImageView orderProviderImage = (SquareImageView) findViewById(R.id.orderDetailProviderImageView);
		// With no image URL the placeholder drawable is set at once; otherwise Picasso loads the
		// image asynchronously, crops it to a circle and reports to ProviderImageCallback.
		if (orderListing.getImageUrl() != null) {
	 		com.squareup.picasso.Picasso.with(this).load(orderListing.getImageUrl()).transform(new CircleTransform()).into(orderProviderImage, new ProviderImageCallback(this));
		} else{
			orderProviderImage.setImageResource(R.drawable.no_photo);
		}
		
		AppTextView orderProviderName = (AppTextView) findViewById(R.id.orderDetailProviderNameTextView);
		orderProviderName.setText(orderListing.getTitle());
		
		AppTextView orderCallTextView = (AppTextView) findViewById(R.id.orderDetailProviderCallTextView);
		// The call link stays in its layout default state unless the listing has at least one
		// phone number and the status is not cancelled, compared case-insensitively; only then
		// does it become visible and clickable.
		if( orderListing.getPhoneNumbers() != null && orderListing.getPhoneNumbers().size() > 0 && !order.getStatus().equalsIgnoreCase("CANCELLED")) {
			orderCallTextView.setVisibility(View.VISIBLE);
			orderCallTextView.setOnClickListener(new OrderServiceClick(this));
		}
		
		AppTextView orderStatus = (AppTextView) findViewById(R.id.orderDetailStatusTextView);
		orderStatus.setText(order.getStatus());
		// The status text is matched case-insensitively to pick a background. Any status outside
		// the four known ones gets the unknown background, and a null status leaves the background
		// as it is.
		if (order.getStatus() != null) {
			if ( order.getStatus().equalsIgnoreCase("IN PROGRESS")) {
				orderStatus.setBackgroundResource(R.layout.order_in_progress_status_background);
			} else if (order.getStatus().equalsIgnoreCase("CONFIRMED")) {
				orderStatus.setBackgroundResource(R.layout.order_confirmed_status_background);
			} else if (order.getStatus().equalsIgnoreCase("CANCELLED")) {
				orderStatus.setBackgroundResource(R.layout.order_cancelled_status_background);
			} else if (order.getStatus().equalsIgnoreCase("COMPLETED")) {
				orderStatus.setBackgroundResource(R.layout.order_completed_status_background);
			} else {
				orderStatus.setBackgroundResource(R.layout.order_unknown_status_background);
			}
		}
		AppTextView orderStatusLabel = (AppTextView) findViewById(R.id.orderDetailStatusLabelTextView);
		orderStatusLabel.setText(order.getStatusLabel());
		
		LinearLayout attributeContainerLayout = (LinearLayout) findViewById(R.id.orderDetailAttributeLinearLayout);
		// Rows are appended to the container in a fixed order: address (only if non-empty), area
		// with city, one row per order attribute, preferred date, then preferred time (only if
		// non-empty). Running this method twice would append every row again.
		LayoutInflater inflater = getLayoutInflater();
		
		/********** Address ****************/
		String tAddress = order.getAddress();
		if (!TextUtils.isEmpty(tAddress)) {
			SpannableString spAddress = new SpannableString("Address: " + tAddress);
			// The bold range ends at 8, which is exactly "Address:". The same pattern uses 5 for
			// "Area:" and 15 for "Preferred Date:" and "Preferred Time:", so these ends must
			// change if a label's text changes.
			spAddress.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			// Inflated with a null parent, so the row stays detached until addView attaches it to
			// the container.
			AppTextView tvAreaAttribute = (AppTextView) inflater.inflate(R.layout.app_textview_body, null);
			tvAreaAttribute.setText(spAddress);
			attributeContainerLayout.addView(tvAreaAttribute);
		}
		//Area
		SpannableString spArea = new SpannableString("Area: " + order.getArea() + ", " + order.getCity());
		spArea.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		AppTextView tvAreaAttribute = (AppTextView) inflater.inflate(R.layout.app_textview_body, null);
		tvAreaAttribute.setText(spArea);
		attributeContainerLayout.addView(tvAreaAttribute);
		//Other attributes
		for(int i=0; i<order.getAttributes().size(); i++) {
			SpannableString spAttribute = new SpannableString(  order.getAttributes().get(i).getName() + ": " + order.getAttributes().get(i).getValue());
			// Here the bold range ends at the attribute name's length, so only the name is bold;
			// the ": " and the value after it are not.
			spAttribute.setSpan(new StyleSpan(Typeface.BOLD), 0, order.getAttributes().get(i).getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			tvAreaAttribute = (AppTextView) inflater.inflate(R.layout.app_textview_body, null);
			tvAreaAttribute.setText(spAttribute);
			attributeContainerLayout.addView(tvAreaAttribute);
		}
		//Preferred Date
		SpannableString spPreferredDate = new SpannableString(  "Preferred Date: " + order.getScheduleDate());
		spPreferredDate.setSpan(new StyleSpan(Typeface.BOLD), 0, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tvAreaAttribute = (AppTextView) inflater.inflate(R.layout.app_textview_body, null);
		tvAreaAttribute.setText(spPreferredDate);
		attributeContainerLayout.addView(tvAreaAttribute);
		//Preferred Time
		if (!TextUtils.isEmpty(order.getScheduleTimeSlot())) {
			SpannableString spPreferredTime = new SpannableString(  "Preferred Time: " + order.getScheduleTimeSlot());
			spPreferredTime.setSpan(new StyleSpan(Typeface.BOLD), 0, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			tvAreaAttribute = (AppTextView) inflater.inflate(R.layout.app_textview_body, null);
			tvAreaAttribute.setText(spPreferredTime);
			attributeContainerLayout.addView(tvAreaAttribute);
		}
		
		//COD Charges
		AppTextView tvAttributeET = (AppTextView) findViewById(R.id.orderDetailChargesTextView);
		// The charges line is always shown as the rupee symbol followed by 0.
		tvAttributeET.setText(getResources().getString(R.string.rupee_symbol)+" 0");
		
		//Order Sub Total
		Long orderSubTotal = order.getTotal();
		
		//Wallet Discount
		if(order.getWalletDiscount() != null && order.getWalletDiscount() > 0 ) {
			LinearLayout walletLayout = (LinearLayout) findViewById(R.id.orderDetailsWalletDiscountLinearLayout);
			AppTextView tvAttributeWalletDiscount = (AppTextView) findViewById(R.id.orderDetailWalletDiscountTextView);
			tvAttributeWalletDiscount.setText(getResources().getString(R.string.rupee_symbol)+" "+ order.getWalletDiscount().toString());
			// The sub total is rebuilt by adding each positive discount back onto the order total.
			// For a total of 500 with a wallet discount of 50 and a coupon discount of 100, it
			// becomes 650, while the total line below still shows 500.
			orderSubTotal += order.getWalletDiscount();
			walletLayout.setVisibility(View.VISIBLE);
		}
		
		//Coupon code Discount
		if(order.getCouponDiscount() != null && order.getCouponDiscount() > 0 ) {
			LinearLayout couponCodeLayout = (LinearLayout) findViewById(R.id.orderDetailsCouponDiscountLinearLayout);
			AppTextView tvAttributeWalletDiscount = (AppTextView) findViewById(R.id.orderDetailCouponDiscountTextView);
			tvAttributeWalletDiscount.setText(getResources().getString(R.string.rupee_symbol)+" "+ order.getCouponDiscount().toString());
			orderSubTotal += order.getCouponDiscount();
			couponCodeLayout.setVisibility(View.VISIBLE);
		}
		
		//Sub Total
		AppTextView tvAttributeST = (AppTextView) findViewById(R.id.orderDetailSubTotalTextView);
		tvAttributeST.setText(getResources().getString(R.string.rupee_symbol)+" "+ orderSubTotal.toString());
		
		//Order Total
		AppTextView tvAttributeTot = (AppTextView) findViewById(R.id.orderDetailTotalTextView);
		// The total line shows the stored total as it is, without the discounts that the sub total
		// adds back.
		tvAttributeTot.setText(getResources().getString(R.string.rupee_symbol)+" "+ order.getTotal().toString());
		
		// The cash on delivery payment line becomes visible only for a confirmed order.
		if (order.getStatus().equalsIgnoreCase("CONFIRMED")) {
			AppTextView tvAttributePaymentOption = (AppTextView) findViewById(R.id.orderDetailCODPaymentOptionTextView);
			tvAttributePaymentOption.setVisibility(View.VISIBLE);
		}
		
		AppButton orderChatButton = (AppButton) findViewById(R.id.orderDetailStartChatButton);
		orderChatButton.setOnClickListener(new OrderQuestionsClick(this));
		
		LinearLayout orderChangeLayout = (LinearLayout) findViewById(R.id.orderChangeLinearLayout);
		// The change option is visible and clickable for any status other than cancelled or
		// completed.
		if(    !order.getStatus().equalsIgnoreCase("CANCELLED") 
			&& !order.getStatus().equalsIgnoreCase("COMPLETED"))  {
			orderChangeLayout.setVisibility(View.VISIBLE);
			orderChangeLayout.setOnClickListener(new OrderChangeClick(this));
		}
		
		
		
	}
	
	/**
	 * Show a dialog to pick one of the provider's phone numbers
	 */
	final void showPhoneNumberDialog() {
		// Builds a dialog whose list shows the listing's phone numbers; picking a row is handled
		// by OrderItemClickListener, which is given this activity.
		android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(R.string.dialog_title_select_phone_number);
		LayoutInflater inflater = getLayoutInflater();
		View contactListLayout =  inflater.inflate(R.layout.dialog_provider_contact_list, null);
		alertDialogBuilder.setView(contactListLayout);
		ProviderContactAdapter contactAdapter = new ProviderContactAdapter(this, this.order.getListing().getPhoneNumbers());
		ListView contactListView = (ListView) contactListLayout.findViewById(R.id.serviceProviderContactListView);
		contactListView.setAdapter(contactAdapter);
		contactListView.setOnItemClickListener(new OrderItemClickListener(this));	
		
		android.support.v7.app.AlertDialog dialog = alertDialogBuilder.create();
		// Showing a dialog on an activity that is finishing can fail because its window is going
		// away, so the dialog is not shown in that case.
		if(!isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * Track Order Detail screen
	 */
	private void trackOrderDetailScreen() {
		// Sends the same payload as the call event, minus the phone number; a failing put drops
		// the event.
		JSONObject orderDetails = new JSONObject();
		try {
			orderDetails.put("order_id", order.getOrderId());
			orderDetails.put("service_name", order.getServiceName());
			orderDetails.put("order_status", order.getStatus());
			AppController.getInstance().trackEvent("order_detail_screen", orderDetails);
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Fetch service provider profile details
	 */
	private void fetchProviderProfile() {
		// With no connection, only the no network message is shown; no progress dialog or request
		// is started.
		final NetworkHelper networkHelper = new NetworkHelper(this);
		//Check if user is connected to Network
		if(networkHelper.isConnected()) {
			// The progress dialog is started by a runnable posted to the UI thread;
			// dismissProgressDialog is the matching close.
			runOnUiThread( new ProgressDialogRunnable(this));
			
			OrderListing orderListing = this.order.getListing();
			//prepare API URL to fetch profile details
			String url = ApiConfig.getListingProfilePath().replace("$listingUUID", orderListing.getUuid());
			JsonObjectRequest userDetailsRequest = new JsonObjectRequest(
					ApiConfig.getListingBaseUrl() + url, 
					new OrderDetailSuccessListener(this, orderListing), //Success listener
					new OrderErrorListener(this)  //Error listener
			);
			//Add request to request queue
			AppController.getInstance().addToRequestQueue( userDetailsRequest );
		
		} else {
			//Display no network message 
			networkHelper.showNoNetworkMessage();
		}
	}
	
	/**
	 * Dismiss the progress dialog if it is showing
	 */
	final void dismissProgressDialog() {
		// Nulling the field makes a repeat call a no-op and lets a later progress dialog be stored
		// fresh.
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// The caller must parcel the order under "orderDetail". It is read before the title and
		// the details are set, since both dereference it.
		order = getIntent().getParcelableExtra("orderDetail");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(AppUtils.applyRobotoFont(this, "Order # "+order.getOrderId()));
		showOrderDetails();
		trackOrderDetailScreen();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.order_detail_menu, menu);
		//Update number of chat notifications
		if(AppController.notificationCount > 0 ) {
			try {
				MenuItem menuItem = menu.findItem(R.id.action_chat);
				MenuItemCompat.setActionView(menuItem,R.layout.app_chat_menu_action_layout);
				View view = MenuItemCompat.getActionView(menuItem);
				AppTextView menuIconNotificationCountTextView = (AppTextView) view.findViewById(R.id.menuIconNotificationCountTextView);
				menuIconNotificationCountTextView.setText(String.valueOf(AppController.notificationCount));
				menuIconNotificationCountTextView.setVisibility(View.VISIBLE);
				view.setOnClickListener(new OrderMenuClick(this));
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
				// Up only finishes this screen and returns to whatever launched it.
				finish();
				itemSelected = true;
				break;
			
			case R.id.action_chat:
				openChat("order_detail_menu");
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
		// Rebuilds the menu on every resume so the badge shows the current notification count.
		invalidateOptionsMenu();
		LocalBroadcastManager.getInstance(this).registerReceiver(chatCountReceiver, new IntentFilter("in.zalbelia.near.chat.notification.count"));
	}
	
	/**
	 * The public void method taking a View is the form that a layout's onClick attribute requires.
	 */
	public void onViewProfileClicked(View view) {
		fetchProviderProfile();
	}
}
