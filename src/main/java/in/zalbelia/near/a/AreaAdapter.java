/*
 * Lists area tags as text rows and narrows them by a query. getCount, getItem and getView all read
 * filteredAreas, which starts as the very same list as areas. AreaFilter later swaps in a new list
 * of matches and calls notifyDataSetChanged so the list redraws. The full list in areas is not
 * changed here, so each query searches every tag.
 */
package in.zalbelia.near.a;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import in.zalbelia.near.R;
import in.zalbelia.near.model.ProviderTag;

import java.util.List;

public class AreaAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Full list of tags, read by AreaFilter from the same package as the source for every search.
     */
    List<ProviderTag> areas;
    List<ProviderTag> filteredAreas;

    public AreaAdapter(Activity activity, List<ProviderTag> areas) {
        this.activity = activity;
        this.areas = areas;
        this.filteredAreas = areas;
    }

    @Override
    public int getCount() {
        return filteredAreas.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredAreas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // Recycled rows are reused as they are, since setting the label below overwrites all that
        // a row shows.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.adapter_area, null);

        TextView txtViewAreas = (TextView) convertView.findViewById(R.id.txtViewAreas);
        txtViewAreas.setText(filteredAreas.get(position).getLabel());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call, but every filter writes back into this same adapter.
        return new AreaFilter(this);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
