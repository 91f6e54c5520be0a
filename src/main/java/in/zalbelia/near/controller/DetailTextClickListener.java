package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.common.widget.AppTextView;

/**
 * Expands the provider description in place. The description is read from the dialog's
 * serviceProvider at click time, then the trigger view is hidden.
 */
class DetailTextClickListener
  implements View.OnClickListener
{
  final ProviderProfileDialog fragment;
  final AppTextView textView;
  final AppTextView hideView;
  
  DetailTextClickListener(ProviderProfileDialog profileDialog, AppTextView aboutView, AppTextView aboutMoreView)
  {
    fragment = profileDialog;
    textView = aboutView;
    hideView = aboutMoreView;
  }
  
  @Override
  public void onClick(View view)
  {
    textView.setText(fragment.serviceProvider.getServiceArea());
    hideView.setVisibility(View.GONE);
  }
}
