/*
 * Drives an expandable list of sections, each a ServiceProviderReview whose getItems are its
 * children. Group rows show the section name and a photo loaded by Picasso; child rows show the
 * item name and get a click listener that opens that item's service list. Ids are positional, so
 * they change when the list changes.
 */
package in.zalbelia.near.a;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.zalbelia.near.R;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.model.ServiceProviderReview;

import java.util.ArrayList;

/**
 * Sections as groups and their items as children. SubSectionLoadListener stores the key under
 * type and the photo URL under reviewerName. A tap on a child opens its service list.
 */
public class SubSectionAdapter extends BaseExpandableListAdapter {

    LayoutInflater inflater;
    Activity activity;
    /**
     * The caller's list; getItems of every section must be non-null, since child counts and
     * lookups read it directly.
     */
    ArrayList<ServiceProviderReview> sections;

    public SubSectionAdapter(Activity activity, ArrayList<ServiceProviderReview> sections) {
        this.activity = activity;
        this.sections = sections;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is read live, so items added to a section show after
        // notifyDataSetChanged.
        return sections.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return sections.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return sections.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; this is allowed only because hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions, which the list must not rely on across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.adapter_sub_section_group, parent, false);
        ServiceProviderReview section = sections.get(groupPosition);
        ((AppTextView) convertView.findViewById(R.id.subSectionGroupTextView)).setText(section.getName());
        ImageView imageView = (ImageView) convertView.findViewById(R.id.subSectionGroupImageView);
        // Cleared so a recycled group row does not keep another section's photo when this one has
        // none.
        imageView.setImageDrawable(null);
        if (!TextUtils.isEmpty(section.getReviewerName())) {
            // The photo URL is read from reviewerName, as the class comment describes.
            Picasso.with(activity).load(section.getReviewerName()).into(imageView);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.adapter_sub_section_item, parent, false);
        ServiceProviderReview item = sections.get(groupPosition).getItems().get(childPosition);
        ((AppTextView) convertView.findViewById(R.id.subSectionItemTextView)).setText(item.getName());
        // A new listener is set on each bind, replacing the old one, so a recycled row opens the
        // item it now shows rather than the one it showed before.
        convertView.setOnClickListener(new SubSectionItemOpenListener(this, item));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // All children are selectable, so the list passes taps on them through to the listener
        // above.
        return true;
    }
}
