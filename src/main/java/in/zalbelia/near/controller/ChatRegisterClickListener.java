/*
 * When clicked, opens RegisterActivity from ChatFragment, starting it through the fragment with
 * the boolean extra "isBackBtnVisible" set to true. The clicked view is not used.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

class ChatRegisterClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    ChatRegisterClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), RegisterActivity.class);
        intent.putExtra("isBackBtnVisible", true);
        this.fragment.startActivity(intent);
    }
}
