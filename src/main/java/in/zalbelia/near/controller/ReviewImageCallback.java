package in.zalbelia.near.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

import in.zalbelia.near.R;

/**
 * Both methods hide the review's progress bar. onError() also sets no_photo, the same image used when a
 * review has no photo URL.
 */
class ReviewImageCallback implements Callback {
    final ProgressBar progressBar;
    final ImageView imageView;
    final ProviderProfileDialog dialog;

    ReviewImageCallback(final ProviderProfileDialog dialog, final ProgressBar progressBar, final ImageView imageView) {
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    // Loading failed: show the placeholder image
    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
        imageView.setImageResource(R.drawable.no_photo);
    }

}
