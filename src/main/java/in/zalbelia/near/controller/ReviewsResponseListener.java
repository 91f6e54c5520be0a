/*
 * Turns the provider reviews response into ProviderReview objects for the profile dialog and calls
 * populateReviews when at least one review arrived. The loading dialog is dismissed after parsing,
 * whether or not parsing failed. The whole response is ignored when the dialog's loadingDialog is
 * null.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import in.zalbelia.near.model.ProviderReview;

/**
 * Rebuilds the dialog's review list from the JSON array, one ProviderReview per element.
 */
class ReviewsResponseListener
  implements Response.Listener<JSONArray>
{
  final ProviderProfileDialog fragment;
  
  ReviewsResponseListener(ProviderProfileDialog dialog)
  {
    fragment = dialog;
  }
  
  @Override
  public void onResponse(JSONArray response)
  {
    int i = 0;
    if (fragment.loadingDialog != null)
    {
      try
      {
        // The list is replaced before parsing, so an empty array empties it and a failure partway
        // leaves a partial list.
        fragment.reviews = new ArrayList();
        boolean hasReviews;
        // populateReviews runs only for a non-empty array; for [] the list is emptied but nothing
        // is redrawn here.
        if (response.length() > 0) {
          hasReviews = true;
        } else {
          hasReviews = false;
        }
        while (i < response.length())
        {
          JSONObject item = response.getJSONObject(i);
          ProviderReview review = new ProviderReview();
          // A missing key leaves that field at the model's default.
          if (item.has("userId")) {
            review.setUserId(Long.valueOf(item.getLong("userId")));
          }
          if (item.has("reviewId")) {
            review.setReviewId(Long.valueOf(item.getLong("reviewId")));
          }
          if (item.has("name")) {
            review.setName(item.getString("name"));
          }
          if (item.has("review")) {
            review.setDescription(item.getString("review"));
          }
          if (item.has("rating")) {
            review.setRating(Double.valueOf(item.getDouble("rating")));
          }
          if (item.has("creationTime")) {
            review.setCreationTime(item.getString("creationTime"));
          }
          if (item.has("profilePhotoUrl")) {
            review.setProfilePhotoUrl(item.getString("profilePhotoUrl"));
          }
          if (item.has("reviewCount")) {
            review.setReviewCount(Long.valueOf(item.getLong("reviewCount")));
          }
          fragment.reviews.add(review);
          i += 1;
        }
        if (hasReviews) {
          fragment.populateReviews();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      fragment.dismissLoadingDialog();
    }
  }
}
