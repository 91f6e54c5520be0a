/*
 * Applies the area a user picks from the suggestion dialog. It copies the chosen suggestion into
 * the activity's area and city fields, then shows and saves the choice. It then closes the
 * keyboard and the dialog and reloads the service detail for that area.
 */
package in.zalbelia.near.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import in.zalbelia.near.common.widget.AppEditText;
import in.zalbelia.near.model.ListingSummary;
import in.zalbelia.near.util.AppUtils;

class AreaItemClickListener implements AdapterView.OnItemClickListener {

    final ServiceDetailActivity activity;
    final AppEditText text;
    final android.support.v7.app.AppCompatDialog dialog;

    AreaItemClickListener(ServiceDetailActivity activity, AppEditText text, android.support.v7.app.AppCompatDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Suggestions carry area data in reused ListingSummary fields, as AreaListResponseListener
        // fills them: title holds the name, subtitle the key, phone the type and category the city
        // name.
        ListingSummary selectedArea = (ListingSummary) activity.suggestionAdapter.getItem(position);
        activity.areaName = selectedArea.getTitle().trim();
        activity.areaKey = selectedArea.getSubtitle();
        activity.areaType = selectedArea.getPhone();
        // An AREA with a city shows both: title "Baner " with category "Pune" gives displayArea
        // "Baner, Pune". A CITY becomes its own city. Any other type leaves cityName unchanged and
        // shows the name alone.
        if (activity.areaType.equalsIgnoreCase("AREA") && selectedArea.getCategory() != null) {
            activity.cityName = selectedArea.getCategory().trim();
            activity.displayArea = activity.areaName + ", " + activity.cityName;
        } else {
            if (activity.areaType.equalsIgnoreCase("CITY")) {
                activity.cityName = activity.areaName;
            }
            activity.displayArea = activity.areaName;
        }
        activity.areaTextView.setText(activity.displayArea);
        // apply() saves in the background, so the click handler does not wait on the write.
        SharedPreferences.Editor editor = AppUtils.getAppPreferences(activity).edit();
        editor.putString("userAreaKey", activity.areaKey);
        editor.putString("userAreaName", activity.areaName);
        editor.putString("userDisplayArea", activity.displayArea);
        editor.apply();
        AppUtils.saveUserLocation(activity.cityName, activity.areaName);
        InputMethodManager inputManager =
                (InputMethodManager)
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(text.getWindowToken(),
                0);
        dialog.cancel();
        // Runs last, after the area and city are set, so the reload uses the new selection.
        activity.loadServiceDetail();
    }

}
