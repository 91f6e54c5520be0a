/*
 * Shows a legal page in a WebView: the Type extra picks the terms or privacy page and the
 * action-bar title, a loading dialog is shown at once and handed to WebViewPageClient, and the
 * home button closes the screen.
 */
package in.zalbelia.near.controller;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import in.zalbelia.near.R;
import in.zalbelia.near.util.AppUtils;
import in.zalbelia.near.util.LoadingDialog;

public class TSWebViewActivity extends android.support.v7.app.AppCompatActivity {

	private WebView webView;
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.show();

		// Any Type other than Terms or Privacy leaves both strings empty, so an empty URL is
		// loaded and the title is blank.
		String url = "", title = "";
		Bundle extras = getIntent().getExtras();
		// getExtras() is null when the intent carries no extras, so callers must set Type.
		String type = extras.getString("Type");

		if (type.equals("Terms")) {
            url = "https://www.app.example/tos.html";
            title = "Terms of Use";
        } else if (type.equals("Privacy")) {
            url = "https://www.app.example/privacy_policy.html";
            title = "Privacy Policy";
        }

		getSupportActionBar().setTitle(AppUtils.applyRobotoFont(this, title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.webView1);
        // JavaScript is enabled before loadUrl so scripts on the loaded page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewPageClient(this, loadingDialog) );
        		
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
				this.finish();
				return true;
			default: 	return super.onOptionsItemSelected(item);
		}
	}
}
