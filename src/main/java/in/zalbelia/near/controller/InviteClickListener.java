/*
 * Opens the invite screen, then calls onInviteClicked. Unlike the chat click, this leaves the
 * activity open beneath the new screen.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

class InviteClickListener implements View.OnClickListener {

    final ServiceDetailActivity activity;

    InviteClickListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, InviteActivity.class);
        activity.startActivity(intent);
        activity.onInviteClicked();
    }
}
