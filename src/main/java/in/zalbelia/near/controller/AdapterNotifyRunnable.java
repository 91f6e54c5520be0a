/*
 * Refreshes the suggestion adapter of the activity, reached through the area-list listener, once
 * that listener has refilled the suggestions.
 */
package in.zalbelia.near.controller;

 class AdapterNotifyRunnable implements Runnable {

    final AreaListResponseListener listener;

    AdapterNotifyRunnable(AreaListResponseListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.activity.suggestionAdapter.notifyDataSetChanged();
    }
}
