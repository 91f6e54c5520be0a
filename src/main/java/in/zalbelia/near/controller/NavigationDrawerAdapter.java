/*
 * Builds every drawer row from the single list_group layout, switching parts of it on and off by
 * position. Row 0 is the user header, with a city photo and either the user's name or a login
 * prompt. Each later row shows a text label taken from the activity's drawerItems, shifted by one
 * for the header. Recycled views can come from either kind of row, so each branch resets the parts
 * the other kind turns on. The adapter reads the TSHomeActivity's preferences, drawerItems and
 * userName on every call.
 */
package in.zalbelia.near.controller;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import in.zalbelia.near.R;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.util.AppUtils;

//Adapter for the navigation drawer list: a user info header followed by the drawer items
public class NavigationDrawerAdapter extends BaseAdapter{
    final TSHomeActivity homeActivity;
    private Context context;

    public NavigationDrawerAdapter(TSHomeActivity homeActivity, Context context) {
        super();
        this.homeActivity = homeActivity;
        this.context = context;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The layout is inflated only when no view is recycled; the same view is then reused for
        // both header and item rows.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_group, null);
        }
        if(i == 0){
            ViewGroup userInfoLayout = (ViewGroup) view.findViewById(R.id.userInfoLayout);
            userInfoLayout.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) view.findViewById(R.id.cityPhotoImageView);
            String cityKey = homeActivity.preferences.getString("cityKey","");
            // Only the four listed cities set a photo; any other key leaves whatever image the
            // view already shows.
            if (cityKey != ""){
                //Set city photo based on the selected city
                if(cityKey.equalsIgnoreCase("gurgaon")){
                    imageView.setImageResource(R.drawable.gurgaon);
                }
                if(cityKey.equalsIgnoreCase("delhi")){
                    Log.d("city","delhi");
                    imageView.setImageResource(R.drawable.delhi);
                }
                if(cityKey.equalsIgnoreCase("bengaluru")){
                    imageView.setImageResource(R.drawable.bengaluru);
                }
                if(cityKey.equalsIgnoreCase("mumbai")){
                    imageView.setImageResource(R.drawable.mumbai);
                }
            }

            AppTextView userNameTextView = (AppTextView)view.findViewById(R.id.userNameTextView);
            AppTextView loginInfoTextView= (AppTextView)view.findViewById(R.id.loginInfoTextView);
            // INVISIBLE rather than GONE keeps the name's space in the header when the user is
            // logged out.
            if(AppUtils.isLoggedIn(homeActivity)){
                userNameTextView.setVisibility(View.VISIBLE);
                userNameTextView.setText(homeActivity.userName);
                loginInfoTextView.setVisibility(View.GONE);
            }
            else {
                userNameTextView.setVisibility(View.INVISIBLE);
                loginInfoTextView.setVisibility(View.VISIBLE);
            }
            LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.lblListHeaderLayout);
            View v = view.findViewById(R.id.lblListDividerView);
            headerLayout.setVisibility(View.GONE);
            ImageView arrowImageView = (ImageView) view.findViewById(R.id.editImageView);
            arrowImageView.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
            AppTextView sideAppTextView = (AppTextView) view.findViewById(R.id.lblListHeaderSideTextView);
            sideAppTextView.setText("");
            sideAppTextView.setVisibility(View.GONE);
        }
        else {
            String text = "";
            // position indexes drawerItems with the header removed; i = 4 gives position 3, which
            // is the chat row.
            int position = i - 1;
            // The first item row shows the user's area from preferences in place of
            // drawerItems.get(0).
            if(position == 0)
                text = homeActivity.preferences.getString("userDisplayArea","");
            else{
                text = homeActivity.drawerItems.get(position);
            }
            ViewGroup userInfoLayout = (ViewGroup) view.findViewById(R.id.userInfoLayout);
            userInfoLayout.setVisibility(View.GONE);
            LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.lblListHeaderLayout);
            headerLayout.setVisibility(View.VISIBLE);
            AppTextView listHeader = (AppTextView) view.findViewById(R.id.lblListHeader);
            listHeader.setText(text);
            listHeader.setPadding(AppUtils.dpToPx(36),0,0,0);
            ImageView imageView = (ImageView) view.findViewById(R.id.imgViewDiscoverHeader);
            imageView.setVisibility(View.VISIBLE);
            // The arrow, divider and side text start hidden because a recycled view may still show
            // them from another row; the cases below turn them back on.
            ImageView arrowImageView = (ImageView) view.findViewById(R.id.editImageView);
            arrowImageView.setVisibility(View.GONE);
            View v = view.findViewById(R.id.lblListDividerView);
            v.setVisibility(View.GONE);
            AppTextView sideAppTextView = (AppTextView) view.findViewById(R.id.lblListHeaderSideTextView);
            sideAppTextView.setText("");
            sideAppTextView.setVisibility(View.GONE);
            boolean isLoggedIn = AppUtils.isLoggedIn(homeActivity);
            // Rows 0 to 5 keep the 36dp indent and get an icon. Row 0 also shows the edit arrow,
            // and rows 0, 3 and 5 show a divider. Rows 6 and above drop both icon and indent. Row
            // 10 depends on login: logged in it gets a divider, and logged out it shows the
            // apply-now side text, as row 11 always does.
            if(position == 0){ imageView.setImageResource(R.drawable.hamburger_city); arrowImageView.setVisibility(View.VISIBLE);v.setVisibility(View.VISIBLE);}
            else if(position == 1){ imageView.setImageResource(R.drawable.hamburger_myorders);}
            else if(position == 2){ imageView.setImageResource(R.drawable.hamburger_rewards);}
            else if(position == 3){ imageView.setImageResource(R.drawable.hamburger_chat); v.setVisibility(View.VISIBLE);}
            else if(position == 4){ imageView.setImageResource(R.drawable.hamburger_share);}
            else if(position == 5){ imageView.setImageResource(R.drawable.hamburger_redeem); v.setVisibility(View.VISIBLE);}
            else if(position == 6) { listHeader.setPadding(0,0,0,0);imageView.setVisibility(View.GONE);}
            else if(position == 7){ listHeader.setPadding(0,0,0,0);imageView.setVisibility(View.GONE);}
            else if(position == 8){ listHeader.setPadding(0,0,0,0);imageView.setVisibility(View.GONE);}
            else if(position == 9){ listHeader.setPadding(0,0,0,0);imageView.setVisibility(View.GONE);}
            else if(isLoggedIn && position == 10){ listHeader.setPadding(0,0,0,0); imageView.setVisibility(View.GONE); v.setVisibility(View.VISIBLE);}
            else if((!isLoggedIn && position == 10) || position == 11){ listHeader.setPadding(0,0,0,0); imageView.setVisibility(View.GONE); sideAppTextView.setText(homeActivity.getResources().getString(R.string.button_title_navigation_view_apply_now));sideAppTextView.setVisibility(View.VISIBLE);}
        }
        return view;
    }

    @Override
    public int getCount() {
        // One extra row for the header at position 0, so twelve drawer items give thirteen rows.
        return homeActivity.drawerItems.size() + 1;
    }
}
