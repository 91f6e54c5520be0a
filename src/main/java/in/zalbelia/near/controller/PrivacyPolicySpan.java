/*
 * Clickable span over the agreement text's privacy-policy words. It starts TSWebViewActivity from
 * the signup fragment with the Type extra set to Privacy.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyPolicySpan extends ClickableSpan {
    final SignupFragment fragment;

    PrivacyPolicySpan(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(fragment.getActivity(), TSWebViewActivity.class);
        intent.putExtra("Type", "Privacy");
        this.fragment.startActivity(intent);
    }
}
