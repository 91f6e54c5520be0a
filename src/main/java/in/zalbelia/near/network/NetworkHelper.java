/*
 * Both checks delegate to AppUtils with the held Context, and the two notices reuse that Context
 * for their alert or toast.
 */
package in.zalbelia.near.network;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import in.zalbelia.near.util.AppUtils;

/**
 * Connectivity checks for a screen, and the two ways of telling the user there is no network.
 */
public class NetworkHelper {

    private final Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        return AppUtils.isNetworkAvailable(context);
    }

    /**
     * Gives the same result as isOnline, since both make the same AppUtils call.
     */
    public boolean isConnected() {
        return AppUtils.isNetworkAvailable(context);
    }

    /**
     * Passing null as the OK listener means pressing it only closes the alert.
     */
    public void showNoInternetDialog() {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    public void showNoNetworkMessage() {
        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
    }
}
