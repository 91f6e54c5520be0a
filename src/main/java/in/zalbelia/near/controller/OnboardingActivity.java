/*
 * Onboarding pager with four dot indicators that track the current page, ending with a hand-off to
 * registration. onCreate reads isGetStartedVisible from the launching intent and passes it to
 * OnboardingPagerAdapter. It then looks up the dots and attaches a page listener built from this
 * activity. completeOnboarding clears the IsOnboardingRequired flag before opening
 * RegisterActivity in a fresh task.
 */
package in.zalbelia.near.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import in.zalbelia.near.R;
import in.zalbelia.near.a.OnboardingPagerAdapter;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.util.AppUtils;

public class OnboardingActivity extends Activity {
    ViewPager onboardingPager;
    OnboardingPagerAdapter pagerAdapter;

    Button indicator1Button;
    Button indicator2Button;
    Button indicator3Button;
    Button indicator4Button;
    boolean getStartedVisible;

    /**
     * Gives the dot at the given position the pink background and the other three grey. Positions
     * outside 0 to 3 change nothing.
     */
    final void highlightIndicator(int position) {

        if (position == 0) {
            indicator1Button.setBackgroundResource(R.layout.rounded_cell_pink);
            indicator2Button.setBackgroundResource(R.layout.rounded_cell_grey);
            indicator3Button.setBackgroundResource(R.layout.rounded_cell_grey);
            indicator4Button.setBackgroundResource(R.layout.rounded_cell_grey);
        } else if (position == 1) {
            indicator1Button.setBackgroundResource(R.layout.rounded_cell_grey);
            indicator2Button.setBackgroundResource(R.layout.rounded_cell_pink);
            indicator3Button.setBackgroundResource(R.layout.rounded_cell_grey);
            indicator4Button.setBackgroundResource(R.layout.rounded_cell_grey);
        } else if (position == 2) {
            indicator1Button.setBackgroundResource(R.layout.rounded_cell_grey);
            indicator2Button.setBackgroundResource(R.layout.rounded_cell_grey);
            indicator3Button.setBackgroundResource(R.layout.rounded_cell_pink);
            indicator4Button.setBackgroundResource(R.layout.rounded_cell_grey);
        } else if (position == 3) {
            indicator1Button.setBackgroundResource(R.layout.rounded_cell_grey);
            indicator2Button.setBackgroundResource(R.layout.rounded_cell_grey);
            indicator3Button.setBackgroundResource(R.layout.rounded_cell_grey);
            indicator4Button.setBackgroundResource(R.layout.rounded_cell_pink);
        }

    }

    /**
     * Must run after setContentView, because findViewById searches the activity's layout. onCreate
     * calls the two in that order.
     */
    private void findIndicatorButtons() {
        indicator1Button = (Button) findViewById(R.id.btnIndicator1);
        indicator2Button = (Button) findViewById(R.id.btnIndicator2);
        indicator3Button = (Button) findViewById(R.id.btnIndicator3);
        indicator4Button = (Button) findViewById(R.id.btnIndicator4);
    }

    /**
     * commit() writes the flag synchronously, so it is stored before the task is cleared.
     * FLAG_ACTIVITY_NEW_TASK with CLEAR_TASK makes RegisterActivity the task root, and finish()
     * ends this activity.
     */
    public void completeOnboarding() {
        SharedPreferences.Editor editor = AppUtils.getAppPreferences(OnboardingActivity.this).edit();
        editor.putBoolean("IsOnboardingRequired", false);
        editor.commit();

        Intent intent = new Intent(OnboardingActivity.this.getBaseContext(), RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        // Defaults to false when the extra is absent. The adapter receives the value unchanged.
        getStartedVisible = getIntent().getBooleanExtra("isGetStartedVisible", false);
        onboardingPager = (ViewPager) findViewById(R.id.onboardingViewPager);
        pagerAdapter = new OnboardingPagerAdapter(this, getStartedVisible);
        onboardingPager.setAdapter(pagerAdapter);
        findIndicatorButtons();
        onboardingPager.setOnPageChangeListener(new OnboardingPageListener(this));
        AppController.getInstance().trackEvent("onboarding_screen", null);
        AppController.getInstance().trackScreen("Onboarding Screen");
    }
}
