/*
 * Builds the onboarding pages from fixed title and text arrays and decides per adapter whether the
 * "Get Started" button shows. When it shows, a tap goes through GetStartedClickListener to the
 * activity's completeOnboarding. Pages are added to and removed from the pager's container by this
 * adapter, with the page view as its own key.
 */
package in.zalbelia.near.a;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import in.zalbelia.near.R;
import in.zalbelia.near.common.widget.AppButton;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.controller.OnboardingActivity;

/**
 * The four onboarding pages; each offers "Get Started" when the activity asks for it.
 */
public class OnboardingPagerAdapter extends PagerAdapter {
    /**
     * TITLES and TEXTS are parallel: page i uses TITLES[i] and TEXTS[i], and the page count comes
     * from TITLES.
     */
    static final String[] TITLES = {"Services near you", "Trusted providers", "Book in a minute", "Share and earn"};
    static final String[] TEXTS = {
            "Find the services you need in your city and area.",
            "Compare providers by price, distance and reviews.",
            "Pick a date and time, and follow your order.",
            "Invite friends and get rewards on your next booking."};
    final OnboardingActivity activity;
    /**
     * Fixed for the adapter's lifetime; every page it builds either has a working button or none.
     */
    final boolean getStartedVisible;

    public OnboardingPagerAdapter(OnboardingActivity activity, boolean getStartedVisible) {
        this.activity = activity;
        this.getStartedVisible = getStartedVisible;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.onboarding_page, container, false);
        ((AppTextView) page.findViewById(R.id.onboardingTitleTextView)).setText(TITLES[position]);
        ((AppTextView) page.findViewById(R.id.onboardingTextView)).setText(TEXTS[position]);
        AppButton getStartedButton = (AppButton) page.findViewById(R.id.onboardingGetStartedButton);
        // When hidden the button is set GONE rather than left without a listener, so no dead
        // button is on screen.
        if (getStartedVisible) {
            getStartedButton.setOnClickListener(new GetStartedClickListener(activity));
        } else {
            getStartedButton.setVisibility(View.GONE);
        }
        // The pager requires the page to be attached here; destroyItem detaches it by the same
        // object.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
