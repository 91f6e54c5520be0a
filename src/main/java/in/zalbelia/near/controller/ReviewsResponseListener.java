package in.zalbelia.near.controller;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import in.zalbelia.near.model.ServiceProvider2;

/**
 * Rebuilds the dialog's review list from the JSON array, one ServiceProvider2 per element.
 */
class ReviewsResponseListener
  implements Response.Listener<JSONArray>
{
  final ProviderProfileDialog fragment;
  
  ReviewsResponseListener(ProviderProfileDialog paramProviderProfileDialog)
  {
    fragment = paramProviderProfileDialog;
  }
  
  @Override
  public void onResponse(JSONArray paramJSONArray)
  {
    int i = 0;
    // When no loading dialog was ever created, the response is ignored entirely.
    if (fragment.loadingDialog != null)
    {
      try
      {
        // The list is replaced on each response, not appended to.
        fragment.reviews = new ArrayList();
        boolean bool;
        if (paramJSONArray.length() > 0) {
          bool = true;
        } else {
          bool = false;
        }
        while (i < paramJSONArray.length())
        {
          Object localObject = paramJSONArray.getJSONObject(i);
          ServiceProvider2 localServiceProvider2 = new ServiceProvider2();
          // Every key is optional, and a missing key leaves that field unset. A key holding the
          // wrong type throws, ending the loop; reviews parsed so far stay in the list but are not
          // populated.
          if (((JSONObject)localObject).has("userId")) {
            localServiceProvider2.setProviderId(Long.valueOf(((JSONObject)localObject).getLong("userId")));
          }
          if (((JSONObject)localObject).has("reviewId")) {
            localServiceProvider2.setCategoryId(Long.valueOf(((JSONObject)localObject).getLong("reviewId")));
          }
          if (((JSONObject)localObject).has("name")) {
            localServiceProvider2.setName(((JSONObject)localObject).getString("name"));
          }
          if (((JSONObject)localObject).has("review")) {
            localServiceProvider2.setDescription(((JSONObject)localObject).getString("review"));
          }
          if (((JSONObject)localObject).has("rating")) {
            localServiceProvider2.setRating(Double.valueOf(((JSONObject)localObject).getDouble("rating")));
          }
          if (((JSONObject)localObject).has("creationTime")) {
            localServiceProvider2.setPhone(((JSONObject)localObject).getString("creationTime"));
          }
          if (((JSONObject)localObject).has("profilePhotoUrl")) {
            localServiceProvider2.setAddress(((JSONObject)localObject).getString("profilePhotoUrl"));
          }
          if (((JSONObject)localObject).has("reviewCount")) {
            localServiceProvider2.setReviewCount(Long.valueOf(((JSONObject)localObject).getLong("reviewCount")));
          }
          fragment.reviews.add(localServiceProvider2);
          i += 1;
        }
        // An empty array leaves the list empty and skips populateReviews.
        if (bool) {
          fragment.populateReviews();
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      // Runs after both success and parse failure, so the spinner closes once a response arrives.
      fragment.dismissLoadingDialog();
    }
  }
}
