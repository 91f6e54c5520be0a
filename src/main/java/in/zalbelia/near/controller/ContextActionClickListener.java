/*
 * Click handler that opens the app's store listing through AppUtils, using the Context captured
 * when the listener was built.
 */
package in.zalbelia.near.controller;

import android.content.Context;
import android.view.View;

import in.zalbelia.near.util.AppUtils;

final class ContextActionClickListener implements android.view.View.OnClickListener {
    final Context context;

    ContextActionClickListener(Context currentContext) {
        context = currentContext;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openAppInStore(context);
    }
}
