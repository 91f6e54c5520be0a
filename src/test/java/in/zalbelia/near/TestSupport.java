package in.zalbelia.near;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.android.volley.RequestQueue;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import in.zalbelia.near.app.AppController;
import in.zalbelia.near.service.ChatService;
import in.zalbelia.near.util.AppUtils;

/** Starts the backend stand-in, reads the "SMS" it sends, and waits for the app's answers. */
public final class TestSupport {
    public static final String BASE = "http://localhost:8089/api/";
    private static final StringBuffer output = new StringBuffer();
    private static final AtomicInteger mobiles = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private TestSupport() {
    }

    /** Starts the backend stand-in once and records what it prints (its SMS gateway). */
    public static synchronized void startBackend() {
        if (!(System.out instanceof Tee)) {
            System.setOut(new Tee(System.out));
        }
        backend.BackendServer.start(8089);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, 10000);
    }

    public static void waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A mobile number in the app's form that no other test uses. */
    public static String newMobile() {
        return "+91-9" + String.format("%09d", mobiles.incrementAndGet() % 1000000000);
    }

    /** The last PIN the backend "sent by SMS" to this mobile. */
    public static String lastPin(String mobile) {
        Matcher m = Pattern.compile("SMS to " + Pattern.quote(mobile) + ": \\D*(\\d+)").matcher(output);
        String pin = null;
        while (m.find()) {
            pin = m.group(1);
        }
        return pin;
    }

    /** A created ChatService whose binder the app gets when it binds the service (Robolectric binds none itself). */
    public static ChatService bindChatService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        ChatService service = org.robolectric.Robolectric.buildService(ChatService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, ChatService.class),
                service.onBind(null));
        return service;
    }

    /** The text of the last toast (the app's toasts carry their text in a custom view). */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.toastTextView)).getText().toString();
    }

    /** An SMS-DELIVER PDU (3GPP) from 1234567890 with the text in UCS-2, as the SMS broadcast carries it. */
    public static byte[] smsPdu(String body) {
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[] {0x00, 0x04, 0x0A, (byte) 0x81, 0x21, 0x43, 0x65, (byte) 0x87, 0x09, 0x00, 0x08,
                0x62, 0x21, 0x61, (byte) 0x90, 0x00, 0x00, 0x00, (byte) text.length}, 0, 19);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }

    /** The bundle written to a Parcel and read back, as Android passes it between processes or saves it. */
    public static Bundle throughParcel(Bundle bundle, ClassLoader loader) {
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        read.setClassLoader(loader);
        return read;
    }

    public static SharedPreferences prefs() {
        return AppUtils.getAppPreferences(AppController.getInstance());
    }

    /**
     * Signs a new user up on the backend, verifies the PIN it texted and logs in, then stores the
     * session as the login screen does (preferences and the cookie of the app's HTTP client).
     * Returns the user's mobile; the password is "secret12".
     */
    public static String logIn(String firstName) throws Exception {
        startBackend();
        String mobile = newMobile();
        http("PUT", "v2/user/signup", new JSONObject().put("firstName", firstName).put("lastName", " Test")
                .put("password", "secret12").put("mobile", mobile).put("email", "t@example.com")
                .put("role", "USER").toString(), null);
        http("POST", "v1/user/mobile/verify", new JSONObject().put("mobile", mobile).put("otp", lastPin(mobile))
                .put("role", "USER").toString(), null);
        String[] login = http("POST", "v1/user/login", new JSONObject().put("accessToken", mobile)
                .put("type", "MOBILE").put("pin", "secret12").put("role", "USER").toString(), null);
        JSONObject user = new JSONObject(login[1]);
        String[] cookie = login[2].split("=", 2);
        prefs().edit().putBoolean("IsLoggedIn", true).putString("userId", user.getString("id"))
                .putString("name", user.getString("name")).putString("phone", mobile)
                .putString("AccessTokenKey", cookie[0]).putString("AccessTokenValue", cookie[1]).commit();
        AppController.getInstance().setAccessTokenCookie(httpClient());
        return mobile;
    }

    /** The app's HTTP client (Volley's stack). */
    private static DefaultHttpClient httpClient() throws Exception {
        AppController app = AppController.getInstance();
        app.getRequestQueue();
        Field client = AppController.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        return (DefaultHttpClient) client.get(app);
    }

    /** Makes every request of the app fail to connect (through a proxy that isn't there), or connect again. */
    public static void failRequests(boolean fail) throws Exception {
        httpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, fail ? new HttpHost("127.0.0.1", 9) : null);
    }

    /** Sets the city and area as the city screen stores them. */
    public static void setLocation() {
        prefs().edit().putString("userAreaKey", "sector-29").putString("userAreaName", "Sector 29")
                .putString("userDisplayArea", "Sector 29, Gurgaon").putString("cityName", "Gurgaon")
                .putString("cityKey", "gurgaon").commit();
    }

    /** Starts the backend stand-in, sets the city and area, and records the URLs that the app requests during a test. */
    public static class RequestLog extends ExternalResource {
        private final List<String> urls = Collections.synchronizedList(new ArrayList<String>());
        private final RequestQueue.RequestFinishedListener<Object> recorder = request -> urls.add(request.getUrl());

        @Override
        protected void before() {
            startBackend();
            setLocation();
            AppController.getInstance().getRequestQueue().addRequestFinishedListener(recorder);
        }

        @Override
        protected void after() {
            AppController.getInstance().getRequestQueue().removeRequestFinishedListener(recorder);
        }

        /** How many requested URLs contain the part. */
        public long count(String part) {
            synchronized (urls) {
                return urls.stream().filter(url -> url.contains(part)).count();
            }
        }
    }

    /** Sends one request to the backend stand-in; returns {status, body, set-cookie}. */
    public static String[] http(String method, String path, String body, String cookie) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        String setCookie = c.getHeaderField("Set-Cookie");
        return new String[] {String.valueOf(status), text, setCookie == null ? null : setCookie.split(";")[0]};
    }

    private static class Tee extends PrintStream {
        Tee(OutputStream out) {
            super(out, true);
        }

        @Override
        public void write(byte[] buf, int off, int len) {
            output.append(new String(buf, off, len, StandardCharsets.UTF_8));
            super.write(buf, off, len);
        }

        @Override
        public void write(int b) {
            output.append((char) b);
            super.write(b);
        }
    }
}
