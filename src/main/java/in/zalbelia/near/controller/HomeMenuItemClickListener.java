/*
 * Handles taps on the home navigation drawer by list position. Depending on the position it opens
 * the city picker, switches pager pages, opens the wallet or redeem-code screens for logged-in
 * users, or launches the store, mail or web pages. Position 0 and any position above 12 do
 * nothing.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import in.zalbelia.near.util.AppUtils;

class HomeMenuItemClickListener implements AdapterView.OnItemClickListener {
    final TSHomeActivity activity;

    HomeMenuItemClickListener(final TSHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int
            position, final long id) {
        // Login state is read once here for positions 11 and 12; positions 3 and 6 check it again
        // themselves.
        boolean isLoggedIn = AppUtils.isLoggedIn(activity);
        if (position == 1) {
            Intent intent =
                    new Intent(activity,
                            TSCityActivity.class);
            // Position 1 opens the city picker without closing the drawer.
            activity.startActivity(intent);
        } else if (position == 2) {
            try {
                // The page switch and the drawer toggle share one try block; an exception is
                // swallowed, and the drawer may stay open.
                activity.viewPager.setCurrentItem(1);
                activity.toggleDrawer();
            } catch (Exception e) {
            }
        } else if (position == 3) {
            if (AppUtils.isLoggedIn(activity))
                activity.openWallet();
            else {
                // Logged-out users are sent to registration with a back button, under request code
                // 12345, which keeps this result apart from position 6's code 65365.
                Intent regIntent = new Intent(activity, RegisterActivity.class);
                regIntent.putExtra("isBackBtnVisible", true);
                activity.startActivityForResult(regIntent, 12345);
            }
        } else if (position == 4) {
            try {
                activity.viewPager.setCurrentItem(2);
                activity.toggleDrawer();
            } catch (Exception e) {
            }
        }
        else if (position == 5) {
            try {
                activity.viewPager.setCurrentItem(3);
                activity.toggleDrawer();
            } catch (Exception e) {
            }
        } else if (position == 6) {
            if (AppUtils.isLoggedIn(activity))
                activity.openRedeemCode();
            else {
                Intent regIntent = new Intent(activity, RegisterActivity.class);
                regIntent.putExtra("isBackBtnVisible", true);
                activity.startActivityForResult(regIntent, 65365);
            }
        } else if (position == 7) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } else if (position == 8) {
            Intent rateIntent = new Intent(android.content.Intent.ACTION_SENDTO);
            // The subject and body are empty strings, so the mail opens with only the recipient
            // filled in.
            rateIntent.setData(Uri.parse("mailto:" + Uri.encode("feedback@app.example") + "?subject=" + Uri.encode("") + "&body=" + Uri.encode("")));
            activity.startActivity(Intent.createChooser(rateIntent, "Send mail..."));
        } else if (position == 9) {
            Intent intent = new Intent(activity, TSWebViewActivity.class);
            // The "Type" extra picks which page the web view shows: Privacy here, Terms for
            // position 10.
            intent.putExtra("Type", "Privacy");
            activity.startActivity(intent);
        } else if (position == 10) {
            Intent intent = new Intent(activity, TSWebViewActivity.class);
            intent.putExtra("Type", "Terms");
            activity.startActivity(intent);
        } else if (isLoggedIn && position == 11) {
            // When the user is logged in, position 11 shows dialog 0 through the activity.
            activity.showDialog(0);
        } else if (!isLoggedIn && position == 11 || position == 12) {
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);

            intent.setData(Uri.parse("mailto:" + Uri.encode("partners@app.example") + "?subject=" + Uri.encode("") + "&body=" + Uri.encode("")));
            activity.startActivity(Intent.createChooser(intent, "Send mail..."));
        }
    }
}
