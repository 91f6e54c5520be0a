/*
 * Opens ChatActivity with no prefilled message, tagged as coming from the service detail questions
 * section; unlike the dialog handlers, it leaves the detail screen open.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

class QuestionsChatClickListener implements View.OnClickListener {

    final ServiceDetailActivity activity;

    QuestionsChatClickListener(ServiceDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        Intent chatIntent = new Intent(activity, ChatActivity.class);
        chatIntent.putExtra("from_source", "service_detail_questions");
        activity.startActivity(chatIntent);
    }
}
