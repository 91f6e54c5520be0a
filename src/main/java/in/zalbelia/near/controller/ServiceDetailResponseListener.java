/*
 * Turns the service-detail JSON into a LeadRequirement on the activity. It then hands the
 * top-level skuList to parseProviders, closes the loader and shows the step. The nested "service"
 * object is read field by field, each guarded by has(), so an absent key leaves its property
 * unset. Time slots, scopes, FAQs and attributes become lists, and attributes also fill the
 * activity's shared attributes list and attributeOptions map. A JSONException stops parsing where
 * it occurs, but the loader is still dismissed and showStep still runs with whatever was filled.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.zalbelia.near.model.LeadItem;
import in.zalbelia.near.model.LeadRequirement;
import in.zalbelia.near.model.LeadSection;
import in.zalbelia.near.model.LocationPoint;
import in.zalbelia.near.model.QuantityRange;
import in.zalbelia.near.model.TagPair;

class ServiceDetailResponseListener implements Response.Listener<JSONObject> {

    final ServiceDetailActivity activity;

    ServiceDetailResponseListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A missing "service" key throws here, before serviceDetail is replaced, so the
            // activity keeps its previous serviceDetail.
            JSONObject jsonObject = response.getJSONObject("service");

            // A fresh object on each response, so fields absent from this response are not carried
            // over from an earlier load.
            activity.serviceDetail = new LeadRequirement();

            if (jsonObject.has("uid")) {
                activity.serviceDetail.setTitle(jsonObject.getString("uid"));
            }
            if (jsonObject.has("name")) {
                activity.serviceDetail.setSubtitle(jsonObject.getString("name"));
            }
            if (jsonObject.has("photo")) {
                activity.serviceDetail.setCategory(jsonObject.getString("photo"));

            }
            // The price pair is stored in a LocationPoint: discountedPrice goes to latitude,
            // listPrice to longitude and the optional priceUnit to address. Once lowestPrice
            // exists, both prices are required, and a missing one throws and ends parsing.
            if (jsonObject.has("lowestPrice")) {
                LocationPoint location = new LocationPoint();
                JSONObject priceObject = jsonObject.getJSONObject("lowestPrice");
                location.setLatitude(priceObject.getLong("discountedPrice"));
                location.setLongitude(priceObject.getLong("listPrice"));
                if (priceObject.has("priceUnit")) {
                    location.setAddress(priceObject.getString("priceUnit"));
                }
                activity.serviceDetail.setLocation(location);
            }

            if (jsonObject.has("bookedCount")) {
                activity.serviceDetail.setBudget(jsonObject.getLong("bookedCount"));
            }
            if (jsonObject.has("info")) {
                activity.serviceDetail.setDescription(jsonObject.getString("info"));
            }
            if (jsonObject.has("timeSlots")) {
                JSONArray timeSlotsArray = jsonObject.getJSONArray("timeSlots");
                List<QuantityRange> ranges = new ArrayList<QuantityRange>();
                // Each slot needs uid, label, startHour and endHour. The uid becomes the range
                // label, the label its unit and the hours its minimum and maximum: uid "s1", label
                // "Morning", 9 and 12 give label s1, unit Morning and the range 9 to 12.
                for (int j = 0; j < timeSlotsArray.length(); j++) {
                    JSONObject timeSlotObject = timeSlotsArray.getJSONObject(j);
                    QuantityRange range = new QuantityRange();
                    range.setLabel(timeSlotObject.getString("uid"));
                    range.setUnit(timeSlotObject.getString("label"));
                    range.setMinimum(timeSlotObject.getInt("startHour"));
                    range.setMaximum(timeSlotObject.getInt("endHour"));
                    ranges.add(range);
                }
                activity.serviceDetail.setRanges(ranges);
            }

            if (jsonObject.has("scopes")) {
                JSONArray scopesArray = jsonObject.getJSONArray("scopes");
                List<String> keywords = new ArrayList<String>();
                for (int ii = 0; ii < scopesArray.length(); ii++) {
                    // Each scope is cast to a String and kept in array order as a keyword.
                    keywords.add((String) scopesArray.get(ii));
                }
                activity.serviceDetail.setKeywords(keywords);
            }
            if (jsonObject.has("faqs")) {
                JSONArray faqArray = jsonObject.getJSONArray("faqs");
                List<TagPair> faqs = new ArrayList<TagPair>();
                // Each FAQ becomes a TagPair mapping question to answer, stored as the detail's
                // options.
                for (int i = 0; i < faqArray.length(); i++) {
                    JSONObject faqObject = faqArray.getJSONObject(i);
                    TagPair faq = new TagPair();
                    faq.setKey(faqObject.getString("question"));
                    faq.setValue(faqObject.getString("answer"));
                    faqs.add(faq);
                }
                activity.serviceDetail.setOptions(faqs);
            }
            if (jsonObject.has("attributes")) {
                JSONArray attributesArray = jsonObject.getJSONArray("attributes");
                // Each attribute becomes a LeadSection titled by its uid and described by its
                // label. It holds one LeadItem per value, with the uid as label, the label as
                // value and the optional info as unit.
                for (int i = 0; i < attributesArray.length(); i++) {
                    JSONObject attributeObject = attributesArray.getJSONObject(i);
                    LeadSection section = new LeadSection();
                    JSONArray valuesArray = attributeObject.getJSONArray("values");
                    List<LeadItem> items = new ArrayList<LeadItem>();
                    List<String> itemLabels = new ArrayList<String>();
                    for (int j = 0; j < valuesArray.length(); j++) {
                        JSONObject valueObject = valuesArray.getJSONObject(j);
                        LeadItem item = new LeadItem();
                        item.setLabel(valueObject.getString("uid"));
                        item.setValue(valueObject.getString("label"));
                        if (valueObject.has("info")) {
                            item.setUnit(valueObject.getString("info"));
                        }

                        items.add(item);
                        // Only the value uids are collected for attributeOptions, keyed by the
                        // section's uid.
                        itemLabels.add(item.getLabel());
                    }
                    section.setTitle(attributeObject.getString("uid"));
                    section.setDescription(attributeObject.getString("label"));
                    section.setItems(items);
                    // Sections are appended to the activity's existing attributes list rather than
                    // a new one, and the detail then points at that same list.
                    activity.attributes.add(section);
                    activity.attributeOptions.put(section.getTitle(),itemLabels);
                }
                activity.serviceDetail.setSections(activity.attributes);
            }


            // skuList sits beside "service" at the top level of the response, not inside it.
            if (response.has("skuList")) {
                activity.parseProviders(response.getJSONArray("skuList"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after a successful parse and after a JSON failure alike.
        activity.dismissProgress();
        activity.showStep();
    }
}
