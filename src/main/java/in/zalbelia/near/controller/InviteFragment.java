/*
 * Fragment that shows the user's invite code, invite and booking counts and wallet balance, along
 * with a three-dot image pager and a button to share or sign in. onCreateView inflates and keeps
 * rootView. onViewCreated then searches rootView for every widget, so it depends on onCreateView
 * having run first. Values are first painted from app preferences by updateInviteViews, and then a
 * wallet request is queued. For signed-out users, the code and reward sections are hidden and the
 * fragment is registered with WeakListenerRegistry. refresh() later shows those sections again and
 * repeats the request.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.JsonObjectRequest;

import in.zalbelia.near.R;
import in.zalbelia.near.a.InvitePagerAdapter;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.network.NetworkHelper;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.util.AppUtils;

public class InviteFragment extends Fragment implements Refreshable{

    /**
     * Inflated layout kept from onCreateView. Every findViewById in this class searches it, so it
     * is null until that method runs.
     */
    private View rootView;
    ViewPager imagePager;
    private RelativeLayout pagerLayout;
    private AppTextView inviteCodeTextView;
    private AppTextView acceptedCountTextView;
    private AppTextView bookingCountTextView;
    private AppTextView walletBalanceTextView;
    private AppTextView inviteFriendsTextView;
    /**
     * App preferences holding the invite code, counts and balance that updateInviteViews and
     * shareInvite read. Assigned in onViewCreated.
     */
    SharedPreferences preferences;
    private InvitePagerAdapter pagerAdapter;
    private Button indicator1Button;
    private Button indicator2Button;
    private Button indicator3Button;

    /**
     * Created in onViewCreated. requestInviteInfo uses it both to check for a connection and to
     * show the offline dialog.
     */
    private NetworkHelper connectivityChecker;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        connectivityChecker = new NetworkHelper(getActivity());
        preferences = AppUtils.getAppPreferences(getActivity());
        imagePager = (ViewPager) rootView.findViewById(R.id.inviteImageViewPager);
        inviteCodeTextView = (AppTextView) rootView.findViewById(R.id.userInviteCodeTextView);
        inviteFriendsTextView = (AppTextView) rootView.findViewById(R.id.inviteFriendsTextView);
        acceptedCountTextView = (AppTextView) rootView.findViewById(R.id.userInviteAcceptedCountTextView);
        bookingCountTextView = (AppTextView) rootView.findViewById(R.id.userFriendBookCountTextView);
        walletBalanceTextView = (AppTextView) rootView.findViewById(R.id.userWalletBalanceTextView);
        pagerLayout = (RelativeLayout) rootView.findViewById(R.id.invitePagerRelativeLayout);

        View walletRelativeLayout = rootView.findViewById(R.id.rewardBalanceLinearLayout);
        walletRelativeLayout.setOnClickListener(new InviteWalletClickListener(this));
        inviteFriendsTextView.setOnClickListener(new InviteFriendsClickListener(this));
        // Cached preference values are painted immediately. The network request on the next line
        // follows and only does anything for a signed-in user.
        updateInviteViews();
        requestInviteInfo();


        pagerAdapter = new InvitePagerAdapter(getActivity());

        //set the height of image pager.
        long height = Math.round(getActivity().getWindowManager().getDefaultDisplay().getWidth() * 9 / 16.0);

        // Applies the 16:9 height computed above by writing it into the pager's existing layout
        // params and setting them back. For example, a 1080 px wide display gives 1080 * 9 / 16.0
        // = 607.5, which rounds to 608.
        ViewGroup.LayoutParams pagerParams = imagePager.getLayoutParams();
        pagerParams.height = (int) height;
        imagePager.setLayoutParams(pagerParams);

        // Retains up to two pages on each side of the current one. For positions 0 to 2, the range
        // highlightIndicator handles, no page is destroyed while swiping.
        imagePager.setOffscreenPageLimit(2);

        imagePager.setAdapter(pagerAdapter);

        // The indicator buttons are looked up here so that highlightIndicator, which dereferences
        // them, has non-null fields from this point on.
        findIndicatorButtons();
        imagePager.setOnPageChangeListener(new InvitePageChangeListener(this));
        setupPagerArrows();

        // Signed-out users get the code and reward sections removed from the layout and the main
        // button relabelled. refresh() reverses exactly these three changes.
        if (!AppUtils.isLoggedIn(getActivity())) {
            rootView.findViewById(R.id.inviteCodeLinearLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.rewardDetailCardView).setVisibility(View.GONE);
            inviteFriendsTextView.setText(getActivity().getResources().getString(R.string.login_signup_label));
            WeakListenerRegistry.getInstance().register(this);
        }
    }

    private void setupPagerArrows() {
        ImageView leftPage = (ImageView) pagerLayout.findViewById(R.id.leftInvitePagerBtn);
        ImageView rightPage = (ImageView) pagerLayout.findViewById(R.id.rightInvitePagerBtn);

        leftPage.setOnClickListener(new InvitePreviousPageListener(this));

        rightPage.setOnClickListener(new InviteNextPageListener(this));
    }


    /**
     * Public wrapper around requestInviteInfo. Any exception it throws is caught and discarded, so
     * callers never see a failure.
     */
    public void refreshInvites() {
        try {
            requestInviteInfo();
        } catch (Exception ex) {
        }
    }

    private void findIndicatorButtons() {
        indicator1Button = (Button) rootView.findViewById(R.id.btnIndicator1);
        indicator2Button = (Button) rootView.findViewById(R.id.btnIndicator2);
        indicator3Button = (Button) rootView.findViewById(R.id.btnIndicator3);
    }


    /**
     * Queues a wallet request only for a signed-in user. When online, the request goes to the
     * shared Volley queue with this fragment's response and error listeners. When offline, the
     * no-internet dialog is shown instead and nothing is retried. Signed-out calls do nothing.
     */
    private void requestInviteInfo() {
        if (AppUtils.isLoggedIn(getActivity())) {
            if (connectivityChecker.isOnline()) {
                JsonObjectRequest inviteInfoRequest = new JsonObjectRequest(ApiConfig.apiV1Url() + ApiConfig.walletPath(), new InviteInfoResponseListener(this),
                        new InviteErrorListener(this));
                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(inviteInfoRequest);
            } else {
                connectivityChecker.showNoInternetDialog();
            }
        }
    }

    /**
     * Gives the dot at the given position the pink background and the other two grey. A position
     * outside 0 to 2 leaves all three unchanged.
     */
    void highlightIndicator(int position) {

        if (position == 0) {
            indicator1Button.setBackgroundResource(R.layout.rounded_cell_pink);
            indicator2Button.setBackgroundResource(R.layout.rounded_cell_grey);
            indicator3Button.setBackgroundResource(R.layout.rounded_cell_grey);
        } else if (position == 1) {
            indicator1Button.setBackgroundResource(R.layout.rounded_cell_grey);
            indicator2Button.setBackgroundResource(R.layout.rounded_cell_pink);
            indicator3Button.setBackgroundResource(R.layout.rounded_cell_grey);
        } else if (position == 2) {
            indicator1Button.setBackgroundResource(R.layout.rounded_cell_grey);
            indicator2Button.setBackgroundResource(R.layout.rounded_cell_grey);
            indicator3Button.setBackgroundResource(R.layout.rounded_cell_pink);
        }

    }

    /**
     * Builds a plain-text ACTION_SEND intent whose body embeds the stored invite code, or an empty
     * string if none is stored. The user picks the target app through a chooser.
     */
    final void shareInvite() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Use my invite code, " + preferences.getString("userInviteCode", "") +
                " to get ₹ 100 off your first service on \"ServiceHub\". " +
                "Redeem it at http://www.servicehub.example/app";
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Found this app, love it. Do try it out");
        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    /**
     * Fills the labels from preferences, defaulting to an empty code and zero for the counts and
     * balance. The acceptance label is swapped only when the accepted count is above zero. Any
     * exception silently aborts the remaining updates.
     */
    final void updateInviteViews() {
        try {
            //update rewarded invites sent label.
            if (preferences.getInt("userInviteAcceptCount", 0) > 0) {
                AppTextView inviteAcceptTextView = (AppTextView) rootView.findViewById(R.id.userInviteAcceptTextView);

                inviteAcceptTextView.setText(getActivity().getResources().getString(R.string.invite_accepted_content));
            }
            inviteCodeTextView.setText(preferences.getString("userInviteCode", ""));
            acceptedCountTextView.setText(String.valueOf(preferences.getInt("userInviteAcceptCount", 0)));
            bookingCountTextView.setText(String.valueOf(preferences.getInt("userFriendBookingCount", 0)));
            // Balance text is the rupee_symbol string, a space and the integer. A stored 250
            // therefore shows as that symbol followed by " 250".
            walletBalanceTextView.setText(getActivity().getResources().getString(R.string.rupee_symbol) + " " +
                    String.valueOf(preferences.getInt("userWalletBalance", 0)));
        } catch (Exception ex) {
        }
    }

    /**
     * Reverses the signed-out layout from onViewCreated and requests fresh data. requestInviteInfo
     * still does nothing if the user is not signed in.
     */
    @Override
    public void refresh() {
        rootView.findViewById(R.id.inviteCodeLinearLayout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.rewardDetailCardView).setVisibility(View.VISIBLE);
        inviteFriendsTextView.setText("Invite Friends");
        refreshInvites();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_invite, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

}
