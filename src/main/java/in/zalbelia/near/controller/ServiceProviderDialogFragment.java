/*
 * Full-screen dialog that lists providers for a service and area, paged from the server and
 * sortable, so the user can pick one to book. onViewCreated reads the arguments, builds the list
 * and loads page 0. Scrolling to the end loads the next page, and setSortOrder resets paging and
 * selection before reloading. ServiceProviderItemClickListener writes selectedPosition,
 * selectedProvider and selectedView directly. continueWithSelection then hands the provider to
 * ServiceDetailActivity, after a wallet request when the user is logged in.
 */
package in.zalbelia.near.controller;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import in.zalbelia.near.R;
import in.zalbelia.near.a.ServiceProviderAdapter;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.model.ServiceProvider;
import in.zalbelia.near.network.NetworkHelper;
import in.zalbelia.near.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceProviderDialogFragment extends DialogFragment implements AbsListView.OnScrollListener {

    /**
     * Read for the city key when the provider URL is built.
     */
    SharedPreferences preferences;
    ServiceProviderAdapter adapter;
    /**
     * The adapter is built on this list object, so changes must be made to it in place for the
     * adapter to see them.
     */
    ArrayList<ServiceProvider> providers = new ArrayList<ServiceProvider>();
    ProgressBar progressBar;
    ServiceProvider selectedProvider;
    int selectedPosition = 1; // Position 0 is the list header.
    /**
     * The card layout currently highlighted; clearSelection restores its normal look and sets it
     * back to null.
     */
    View selectedView;
    private ListView listView;
    private String sortOrder;
    private String attributes;
    private String serviceId;
    private String serviceName;
    private String areaKey;
    private String fromSource;

    /**
     * Starts at -1 because loadProviders increments it before building the URL, so the first
     * request asks for page 0.
     */
    private int pageNumber = -1;
    private int pageOffset;

    private NetworkHelper networkHelper;

    private Activity activity;
    private View rootView;

    private ArrayList<ServiceProvider> pendingProviders = new ArrayList<>();

    /**
     * Raised by onScroll before a page request; onScroll asks for nothing more until it is
     * cleared.
     */
    boolean loadingMore;
    /**
     * Keeps continueWithSelection from starting a second wallet request; it is reset here when
     * offline.
     */
    boolean requestPending;
    /**
     * Last state from onScrollStateChanged; onScroll ignores reaching the end while idle, so
     * layout passes alone do not load pages.
     */
    private int scrollState;

    /**
     * Wires the row, back and continue handlers and records the screen-view event; it needs
     * listView and rootView, so it runs from onViewCreated after both are set.
     */
    private void setupListeners() {
        listView.setOnItemClickListener(new ServiceProviderItemClickListener(this));

        trackScreenEvent();

        // Set click listener for back button.
        rootView.findViewById(R.id.providerDialogToolbarBackImageView).setOnClickListener(new ServiceProviderCloseClickListener(this));

        // Set click listener for continue button.
        rootView.findViewById(R.id.serviceProviderContinueBtn).setOnClickListener(new ServiceProviderContinueClickListener(this));
    }

    /**
     * Logged-out users get the current provider returned straight away. Logged-in users need a
     * selection and no pending request before the wallet request is sent.
     */
    final void continueWithSelection() {
        if (!AppUtils.isLoggedIn(getActivity())) {
            deliverSelectedProvider();
        } else {
            if (selectedProvider != null && !requestPending) {
                requestPending = true;
                fetchInviteInfo();
            }
        }
    }

    /**
     * Sends a GET to the wallet path, and InviteInfoListener or ErrorHideProgressListener takes
     * over with this fragment. When offline, it shows the no-internet dialog and clears
     * requestPending so Continue can be tried again.
     */
    private void fetchInviteInfo() {
        if (networkHelper.isOnline()) {
            progressBar.setVisibility(View.VISIBLE);

            JsonObjectRequest request = new JsonObjectRequest(ApiConfig.apiV1Url() + ApiConfig.walletPath(),
                    new InviteInfoListener(this), new ErrorHideProgressListener(this));

            AppController.getInstance().addToRequestQueue(request);

        } else {
            networkHelper.showNoInternetDialog();
            requestPending = false;
        }
    }

    /**
     * Hands selectedProvider to the host activity, which must be a ServiceDetailActivity for the
     * cast to hold, then closes the dialog and hides the spinner.
     */
    final void deliverSelectedProvider() {
        // Pass selected provider to the activity
        ((ServiceDetailActivity) activity).bindProvider(selectedProvider);

        // Dismiss dialog
        dismissDialog();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Any exception from getDialog() or dismiss(), including one from a null dialog, is swallowed.
     */
    final void dismissDialog() {
        try {
            getDialog().dismiss();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Restores the selected card's normal background and hides its profile strip; it runs before
     * another card is highlighted so only one stays marked.
     */
    final void clearSelection() {
        if (selectedView != null) {
            selectedView.setBackgroundResource(R.layout.service_provider_background);
            LinearLayout profileLayout = (LinearLayout) selectedView.findViewById(R.id.serviceProviderProfileLinearLayout);
            if (profileLayout != null) {
                profileLayout.setVisibility(View.GONE);
            }
            selectedView = null;
        }
    }

    /**
     * When offline, pageNumber is left unchanged and nothing is requested; the response and error
     * listeners get this fragment.
     */
    private void loadProviders() {
        if (networkHelper.isOnline()) {
            progressBar.setVisibility(View.VISIBLE);
            pageNumber++;

            // Example: pageNumber -1 becomes 0, giving
            // ?city=gurgaon&area=<area><attributes>&page=0&sort=PRICE when no city is stored.
            // attributes is appended raw, so it must carry its own & separators and encoding.
            final String path = ApiConfig.skuPath().replace("$serviceId", serviceId) + "?city=" +
                    Uri.encode(preferences.getString("cityKey", "gurgaon")) + "&area=" + Uri.encode(areaKey) + attributes + "&page=" + pageNumber + "&sort=" + sortOrder;

            JsonArrayRequest request = new JsonArrayRequest(ApiConfig.apiV1Url() + path, new ProviderListResponseListener(this), new ProviderListErrorListener(this));
            AppController.getInstance().addToRequestQueue(request);

        } else {
            networkHelper.showNoInternetDialog();
        }
    }

    /**
     * Requests the selected provider's listing from the v2 API, with getOwnerName() in place of
     * $listingUUID. With no selectedProvider the call throws, which both profile click handlers
     * catch. Offline or without an activity, it shows the no-internet dialog.
     */
    final void loadProviderProfile() {
        if (networkHelper.isOnline() && null != activity) {
            progressBar.setVisibility(View.VISIBLE);
            final String path = ApiConfig.listingPath().replace("$listingUUID", selectedProvider.getOwnerName());

            JsonObjectRequest request =
                    new JsonObjectRequest(ApiConfig.apiV2Url() + path, new ProviderProfileResponseListener(this),
                            new ProviderProfileErrorListener(this));

            AppController.getInstance().addToRequestQueue(request);
        } else {
            networkHelper.showNoInternetDialog();
        }
    }

    /**
     * Records the new sort order with the service id, name and source; a JSON error skips the
     * event.
     */
    private void trackSortEvent() {
        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("service_id", serviceId);
            eventProperties.put("service_name", serviceName);
            eventProperties.put("from_source", fromSource);
            eventProperties.put("sort_by", sortOrder);
            AppController.getInstance().trackEvent("service_sort_provider", eventProperties);
        } catch (JSONException e) {
            // ignore
        }
    }

    private void trackScreenEvent() {
        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("service_id", serviceId);
            eventProperties.put("service_name", serviceName);
            eventProperties.put("from_source", fromSource);
            AppController.getInstance().trackEvent("service_provider_screen", eventProperties);
        } catch (JSONException e) {
            // ignore
        }
    }

    // Getters and setters
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Picks the provider from the stored selectedPosition, not from view, so the caller must set
     * selectedPosition first. Passing null or the current view does nothing.
     */
    public void selectView(View view) {
        if (view == null || view == selectedView) {
            return;
        }

        // Subtract one for ListView header.
        selectedProvider = providers.get(selectedPosition - 1);

        clearSelection();
        selectedView = view;
        selectedView.setBackgroundResource(R.layout.service_provider_selected_background);
        LinearLayout profileLayout = (LinearLayout) selectedView.findViewById(R.id.serviceProviderProfileLinearLayout);
        if (profileLayout != null) {
            profileLayout.setVisibility(View.VISIBLE);
            profileLayout.setOnClickListener(new ServiceProviderCardClickListener(this));
        }
    }

    /**
     * Changing the sort starts over: the next request is page 0 and the selection returns to the
     * first row after the header. Both lists are emptied and the adapter is told before the
     * reload, so stale rows are not shown.
     */
    public void setSortOrder(String order) {
        sortOrder = order;

        pageNumber = -1;
        pageOffset = 0;

        selectedPosition = 1;

        clearSelection();
        providers.clear();
        pendingProviders.clear();
        adapter.notifyDataSetChanged();

        loadProviders();

        trackSortEvent();
    }

    public String getSortOrder() {
        return sortOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_MaterialDesignAppTheme_AppViewProviderProfileDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; rootView is kept because onViewCreated and setupListeners
        // find views through it.
        rootView = inflater.inflate(R.layout.view_service_provider, container, false);
        return rootView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Trigger data fetch when the scroll reaches end.
        if (!loadingMore && scrollState != SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
            // Example: with 10 rows, first visible 6 and 4 visible, 6 + 4 >= 10 starts a load; the
            // flag is raised first so later callbacks in the same fling do not repeat it.
            loadingMore = true;

            loadProviders();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read the dialog arguments.
        attributes = getArguments().getString("selectedAttributes");
        serviceId = getArguments().getString("serviceID");
        areaKey = getArguments().getString("areaKey");
        fromSource = getArguments().getString("from_source");
        serviceName = getArguments().getString("serviceName");
        // deliverSelectedProvider and loadProviderProfile rely on this activity.
        activity = getActivity();
        preferences = AppUtils.getAppPreferences(activity);

        // Each new view starts sorted by price with empty lists; pageNumber keeps its field value,
        // -1 on a new fragment.
        sortOrder = "PRICE";
        pageOffset = 0;
        providers.clear();
        pendingProviders.clear();

        networkHelper = new NetworkHelper(getActivity());

        listView = (ListView) rootView.findViewById(R.id.serviceProviderListView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.serviceProviderFragmentProgressBar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Multiplying by zero and adding the second value paints the spinner in that single
            // color.
            progressBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(0x000000, 0x9575CD));
        }

        // no list selector.
        listView.setSelector(R.color.transparent);
        adapter = new ServiceProviderAdapter(getActivity(), providers, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        setupListeners();
        // Runs last, after the listeners and the adapter exist, to load page 0.
        loadProviders();
    }
}
