package in.zalbelia.near.a;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

class SlideshowImageCallback implements Callback {
    final PhotoSlideshowAdapter photoSlideshowAdapter;
    final ProgressBar progressBar;

    SlideshowImageCallback(PhotoSlideshowAdapter photoSlideshowAdapter, ProgressBar progressBar) {
        this.photoSlideshowAdapter = photoSlideshowAdapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        // onSuccess hides the progress bar over the slide. onError does nothing, so the bar stays shown.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {

    }
}
