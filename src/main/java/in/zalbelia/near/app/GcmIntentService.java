/*
 * Turns incoming GCM pushes into system notifications. For a regular push, onHandleIntent sends
 * text that opens with a brace or bracket to handleJsonMessage, which packs the fields into a
 * ContactForm. handleJsonMessage then either starts ChatService for chat messages or calls
 * showNotification; other text goes straight to showNotification. showNotification posts only
 * while the user is logged in, choosing screen, id and badge by type and updating AppController's
 * shared counters. Every call ends by completing the wakeful intent.
 */
package in.zalbelia.near.app;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import in.zalbelia.near.R;
import in.zalbelia.near.controller.ServiceDetailActivity;
import in.zalbelia.near.controller.ServiceListActivity;
import in.zalbelia.near.controller.TSHomeActivity;
import in.zalbelia.near.model.ContactForm;
import in.zalbelia.near.service.ChatService;
import in.zalbelia.near.util.AppUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@code IntentService} handles incoming GCM messages and shows
 * notifications for them.
 */
public class GcmIntentService extends IntentService {

	private NotificationManager notificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Adds isStartedFromService set to true for ChatService to read.
	 */
	private void startChatService() {
		Intent chatServiceIntent = new Intent(this, ChatService.class);
		chatServiceIntent.putExtra("isStartedFromService", true);
		startService(chatServiceIntent);
	}

	/**
	 * Expects fields filled as handleJsonMessage does: note holds the type, phone the message
	 * text, name the id, email a picture URL and message a label. The raw text is the collapsed
	 * content under the fixed title Near.
	 */
	private void showNotification(ContactForm form){
		if (AppUtils.getAppPreferences(GcmIntentService.this)
				.getBoolean("IsLoggedIn", false)) {

			notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			PendingIntent contentIntent;
			String bodyText = "";
			int notificationId;
			int badgeCount;

			String type = form.getNote();
			String description = form.getPhone();

			// Each REQUEST bumps responseCount: the first reads You have (1) new response, the
			// third You have (3) new responses, with badge 3.
			if (type.equalsIgnoreCase("REQUEST")) {
				Intent intent = new Intent(this,
						TSHomeActivity.class).putExtra("type", "REQUEST");

				contentIntent = PendingIntent.getActivity(this, 0,
						intent,PendingIntent.FLAG_UPDATE_CURRENT);
				AppController.responseCount++;
				badgeCount = AppController.responseCount;

				bodyText = "You have ("
						+ AppController.responseCount
						+ ") new response"
						+ ((AppController.responseCount > 1) ? "s" : "");

				// Ids are fixed per type (1 default, 3 REQUEST, 4 SERVICE, 5 CATALOG), so a newer
				// push of the same type replaces the earlier notification.
				notificationId = 3;

			} else if (type.equalsIgnoreCase("CATALOG")) {

				// For CATALOG the id is the catalog id and the label the catalog name, sent as an
				// empty string when absent.
				Intent intent = new Intent(this, ServiceListActivity.class)
						.putExtra("catalogId", form.getName()).putExtra("catalogName",
								((form.getMessage() != null) ? form.getMessage() : "")).putExtra("from_source", "notification_catalog_message");
				contentIntent = PendingIntent.getActivity(this, 0,
						intent,PendingIntent.FLAG_UPDATE_CURRENT);

				bodyText = ((form.getPhone() != null) ? form.getPhone()
						: "You have a new offer");
				notificationId = 5;
				badgeCount = 0;

				JSONObject eventProperties = new JSONObject();
				try {
					eventProperties.put("catalog_id", form.getName());
					AppController.getInstance().trackEvent("notification_catalog_received", eventProperties);
				} catch (JSONException e) {
					e.printStackTrace();
				}


			} else if (type.equalsIgnoreCase("SERVICE")) {

				Intent intent = new Intent(this, ServiceDetailActivity.class).putExtra(
						"serviceId", form.getName()).putExtra("from_source", "notification_service_message");
				contentIntent = PendingIntent.getActivity(this, 0,
						intent,PendingIntent.FLAG_UPDATE_CURRENT);

				bodyText = ((form.getPhone() != null) ? form.getPhone()
						: "You have a new offer");
				notificationId = 4;
				badgeCount = 0;

				JSONObject eventProperties = new JSONObject();
				try {
					eventProperties.put("service_id", form.getName());
					AppController.getInstance().trackEvent("notification_service_received", eventProperties);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				contentIntent = PendingIntent.getActivity(this, 0, new Intent(
										this, TSHomeActivity.class), 0);
				AppController.notificationCount++;
				badgeCount = AppController.notificationCount;
				bodyText = "You have ("
						+ AppController.notificationCount
						+ ") new notification"
						+ ((AppController.notificationCount > 1) ? "s" : "");
				notificationId = 1;
			}


			NotificationCompat.Style notificationStyle = null;

			// A non-empty photo URL selects a picture style. The image is downloaded
			// synchronously, which works here because onHandleIntent runs on a worker thread. A
			// bad URL or failed download is logged, and the style is used without an image.
			if (form.getEmail() != null && form.getEmail().length()>0){
				NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
				notificationStyle = bigPictureStyle;
				try {
					Bitmap bm = BitmapFactory.decodeStream(new URL(form.getEmail()).openStream());

					bigPictureStyle.bigPicture(bm);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else{
				// bodyText is shown only here, as the expanded title above the message; the
				// picture branch does not display it.
				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().setBigContentTitle(bodyText);
				bigTextStyle.bigText(description);

				notificationStyle = bigTextStyle;
			}

			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("Near").setStyle(notificationStyle)
		            .setAutoCancel(true)
		            .setGroup("NEAR")
		            .setNumber(badgeCount)
		            .setContentText(description);

			// Android reads this as wait 500 ms, then vibrate 500 ms.
			long[] pattern = new long[]{500, 500};
			notificationBuilder.setVibrate(pattern);
			notificationBuilder.setSound(soundUri);

			notificationBuilder.setContentIntent(contentIntent);
			notificationManager.notify(notificationId, notificationBuilder.build());

		}
	}


	/**
	 * Copies type into note, id into name, photo into email, message into phone and label into
	 * message; absent keys leave fields unset. Text starting with a bracket is not a JSON object,
	 * so the constructor throws and the push is logged and dropped.
	 */
	private void handleJsonMessage(String message){
		try {
			ContactForm form = new ContactForm();
			JSONObject msgJson = new JSONObject(message);
			if (msgJson.has("type")) {
				form.setNote(msgJson.getString("type"));
			}

			if (msgJson.has("id")) {
				form.setName(msgJson.getString("id"));
			}

			if (msgJson.has("photo")) {
				form.setEmail(msgJson.getString("photo"));
			}

			if (msgJson.has("message")) {
				form.setPhone(msgJson.getString("message"));
			}

			if (msgJson.has("label")){
				form.setMessage(msgJson.getString("label"));
			}


			if (form.getNote().equalsIgnoreCase("USER_CHAT_MESSAGE")){
				startChatService();
			} else{
				showNotification(form);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Send errors, deletions and intents without extras post nothing.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) {
			// Only regular GCM messages are handled; errors and deletions are ignored.
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				Log.i("GCM Demo", "Completed work @ " + SystemClock.elapsedRealtime());

				// A missing extra becomes an empty string and takes the plain-text path.
				String message = extras.getString("message","");

				if (message.startsWith("{") || message.startsWith("[")){

					handleJsonMessage(message);

				} else {
					ContactForm form = new ContactForm();
					form.setPhone(message);
					showNotification(form);
				}


				Log.i("GCM Demo", "Received: " + extras.toString());

		}
		}
		// Reached on every path, so the hold taken when the push was handed to this service is
		// always released.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
