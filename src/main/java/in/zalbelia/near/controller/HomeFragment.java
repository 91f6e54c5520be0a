/*
 * Hosts the home screen. onCreateView looks up the containers, works out the catalog card width
 * from the screen width, reads app preferences and then starts loading. Loading shows a progress
 * dialog and queues three Volley requests: city offers, trending searches and catalog sections.
 * Their listener objects keep a reference to this fragment and write straight into its
 * package-private fields and views, so layoutInflater, sectionLayout, catalogWidth and the
 * start-chat views must be set before loadHomeData runs. The dialog closes after three
 * onRequestComplete calls, or when an error listener dismisses it.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.JsonArrayRequest;

import in.zalbelia.near.R;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.common.view.CatalogRowLayout;
import in.zalbelia.near.common.widget.AppButton;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.model.ResultGroup;
import in.zalbelia.near.model.SearchFilter;
import in.zalbelia.near.model.ServiceProviderReview;
import in.zalbelia.near.network.NetworkHelper;
import in.zalbelia.near.util.AppUtils;
import in.zalbelia.near.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    ViewPager homeViewPager;
    RelativeLayout flipperLayout;
    LinearLayout sectionLayout, trendsLayout;

    /**
     * Filled by CatalogResponseListener; it holds only the latest catalog response.
     */
    ArrayList<ResultGroup> catalogSections;
    ArrayList<SearchFilter> homeItems;

    LayoutInflater layoutInflater;

    int screenWidth, catalogWidth;

    LoadingDialog progressDialog;
    private SharedPreferences preferences;
    private LinearLayout startChatTitleLayout;
    private CardView startChatCard;
    private AppButton startChatButton;
    private NetworkHelper networkHelper;
    /**
     * Number of onRequestComplete calls so far; it starts at zero and is only ever incremented.
     */
    private int finishedRequests;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    private void loadHomeData() {
        // When offline, only the no-internet dialog is shown, and neither the progress dialog nor
        // any request starts.
        if (networkHelper.isOnline()) {
            getActivity().runOnUiThread(new ShowProgressRunnable(this));

            loadCityConfig();

            //Launch trending searches
            loadTrends();

            //Launch catalog
            loadSections();
        } else {
            networkHelper.showNoInternetDialog();
        }

    }

    private void loadSections() {
        // The replace calls apply to the catalogSearchPath template, because a method call binds
        // before the concatenation. City and area come from preferences, URL-encoded, with an
        // empty string when unset; for example, a city of new delhi becomes new%20delhi.
        String url = ApiConfig.apiV1Url()
                + ApiConfig.catalogSearchPath()
                .replace("$city", Uri.encode(preferences.getString("cityKey", "")))
                .replace("$area", Uri.encode(preferences.getString("userAreaKey", "")));

        JsonArrayRequest catalogRequest = new JsonArrayRequest(url, new CatalogResponseListener(this), new HomeLoadErrorListener(this));

        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(catalogRequest);
    }

    private void loadCityConfig() {
        // Unlike the other two requests, this one falls back to gurgaon when no cityKey is stored,
        // and it puts the city in the path instead of the query string.
        String url = ApiConfig.apiV2Url()
                + ApiConfig.offersPath() + "/"
                + Uri.encode(preferences.getString("cityKey", "gurgaon"));

        JsonArrayRequest offersRequest = new JsonArrayRequest(url, new OffersResponseListener(this), new HomeOffersErrorListener(this));

        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(offersRequest);
    }


    private void loadTrends() {
        // Here the replacements apply only to the query literal, which is then appended to the
        // trends path.
        String trendsUrl = ApiConfig.apiV2Url() + "trends/service"
                + "?city=$city&area=$area"
                .replace("$city", Uri.encode(preferences.getString("cityKey", "")))
                .replace("$area", Uri.encode(preferences.getString("userAreaKey", "")));

        JsonArrayRequest trendsRequest = new JsonArrayRequest(trendsUrl, new TrendsResponseListener(this), new DismissOnErrorListener(this));

        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(trendsRequest);
    }

    final void dismissProgressDialog() {
        // Does nothing once the dialog is gone or the fragment is detached. Nulling the field
        // makes repeat calls harmless.
        if (progressDialog != null && getActivity() != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Counts the finished home requests; the loading dialog closes when offers, trends and catalog
     * are all in.
     */
    final void onRequestComplete() {
        finishedRequests++;
        // Using >= means any call past the third just finds the dialog already gone.
        if (finishedRequests >= 3) {
            dismissProgressDialog();
        }
    }

    final void showStartChat() {
        // Any exception here is swallowed, and the start-chat block stays as it was.
        try {
            startChatButton.setOnClickListener(new StartChatClickListener(this));
            startChatTitleLayout.setVisibility(View.VISIBLE);
            startChatCard.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }
    }

    final void openSearch() {
        Intent i = new Intent(getActivity(), TSSearchSuggestionsActivity.class);
        startActivity(i);
    }

    void addCatalogSections(List<ServiceProviderReview> reviews) {
        // Lays out every item of one section inside a single CardView with 8dp side margins, with
        // CatalogRowLayout placing them. An empty list adds nothing.
        if (reviews.size() > 0) {
            LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            scrollParams.rightMargin = AppUtils.dpToPx(8);
            scrollParams.leftMargin = AppUtils.dpToPx(8);

            ContextThemeWrapper cw = new ContextThemeWrapper(
                    getActivity(), R.style.Theme_MaterialDesignAppTheme_CardView);

            int mStyleDrawableId = 0;
            CardView cv = new CardView(cw, null, mStyleDrawableId);
            cv.setLayoutParams(scrollParams);

            cv.setPreventCornerOverlap(false);
            cv.setUseCompatPadding(true);

            CatalogRowLayout catalogRow = new CatalogRowLayout(getActivity());

            for (int i = 0; i < reviews.size(); i++) {
                ServiceProviderReview entity = reviews.get(i);

                // Inflated with the row as parent but not attached, so the layout params from the
                // XML are kept and can be resized here.
                FrameLayout catalogOuter = (FrameLayout) layoutInflater.inflate(R.layout.catalog_item, catalogRow, false);
                ViewGroup.LayoutParams params = catalogOuter.getLayoutParams();
                params.width = catalogWidth;

                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                catalogOuter.setClickable(true);
                catalogOuter.setOnClickListener(new CatalogClickListener(this, entity));

                ImageView catalogImage = (ImageView) catalogOuter.findViewById(R.id.catalogImageView);
                int height = catalogImage.getLayoutParams().height;
                // Image width follows a 15:11 ratio to the height set in the layout. The integer
                // division truncates before Math.round, so a height of 100 gives 1500 / 11 = 136.
                catalogImage.getLayoutParams().width = Math.round(height * 15 / 11);

                // fit() makes Picasso wait for the view's measured size and scale the image to it.
                com.squareup.picasso.Picasso.with(getActivity())
                        .load(entity.getReviewerName())
                        .fit()
                        .into(catalogImage);

                AppTextView labelTextView = (AppTextView) catalogOuter.findViewById(R.id.catalogLabelAppTextView);
                labelTextView.setText(entity.getName());

                catalogRow.addView(catalogOuter);
            }

            cv.addView(catalogRow);
            sectionLayout.addView(cv);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppController.getInstance().trackScreen("Home Screen");

        layoutInflater = inflater;

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_home, null);

        homeViewPager = (ViewPager) rootView.findViewById(R.id.homeViewPager);

        flipperLayout = (RelativeLayout) rootView.findViewById(R.id.homeFlipperRelativeLayout);
        sectionLayout = (LinearLayout) rootView.findViewById(R.id.homeSectionLinearLayout);
        trendsLayout = (LinearLayout) rootView.findViewById(R.id.homeTrendsLinearLayout);
        startChatTitleLayout = (LinearLayout) rootView.findViewById(R.id.homeStartChatTitleLinearLayout);
        startChatCard = (CardView) rootView.findViewById(R.id.homeStartChatCardLayout);
        startChatButton = (AppButton) rootView.findViewById(R.id.homeStartChatTextView);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();  // deprecated
        // Cards take about 7/15 of the screen width minus 10dp, so just over two fit across. For a
        // 1080px screen where 10dp is 30px, catalogWidth is 504 - 30 = 474.
        catalogWidth = (screenWidth * 7 / 15) - AppUtils.dpToPx(10);

        preferences = AppUtils.getAppPreferences(getActivity());

        networkHelper = new NetworkHelper(getActivity());

        // Called only after the fields above are set, because the response listeners read them.
        loadHomeData();

        rootView.findViewById(R.id.searchRelativeLayout).setOnClickListener(new SearchClickListener(this));
        rootView.findViewById(R.id.homeSearchImageView).setOnClickListener(new SearchImageClickListener(this));

        return rootView;
    }


}
