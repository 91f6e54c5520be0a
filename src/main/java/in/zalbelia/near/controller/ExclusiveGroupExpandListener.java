/*
 * Group-expand callback for a SubSectionActivity list that remembers which group was opened last,
 * so onGroupExpand can close it.
 */
package in.zalbelia.near.controller;

import android.widget.ExpandableListView;

class ExclusiveGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final SubSectionActivity activity;
    final ExpandableListView listView;
    /**
     * Last expanded group position, or -1 before any expansion so nothing is collapsed. Example:
     * with group 2 open, expanding group 5 collapses 2 and stores 5.
     */
    int expandedGroup;

    ExclusiveGroupExpandListener(SubSectionActivity subSectionActivity, ExpandableListView expandableListView) {
        activity = subSectionActivity;
        listView = expandableListView;
        expandedGroup = -1;
    }

    // Keeps only one group expanded at a time
    @Override
    public void onGroupExpand(int groupPosition) {
        if (this.expandedGroup != -1 && groupPosition != this.expandedGroup) {
            this.listView.collapseGroup(this.expandedGroup);
        }
        this.expandedGroup = groupPosition;
    }
}
