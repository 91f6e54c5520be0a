/*
 * Parses the catalog API's JSON array into ResultGroup sections of ServiceProviderReview items,
 * stores them on the HomeFragment, and then builds their views into the fragment's sectionLayout.
 * Each section gets a header row with a title and a thin grey rule. That header is followed either
 * by a horizontally scrolling strip of cards built here or by one card built by
 * HomeFragment.addCatalogSections. The listener reads the fragment's catalogWidth, layoutInflater
 * and sectionLayout, so these must be set before the response arrives. Whatever the outcome, it
 * ends by showing the start-chat block and reporting one completed request to the fragment.
 */
package in.zalbelia.near.controller;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.CardView;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;

import in.zalbelia.near.R;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.model.ResultGroup;
import in.zalbelia.near.model.ServiceProviderReview;
import in.zalbelia.near.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CatalogResponseListener implements Response.Listener<JSONArray> {
    final HomeFragment fragment;
    CatalogResponseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONArray response) {
        // Replaces any earlier list, so catalogSections holds only the sections of this response.
        fragment.catalogSections = new ArrayList<>();
        // A JSONException anywhere stops parsing. Sections completed before it stay in the list,
        // while the section being built is lost, because a section is added only at the end of its
        // own loop pass.
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject catalog = response.getJSONObject(i);

                ResultGroup section = new ResultGroup();
                // Every key is optional; a missing key leaves the model's default. The JSON names
                // map onto differently named setters: uid goes to type, havingSubCatalog to
                // active, trending to featured.
                if(catalog.has("name")) {
                    section.setName(catalog.getString("name"));
                }
                if(catalog.has("uid")) {
                    section.setType(catalog.getString("uid"));
                }
                if(catalog.has("havingSubCatalog")) {
                    section.setActive(catalog.getBoolean("havingSubCatalog"));
                }
                if(catalog.has("trending")) {
                    section.setFeatured(catalog.getBoolean("trending"));
                }

                ArrayList<ServiceProviderReview> items = new ArrayList<>();
                if(catalog.has("items")) {
                    JSONArray innerCatalogs = catalog.getJSONArray("items");

                    for (int j = 0; j < innerCatalogs.length(); j++) {
                        JSONObject inner = innerCatalogs.getJSONObject(j);

                        ServiceProviderReview item = new ServiceProviderReview();
                        if(inner.has("name")) {
                            item.setName(inner.getString("name"));
                        }
                        if(inner.has("uid")) {
                            item.setType(inner.getString("uid"));
                        }
                        // photoURL is stored as the reviewer name and is later handed to Picasso
                        // as the image URL; description is stored as the review date.
                        if(inner.has("photoURL")) {
                            item.setReviewerName(inner.getString("photoURL"));
                        }
                        if(inner.has("description")) {
                            item.setReviewDate(inner.getString("description"));
                        }
                        if(inner.has("havingSubCatalog")) {
                            item.setActive(inner.getBoolean("havingSubCatalog"));
                        }
                        if(inner.has("trending")) {
                            item.setFeatured(inner.getBoolean("trending"));
                        }
                        // trendingLabel is stored as review text and is shown as the price on
                        // trending cards.
                        if(inner.has("trendingLabel")) {
                            item.setReviewText(inner.getString("trendingLabel"));
                        }
                        items.add(item);
                    }
                }
                // A section without an items key still gets an empty list, which the rendering
                // loop below skips.
                section.setItems(items);
                fragment.catalogSections.add(section);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Views are built only if at least one section parsed; the showStartChat and
        // onRequestComplete calls at the end run either way.
        if (fragment.catalogSections.size() > 0) {
            RelativeLayout.LayoutParams globalLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams catalogScrollParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // A full-width rule 1dp high, placed under each section title.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(1));

            LinearLayout.LayoutParams catalogRowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Image heights keep fixed ratios to the card width, 11:15 for normal cards and 13:15
            // for trending ones. With catalogWidth 300, height is 220 and largeHeight is 260. The
            // product is an int, but dividing by 15.0 makes the result a double before rounding.
            int height = (int) Math.round(fragment.catalogWidth * 11 / 15.0);

            int largeHeight = (int) Math.round(fragment.catalogWidth * 13 / 15.0);

            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(fragment.catalogWidth, height);
            RelativeLayout.LayoutParams largeImageParams = new RelativeLayout.LayoutParams(fragment.catalogWidth, largeHeight);

            RelativeLayout.LayoutParams catalogItemParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Logo placeholders are drawn once per size and reused by every card of that size
            // while its photo loads.
            BitmapDrawable placeHolder = AppUtils.createCenteredLogo(fragment.catalogWidth, height, fragment.getActivity());
            BitmapDrawable placeHolderLarge = AppUtils.createCenteredLogo(fragment.catalogWidth, largeHeight, fragment.getActivity());

            for (ResultGroup group : fragment.catalogSections) {
                // Null groups and groups with a null or empty item list get no views at all, not
                // even a header row.
                if (group != null && group.getItems() != null && group.getItems().size() > 0) {
                    // Any exception while building a section skips the rest of that section and
                    // moves on to the next one. Its header row was added before the items, so it
                    // stays in sectionLayout.
                    try {
                        LinearLayout catalogRow = new LinearLayout(fragment.getActivity());
                        catalogRow.setLayoutParams(catalogScrollParams);
                        catalogRow.setOrientation(LinearLayout.HORIZONTAL);
                        catalogRow.setGravity(Gravity.CENTER);

                        // Padding is given as left, top, right, bottom: 20dp above the title, 10dp
                        // on the right and 15dp below the rule.
                        catalogRow.setPadding(
                                0, AppUtils.dpToPx(20),
                                AppUtils.dpToPx(10), AppUtils.dpToPx(15));

                        // Inflated with a null parent, so the root layout params from the XML are
                        // not applied to the title.
                        AppTextView textView = (AppTextView) fragment.layoutInflater.inflate(R.layout.home_header_textview, null);
                        textView.setText(group.getName());

                        TextView verticalLine = new TextView(fragment.getActivity());
                        verticalLine.setLayoutParams(dividerParams);
                        verticalLine.setBackgroundColor(Color.parseColor("#d3d3d3"));
                        verticalLine.setGravity(Gravity.CENTER);
                        verticalLine.setAlpha(0.7f);

                        catalogRow.addView(textView);
                        catalogRow.addView(verticalLine);
                        
                        fragment.sectionLayout.addView(catalogRow);

                        List<ServiceProviderReview> catalogs = group.getItems();
                        // The first item decides the layout. A null or large first item gives a
                        // horizontal scroll strip; otherwise the section becomes a single card.
                        // Within the strip, each item's own isFeatured (trending) picks its size.
                        if (catalogs.get(0) == null || catalogs.get(0).isFeatured()) {
                            HorizontalScrollView catalogScroll = new HorizontalScrollView(fragment.getActivity());
                            catalogScroll.setLayoutParams(scrollParams);
                            catalogScroll.setVerticalScrollBarEnabled(false);
                            catalogScroll.setHorizontalScrollBarEnabled(false);

                            LinearLayout catalogLayout = new LinearLayout(fragment.getActivity());
                            catalogLayout.setLayoutParams(catalogRowParams);
                            catalogLayout.setOrientation(LinearLayout.HORIZONTAL);
                            // A 10dp left inset before the first card; each card adds its own 6dp
                            // gap on the right.
                            catalogLayout.setPadding(AppUtils.dpToPx(10), 0, 0, 0);

                            for (int i = 0; i < catalogs.size(); i++) {
                                ServiceProviderReview entity = catalogs.get(i);

                                RelativeLayout catalogOuter = new RelativeLayout(
                                        fragment.getActivity(), null,
                                        R.style.Theme_MaterialDesignAppTheme_OuterCardViewPadding);
                                catalogOuter.setPadding(0, 0, AppUtils.dpToPx(6), 0);
                                catalogOuter.setLayoutParams(catalogItemParams);
                                catalogOuter.setClickable(true);
                                // The click listener receives this listener, not the fragment,
                                // together with the item the card opens.
                                catalogOuter.setOnClickListener(new CatalogOpenListener(this, entity));

                                ImageView catalogImage = new ImageView(fragment.getActivity());
                                // Trending items get the taller image size. The same flag also
                                // picks the placeholder and, further down, the card body.
                                catalogImage.setLayoutParams((entity.isFeatured() ? largeImageParams : imageParams));
                                catalogImage.setScaleType(ImageView.ScaleType.FIT_XY);

                                // Loads the photoURL stored in reviewerName; the placeholder of
                                // matching size shows until the load finishes.
                                com.squareup.picasso.Picasso.with(fragment.getActivity())
                                        .load(entity.getReviewerName())
                                        .placeholder((entity.isFeatured() ? placeHolderLarge : placeHolder))
                                        .into(catalogImage);

                                int mStyleDrawableId = 0;
                                CardView cardView = new CardView(fragment.getActivity());
                                cardView.setLayoutParams(new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));

                                // The content frame is built with the CardView theme wrapped
                                // around the activity. A defStyleAttr of 0 means no default style
                                // attribute is looked up.
                                FrameLayout frameLayout = new FrameLayout(
                                        new ContextThemeWrapper(
                                                fragment.getActivity(),
                                                R.style.Theme_MaterialDesignAppTheme_CardView),
                                        null, mStyleDrawableId);
                                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));

                                // Compat padding reserves room for the card shadow. Corner overlap
                                // prevention is off, so content is not padded inward for the
                                // rounded corners.
                                cardView.setPreventCornerOverlap(false);
                                cardView.setUseCompatPadding(true);

                                // Trending cards stack image, name and price vertically in a
                                // column exactly catalogWidth wide.
                                if (entity.isFeatured()) {
                                    LinearLayout catalogItemLayout = new LinearLayout(fragment.getActivity());
                                    catalogItemLayout.setLayoutParams(
                                            new LinearLayout.LayoutParams(fragment.catalogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    catalogItemLayout.setOrientation(LinearLayout.VERTICAL);

                                    AppTextView nameTextView = (AppTextView) fragment.layoutInflater.inflate(R.layout.home_catalog_title_textview, null);
                                    nameTextView.setText(entity.getName());

                                    LinearLayout catalogPriceLayout = (LinearLayout) fragment.layoutInflater.inflate(R.layout.home_catalog_price_layout, null);

                                    AppTextView priceTextView = (AppTextView) catalogPriceLayout.findViewById(R.id.priceTextView);

                                    String price = entity.getReviewText();

                                    // A price of exactly "0" shows Free and hides the onwards
                                    // label. Any other value, such as "499", is shown after the
                                    // rupee sign. A null price throws here, and the catch below
                                    // drops the rest of the section.
                                    if (price.equals("0")) {
                                        priceTextView.setText("Free");
                                        catalogPriceLayout.findViewById(R.id.catalogOnwardsLabel).setVisibility(View.GONE);
                                    } else {
                                        priceTextView.setText("\u20B9 " + price);
                                    }

                                    catalogItemLayout.addView(catalogImage);
                                    catalogItemLayout.addView(nameTextView);
                                    catalogItemLayout.addView(catalogPriceLayout);

                                    frameLayout.addView(catalogItemLayout);
                                } else {
                                    // Normal cards show only the image, with the name overlaid at
                                    // the bottom centre, 5dp above the edge, on a label background
                                    // at 85% opacity.
                                    frameLayout.addView(catalogImage);

                                    FrameLayout catalogItem = new FrameLayout(fragment.getActivity());
                                    catalogItem.setLayoutParams(new FrameLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
                                    catalogItem.setPadding(0, 0, 0, AppUtils.dpToPx(5));

                                    AppTextView nameTextView = (AppTextView) fragment.layoutInflater.inflate(R.layout.home_catalog_title_textview, null);
                                    nameTextView.setText(entity.getName());
                                    nameTextView.setBackgroundResource(R.drawable.catalog_label_bg);
                                    nameTextView.setAlpha(0.85f);

                                    catalogItem.addView(nameTextView);
                                    frameLayout.addView(catalogItem);
                                }

                                // The nesting is strip, then catalogOuter (click target and right
                                // gap), then CardView, then frame, then content.
                                cardView.addView(frameLayout);
                                catalogOuter.addView(cardView);
                                catalogLayout.addView(catalogOuter);
                            }

                            catalogScroll.addView(catalogLayout);
                            // The strip is added right after its header row, which keeps each
                            // title above its own items.
                            fragment.sectionLayout.addView(catalogScroll);
                        } else {
                            // A non-null first item that is not trending hands the whole list to
                            // the fragment, which lays it out as a single card.
                            fragment.addCatalogSections(catalogs);
                        }
                    } catch (Exception ex) {
                        continue;
                    }
                }
            }
        }

        // These run even when the response was empty or failed to parse. The start-chat block
        // still appears, and the catalog request still counts toward closing the loading dialog.
        fragment.showStartChat();
        fragment.onRequestComplete();
    }
}
