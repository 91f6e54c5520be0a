/*
 * Full-screen dialog that shows one service provider, read from the serviceProvider parcelable
 * argument. onViewCreated fills the text views from the provider's getters, builds a strip of
 * photo thumbnails and records a profile-view analytics event. When the booking count is positive,
 * it also queues a Volley request for reviews, passing this dialog to the request's listeners.
 * populateReviews draws the reviews list once it has been set, and dismissLoadingDialog closes the
 * spinner. showPhotoAt opens a full-size ViewPager at a photo index and exitPhotoMode closes it;
 * each swaps the back button's listener, and isPhotoMode records which mode is shown.
 */
package in.zalbelia.near.controller;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.android.volley.toolbox.JsonArrayRequest;

import in.zalbelia.near.R;
import in.zalbelia.near.a.PhotoSlideshowAdapter;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.model.ServiceProvider;
import in.zalbelia.near.model.ProviderReview;
import in.zalbelia.near.model.ServiceProviderPhotoModel;
import in.zalbelia.near.network.NetworkHelper;
import in.zalbelia.near.util.AppUtils;
import in.zalbelia.near.util.CircleTransform;
import in.zalbelia.near.util.LoadingDialog;

import java.util.List;

import org.json.JSONObject;

public class ProviderProfileDialog extends DialogFragment {
    /**
     * Set from the arguments in onViewCreated; fetchReviews and trackProfileView read it
     * afterwards.
     */
    ServiceProvider serviceProvider;

    private ImageView backButton;
    private PhotoSlideshowAdapter photoAdapter;
    private ViewPager photoPager;
    private View rootView;
    /**
     * Package-visible; showPhotoAt sets it and exitPhotoMode clears it.
     */
    boolean isPhotoMode;
    private AppTextView toolbarTitle;
    /**
     * Must be non-null when populateReviews runs, since that method iterates it and reads its
     * size.
     */
    List<ProviderReview> reviews;
    /**
     * dismissLoadingDialog nulls it after dismissing, so a second call does nothing.
     */
    LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_MaterialDesignAppTheme_AppViewProviderProfileDialog);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.provider_profile_dialog, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed whenever the fragment pauses, so leaving the screen closes the
        // profile.
        dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The key listener is installed again on each resume. getDialog() returns null when
            // the fragment is not shown as a dialog, and that failure is ignored.
            getDialog().setOnKeyListener(new BackKeyListener(this));
        } catch (Exception err) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Any exception from here on is caught at the end and printed, and views not yet
            // filled keep their layout defaults.
            serviceProvider = getArguments().getParcelable("serviceProvider");
            if (serviceProvider != null) {
                if (serviceProvider.getTotalBookings() != null && serviceProvider.getTotalBookings() > 0) {
                    // Reviews are requested before the views are filled, and only when
                    // getTotalBookings() is positive.
                    fetchReviews();
                }
                toolbarTitle = (AppTextView) view.findViewById(R.id.providerDialogToolbarTitleTextView);
                ImageView imageView = (ImageView) view.findViewById(R.id.providerDialogPrimaryPhotoImageView);
                if (serviceProvider.getWebsite() != null) {
                    // getWebsite() is used as the image URL, cropped to a circle by
                    // CircleTransform.
                    Picasso.with(getActivity()).load(serviceProvider.getWebsite())
                            .transform(new CircleTransform())
                            .into(imageView, new ProviderPhotoCallback(this));
                }
                ((AppTextView) view.findViewById(R.id.providerDialogNameTextView)).setText(serviceProvider.getEmail());
                // getDistanceKm() goes into the rating text view, and only a positive value makes
                // that view visible.
                if (serviceProvider.getDistanceKm() != null && serviceProvider.getDistanceKm() > 0) {
                    AppTextView reviewRatingView = (AppTextView) view.findViewById(R.id.providerDialogRatingTextView);
                    reviewRatingView.setText(serviceProvider.getDistanceKm().toString());
                    reviewRatingView.setVisibility(View.VISIBLE);
                }

                ((AppTextView) view.findViewById(R.id.providerDialogAreaTextView)).setText(serviceProvider.getPhone() + ", " + serviceProvider.getAddress());

                if (serviceProvider.getTotalBookings() != null && serviceProvider.getTotalBookings() > 0) {
                    AppTextView reviewCountView = (AppTextView) view.findViewById(R.id.providerDialogReviewCountTextView);
                    String reviewText = " reviews";
                    // Example: 1 gives 1 review and 3 gives 3 reviews.
                    if (serviceProvider.getTotalBookings() == 1) {
                        reviewText = " review";
                    }
                    reviewCountView.setText(serviceProvider.getTotalBookings().toString() + reviewText);
                    reviewCountView.setVisibility(View.VISIBLE);
                }
                // TextUtils.isEmpty is true for null and for an empty string, so either one leaves
                // the view hidden.
                if (!TextUtils.isEmpty(serviceProvider.getCategory())) {
                    AppTextView descriptionView = (AppTextView) view.findViewById(R.id.providerDialogDescTextView);
                    descriptionView.setText(serviceProvider.getCategory());
                    descriptionView.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(serviceProvider.getTimings())) {
                    AppTextView bookingView = (AppTextView) view.findViewById(R.id.providerDialogBookingTextView);
                    bookingView.setText(serviceProvider.getTimings());
                    bookingView.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(serviceProvider.getServiceArea())) {
                    CardView aboutCard = (CardView) view.findViewById(R.id.providerDialogAboutCardLayout);
                    final AppTextView aboutView = (AppTextView) view.findViewById(R.id.providerDialogAboutTextView);
                    // Long texts are shortened and expanded through a "more" link
                    if (serviceProvider.getServiceArea().length() > 250) {
                        // Only texts over 250 characters are cut, to the first 200 plus an
                        // ellipsis: 300 characters show 203, while 240 are shown whole.
                        aboutView.setText(serviceProvider.getServiceArea().substring(0, 200) + "...");
                        final AppTextView aboutMoreView = (AppTextView) view.findViewById(R.id.providerDialogAboutMoreTextView);
                        aboutMoreView.setVisibility(View.VISIBLE);
                        // The listener receives the dialog, the shortened text view and the more
                        // link.
                        aboutMoreView.setOnClickListener(new DetailTextClickListener(this, aboutView, aboutMoreView));
                    } else {
                        aboutView.setText(serviceProvider.getServiceArea());
                    }
                    aboutCard.setVisibility(View.VISIBLE);
                }
                if (serviceProvider.getPhotos() != null && serviceProvider.getPhotos().size() > 0) {
                    final CardView photoCardLayout = (CardView) view.findViewById(R.id.providerDialogPhotoCardLayout);
                    final LinearLayout photoLayoutView = (LinearLayout) view.findViewById(R.id.providerDialogPhotoLinearLayout);
                    // Each thumbnail is 7/15 of the screen width with an 11:15 height ratio
                    int parentWidthPx = (getActivity().getWindowManager().getDefaultDisplay
                            ().getWidth() * 7) / 15;
                    // Example: a display 1080 pixels wide gives 1080 * 7 / 15 = 504. If dpToPx(8)
                    // gives 24, the width is 480 and the height 480 * 11 / 15 = 352, all in
                    // integer division.
                    parentWidthPx = parentWidthPx-AppUtils.dpToPx(8);
                    int parentHeightPx = (parentWidthPx * 11) / 15;
                    int childViewWidth = parentWidthPx;
                    int childViewHeight = Math.round(parentHeightPx);
                    LinearLayout.LayoutParams matchImageViewParams = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // These params, with an 8dp right margin as the gap, are shared by every
                    // thumbnail except the last.
                    LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(childViewWidth, childViewHeight);
                    imageViewParams.rightMargin = AppUtils.dpToPx(8);
                    int photoIndex = 0;
                    for (ServiceProviderPhotoModel photoModel : serviceProvider.getPhotos()) {
                        final ImageView photoView;
                        // The last thumbnail has no right margin
                        if (photoIndex == (serviceProvider.getPhotos().size() - 1)) {
                            // With a single photo, that photo is also the last and gets no margin.
                            imageViewParams = new LinearLayout.LayoutParams(childViewWidth, childViewHeight);
                        }
                        final CardView placeHolderCardView = new CardView(getActivity());
                        // Each thumbnail is a CardView at the computed size, holding an ImageView
                        // that fills it and stretches the photo with FIT_XY.
                        placeHolderCardView.setLayoutParams(imageViewParams);
                        placeHolderCardView.setPreventCornerOverlap(true);
                        placeHolderCardView.setUseCompatPadding(true);

                        photoView = new ImageView(getActivity());
                        photoView.setLayoutParams(matchImageViewParams);
                        photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // getCaption() is loaded as the image URL.
                        Picasso.with(getActivity()).load(photoModel.getCaption()).into(photoView, new NoOpCallbackListener(this));
                        // photoIndex matches the photo's place in getPhotos(), the same list given
                        // to PhotoSlideshowAdapter below.
                        photoView.setOnClickListener(new PositionClickListener(this, photoIndex));
                        placeHolderCardView.addView(photoView);
                        photoLayoutView.addView(placeHolderCardView);
                        photoIndex++;
                    }
                    photoCardLayout.setVisibility(View.VISIBLE);
                    // The adapter exists only when there are photos; showPhotoAt attaches it to
                    // the pager on its first call.
                    photoAdapter = new PhotoSlideshowAdapter(getActivity(), serviceProvider.getPhotos(), this);
                }
            }
            backButton = ((ImageView) view.findViewById(R.id.providerDialogToolbarBackImageView));
            // CancelButtonListener is the first back listener; showPhotoAt and exitPhotoMode later
            // replace it with ConfirmClickListener and CancelClickListener.
            backButton.setOnClickListener(new CancelButtonListener(this));
            ((AppTextView) view.findViewById(R.id.providerDialogWhyCuratedMainTitle))
                    .setText("Why book " + serviceProvider.getEmail() + "?");
            ((AppTextView) view.findViewById(R.id.providerDialogWhyCuratedNameTitle)).setText(serviceProvider.getEmail() + " offers the following benefits to servicehub.example customers.");
            // Reached only when every line above has succeeded.
            trackProfileView();
        } catch (Exception err) {
            err.printStackTrace();
        }

    }

    /**
     * Must follow a showPhotoAt call, since that call is what sets photoPager; called first, this
     * throws NullPointerException.
     */
    public void exitPhotoMode() {
        photoPager.setVisibility(View.GONE);
        toolbarTitle.setText(getActivity().getResources().getString(R.string.dialog_title_view_provider_profile));
        isPhotoMode = false;
        backButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * The pager is looked up and given the adapter once, on the first call; later calls only move
     * it. setCurrentItem with false jumps without animation, and the offscreen limit keeps three
     * pages on each side of the current one loaded.
     */
    final void showPhotoAt(int position) {
        if (photoPager == null) {
            photoPager = (ViewPager) rootView.findViewById(R.id.providerDialogPhotoCollectionViewPager);
            photoPager.setAdapter(photoAdapter);
        }
        photoPager.setCurrentItem(position, false);
        photoPager.setOffscreenPageLimit(3);
        photoPager.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getActivity().getResources().getString(R.string.dialog_title_view_provider_profile_slideshow));
        isPhotoMode = true;
        backButton.setOnClickListener(new ConfirmClickListener(this));
    }

    private void trackProfileView() {
        JSONObject properties = new JSONObject();
        // Any exception, including one from a null provider, is swallowed, and the event is then
        // not sent.
        try {
            properties.put("listing_uuid", serviceProvider.getOwnerName());
            properties.put("listing_name", serviceProvider.getEmail());
            properties.put("sku_uid", serviceProvider.getName());
            properties.put("sku_price", serviceProvider.getTeamSize());
            AppController.getInstance().trackEvent("service_provider_profile_screen", properties);
        } catch (Exception err) {

        }
    }

    private void fetchReviews() {
        NetworkHelper connectionChecker = new NetworkHelper(getActivity());
        if (connectionChecker.isOnline()) {
            // runOnUiThread runs the task at once when already on the UI thread, as it is when
            // called from onViewCreated.
            getActivity().runOnUiThread(new ShowLoadingDialogRunnable(this));
            // The $listingUUID placeholder in the review path is replaced by getOwnerName().
            String apiPath = ApiConfig.reviewPath().replace("$listingUUID", serviceProvider.getOwnerName());
            JsonArrayRequest getListings = new JsonArrayRequest(ApiConfig.apiV1Url()
                    + apiPath, new ReviewsResponseListener(this), new ReviewsErrorListener(this));
            AppController.getInstance().addToRequestQueue(getListings);
        } else {
            // When offline, no request is made and the reviews card stays hidden.
            connectionChecker.showNoInternetDialog();
        }
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    final void populateReviews() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        CardView reviewCardLayout = (CardView) rootView.findViewById(R.id.providerDialogReviewCardLayout);
        LinearLayout reviewLL = (LinearLayout) rootView.findViewById(R.id.providerDialogReviewLinearLayout);
        int reviewIndex = 0;
        // Each call appends one card per review to the same layout; nothing removes cards added
        // earlier.
        for (ProviderReview review : reviews) {
            LinearLayout reviewView = (LinearLayout) layoutInflater.inflate(R.layout.service_provider_review_card, null);
            // The first review card has no divider and no padding
            if (reviewIndex == 0) {
                reviewView.findViewById(R.id.serviceProviderReviewDividerView).setVisibility(View.GONE);
                ((LinearLayout) reviewView.findViewById(R.id.serviceProviderReviewMainLinearLayout)).setPadding(0, 0, 0, 0);
            }
            ProgressBar photoProgressBar = (ProgressBar) reviewView.findViewById(R.id.progressBar);
            ImageView userImageView = (ImageView) reviewView.findViewById(R.id.serviceProviderReviewUserImageView);
            // getProfilePhotoUrl() is used as the photo URL. Without it, the spinner is hidden at once and
            // no_photo is shown.
            if (review.getProfilePhotoUrl() != null) {
                Picasso.with(getActivity()).load(review.getProfilePhotoUrl()).transform(new CircleTransform())
                        .into(userImageView, new ReviewImageCallback(this, photoProgressBar, userImageView));
            } else {
                photoProgressBar.setVisibility(View.GONE);
                userImageView.setImageResource(R.drawable.no_photo);
            }
            ((AppTextView) reviewView.findViewById(R.id.serviceProviderReviewUserNameTextView)).setText(review.getName());
            // A rating is shown only when it is positive.
            if (review.getRating() != null && review.getRating() > 0) {
                AppTextView userRatingView = (AppTextView) reviewView.findViewById(R.id.serviceProviderUserRatingTextView);
                userRatingView.setText(review.getRating().toString());
                userRatingView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(review.getDescription())) {
                final AppTextView userReviewView = (AppTextView) reviewView.findViewById(R.id.serviceProviderReviewUserReviewTextView);
                // Same rule as the about text: over 250 characters shows the first 200 plus an
                // ellipsis and reveals the more link.
                if (review.getDescription().length() > 250) {
                    userReviewView.setText(review.getDescription().substring(0, 200) + "...");
                    final AppTextView moreView = (AppTextView) reviewView.findViewById(R.id.serviceProviderReviewUserReviewMoreTextView);
                    moreView.setVisibility(View.VISIBLE);
                    moreView.setOnClickListener(new ReviewTextClickListener(this, userReviewView, review, moreView));
                } else {
                    userReviewView.setText(review.getDescription());
                }
                userReviewView.setVisibility(View.VISIBLE);
            }
            reviewLL.addView(reviewView);
            reviewIndex++;
        }
        // The card stays hidden for an empty reviews list.
        if (reviews.size() > 0) {
            reviewCardLayout.setVisibility(View.VISIBLE);
        }
    }

    final void dismissDialog() {
        try {
            // getDialog() can be null, and that or any other failure to dismiss is ignored.
            getDialog().dismiss();
        } catch (Exception e) {
        }
    }

}
