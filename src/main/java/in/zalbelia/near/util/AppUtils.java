package in.zalbelia.near.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    private static final AtomicInteger idCounter = new AtomicInteger(1);
    /**
     * Uses system display metrics and truncates, e.g. 3 dp at density 1.5 gives 4 (4.5 truncated).
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * (displayMetrics.density));
    }

    /**
     * Draws the logo centred on a transparent width x height bitmap; a null context returns null.
     */
    public static BitmapDrawable createCenteredLogo(int width, int height, Context context) {
        BitmapDrawable logo;
        if (null == context) {
            logo = null;
        }
        else {
            Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888); // width and height are pixels
            Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.drawable.faded_logo);
            int x = 0, y = 0;
            Canvas canvas = new Canvas(bitmap);
            // With x = 0 the shift still halves the free width, e.g. width 300 and logo 100 give a
            // left offset of 100.
            canvas.drawBitmap(src, x + (width - src.getWidth()) >> 1, y + ((height - src.getHeight()) >> 1), new Paint());
            logo = new BitmapDrawable(context.getResources(), bitmap);
        }
        return logo;
    }

        public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        try {
            // Without a focused view there is no window token, so nothing is hidden.
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a long, full-width custom toast just below the action bar. The offset is 0 if the
     * theme has no actionBarSize.
     */
    public static void showToast(Activity activity, String text) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        int topOffset = actionBarHeight;

        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, topOffset);


        LayoutInflater inflater = activity.getLayoutInflater();
        View toastView = inflater.inflate(R.layout.toastview,
                (ViewGroup) activity.findViewById(R.id.toastLayout));

        toast.setView(toastView);

        TextView toastText = (TextView) toastView.findViewById(R.id.toastTextView);
        toastText.setText(text);
        toast.show();
    }

    /**
     * ACTION_CALL places the call directly and needs the CALL_PHONE permission. The number is
     * trimmed, and a null number throws.
     */
    public static void dialNumber(Context context, String phoneNumber) {
        String uri = "tel:" + phoneNumber.trim();
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    /**
     * Registers area and city as super properties, so later tracked events carry them.
     */
    public static void saveUserLocation(String city, String area) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("user_area", area);
            properties.put("user_city", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().registerSuperProperties(properties);
    }

    /**
     * Registers the login flag as a super property.
     */
    public static void saveLoginStatus(boolean isLoggedIn) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("user_login", isLoggedIn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().registerSuperProperties(properties);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network and it is connected; a connecting network
        // counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Null is false. Surrounding spaces are trimmed before matching.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target.toString().trim()).matches();
        }
    }

    public static CharSequence applyRobotoFont(Context context, String text) {
        // The Roboto span is applied only above API 18; on older versions the text comes back
        // unchanged.
        if (Build.VERSION.SDK_INT > 18) {
            Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(), "Fonts/Roboto-Regular.ttf");

            SpannableString spannable = new SpannableString(text);

            spannable.setSpan(new CustomTypefaceSpan("sans-serif", robotoRegular), 0,
                    spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        }
        return text;
    }

    /**
     * Like showToast, but uses a fixed 102 dp top offset, whatever the action bar height is.
     */
    public static void showOffsetToast(Activity activity, String text) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        int topOffset = AppUtils.dpToPx(102);

        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, topOffset);

        LayoutInflater inflater = activity.getLayoutInflater();
        View toastView = inflater.inflate(R.layout.toastview,
                (ViewGroup) activity.findViewById(R.id.toastLayout));

        toast.setView(toastView);

        TextView toastText = (TextView) toastView.findViewById(R.id.toastTextView);
        toastText.setText(text);
        toast.show();
    }

    /**
     * commit() writes synchronously on the calling thread. The value is the current time in epoch
     * milliseconds.
     */
    public static void updateLastVersionCheck(Context context) {
        long currentTime = new Date().getTime();
        getAppPreferences(context).edit().putLong("LastVersionCheck", currentTime).commit();
    }

    public static SpannableString createRegularText(Context context, String text) {
        Typeface regularFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Roboto-Regular.ttf");
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new CustomTypefaceSpan("sans-serif", regularFont), 0,
                spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Tries the store app through the market scheme and falls back to the web page when no
     * activity handles it.
     */
    public static void openAppInStore(Context context) {
        final String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * The app's own package always exists, so the NameNotFoundException branch is not expected to
     * run.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static SpannableString createRegularSpannable(Context context, String text) {
        Typeface regularFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Roboto-Regular.ttf");
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new CustomTypefaceSpan("sans-serif", regularFont), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString createMediumSpannable(Context context, String text) {
        Typeface mediumFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Roboto-Medium.ttf");
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new CustomTypefaceSpan("sans-serif", mediumFont), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * All preference reads and writes in this class share this one private file.
     */
    public static SharedPreferences getAppPreferences(Context context) {
        return context.getSharedPreferences("NearMerchant", Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn(Context context) {
        return getAppPreferences(context).getBoolean("IsLoggedIn", false);
    }

    /**
     * True only when all five location keys hold non-empty strings; a missing key counts as empty.
     */
    public static boolean hasUserLocationSet(Context context) {
        boolean isUserAreaKeySet=true,isUserAreaNameSet=true,isCityKeySet=true,isCityNameSet=true,isDisplayTextSet=true;
        SharedPreferences preferences = getAppPreferences(context);
        String temp = preferences.getString("userAreaKey","");
        if(temp.isEmpty()) {
            isUserAreaKeySet=false;
        }
        temp = preferences.getString("userAreaName","");
        if(temp.isEmpty()) {
            isUserAreaNameSet=false;
        }
        temp = preferences.getString("cityName","");
        if(temp.isEmpty()) {
            isCityNameSet=false;
        }
        temp = preferences.getString("cityKey","");
        if(temp.isEmpty()) {
            isCityKeySet=false;
        }
        temp = preferences.getString("userDisplayArea","");
        if(temp.isEmpty()) {
            isDisplayTextSet=false;
        }
        return isUserAreaKeySet && isUserAreaNameSet && isCityKeySet && isCityNameSet && isDisplayTextSet;
    }


}
