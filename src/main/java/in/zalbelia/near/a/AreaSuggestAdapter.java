package in.zalbelia.near.a;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import in.zalbelia.near.R;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.model.ListingSummary;

import java.util.List;

/**
 * City and area suggestions of the location screen: the name, and under an area its city.
 */
public class AreaSuggestAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private List<ListingSummary> suggestions;

    public AreaSuggestAdapter(Activity activity, List<ListingSummary> suggestions) {
        this.activity = activity;
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.adapter_area_suggest, null);

        ListingSummary suggestion = suggestions.get(position);
        // The title holds the name and the category the city name (CityListListener).
        ((AppTextView) convertView.findViewById(R.id.areaSuggestNameTextView)).setText(suggestion.getTitle());
        AppTextView cityTextView = (AppTextView) convertView.findViewById(R.id.areaSuggestCityTextView);
        cityTextView.setText(suggestion.getCategory());
        // The phone field holds the type (AREA or CITY); only an area names its city.
        cityTextView.setVisibility("AREA".equalsIgnoreCase(suggestion.getPhone()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
