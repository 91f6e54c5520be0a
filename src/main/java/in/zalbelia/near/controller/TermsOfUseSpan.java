/*
 * Clickable span over the agreement text's terms words. It starts TSWebViewActivity from the
 * signup fragment with the Type extra set to Terms.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class TermsOfUseSpan extends ClickableSpan {
    final SignupFragment fragment;

    TermsOfUseSpan(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(fragment.getActivity(), TSWebViewActivity.class);
        intent.putExtra("Type", "Terms");
        this.fragment.startActivity(intent);
    }
}
