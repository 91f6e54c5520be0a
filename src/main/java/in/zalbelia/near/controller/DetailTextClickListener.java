package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.common.widget.AppTextView;

/**
 * Expands the provider description in place. The description is read from the dialog's
 * serviceProvider at click time, then the trigger view is hidden (8 is View.GONE).
 */
class DetailTextClickListener
  implements View.OnClickListener
{
  final ProviderProfileDialog fragment;
  final AppTextView textView;
  final AppTextView hideView;
  
  DetailTextClickListener(ProviderProfileDialog paramProviderProfileDialog, AppTextView paramAppTextView1, AppTextView paramAppTextView2)
  {
    fragment = paramProviderProfileDialog;
    textView = paramAppTextView1;
    hideView = paramAppTextView2;
  }
  
  @Override
  public void onClick(View paramView)
  {
    textView.setText(fragment.serviceProvider.getServiceArea());
    hideView.setVisibility(8);
  }
}
