/*
 * Click handler that closes the TSLocationActivity it was built with by calling its finish().
 */
package in.zalbelia.near.controller;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
TSLocationActivity activity;
 FinishClickListener(TSLocationActivity locationActivity) {
activity =locationActivity;
 }

    @Override public void onClick(View v) {
        activity.finish();

    }
}
