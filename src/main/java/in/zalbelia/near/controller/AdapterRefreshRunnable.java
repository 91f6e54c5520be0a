/*
 * Tells the activity's suggestion adapter that its data changed, so the suggestion list is
 * redrawn.
 */
package in.zalbelia.near.controller;

class AdapterRefreshRunnable implements Runnable {

    final ServiceDetailActivity activity;

    AdapterRefreshRunnable(ServiceDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.suggestionAdapter.notifyDataSetChanged();
    }
}
