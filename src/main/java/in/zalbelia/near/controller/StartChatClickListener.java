/*
 * Opens ChatActivity from the home start-chat button and passes a from_source extra set to
 * home_questions.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

class StartChatClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    StartChatClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        Intent i = new Intent(fragment.getActivity(), ChatActivity.class);
        i.putExtra("from_source", "home_questions");
        fragment.startActivity(i);

    }
}
