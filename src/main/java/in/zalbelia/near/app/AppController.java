/*
 * Application object that sets up networking, analytics and update checks when the process starts.
 * onCreate stores the instance statically and queues a settings fetch. For a logged-in user it
 * also queues an offers fetch, then checks for a forced or due update. Every request goes through
 * addToRequestQueue into one lazily built Volley queue, backed by an Apache HTTP client that
 * carries API credentials and an access-token cookie. The Mixpanel methods share one lazily
 * created client, and Google Analytics trackers are cached per type. Update state lives in
 * preferences as a force flag, the version code it was set for, and the last check time.
 */
package in.zalbelia.near.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.firebase.client.Firebase;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import in.zalbelia.near.R;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.controller.SplashActivity;
import in.zalbelia.near.util.AppUtils;
import in.zalbelia.near.util.BitmapLruCache;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class AppController extends Application {
	public static final String TAG = AppController.class
			.getSimpleName();
	/**
	 * Raised by one for each REQUEST push and used as that notification's count and badge; being
	 * static, it starts again from zero when the process restarts.
	 */
	public static int responseCount = 0;
	public static int offerCount = 0;
	/**
	 * Same role as responseCount, for pushes whose type is none of REQUEST, CATALOG or SERVICE.
	 */
	public static int notificationCount = 0;
	public static long unreadMessageCount = 0L;

	private static final String appTrackerId = ApiConfig.analyticsId();
	private static final String mixpanelToken = ApiConfig.mixpanelToken();
	public static int launchCount = 0;

	/**
	 * Created by whichever of the five Mixpanel methods runs first; each does the same null check
	 * and passes the static instance as context, so none may run before onCreate.
	 */
	private static MixpanelAPI mixpanelApi;

	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	/**
	 * Assigned in onCreate before checkForceUpdate, which reads it; VersionCheckListener writes
	 * the force flag through it.
	 */
	SharedPreferences preferences;

	HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	private DefaultHttpClient httpClient;

	public final UpgradePromptCallbacks upgradePrompt = new UpgradePromptCallbacks();

	/**
	 * Clears offerMsg first, so a logged-out user or a failed request ends with an empty message
	 * rather than one from an earlier launch; on success OfferMessageListener replaces it.
	 */
	private void fetchOffers(){
		SharedPreferences.Editor editor = AppUtils.getAppPreferences(this).edit();
		editor.putString("offerMsg","");
		editor.apply();

		if (AppUtils.isLoggedIn(AppController.this)){
			StringRequest stringReq = new StringRequest(Request.Method.GET, ApiConfig.apiV1Url() + "offers/discount",
					new OfferMessageListener(this), new OfferErrorListener(this));

			addToRequestQueue(stringReq);
		}

	}

	/**
	 * Sent whether or not the user is logged in; SettingsResponseListener stores the reply in
	 * preferences.
	 */
	private void fetchSettings(){
		StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConfig.apiV1Url() + "settings",
				new SettingsResponseListener(this), new SettingsErrorListener(this));
		addToRequestQueue(stringRequest);
	}

	private static AppController instance;
	public static synchronized AppController getInstance() {
		return instance;
	}
	
	/**
	 * Builds a tracker the first time a type is requested and returns the cached one afterwards;
	 * synchronized so concurrent callers cannot build two for one type. APP_TRACKER uses the
	 * configured id, GLOBAL_TRACKER the global XML, any other type the ecommerce XML.
	 */
	synchronized Tracker getTracker(TrackerType trackerType) {
		if (!trackers.containsKey(trackerType)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

			Tracker t;
			analytics.getLogger().setLogLevel(0);
			if (trackerType == TrackerType.APP_TRACKER){
				t = analytics.newTracker(appTrackerId);
			} else if (trackerType == TrackerType.GLOBAL_TRACKER){
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			
			t.enableAdvertisingIdCollection(true);
			trackers.put(trackerType, t);
		}
		return trackers.get(trackerType);
	}

	/**
	 * Overwrites any caller's policy: one attempt with a 90 000 ms timeout, zero retries and
	 * multiplier 1.0, so a slow server fails the request after 90 s.
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		int socketTimeout = 90 * 1000;// 90 seconds
		DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				0, 1.0f);
		req.setRetryPolicy(policy);

		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void trackScreen(String screenName) {
		Tracker t = getTracker(TrackerType.APP_TRACKER);
		t.setScreenName(screenName);
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	public void trackEvent(String eventName, JSONObject properties) {

		if (mixpanelApi == null) {
			mixpanelApi = MixpanelAPI.getInstance(instance, mixpanelToken);
		}

		mixpanelApi.track(eventName, properties);
	}

	/**
	 * Adds one cookie scoped to the site host from the stored access-token key and value; absent
	 * preferences give an empty name and value, which are still added. getRequestQueue calls this
	 * once while building its client, so a token saved later reaches that client only through
	 * another call.
	 */
	public void setAccessTokenCookie(DefaultHttpClient httpClient) {
		CookieStore cookieStore = httpClient.getCookieStore();
		SharedPreferences settings = AppUtils.getAppPreferences(this);
		String value = settings.getString("AccessTokenValue", "");
		String key = settings.getString("AccessTokenKey", "");
		BasicClientCookie clientCookie = new BasicClientCookie(key, value);
		clientCookie.setDomain(ApiConfig.siteHost());
		cookieStore.addCookie(clientCookie);

	}

	public void registerSuperProperties(JSONObject properties) {

		if (mixpanelApi == null) {
			mixpanelApi = MixpanelAPI.getInstance(instance, mixpanelToken);
		}

		mixpanelApi.registerSuperProperties(properties);
	}

	/**
	 * Built once and cached: UTF-8 HTTP/1.1 parameters, port 80 for http and 443 for https, then
	 * credentials, cookie and a Volley queue sending through this client.
	 */
	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			httpClient = new DefaultHttpClient(ccm, params);

			CredentialsProvider credProvider = new BasicCredentialsProvider();

			// The credentials go only to the API's own host and port.
			Uri api = Uri.parse(ApiConfig.apiV1Url());
			// If the API URL has no explicit port, getPort returns -1, which AuthScope treats as
			// any port on that host.
			credProvider.setCredentials(new AuthScope(api.getHost(),
							api.getPort()), new UsernamePasswordCredentials(
							"api_user", "YOUR_API_PASSWORD"));

			httpClient.setCredentialsProvider(credProvider);

			setAccessTokenCookie(httpClient);

			System.setProperty("http.keepAlive", "false");

			requestQueue = Volley.newRequestQueue(this,
					new HttpClientStack(httpClient));
		}

		return requestQueue;
	}

	public void identifyUser(String userId) {
		if (mixpanelApi == null) {
			mixpanelApi = MixpanelAPI.getInstance(instance, mixpanelToken);
		}
		mixpanelApi.identify(userId);
	}


	/**
	 * The people profile is identified with the current distinct id first, so the properties land
	 * on the profile matching tracked events.
	 */
	public void setPeopleProperties(JSONObject properties) {
		if (mixpanelApi == null) {
			mixpanelApi = MixpanelAPI.getInstance(instance, mixpanelToken);
		}
		mixpanelApi.getPeople().identify(mixpanelApi.getDistinctId());
		mixpanelApi.getPeople().set(properties);
	}


	/**
	 * getRequestQueue runs first so requestQueue exists before the loader wraps it.
	 */
	public ImageLoader getImageLoader() {
		getRequestQueue();
		if (imageLoader == null) {
			imageLoader = new ImageLoader(this.requestQueue, new BitmapLruCache());
		}
		return this.imageLoader;
	}

	/**
	 * While a forced update is recorded, it prompts again only if the installed version code still
	 * equals the saved one; a different code means the app was updated, so the flag is cleared.
	 * Otherwise checkVersion runs when no check is recorded or 12 whole hours have passed: 43 199
	 * 999 ms divides to 11 and is skipped, 43 200 000 ms gives 12 and checks.
	 */
	public void checkForceUpdate(){
		if (preferences.getBoolean("IsForceUpdateApp",false)){

			PackageInfo info = null;
			try {
				info = getPackageManager().getPackageInfo(
						this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			if (info.versionCode == preferences.getInt("OldVersionCode",0)){
				SplashActivity.promptUpdate(this,true);
			} else{
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("IsForceUpdateApp",false);
				editor.commit();
			}
		} else{

			long lastCheck = preferences.getLong("LastVersionCheck",0);
			Date now = new Date();
			long diff = now.getTime() - lastCheck;
			long diffHours = diff / (60 * 60 * 1000);

			if (lastCheck == 0 || diffHours>=12){
				checkVersion();
			}
		}


	}

	/**
	 * Substitutes the installed versionName for $appVersion in the configured path and gives the
	 * listener the installed versionCode, so a forced answer is stored against it.
	 */
	public void checkVersion(){
		PackageInfo info = null;
		try {

			info = getPackageManager().getPackageInfo(this.getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = info.versionName;
		int oldVersionCode = info.versionCode;

		VersionCheckRequest versionRequest = new VersionCheckRequest(this,Request.Method.GET,ApiConfig.apiV1Url() + ApiConfig.versionCheckPath().replace("$appVersion",version),new VersionCheckListener(this,oldVersionCode),new VersionCheckErrorListener(this));
		AppController.getInstance().addToRequestQueue(versionRequest);
	}

	public void flushEvents(){
		if (mixpanelApi == null) {
			mixpanelApi = MixpanelAPI.getInstance(instance, mixpanelToken);
		}
		mixpanelApi.flush();
	}

	public void trackAppsFlyer(){
		com.appsflyer.AppsFlyerLib.sendTracking(getApplicationContext());
	}

	/**
	 * instance is set before anything else, because trackEvent, checkVersion and other classes
	 * reach the app through it. checkForceUpdate must stay after preferences is assigned. Firebase
	 * gets its context and disk persistence here, before any activity runs.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		com.appsflyer.AppsFlyerLib.setAppsFlyerKey(ApiConfig.appsFlyerKey());


		fetchSettings();

		fetchOffers();

		preferences = AppUtils.getAppPreferences(this);
		registerActivityLifecycleCallbacks(upgradePrompt);
		checkForceUpdate();

		Firebase.setAndroidContext(this);
		Firebase.getDefaultConfig().setPersistenceEnabled(true);

	}
}
