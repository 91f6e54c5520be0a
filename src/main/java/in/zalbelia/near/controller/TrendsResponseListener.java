/*
 * Volley success callback for the trending sections JSON array. It first parses every entry into a
 * PhotoAlbum whose photos are BookingPeriod services. Then, for each section with at least one
 * service, it builds a header row (title text and a thin grey rule) and a horizontal scroll row of
 * inflated service cards, and appends both to home.trendsLayout. Card images are sized from
 * home.catalogWidth at a 16:10 ratio and loaded with Picasso, and a click on a card opens its
 * service through TrendClickListener.
 */
package in.zalbelia.near.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.android.volley.Response;

import in.zalbelia.near.R;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.model.BookingPeriod;
import in.zalbelia.near.model.PhotoAlbum;
import in.zalbelia.near.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the trending sections and adds a header plus a horizontal row of services for each.
 */
class TrendsResponseListener implements Response.Listener<JSONArray> {
    final HomeFragment home;
    TrendsResponseListener(HomeFragment homeFragment) {
        this.home= homeFragment;
    }

    @Override public void onResponse(JSONArray response) {
        // Sections are collected in full first and rendered afterwards, so parsing and view
        // building are separate passes.
        ArrayList<PhotoAlbum> sections = new ArrayList<PhotoAlbum>();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject trendSection = response.getJSONObject(i);
                PhotoAlbum section = new PhotoAlbum();
                if(trendSection.has("title"))
                    section.setTitle(trendSection.getString("title"));

                // A section without a services key is still added to the list, but setPhotos is
                // not called for it.
                if(trendSection.has("services")) {
                    ArrayList<BookingPeriod> trends = new ArrayList<>();
                    JSONArray services = trendSection.getJSONArray("services");
                    for(int j=0; j< services.length(); j++) {
                        JSONObject trend = services.getJSONObject(j);
                        // JSON fields are stored under other names: title goes to name, uid to
                        // code, photoUrl to label, listPrice to startDate and discountedPrice to
                        // endDate; the card code below reads them back under those names.
                        BookingPeriod trendingService = new BookingPeriod();
                        if(trend.has("title"))
                            trendingService.setName(trend.getString("title"));
                        if(trend.has("uid"))
                            trendingService.setCode(trend.getString("uid"));
                        if(trend.has("photoUrl"))
                            trendingService.setLabel(trend.getString("photoUrl"));
                        if(trend.has("listPrice"))
                            trendingService.setStartDate(trend.getLong("listPrice"));
                        if(trend.has("discountedPrice"))
                            trendingService.setEndDate(trend.getLong("discountedPrice"));
                        // Each service object is added even when all its optional keys are
                        // missing.
                        trends.add(trendingService);
                    }
                    section.setPhotos(trends);
                }
                sections.add(section);


            }
        } catch (JSONException e) {
            // Only the stack trace is printed; parsing stops at the first malformed entry, the
            // section being parsed is not added, and sections completed before it are still
            // rendered.
            e.printStackTrace();
        }

        // With no parsed sections nothing is added to trendsLayout, but onRequestComplete still
        // runs below.
        if(sections.size() > 0) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // These parameter objects are created once and shared by every header, rule, scroll
            // view and card row built below.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams hparams_h = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Gives the separator a full-width box 1 dp tall.
            LinearLayout.LayoutParams hparams_hr = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(1));
            LinearLayout.LayoutParams hparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // trend images use a 16:10 aspect ratio
            int height = (int) Math.round(home.catalogWidth*10/16.0);
            // Uses the height computed above: a catalogWidth of 350 gives 350*10/16 = 218.75,
            // rounded to 219 px, for every card image and placeholder.
            for(PhotoAlbum section: sections) {
                // Sections that are null, have no photos list or have an empty one are skipped
                // entirely, so no empty header is shown.
                if(section != null && section.getPhotos() != null && section.getPhotos().size() > 0 ) {
                    // Any exception while building a section's views is swallowed; the header and
                    // scroll row are added to trendsLayout only at the end of this block, so an
                    // earlier failure leaves that section out and the loop moves on.
                    try {
                        LinearLayout header = new LinearLayout(home.getActivity());
                        header.setLayoutParams(hparams_h);
                        header.setOrientation(LinearLayout.HORIZONTAL);
                        header.setGravity(Gravity.CENTER);
                        // Padding order is left, top, right, bottom: 0, 20 dp, 10 dp, 15 dp, which
                        // leaves more space above the header than below it.
                        header.setPadding(0, AppUtils.dpToPx(20), AppUtils.dpToPx(10), AppUtils.dpToPx(15));

                        // The title view is inflated from home_header_textview with no parent, so
                        // the layout params on that XML root are not applied.
                        AppTextView hh = (AppTextView) home.layoutInflater.inflate(R.layout.home_header_textview, null);

                        hh.setText(section.getTitle());

                        // A TextView 1 dp tall with a light grey background at 70% opacity serves
                        // as the rule beside the title.
                        TextView hr = new TextView(home.getActivity());
                        hr.setLayoutParams(hparams_hr);
                        hr.setBackgroundColor(Color.parseColor("#d3d3d3"));
                        hr.setGravity(Gravity.CENTER);
                        hr.setAlpha(0.7f);

                        // Both scroll bars are hidden; the row of cards inside scrolls
                        // horizontally.
                        HorizontalScrollView sv = new HorizontalScrollView(home.getActivity());
                        sv.setLayoutParams(params);
                        sv.setVerticalScrollBarEnabled(false);
                        sv.setHorizontalScrollBarEnabled(false);

                        LinearLayout ll = new LinearLayout(home.getActivity());
                        ll.setLayoutParams(hparams);
                        ll.setOrientation(LinearLayout.HORIZONTAL);
                        // Only the left padding is set, 10 dp, so the first card starts inset from
                        // the edge.
                        ll.setPadding(AppUtils.dpToPx(10),0,0,0);

                        // One placeholder bitmap of catalogWidth by height is made per section and
                        // shared by all its cards while Picasso loads the real images.
                        BitmapDrawable placeholderDrawable = AppUtils.createCenteredLogo(home.catalogWidth, height, home.getActivity());

                        for(int j = 0; j < section.getPhotos().size(); j++ ) {
                            // Each card is a new inflation of home_trends with no parent, added to
                            // the row ll below.
                            RelativeLayout trendCard = (RelativeLayout)((LayoutInflater) home.getActivity().getSystemService
                                            (Context.LAYOUT_INFLATER_SERVICE))
                                            .inflate(R.layout.home_trends, null);
                            trendCard.setClickable(true);

                            BookingPeriod trend = section.getPhotos().get(j);
                            // Each card gets its own listener bound to its trend, so a tap opens
                            // that card's service.
                            trendCard.setOnClickListener(new TrendClickListener(this,trend));
                            final ImageView imgView=(ImageView) trendCard.findViewById(R.id.trendsImageView);
                            LinearLayout frameLayout = (LinearLayout) trendCard.findViewById(R.id.trendsLinearLayout);
                            // The inner trendsLinearLayout is forced to catalogWidth wide and
                            // wraps its height, so every card in the row has the same width.
                            ViewGroup.LayoutParams frameParams = frameLayout.getLayoutParams();
                            frameParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            frameParams.width = home.catalogWidth;
                            frameLayout.setLayoutParams(frameParams);
                            // The image box is fixed at catalogWidth by the 16:10 height, for
                            // example 350 by 219 px.
                            ViewGroup.LayoutParams prm = imgView.getLayoutParams();
                            prm.height = height;
                            prm.width = home.catalogWidth;
                            imgView.setLayoutParams(prm);
                            // Picasso shows the shared placeholder until the image from the stored
                            // photoUrl (kept as label) arrives.
                            Picasso.with(home.getActivity())
                                    .load(trend.getLabel())
                                    .placeholder(placeholderDrawable).into(imgView);

                            TextView titleText = (TextView) trendCard.findViewById(R.id.trendsTitleTextView);
                            titleText.setText(trend.getName());
                            AppTextView priceText = (AppTextView) trendCard.findViewById(R.id.trendsPriceTextView);
                            AppTextView listPriceText = (AppTextView) trendCard.findViewById(R.id.trendsListPriceTextView);
                            AppTextView offer = (AppTextView) trendCard.findViewById(R.id.trendsOfferTextView);

                            // price is the discounted price and listPrice the list price. When one
                            // field was absent it takes the other's value.
                            Long price = trend.getEndDate() != null ? trend.getEndDate() : trend.getStartDate();
                            // Worked cases: listPrice 500 with discountedPrice 400 gives price 400
                            // and listPrice 500; discountedPrice 400 alone gives 400 for both;
                            // listPrice 500 alone gives 500 for both.
                            Long listPrice = trend.getStartDate() != null ? trend.getStartDate() : price;
                            // A list price of zero shows FREE in the booking_discount colour
                            // whatever price is; otherwise the text is the rupee symbol and the
                            // price, in the primary text colour.
                            if(listPrice != null && listPrice.longValue() == 0) {
                                priceText.setText("FREE");
                                priceText.setTextColor(home.getActivity().getResources().getColor(R.color.booking_discount));
                            } else {
                                priceText.setText(home.getActivity().getResources().getString(R.string.rupee_symbol) + " " + price);
                                priceText.setTextColor(home.getActivity().getResources().getColor(R.color.text_color_primary));
                            }
                            // show the struck-through list price and the discount only when the prices differ
                            if (!price.equals(listPrice)) {
                                listPriceText.setText(home.getActivity().getResources().getString(R.string.rupee_symbol) + " " + listPrice);
                                // Strike-through is added with a bitwise OR here and removed with
                                // AND NOT in the else branch, leaving the other paint flags as
                                // they were.
                                listPriceText.setPaintFlags(listPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                // Discount examples: listPrice 500 and price 400 give
                                // (500-400)/500*100 = 20.0, shown as 20% OFF; listPrice 999 and
                                // price 749 give 25.03, which rounds to 25% OFF.
                                offer.setText(Math.round((listPrice.longValue() - price.longValue()) / (float) listPrice.longValue() * 100) + "% OFF");
                            } else {
                                // Equal prices leave the list price and discount labels empty and
                                // clear the strike-through.
                                listPriceText.setText("");
                                listPriceText.setPaintFlags(listPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                offer.setText("");
                            }

                            ll.addView(trendCard);
                        }

                        // Views are assembled bottom-up: cards into ll, ll into the scroll view,
                        // and the title and rule into the header; the header and then the scroll
                        // row go into trendsLayout, so each section shows its title above its
                        // cards.
                        sv.addView(ll);
                        header.addView(hh);
                        header.addView(hr);

                        home.trendsLayout.addView(header);
                        home.trendsLayout.addView(sv);
                    } catch (Exception e) {

                    }

                }
            }
        }
        // Runs after rendering whether or not any section was shown; a JSONException during
        // parsing does not prevent it.
        home.onRequestComplete();
    }
}
