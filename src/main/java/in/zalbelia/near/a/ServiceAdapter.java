/*
 * Fills a grid cell per service from ContactDetails records whose fields carry other data: phone
 * is the name, address the photo URL, and the location's latitude, longitude and address the
 * price, list price and unit. Each bind first resets the parts that vary from one service to the
 * next, then shows the optional ones only when there is data for them, because cells are recycled
 * between services.
 */
package in.zalbelia.near.a;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.zalbelia.near.R;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.model.ContactDetails;
import in.zalbelia.near.model.LocationPoint;

import java.util.ArrayList;

/**
 * Grid of the services of a catalog. ServiceListResponseListener stores the name under phone, the
 * photo under address, and the discounted price, list price and unit under the location's
 * latitude, longitude and address.
 */
public class ServiceAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Activity activity;
    /**
     * The caller's list; rows added to it appear after notifyDataSetChanged.
     */
    ArrayList<ContactDetails> services;

    public ServiceAdapter(Activity activity, ArrayList<ContactDetails> services) {
        this.activity = activity;
        this.services = services;
        // Taken once here, so getView never needs the activity to inflate.
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.adapter_service, parent, false);

        ContactDetails service = services.get(position);
        ImageView serviceImageView = (ImageView) convertView.findViewById(R.id.serviceImageView);
        AppTextView priceView = (AppTextView) convertView.findViewById(R.id.servicePriceTextView);
        AppTextView listPriceView = (AppTextView) convertView.findViewById(R.id.serviceListPriceTextView);
        AppTextView unitView = (AppTextView) convertView.findViewById(R.id.servicePriceUnitTextView);

        ((AppTextView) convertView.findViewById(R.id.serviceNameTextView)).setText(service.getPhone());

        // Cleared first so a recycled cell never shows the previous service's photo while the new
        // one loads, or at all when there is no URL.
        serviceImageView.setImageDrawable(null);
        if (!TextUtils.isEmpty(service.getAddress())) {
            // Picasso cancels any earlier request aimed at the same ImageView, so a late load for
            // the cell's former service cannot overwrite this one.
            Picasso.with(activity).load(service.getAddress()).into(serviceImageView, new NoOpImageCallback(this));
        }

        // Recycled cells are reset: the list price shows only when it differs from the price.
        String rupee = activity.getResources().getString(R.string.rupee_symbol) + " ";
        // A null location means no prices: the price text is emptied and both optional views stay
        // hidden.
        LocationPoint prices = service.getLocation();
        priceView.setText(prices != null ? rupee + prices.getLatitude() : "");
        // Both are hidden before the checks below so a recycled cell does not keep another
        // service's list price or unit.
        listPriceView.setVisibility(View.GONE);
        unitView.setVisibility(View.GONE);
        // Price and list price are compared by equals, so getLatitude must be non-null; e.g. 499
        // and 599 differ, so "₹ 599" shows struck through beside "₹ 499", while 499 and 499 show
        // the price alone.
        if (prices != null && !prices.getLatitude().equals(prices.getLongitude())) {
            listPriceView.setText(rupee + prices.getLongitude());
            // The flag is OR'd into the existing paint flags and stays set on the cell, which is
            // harmless since this view is only visible when a struck list price is wanted.
            listPriceView.setPaintFlags(listPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            listPriceView.setVisibility(View.VISIBLE);
        }
        // The unit shows only when non-empty, e.g. "per hour".
        if (prices != null && !TextUtils.isEmpty(prices.getAddress())) {
            unitView.setText(prices.getAddress());
            unitView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
