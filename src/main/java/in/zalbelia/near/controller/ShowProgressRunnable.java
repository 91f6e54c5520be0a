/*
 * Creates the home loading dialog and stores it on the fragment so dismissProgressDialog can close
 * it; the dialog is shown only while the activity is not finishing.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class ShowProgressRunnable implements Runnable {
    final HomeFragment fragment;
    ShowProgressRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressDialog = new LoadingDialog(fragment.getActivity());
        fragment.progressDialog.setCanceledOnTouchOutside(true);
        if(!fragment.getActivity().isFinishing()) {
            fragment.progressDialog.show();
        }
    }
}
