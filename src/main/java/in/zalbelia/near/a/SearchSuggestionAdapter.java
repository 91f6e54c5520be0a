/*
 * Shows conversation summaries as a plain list of suggestion rows, each displaying only the
 * summary's subject. The list passed in is kept as it is and read on every call. Row ids are
 * simply positions.
 */
package in.zalbelia.near.a;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import in.zalbelia.near.R;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.model.ConversationSummary;

import java.util.List;

public class SearchSuggestionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private List<ConversationSummary> suggestions;

    public SearchSuggestionAdapter(Activity activity, List<ConversationSummary> suggestions) {
        this.activity = activity;
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        return this.suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return this.suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is looked up from the activity on the first row drawn and kept for later
        // rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as it is, since setting the subject below overwrites everything
        // it shows.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.adapter_search_suggestion, null);

        AppTextView searchSuggestion = (AppTextView) convertView.findViewById(R.id.searchSuggestion);
        searchSuggestion.setText(suggestions.get(position).getSubject());
        return convertView;
    }
}
