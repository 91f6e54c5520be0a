/*
 * Volley success callback for the home offers JSON array. It replaces home.homeItems with one
 * SearchFilter per entry. When there is at least one offer and getActivity() is not null, it
 * builds a PageIndicatorView, shows the arrows for two or more offers, sizes the pager and
 * installs an OfferPagerAdapter. The adapter, page-change listener, arrow listeners and indicator
 * all reach the shared pager and item list through this listener's home field.
 */
package in.zalbelia.near.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;

import in.zalbelia.near.R;
import in.zalbelia.near.model.SearchFilter;
import in.zalbelia.near.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the home offers and sets up the offer pager with its page indicator and arrows.
 */
class OffersResponseListener implements Response.Listener<JSONArray> {
    final HomeFragment home;
    OffersResponseListener(HomeFragment homeFragment) {
        this.home = homeFragment;

    }

    @Override public void onResponse(JSONArray response) {
        // A new list is created before parsing, so a later response replaces the offers instead of
        // adding to them.
        home.homeItems = new ArrayList<SearchFilter>();

        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject offerObject = response.getJSONObject(i);
                SearchFilter offer = new SearchFilter();
                if(offerObject.has("description"))
                offer.setSortOrder(offerObject.getString("description"));
                if(offerObject.has("service"))
                offer.setOnlyVerified(offerObject.getBoolean("service"));
                if(offerObject.has("catalog")) offer.setOpenNow(offerObject.getBoolean("catalog"));
                // description, service and catalog are optional, but photoUrl, id and name are
                // required; an entry missing one throws JSONException, which ends the loop and
                // keeps only the offers parsed before it.
                offer.setCategory(offerObject.getString("photoUrl"));
                offer.setLocation(offerObject.getString("id"));
                offer.setKeyword(offerObject.getString("name"));
                home.homeItems.add(offer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int offerCount = home.homeItems.size();
        // With no offers, or when home.getActivity() returns null, no views are built, but onRequestComplete
        // still runs.
        if (offerCount > 0 && home.getActivity() != null) {
            View indicator = new PageIndicatorView(this,home.getActivity(), offerCount) ;
            // The arrows and the indicator are attached to flipperLayout only for two or more
            // offers; with a single offer the indicator is still created and handed to the
            // page-change listener.
            if(offerCount > 1)
            {
                ImageView leftArrow =(ImageView) home.flipperLayout.findViewById(R.id.leftOfferBtn);
                ImageView rightArrow =(ImageView) home.flipperLayout.findViewById(R.id.rightOfferBtn);
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                leftArrow.setOnClickListener(new PrevOfferClickListener(this,offerCount));
                rightArrow.setOnClickListener(new NextOfferClickListener(this, offerCount));
                home.flipperLayout.addView(indicator);
            }
            home.homeViewPager.setOnPageChangeListener(new OfferPageChangeListener(this,indicator));

         RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
                 RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(20));
            indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            indicator.setLayoutParams(indicatorParams);
            indicator.setPadding(0,0,0,AppUtils.dpToPx(10));

            // offer images use a 16:7 aspect ratio
            int height = (int) Math.round(home.screenWidth*7/16.0);
            // Applies the height computed above: a screen 1080 px wide gives 1080*7/16 = 472.5,
            // rounded to 473 px.
            ViewGroup.LayoutParams params =  home.homeViewPager.getLayoutParams();
            params.height = height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            home.homeViewPager.setLayoutParams(params);

                    // Keeps two pages on each side of the current one alive, so neighbouring offer
                    // images are already built when the user swipes.
                    home.homeViewPager.setOffscreenPageLimit(2);
            home.homeViewPager.setAdapter(new OfferPagerAdapter(this,offerCount,height));
        }
        home.onRequestComplete();

    }
}
