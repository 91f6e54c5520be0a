/*
 * Web view client for TSWebViewActivity that closes the given loading dialog when a page finishes
 * and loads each link in the same web view.
 */
package in.zalbelia.near.controller;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.zalbelia.near.util.LoadingDialog;

class WebViewPageClient extends WebViewClient {
    final TSWebViewActivity activity;
    final LoadingDialog loadingDialog;

    WebViewPageClient(TSWebViewActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The dialog may be null, and then finishing a page does nothing more.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        // Returning true tells the web view the load was handled here, since loadUrl above has
        // already started it.
        return true;
    }
}
