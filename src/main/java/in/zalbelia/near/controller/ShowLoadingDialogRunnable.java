/*
 * Creates a loading dialog for the profile dialog's activity, stores it in the fragment's
 * loadingDialog field, and shows it unless the activity is finishing; unlike the redeem screen's
 * dialog, a touch outside cancels it.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class ShowLoadingDialogRunnable
  implements Runnable
{
  final ProviderProfileDialog fragment;
  
  ShowLoadingDialogRunnable(ProviderProfileDialog profileDialog)
  {
    fragment = profileDialog;
  }
  
  @Override
  public void run()
  {
    // ReviewsResponseListener handles a reply only while loadingDialog is non-null, so setting
    // this field lets replies be processed.
    fragment.loadingDialog = new LoadingDialog(fragment.getActivity());
    fragment.loadingDialog.setCanceledOnTouchOutside(true);
    if (!fragment.getActivity().isFinishing()) {
      fragment.loadingDialog.show();
    }
  }
}
