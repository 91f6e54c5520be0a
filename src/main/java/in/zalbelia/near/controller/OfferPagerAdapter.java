/*
 * Pager adapter that builds one image page per position from home.homeItems and maps every
 * position to an offer with position % count, so a very large reported count makes the pager
 * appear to loop. Each page is an inflated offer_item frame whose image is set to the home screen
 * width and the given height, filled by Picasso from offer.getCategory(), with an
 * OfferClickListener attached.
 */
package in.zalbelia.near.controller;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.zalbelia.near.R;
import in.zalbelia.near.model.SearchFilter;

/**
 * Pager adapter for the home offers; with more than one offer it pages endlessly.
 */
class OfferPagerAdapter extends PagerAdapter {
final OffersResponseListener owner;
final int count;
final int height;

    OfferPagerAdapter( OffersResponseListener offers, int offersCount,int imageHeight) {
        this.owner = offers;
        this.count = offersCount;
        this.height=imageHeight;
    }
@Override
public Object instantiateItem(ViewGroup container, int position) {
    position = Math.abs(position);
    // With count 3, positions 0, 1, 2, 3, 4 map to offers 0, 1, 2, 0, 1.
    SearchFilter offer = owner.home.homeItems.get(position%count);
    FrameLayout frameLayout = (FrameLayout) owner.home.layoutInflater.inflate(R.layout.offer_item
            , null);
    ImageView imageView = (ImageView) frameLayout.findViewById(R.id.offerImageView);
    // If any sizing or loading step throws, the frame is not added to the container, but it is
    // still returned.
    try {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = height;
        params.width = owner.home.screenWidth;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(owner.home.getActivity())
                .load(offer.getCategory())
                .into(imageView);
        frameLayout.setOnClickListener(new OfferClickListener(this,offer));
        container.addView(frameLayout);



    } catch(Exception e) {

    }
    return frameLayout;
}

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(((FrameLayout)object));
}

@Override
public boolean isViewFromObject(View view, Object object) {
    return view == object;
}
@Override
public int getCount() {
    // A single offer gives exactly one page; any other count reports Integer.MAX_VALUE pages, so
    // the index can keep growing.
    if(count==1) return 1;
    return Integer.MAX_VALUE;
}
}
