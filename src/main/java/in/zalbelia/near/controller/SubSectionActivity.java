/*
 * Shows the sub-sections of one section as an expandable list and loads them from the server.
 * onCreate reads the section key and title from the intent extras, builds the list over the
 * sections field, then requests the catalog for that key in the saved city. The request listeners
 * are handed this activity. The order in onCreate matters: container must be found before the list
 * is added to it, and preferences must be loaded before loadSubSections reads the city.
 */
package in.zalbelia.near.controller;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.a.SubSectionAdapter;
import in.zalbelia.near.network.NetworkHelper;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.model.ServiceProviderReview;
import in.zalbelia.near.util.AppUtils;
import in.zalbelia.near.util.LoadingDialog;

import java.util.ArrayList;

public class SubSectionActivity extends android.support.v7.app.AppCompatActivity {

    LinearLayout container;

    LoadingDialog progressDialog;

    SubSectionAdapter adapter;

    SharedPreferences preferences;

    /**
     * Starts empty; the adapter is built over this same list.
     */
    ArrayList<ServiceProviderReview> sections = new ArrayList<>();

    private void setupExpandableList() {
        adapter = new SubSectionAdapter(this, sections);
        // The list view is created in code and appended to container, so container must already be
        // assigned.
        ExpandableListView expListView = new ExpandableListView(this);
        // A null indicator removes the default expand arrow; the null divider with height 0 below
        // removes row separators.
        expListView.setGroupIndicator(null);
        expListView.setSelector(R.drawable.catalog_list_selector);
        expListView.setOnGroupExpandListener(new ExclusiveGroupExpandListener(this, expListView));
        expListView.setAdapter(adapter);
        expListView.setDivider(null);
        expListView.setDividerHeight(0);
        expListView.setOnItemClickListener(new NoOpItemClickListener(this));
        container.addView(expListView);
    }

    private void trackScreenView() {
        AppController.getInstance().trackEvent("sub_section_screen", null);
        AppController.getInstance().trackScreen("Sub Section Screen");
    }

    /**
     * Nulling the field after dismissing makes repeat calls harmless.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void loadSubSections(String sectionSeoKey) {

        NetworkHelper networkHelper = new NetworkHelper(this);
        // When offline, the no-internet dialog is shown and no request is sent, so the list stays
        // empty.
        if (networkHelper.isOnline() == false) {

            networkHelper.showNoInternetDialog();

            return;
        }

        runOnUiThread(new ShowSubSectionProgressTask(this));

        String catalogByIdEndpoint = ApiConfig.catalogByIdPath();

        // The section key replaces the $catalogId placeholder in the catalog path.
        String parameterizedURL = catalogByIdEndpoint
                .replace("$catalogId", sectionSeoKey);

        // The city key defaults to gurgaon when none is saved and is escaped with Uri.encode, so a
        // key such as "new delhi" is sent as "new%20delhi".
        String sectionsURL = ApiConfig.apiV1Url() + parameterizedURL + "?city="
                + Uri.encode(preferences.getString("cityKey",
                "gurgaon"));

        // Volley sends a GET that expects a JSON array; the success and error listeners both
        // receive this activity.
        com.android.volley.toolbox.JsonArrayRequest sectionLoadRequest = new com.android.volley.toolbox.JsonArrayRequest(sectionsURL,
                new SubSectionLoadListener(SubSectionActivity.this),
                new SubSectionErrorListener(SubSectionActivity.this));

        AppController.getInstance().addToRequestQueue(sectionLoadRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_section);

        container = (LinearLayout) findViewById(R.id.subSectionMainLinearLayout);

        String sectionSeoKey = getIntent().getStringExtra("sectionSeoKey");

        String sectionTitle = getIntent().getStringExtra("sectionTitle");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(sectionTitle);

        preferences = AppUtils.getAppPreferences(this);

        trackScreenView();

        setupExpandableList();

        loadSubSections(sectionSeoKey);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes this screen; any other item is passed to the superclass.
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
