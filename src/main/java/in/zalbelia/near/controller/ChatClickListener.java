/*
 * Opens the chat screen tagged with the source "service_book_success" and finishes this activity,
 * so going back from chat does not return here.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

class ChatClickListener implements View.OnClickListener {
    final ServiceDetailActivity activity;

    ChatClickListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("from_source", "service_book_success");
        activity.startActivity(intent);
        activity.finish();
    }
}
