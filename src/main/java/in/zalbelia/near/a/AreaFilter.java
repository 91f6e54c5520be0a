/*
 * Filters the adapter's area tags by a case-insensitive substring of the query. performFiltering
 * builds a fresh list of matches from the adapter's full list. publishResults installs that list
 * as the shown list and triggers a redraw. Under the platform Filter contract, the first runs on a
 * worker thread and the second on the UI thread.
 */
package in.zalbelia.near.a;

import android.widget.Filter;

import in.zalbelia.near.model.ProviderTag;

import java.util.ArrayList;
import java.util.List;

class AreaFilter extends Filter {
    final AreaAdapter areaAdapter;

    AreaFilter(AreaAdapter areaAdapter) {
        this.areaAdapter = areaAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();

        List<ProviderTag> areas = new ArrayList<>();

        List<ProviderTag> allAreas = areaAdapter.areas;
        if (allAreas == null)
            allAreas = areaAdapter.areas;

        // Only a non-null query fills results.values; otherwise it is left unset.
        if (charSequence != null) {
            if (allAreas != null && allAreas.size() > 0) {
                for (ProviderTag area : allAreas) {
                    // Both sides are lowercased first, so the query "park" matches the label "Park
                    // Road". An empty query matches every label.
                    if (area.getLabel().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        areas.add(area);
                    }
                }
            }
            results.values = areas;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        areaAdapter.filteredAreas = (ArrayList<ProviderTag>) filterResults.values;
        areaAdapter.notifyDataSetChanged();
    }
}
