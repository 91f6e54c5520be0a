/*
 * Click handler for the booking-error dialog. It turns the activity's current selection into a
 * prefilled chat message and opens ChatActivity with it, then closes both the dialog and the
 * activity. Every value is read straight from ServiceDetailActivity fields, so those fields must
 * be filled before the click.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

class BookingErrorChatClickListener implements View.OnClickListener {

    final ServiceDetailActivity activity;
    final android.support.v7.app.AlertDialog dialog;

    BookingErrorChatClickListener(ServiceDetailActivity act, android.support.v7.app.AlertDialog alertDialog) {
        activity = act;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        String selectedOptionsText = null;
        // Builds "attr: value" pairs joined by ", " in map order. With no options the text stays
        // null and the message has no options part.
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
        chatIntent.putExtra("from_source", "service_book_error");
        chatIntent.putExtra("chatMessage", "I need \"" + activity.serviceDetail.getSubtitle() + "\" in " + activity.areaName + ", " +
                activity.cityName + (selectedOptionsText != null ? " (" + selectedOptionsText + ")" : "") +
                ((!TextUtils.isEmpty(activity.scheduleDay)) ? ". Date: " + activity.scheduleDay : "") +
                ((!TextUtils.isEmpty(activity.scheduleTime)) ? ". Time: " + activity.scheduleTime : "") +
                ". Provider: " + activity.listingName + " (Price: " + activity.skuPrice + ").");
        activity.startActivity(chatIntent);
        // The dialog is dismissed before finish() so it is not left attached to the finishing
        // activity.
        dialog.dismiss();
        activity.finish();
    }
}
