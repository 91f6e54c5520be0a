package in.zalbelia.near.a;

import android.view.View;
import android.widget.ProgressBar;

import com.a.a.m;

class SlideshowImageCallback implements m {
    final PhotoSlideshowAdapter photoSlideshowAdapter;
    final ProgressBar progressBar;

    SlideshowImageCallback(PhotoSlideshowAdapter photoSlideshowAdapter, ProgressBar progressBar) {
        this.photoSlideshowAdapter = photoSlideshowAdapter;
        this.progressBar = progressBar;
    }

    @Override
    public void a() {
        // a() hides the progress bar over the slide. b() does nothing, so the bar stays shown.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b() {

    }
}
