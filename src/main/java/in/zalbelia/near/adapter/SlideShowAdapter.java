/*
 * Pager pages that each show one photo, loaded by Picasso from the URL at that position. Every
 * page is inflated, attached to the pager's container and later removed by this adapter; the page
 * view is its own key.
 */
package in.zalbelia.near.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import in.zalbelia.near.R;

import java.util.List;

/**
 * Full-size pages of photo URLs, as a.PhotoSlideshowAdapter shows a provider's photos.
 */
public class SlideShowAdapter extends PagerAdapter {
    Activity activity;
    List<String> photos;
    LayoutInflater inflater;

    /**
     * The inflater is taken from activity once, here.
     */
    public SlideShowAdapter(Activity activity, List<String> photos, Activity host) {
        this.activity = activity;
        this.photos = photos;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The cast requires adapter_slideshow's root to be a RelativeLayout, and destroyItem casts
        // the same way.
        return view == ((RelativeLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, then added below, so the pager gets exactly one add per
        // page.
        View layout = inflater.inflate(R.layout.adapter_slideshow, container, false);
        // The load is not awaited; the page shows empty until Picasso sets the image.
        Picasso.with(activity).load(photos.get(position)).into((ImageView) layout.findViewById(R.id.slideshowImageView));
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
