/*
 * Fills the sub-section screen from a JSON array of sections, each with optional nested items,
 * using ServiceProviderReview objects as holders. Afterwards it refreshes the list adapter and
 * hides the progress indicator, whether or not parsing succeeded.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.zalbelia.near.model.ServiceProviderReview;

class SubSectionLoadListener implements Response.Listener<JSONArray> {

    final SubSectionActivity activity;

    SubSectionLoadListener(final SubSectionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(JSONArray response) {
        // The list is cleared first so the screen shows only this answer.
        activity.sections.clear();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject sectionObject = response.getJSONObject(i);
                ServiceProviderReview section = new ServiceProviderReview();
                // Every field is optional, and an absent key leaves its setter uncalled. Values
                // are stored under the holder's own names: uid goes to type, photoURL to
                // reviewerName, description to reviewDate and havingSubCatalog to active.
                if (sectionObject.has("name"))
                    section.setName(sectionObject.getString("name"));
                if (sectionObject.has("uid"))
                    section.setType(sectionObject.getString("uid"));
                if (sectionObject.has("havingSubCatalog"))
                    section.setActive(sectionObject.getBoolean("havingSubCatalog"));
                if (sectionObject.has("photoURL"))
                    section.setReviewerName(sectionObject.getString("photoURL"));
                if (sectionObject.has("description"))
                    section.setReviewDate(sectionObject.getString("description"));

                List<ServiceProviderReview> items = new ArrayList<ServiceProviderReview>();
                if (sectionObject.has("items")) {
                    JSONArray subSections = sectionObject.getJSONArray("items");
                    for (int k = 0; k < subSections.length(); k++) {
                        JSONObject subObj = subSections.getJSONObject(k);
                        ServiceProviderReview subSection = new ServiceProviderReview();
                        if (subObj.has("name"))
                            subSection.setName(subObj.getString("name"));
                        // Items use "id" where sections use "uid". For example,
                        // [{"name":"A","items":[{"id":"7"}]}] gives one section A with one item of
                        // type "7".
                        if (subObj.has("id"))
                            subSection.setType(subObj.getString("id"));
                        if (subObj.has("photoURL"))
                            subSection.setReviewerName(subObj.getString("photoURL"));
                        if (subObj.has("description"))
                            subSection.setReviewDate(subObj.getString("description"));
                        if (subObj.has("havingSubCatalog"))
                            subSection.setActive(subObj.getBoolean("havingSubCatalog"));
                        items.add(subSection);
                    }
                }
                // A section without "items" still gets an empty list, never null.
                section.setItems(items);
                activity.sections.add(section);
            }
        } catch (JSONException je) {
            // A bad entry, such as a havingSubCatalog that is not a boolean, ends parsing.
            // Sections added before it stay, and the section being built is dropped.
            je.printStackTrace();
        }
        // This runs after the try block, so the UI refreshes and the progress indicator hides even
        // after a parse error.
        activity.adapter.notifyDataSetChanged();
        activity.dismissProgress();
    }
}
