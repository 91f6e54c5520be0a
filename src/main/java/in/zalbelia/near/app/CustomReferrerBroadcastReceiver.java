/*
 * Broadcast receiver that passes each intent, unchanged, to a new instance of Mixpanel's
 * install-referrer receiver so Mixpanel can record the referrer.
 */
package in.zalbelia.near.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mixpanel.android.mpmetrics.InstallReferrerReceiver;

public class CustomReferrerBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		// Forward the intent to Mixpanel's receiver
		new InstallReferrerReceiver().onReceive(context, intent);

	}
}
