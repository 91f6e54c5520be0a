/*
 * Broadcast receiver that asks the service list screen to rebuild its options menu whenever a
 * broadcast reaches it; the intent's contents are ignored.
 */
package in.zalbelia.near.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceListInvalidateReceiver extends BroadcastReceiver {

    final ServiceListActivity activity;

    ServiceListInvalidateReceiver(ServiceListActivity serviceListActivity) {
        activity = serviceListActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.invalidateOptionsMenu();
    }

}
