/*
 * Pages through provider photos, with one page per entry in photos. instantiateItem inflates a
 * page, starts a Picasso load of the photo URL into its image, and returns the page view itself as
 * the page key. SlideshowImageCallback hides that page's progress bar once the load succeeds.
 * destroyItem removes the same view, and isViewFromObject matches a view to its key by identity.
 */
package in.zalbelia.near.a;

import android.app.Activity;
import android.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import in.zalbelia.near.R;
import in.zalbelia.near.model.ServiceProviderPhotoModel;

import java.util.List;

public class PhotoSlideshowAdapter extends PagerAdapter {
    Activity activity;
    List<ServiceProviderPhotoModel> photos;
    Fragment fragment;
    LayoutInflater inflater;

    public PhotoSlideshowAdapter(Activity activity, List<ServiceProviderPhotoModel> photos, Fragment fragment) {
        this.activity = activity;
        this.photos = photos;
        this.fragment = fragment;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key is the page view itself, so the layout's root must be a RelativeLayout for this
        // cast and the one in destroyItem to hold.
        return view == ((RelativeLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = inflater.inflate(R.layout.adapter_service_provider_photo_slideshow, null);

        ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.slideshowImageViewProgressBar);
        ImageView imgView = (ImageView) layout.findViewById(R.id.slideshowImageView);

        // Each page gets its own callback bound to its own progress bar, so one slide finishing
        // does not affect another.
        Picasso.with(activity).load(photos.get(position).getUrl()).into(imgView, new SlideshowImageCallback(this, progressBar));

        container.addView(layout, 0);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
