/*
 * Click handler for the no-provider dialog. It builds a chat message from the chosen service,
 * area, city and options, opens ChatActivity tagged with its source, then closes the dialog and
 * the activity.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

import java.util.Map;

class NoProviderChatClickListener implements View.OnClickListener {

    final ServiceDetailActivity activity;
    final android.support.v7.app.AlertDialog dialog;

    NoProviderChatClickListener(ServiceDetailActivity act, android.support.v7.app.AlertDialog alertDialog) {
        activity = act;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        String selectedOptionsText = null;
        // Joins each selected option as "attribute: value" with ", "; an id missing from a name
        // map shows as null in the text.
        for (Map.Entry<String, String> e : activity.selectedOptions.entrySet()) {
            String attrName = activity.attributeNames.get(e.getKey());
            String valueName = activity.optionNames.get(e.getValue());
            if (selectedOptionsText == null) {
                selectedOptionsText = attrName + ": " + valueName;
            } else {
                selectedOptionsText += ", " + attrName + ": " + valueName;
            }
        }
        Intent chatIntent = new Intent(activity, ChatActivity.class);
        chatIntent.putExtra("from_source", "service_no_provider_available");
        chatIntent.putExtra("chatMessage", "I need \"" + activity.serviceDetail.getSubtitle() + "\" in " + activity.areaName + ", " +
                activity.cityName + " (" + selectedOptionsText + ")");
        activity.startActivity(chatIntent);
        dialog.dismiss();
        activity.finish();
    }
}
