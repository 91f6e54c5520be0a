/*
 * Builds each share-and-earn page by inflating one layout and filling its image and text from two
 * fixed arrays indexed by page position. The pager matches pages to positions by identity, since
 * each page view is also the key object returned from instantiateItem.
 */
package in.zalbelia.near.a;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import in.zalbelia.near.R;
import in.zalbelia.near.common.widget.AppTextView;

/**
 * The three share-and-earn pages: share your code, a friend redeems it, both earn.
 */
public class InvitePagerAdapter extends PagerAdapter {
    /**
     * IMAGES and TEXTS are parallel arrays: page i shows IMAGES[i] with TEXTS[i], so both must
     * keep the same length.
     */
    static final int[] IMAGES = {R.drawable.hamburger_share, R.drawable.hamburger_redeem, R.drawable.hamburger_rewards};
    static final String[] TEXTS = {
            "Share your invite code with friends",
            "Your friend redeems it and gets ₹ 100 off the first service",
            "You earn wallet credit when they book"};
    final Activity activity;

    public InvitePagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The page count comes from IMAGES only; a shorter TEXTS array would throw when its
        // missing page is built.
        return IMAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity is the whole match.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.invite_pager_page, container, false);
        ((ImageView) page.findViewById(R.id.invitePageImageView)).setImageResource(IMAGES[position]);
        ((AppTextView) page.findViewById(R.id.invitePageTextView)).setText(TEXTS[position]);
        // The pager expects instantiateItem to add the page itself; destroyItem removes that same
        // view.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
