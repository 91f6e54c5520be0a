/*
 * Handles the invite button. A logged-in user gets the fragment's share flow, and anyone else is
 * sent to RegisterActivity with "isBackBtnVisible" set to true.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

import in.zalbelia.near.util.AppUtils;

class InviteFriendsClickListener implements View.OnClickListener {
    final InviteFragment fragment;

    InviteFriendsClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (AppUtils.isLoggedIn(this.fragment.getActivity())) {
            this.fragment.shareInvite();
            // Returning here keeps a logged-in user from also being sent to registration.
            return;
        }
        Intent intent = new Intent(this.fragment.getActivity(), RegisterActivity.class);
        intent.putExtra("isBackBtnVisible", true);
        this.fragment.startActivity(intent);
    }
}
