package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.model.ProviderReview;

/**
 * Expands a review in place: shows its full description, then hides the trigger view (set to
 * View.GONE). The dialog argument is not stored.
 */
class ReviewTextClickListener
  implements View.OnClickListener
{
  final AppTextView textView;
  final ProviderReview review;
  final AppTextView hideView;
  
  ReviewTextClickListener(ProviderProfileDialog profileDialog, AppTextView reviewTextView, ProviderReview reviewModel, AppTextView moreView)
  {
    textView = reviewTextView;
    review = reviewModel;
    hideView = moreView;
  }
  
  @Override
  public void onClick(View view)
  {
    textView.setText(review.getDescription());
    hideView.setVisibility(View.GONE);
  }
}
