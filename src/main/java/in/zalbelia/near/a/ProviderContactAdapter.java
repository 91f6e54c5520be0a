/*
 * Shows a provider's phone numbers, one text row per string, reusing recycled rows and fetching
 * the inflater on first use.
 */
package in.zalbelia.near.a;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import in.zalbelia.near.R;
import in.zalbelia.near.common.widget.AppTextView;

import java.util.List;

/**
 * One row per phone number of the provider.
 */
public class ProviderContactAdapter extends BaseAdapter {

    /**
     * Null until the first getView fetches it from the activity's system services.
     */
    private LayoutInflater inflater;
    private Activity activity;
    private List<String> phoneNumbers;

    public ProviderContactAdapter(Activity activity, List<String> phoneNumbers) {
        this.activity = activity;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public int getCount() {
        return phoneNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return phoneNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // A recycled row is only relabelled, since its single text view is set on every call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.adapter_provider_contact, null);

        AppTextView phoneNumber = (AppTextView) convertView.findViewById(R.id.providerContactTextView);
        // getItem returns this same string, so a click handler can read the number from the
        // adapter by position.
        phoneNumber.setText(phoneNumbers.get(position));
        return convertView;
    }
}
