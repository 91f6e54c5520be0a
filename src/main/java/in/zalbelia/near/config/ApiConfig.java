package in.zalbelia.near.config;

import android.net.Uri;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;

/**
 * Server addresses and client keys. The server is the one setting, the string resource api_base_url;
 * paths are relative to apiV1Url() or apiV2Url() as their callers join them, and callers replace
 * the $placeholders.
 */
public class ApiConfig {

	public static final int countryCodeLength = 4;

	private static String baseUrl() {
		return AppController.getInstance().getString(R.string.api_base_url);
	}

	public static String apiV1Url() {
		return baseUrl() + "api/v1/";
	}

	public static String apiV2Url() {
		return baseUrl() + "api/v2/";
	}

	public static String getBaseUrl() {
		return apiV1Url();
	}

	public static String getListingBaseUrl() {
		return apiV2Url();
	}

	public static String siteHost() {
		return Uri.parse(baseUrl()).getHost();
	}

	public static String firebaseUrl() {
		return "https://YOUR_FIREBASE_APP.firebaseio.com";
	}

	public static String analyticsId() {
		return "YOUR_ANALYTICS_ID";
	}

	public static String mixpanelToken() {
		return "YOUR_MIXPANEL_TOKEN";
	}

	public static String appsFlyerKey() {
		return "YOUR_APPSFLYER_KEY";
	}

	public static String versionCheckPath() {
		return "app/version/$appVersion";
	}

	public static String firebaseTokenPath() {
		return "user/firebase/token";
	}

	public static String catalogSearchPath() {
		return "catalog/search?city=$city&area=$area";
	}

	public static String offersPath() {
		return "offers";
	}

	public static String catalogByIdPath() {
		return "catalog/$catalogId";
	}

	public static String getCatalogServicesPath() {
		return "catalog/$catalogId/services";
	}

	public static String serviceDetailPath() {
		return "service/$serviceId";
	}

	public static String skuPath() {
		return "service/$serviceId/skus";
	}

	public static String couponPath() {
		return "coupon/$couponCode";
	}

	public static String listingPath() {
		return "listing/$listingUUID";
	}

	public static String getListingProfilePath() {
		return listingPath();
	}

	public static String reviewPath() {
		return "listing/$listingUUID/reviews";
	}

	public static String bookingPath() {
		return "bookings";
	}

	public static String walletPath() {
		return "user/wallet";
	}

	public static String getUserDetailsPath() {
		return walletPath();
	}

	public static String walletHistoryPath() {
		return "user/wallet/transactions";
	}

	public static String getRedeemInvitePath() {
		return "invite/$inviteCode/redeem";
	}

	public static String deviceRegisterPath() {
		return "user/device";
	}

	public static String profilePath() {
		return "user/profile";
	}

	public static String areaSuggestPath() {
		return "geo/area/suggest";
	}

	public static String loginPath() {
		return "user/login";
	}

	public static String signupPath() {
		return "user/signup";
	}

	public static String verifyMobilePath() {
		return "user/mobile/verify";
	}

	public static String signupResendOtpPath() {
		return "user/mobile/otp";
	}

	public static String passwordResendPath() {
		return "user/password/reset";
	}
}
