/*
 * Sends each request to the first route whose method and whole path match. It builds a Call from
 * the path groups, the decoded query, the JSON body and a live session token, then writes the
 * action's result. A thrown ApiError gives its own status, bad JSON or a bad number gives 400, and
 * anything else gives 500.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the app's own server (and its SMS gateway), which can't be had: serves every
 * request the app sends (ApiConfig's paths under api/v1/ and api/v2/) on the JDK's HTTP server, on
 * localhost. Success is 200 with JSON (plain text for the offer message); a refusal is 4xx with
 * {"errors":[{"message":…}]}.
 */
public class BackendServer implements HttpHandler {

    interface Action {
        Object run(Call call) throws Exception;
    }

    record Call(HttpExchange exchange, Matcher path, Map<String, String> query, JSONObject body, String token) {
        String p(int group) {
            return path.group(group);
        }

        String q(String key) {
            return query.getOrDefault(key, "");
        }
    }

    private record Route(String method, Pattern path, Action action) {
    }

    private static HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Accounts accounts;

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        if (server == null) {
            System.err.println("Port " + port + " is already in use");
            System.exit(1);
        }
        System.out.println("Backend stand-in listening on http://localhost:" + port + "/");
    }

    /**
     * Starts the server once: a second call does nothing, and a port already bound (a server
     * started from another class loader of this JVM) counts as running.
     */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            Catalog catalog = new Catalog(dataDir());
            // The server binds to the loopback address only, so it is reachable from this machine
            // and not from the network.
            HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            created.createContext("/", new BackendServer(catalog, new Accounts(catalog)));
            created.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "backend-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            created.start();
            server = created;
        } catch (BindException e) {
            // already running
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Backend stand-in could not start", e);
        }
    }

    /** The data folder: stubs/server/data of the repository (the working folder of the tests and the README's command). */
    static File dataDir() {
        return new File("stubs/server/data");
    }

    private void on(String method, String path, Action action) {
        routes.add(new Route(method, Pattern.compile("/api/" + path), action));
    }

    BackendServer(Catalog catalog, Accounts accounts) {
        this.accounts = accounts;
        on("GET", "v1/settings", c -> catalog.settingsBody());
        on("GET", "v1/offers/discount", c -> accounts.offerMessage(c.token()));
        on("GET", "v1/app/version/([^/]+)", c -> catalog.versionCheck(c.p(1)));
        on("GET", "v1/geo/cities", c -> catalog.cityList());
        on("GET", "v1/geo/city/([^/]+)/area", c -> catalog.areaNames(c.p(1)));
        // The city screen encodes the words twice: "+" stands for a space.
        on("GET", "v1/geo/area/suggest", c -> catalog.suggest(c.q("q").replace('+', ' ')));
        on("GET", "v2/geo/area/check", c -> catalog.nearestArea(Double.parseDouble(c.q("lat")), Double.parseDouble(c.q("lon"))));
        on("POST", "v1/user/profile", c -> accounts.saveCity(accounts.requireUser(c.token()), c.body()));
        on("GET", "v1/catalog/search", c -> catalog.catalogSearch(c.q("city"), c.q("area")));
        on("GET", "v1/catalog/([^/]+)", c -> catalog.subSections(c.p(1), c.q("city")));
        on("GET", "v1/catalog/([^/]+)/services", c -> catalog.catalogServices(c.p(1), c.q("city"), c.q("area"), c.q("page")));
        on("GET", "v1/service/([^/]+)", c -> catalog.serviceDetail(c.p(1), c.q("city"), c.q("area")));
        on("GET", "v1/service/([^/]+)/skus", c -> catalog.providerPage(c.p(1), c.query()));
        on("GET", "v1/coupon/([^/]+)", c -> coupon(catalog, c.p(1)));
        on("GET", "v2/offers/([^/]+)", c -> catalog.offers(c.p(1)));
        on("GET", "v2/trends/service", c -> catalog.trends(c.q("city"), c.q("area")));
        on("GET", "v2/search/suggest", c -> catalog.searchSuggest(c.q("q"), c.q("city")));
        on("GET", "v2/listing/([^/]+)", c -> catalog.profile(c.p(1)));
        on("GET", "v1/listing/([^/]+)/reviews", c -> catalog.reviews(c.p(1)));
        on("GET", "v1/bookings", c -> accounts.bookings(accounts.requireUser(c.token()), c.q("page")));
        on("POST", "v1/bookings", c -> accounts.book(accounts.user(c.token()), c.body()));
        on("GET", "v1/user/wallet", c -> accounts.walletInfo(accounts.requireUser(c.token())));
        on("GET", "v1/user/wallet/transactions", c -> accounts.walletHistory(accounts.requireUser(c.token())));
        on("POST", "v1/invite/([^/]+)/redeem", c -> accounts.redeem(accounts.requireUser(c.token()), c.p(1)));
        on("PUT", "v1/user/device", c -> accounts.registerDevice(accounts.user(c.token()), c.body()));
        on("GET", "v1/user/firebase/token", c -> accounts.firebaseToken(accounts.requireUser(c.token())));
        on("PUT", "v2/user/signup", c -> accounts.signup(c.body()));
        on("POST", "v[12]/user/mobile/otp", c -> accounts.resendPin(c.body()));
        on("POST", "v[12]/user/mobile/verify", c -> login(c, accounts.verify(c.body())));
        on("POST", "v1/user/login", c -> login(c, accounts.login(c.body())));
        on("POST", "v1/user/password/reset", c -> accounts.resetPassword(c.body()));
    }

    /** A coupon's discount: the app sends no amount, and the booking gives the same one. */
    private static JSONObject coupon(Catalog catalog, String code) throws JSONException {
        long discount = catalog.couponDiscount(code, null);
        return new JSONObject().put("discountPrice", discount)
                .put("label", "Coupon " + code.toUpperCase() + " applied: Rs " + discount + " off");
    }

    /** Sets the session cookie and answers the user's id and name. */
    private JSONObject login(Call c, String token) throws JSONException {
        c.exchange().getResponseHeaders().add("Set-Cookie", Accounts.COOKIE + "=" + token + "; Path=/");
        return accounts.profile(token);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object result;
        try {
            String path = exchange.getRequestURI().getPath();
            for (Route route : routes) {
                Matcher matcher = route.path().matcher(path);
                if (matcher.matches() && exchange.getRequestMethod().equals(route.method())) {
                    Call call = new Call(exchange, matcher, query(exchange.getRequestURI().getRawQuery()), body(exchange), token(exchange));
                    respond(exchange, status, route.action().run(call));
                    return;
                }
            }
            throw new ApiError(404, "Not found: " + exchange.getRequestMethod() + " " + path);
        } catch (ApiError e) {
            status = e.status;
            result = errors(e.getMessage());
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            result = errors("Invalid request: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = errors("An error has occurred: " + e);
        }
        respond(exchange, status, result);
    }

    private static void respond(HttpExchange exchange, int status, Object result) throws IOException {
        byte[] bytes = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (result instanceof String ? "text/plain" : "application/json") + "; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        // A length of -1 tells HttpServer there is no body. This is used when the result prints as
        // an empty string, such as the offer message for a caller who is not logged in.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject errors(String message) {
        try {
            return new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("message", message)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    /** The session token: the first session cookie that names a live session. */
    private String token(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String value = cookie.trim().startsWith(Accounts.COOKIE + "=") ? cookie.trim().substring(Accounts.COOKIE.length() + 1) : null;
                if (value != null && accounts.user(value) != null) {
                    return value;
                }
            }
        }
        return null;
    }
}
