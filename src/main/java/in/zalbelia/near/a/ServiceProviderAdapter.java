/*
 * Builds the provider list, where row 0 is a sort bar and each later row is a card for one
 * provider. getView inflates a new row on every call and marks the row whose position equals the
 * sort controller's selected position. In row 0 it reads the controller's sort order and the
 * activity's at-home flag to lay out the bar. The flag is kept in compact, and cards drawn
 * afterwards read it to leave out the distance and area lines. Tapping an inactive sort option
 * sends the new order to the controller through SortByPriceListener or SortByDistanceListener.
 */
package in.zalbelia.near.a;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import in.zalbelia.near.R;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.controller.ServiceDetailActivity;
import in.zalbelia.near.controller.ServiceProviderDialogFragment;
import in.zalbelia.near.model.ServiceProvider;
import in.zalbelia.near.util.CircleTransform;

import java.util.ArrayList;

/**
 * Adapter to be used to display service providers as cards. The first row holds the
 * sort indicator instead of a provider card.
 */
public class ServiceProviderAdapter extends BaseAdapter {

    LayoutInflater inflater = null;
    Activity activity;
    ArrayList<ServiceProvider> providers;
    /**
     * Stays null until row 0 is built, then holds the activity's at-home flag from the latest
     * build of row 0. Cards treat null as not compact.
     */
    Boolean compact;
    /**
     * Supplies the selected position and the current sort order, and receives sort changes from
     * the listeners.
     */
    ServiceProviderDialogFragment sortController;

    public ServiceProviderAdapter(Activity activity, ArrayList<ServiceProvider> providers, ServiceProviderDialogFragment fragment) {
        this.activity = activity;
        this.providers = providers;
        this.sortController = fragment;
        inflater = this.activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // Adds one row for the sort bar, so three providers give four rows, at positions 0 to 3.
        return providers.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the sort indicator; row n shows provider n - 1.
        return position == 0 ? null : providers.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a fresh row is inflated each time. The optional fields below
        // are only ever switched to VISIBLE, so a reused row would keep fields shown for an
        // earlier provider.
        convertView = inflater.inflate(R.layout.adapter_service_provider, parent, false);

        // This runs before the row-0 check, so the sort bar row can be the selected one too. The
        // card layout is handed to the controller to mark.
        if (sortController.getSelectedPosition() == position) {
            View selected = convertView.findViewById(R.id.serviceProviderDisplayCardLayout);
            sortController.selectView(selected);
        }

        if (position == 0) {
            LinearLayout serviceProviderIndicatorMainLayout = (LinearLayout) convertView.findViewById(R.id.serviceProviderIndicatorMainLayout);
            View serviceProviderIndicatorView = inflater.inflate(R.layout.view_service_provider_indicator, null);
            final LinearLayout sortByDistanceLayout = (LinearLayout) serviceProviderIndicatorView.findViewById(R.id.serviceProviderSortByDistanceLayout);
            final LinearLayout sortByPriceLayout = (LinearLayout) serviceProviderIndicatorView.findViewById(R.id.serviceProviderSortByPriceLayout);
            AppTextView sortByPrice = (AppTextView) serviceProviderIndicatorView.findViewById(R.id.serviceProviderSortByPrice);
            AppTextView sortByDistance = (AppTextView) serviceProviderIndicatorView.findViewById(R.id.serviceProviderSortByDistance);
            ImageView sortByPriceIndicator = (ImageView) serviceProviderIndicatorView.findViewById(R.id.serviceProviderSortByPriceIndicator);
            ImageView sortByDistanceIndicator = (ImageView) serviceProviderIndicatorView.findViewById(R.id.serviceProviderSortByDistanceIndicator);

            String sortOrder = sortController.getSortOrder();
            // The cast requires the adapter's activity to be a ServiceDetailActivity.
            compact = ((ServiceDetailActivity)activity).getAtHome();
            // At home only the price option is shown, as the active one with its indicator, and no
            // click listener is set, so the order cannot be changed from this bar.
            if (compact != null && compact == true) {
                // In #AARRGGBB form, #DF000000 is a more opaque black than #43000000, so the
                // darker text marks the active option.
                sortByPrice.setTextColor(Color.parseColor("#DF000000"));
                sortByDistance.setTextColor(Color.parseColor("#43000000"));
                sortByPriceIndicator.setVisibility(View.VISIBLE);
                sortByDistanceIndicator.setVisibility(View.GONE);
                // With distance gone, the weight set next lets the price option take the bar's
                // free width.
                sortByDistanceLayout.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams)sortByPriceLayout.getLayoutParams()).weight = 100;
            } else {
                // The active option gets dark text and its indicator, and only the other option
                // gets a listener, so tapping the active one does nothing. Any order that fails
                // this check is shown as a price sort.
                if (sortOrder == "DISTANCE") {
                    sortByPrice.setTextColor(Color.parseColor("#43000000"));
                    sortByDistance.setTextColor(Color.parseColor("#DF000000"));
                    sortByPriceLayout.setOnClickListener(new SortByPriceListener(this));
                    sortByPriceIndicator.setVisibility(View.GONE);
                    sortByDistanceIndicator.setVisibility(View.VISIBLE);
                } else {
                    sortByPrice.setTextColor(Color.parseColor("#DF000000"));
                    sortByDistance.setTextColor(Color.parseColor("#43000000"));
                    sortByDistanceLayout.setOnClickListener(new SortByDistanceListener(this));
                    sortByPriceIndicator.setVisibility(View.VISIBLE);
                    sortByDistanceIndicator.setVisibility(View.GONE);
                }
            }
            serviceProviderIndicatorMainLayout.addView(serviceProviderIndicatorView);
            serviceProviderIndicatorMainLayout.setVisibility(View.VISIBLE);
            LinearLayout displayCardLayout = (LinearLayout) convertView.findViewById(R.id.serviceProviderDisplayCardLayout);
            // The card part of row 0 is hidden so that the row shows only the sort bar.
            displayCardLayout.setVisibility(View.GONE);
        } else {
            int providersIndex = position - 1;
            ImageView serviceProviderImageView = (ImageView) convertView.findViewById(R.id.serviceProviderImageView);
            AppTextView serviceProviderNameTextView = (AppTextView) convertView.findViewById(R.id.serviceProviderNameTextView);
            AppTextView serviceProviderPriceValueTextView = (AppTextView) convertView.findViewById(R.id.serviceProviderPriceValueTextView);

            serviceProviderNameTextView.setText(providers.get(providersIndex).getEmail());

            // compact holds the value from the latest build of row 0. When it is null or false,
            // the rating band and the phone-and-address line are shown.
            if (compact == null || compact == false) {

                if (providers.get(providersIndex).getRating() != null) {
                    AppTextView serviceProviderDistanceTextView = (AppTextView) convertView.findViewById(R.id.serviceProviderDistanceTextView);
                    // The rating is turned into a band by formatDistance, so 3.7 shows as "2-5
                    // km".
                    serviceProviderDistanceTextView.setText(formatDistance(providers.get(providersIndex).getRating().doubleValue()));
                    serviceProviderDistanceTextView.setVisibility(View.VISIBLE);
                }

                AppTextView serviceProviderAreaTextView = (AppTextView) convertView.findViewById(R.id.serviceProviderAreaTextView);
                // Phone and address are joined with a comma; a null on either side prints as the
                // text "null".
                serviceProviderAreaTextView.setText(providers.get(providersIndex).getPhone() + ", " + providers.get(providersIndex).getAddress());
                serviceProviderAreaTextView.setVisibility(View.VISIBLE);
            }

            if (providers.get(providersIndex).getCategory() != null && !providers.get(providersIndex).getCategory().isEmpty()) {
                AppTextView serviceProviderDescTextView = (AppTextView) convertView.findViewById(R.id.serviceProviderDescTextView);
                serviceProviderDescTextView.setText(providers.get(providersIndex).getCategory());
                serviceProviderDescTextView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(providers.get(providersIndex).getTimings())) {
                AppTextView serviceProviderBookingTextView = (AppTextView) convertView.findViewById(R.id.serviceProviderBookingTextView);
                serviceProviderBookingTextView.setText(providers.get(providersIndex).getTimings());
                serviceProviderBookingTextView.setVisibility(View.VISIBLE);
            }

            // Shows the rupee symbol, a space, then the team size, so a team size of 4 shows as
            // the symbol followed by " 4". getTeamSize must not return null here.
            serviceProviderPriceValueTextView.setText(activity.getResources().getString(R.string.rupee_symbol) + " " +providers.get(providersIndex).getTeamSize().toString());
            if (providers.get(providersIndex).getDescription() != null) {
                AppTextView serviceProviderPriceUnitTextView = (AppTextView) convertView.findViewById(R.id.serviceProviderPriceUnitTextView);
                serviceProviderPriceUnitTextView.setText(providers.get(providersIndex).getDescription());
                serviceProviderPriceUnitTextView.setVisibility(View.VISIBLE);
            }

            // The website value is used as the image URL and cropped by CircleTransform. Nothing
            // loads when it is null, and the load outcome is ignored.
            if (providers.get(providersIndex).getWebsite() != null) {
                Picasso.with(activity).load(providers.get(providersIndex).getWebsite())
                        .transform(new CircleTransform())
                        .into(serviceProviderImageView, new NoOpProviderImageCallback(this));
            }

            // The distance value goes into the rating view as its plain toString, so 3.5 shows as
            // "3.5". Zero or negative values leave the view hidden.
            if (providers.get(providersIndex).getDistanceKm() != null && providers.get(providersIndex).getDistanceKm() > 0) {
                AppTextView serviceProviderRatingTextView = (AppTextView) convertView.findViewById(R.id.serviceProviderRatingTextView);
                serviceProviderRatingTextView.setText(providers.get(providersIndex).getDistanceKm().toString());
                serviceProviderRatingTextView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Picks the first upper bound the value falls under: 4.99 gives "2-5 km", 5.0 gives "5-10 km",
     * and 25 or more gives "> 25 kms". Bands from 10 upward use "kms".
     */
    private String formatDistance(double value) {
        if (value < 2d)
            return "0-2 km";
        else if (value < 5d)
            return "2-5 km";
        else if (value < 10d)
            return "5-10 km";
        else if (value < 15d)
            return "10-15 kms";
        else if (value < 20d)
            return "15-20 kms";
        else if (value < 25d)
            return "20-25 kms";
        else
            return "> 25 kms";
    }
}
