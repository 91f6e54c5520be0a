/*
 * Click handler for an onboarding page's "Get Started" button; it tells the activity that
 * onboarding is done.
 */
package in.zalbelia.near.a;

import android.view.View;

import in.zalbelia.near.controller.OnboardingActivity;

class GetStartedClickListener implements View.OnClickListener {
    final OnboardingActivity activity;

    GetStartedClickListener(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.completeOnboarding();
    }
}
