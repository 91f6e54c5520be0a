package backend;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users, sessions, one-time PINs (sent by "SMS": written to standard output), wallets, invite
 * codes, devices and bookings, kept in memory.
 */
class Accounts {

    /** The session cookie; the app stores whatever name the login answer sets and sends it back. */
    static final String COOKIE = "sid";
    private static final Pattern MOBILE = Pattern.compile("\\+91-\\d{10}");

    private final Catalog catalog;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> usersByMobile = new HashMap<>(), usersById = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final List<JSONObject> bookings = new ArrayList<>();
    private final Map<String, String> bookingOwner = new HashMap<>(), bookingMobile = new HashMap<>();
    /**
     * The counters give sequential ids, so the first user is 1001 and the first booking BK5001;
     * like every map here, they start over when the process starts.
     */
    private int lastUserId = 1000, lastBookingId = 5000;

    Accounts(Catalog catalog) {
        this.catalog = catalog;
    }

    private String digits(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(random.nextInt(10));
        }
        return out.toString();
    }

    private static String today() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
    }

    /**
     * Stands in for an SMS gateway: the PIN or password reaches no phone and is only printed, then
     * flushed so it shows at once.
     */
    private static void sms(String mobile, String text) {
        System.out.println("SMS to " + mobile + ": " + text);
        System.out.flush();
    }

    private static String mobile(JSONObject body, String key) {
        String mobile = body.optString(key).trim();
        if (!MOBILE.matcher(mobile).matches()) {
            throw new ApiError(400, "Please enter 10 digit mobile number");
        }
        return mobile;
    }

    private JSONObject registered(String mobile) {
        JSONObject user = usersByMobile.get(mobile);
        if (user == null) {
            throw new ApiError(404, "This mobile number is not registered");
        }
        return user;
    }

    synchronized JSONObject user(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : usersById.get(id);
    }

    JSONObject requireUser(String token) {
        JSONObject user = user(token);
        if (user == null) {
            throw new ApiError(403, "Please login to continue");
        }
        return user;
    }

    synchronized JSONObject profile(String token) throws JSONException {
        JSONObject user = user(token);
        return new JSONObject().put("id", user.getString("id")).put("name", user.getString("name"));
    }

    // ---- sign-up, PINs, login

    private void sendPin(JSONObject user) throws JSONException {
        String pin = digits(4);
        user.put("pin", pin);
        sms(user.getString("mobile"), pin);
    }

    private String inviteCode(String name) {
        String letters = name.split(" ")[0].replaceAll("[^A-Za-z]", "").toUpperCase();
        letters = letters.isEmpty() ? "NEAR" : letters.substring(0, Math.min(5, letters.length()));
        while (true) {
            String code = letters + digits(3);
            if (usersById.values().stream().noneMatch(u -> u.optString("inviteCode").equals(code))) {
                return code;
            }
        }
    }

    /**
     * Registers a number (a guest booking registers without a password) and sends a PIN. A number
     * already verified can't sign up again with a password; without one it just gets a PIN.
     */
    synchronized JSONObject signup(JSONObject body) throws JSONException {
        String mobile = mobile(body, "mobile");
        String name = (body.optString("firstName").trim() + " " + body.optString("lastName").trim()).trim();
        String password = body.optString("password");
        if (name.isEmpty()) {
            throw new ApiError(400, "Please enter your full name");
        }
        if (!password.isEmpty() && (password.length() < 6 || password.length() > 20)) {
            throw new ApiError(400, "Password must be 6 to 20 characters long");
        }
        JSONObject user = usersByMobile.get(mobile);
        if (user != null && user.optBoolean("verified") && !password.isEmpty()) {
            throw new ApiError(409, "This mobile number is already registered. Please login");
        }
        if (user == null) {
            user = new JSONObject().put("id", String.valueOf(++lastUserId)).put("mobile", mobile)
                    .put("inviteCode", inviteCode(name)).put("walletBalance", 0).put("inviteAcceptCount", 0)
                    .put("transactions", new JSONArray()).put("verified", false);
            usersByMobile.put(mobile, user);
            usersById.put(user.getString("id"), user);
        }
        if (!user.optBoolean("verified")) {
            user.put("name", name);
            if (!password.isEmpty()) {
                user.put("password", password);
            }
        }
        sendPin(user);
        return new JSONObject();
    }

    synchronized JSONObject resendPin(JSONObject body) throws JSONException {
        sendPin(registered(mobile(body, "mobile")));
        return new JSONObject();
    }

    private String session(JSONObject user) throws JSONException {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        // Sessions exist only in this map: nothing here removes one, and all of them are gone when
        // the process stops.
        sessions.put(token.toString(), user.getString("id"));
        return token.toString();
    }

    /**
     * Checks the PIN: the number is verified and logged in (the session token is returned), and
     * takes the guest bookings made with it; a bookingUid given must be one of them.
     */
    synchronized String verify(JSONObject body) throws JSONException {
        String mobile = mobile(body, "mobile");
        JSONObject user = registered(mobile);
        if (!user.has("pin") || !user.getString("pin").equals(body.optString("otp").trim())) {
            throw new ApiError(400, "Invalid PIN. Please try again");
        }
        String bookingUid = body.optString("bookingUid");
        if (!bookingUid.isEmpty() && !mobile.equals(bookingMobile.get(bookingUid))) {
            throw new ApiError(404, "Booking not found");
        }
        user.remove("pin");
        user.put("verified", true);
        for (Map.Entry<String, String> booking : bookingMobile.entrySet()) {
            if (booking.getValue().equals(mobile) && !bookingOwner.containsKey(booking.getKey())) {
                bookingOwner.put(booking.getKey(), user.getString("id"));
            }
        }
        return session(user);
    }

    /** Logs in with mobile ("accessToken") and password ("pin"); returns the session token. */
    synchronized String login(JSONObject body) throws JSONException {
        JSONObject user = usersByMobile.get(body.optString("accessToken").trim());
        if (user == null || !user.has("password") || !user.getString("password").equals(body.optString("pin"))) {
            throw new ApiError(400, "Invalid mobile number or password");
        }
        if (!user.optBoolean("verified")) {
            throw new ApiError(403, "Please verify your mobile number first");
        }
        return session(user);
    }

    /** Sends a new password by SMS. */
    synchronized JSONObject resetPassword(JSONObject body) throws JSONException {
        JSONObject user = registered(mobile(body, "mobile"));
        String password = digits(6);
        user.put("password", password);
        sms(user.getString("mobile"), password);
        return new JSONObject();
    }

    synchronized String offerMessage(String token) {
        JSONObject user = user(token);
        return user == null ? "" : catalog.settings.optString("offerMessage").replace("$name", user.optString("name").split(" ")[0]);
    }

    synchronized JSONObject saveCity(JSONObject user, JSONObject body) throws JSONException {
        JSONObject city = catalog.city(body.optString("citySeoKey"));
        if (city == null) {
            throw new ApiError(404, "City not found");
        }
        user.put("cityKey", city.getString("key"));
        return new JSONObject();
    }

    synchronized JSONObject registerDevice(JSONObject user, JSONObject body) throws JSONException {
        String senderId = body.optString("senderId");
        if (senderId.isEmpty()) {
            throw new ApiError(400, "Device registration id is missing");
        }
        devices.put(senderId, user == null ? null : user.getString("id"));
        return new JSONObject();
    }

    /** A random token for the chat's sign-in; the Firebase stand-in accepts any non-empty one. */
    synchronized JSONObject firebaseToken(JSONObject user) throws JSONException {
        return new JSONObject().put("token", digits(32));
    }

    // ---- wallet and invites

    private void transaction(JSONObject user, String type, String label, long credit, long debit) throws JSONException {
        user.put("walletBalance", user.getInt("walletBalance") + credit - debit);
        user.getJSONArray("transactions").put(new JSONObject().put("typeLabel", type).put("label", label)
                .put("credit", credit).put("debit", debit).put("timestamp", today()));
    }

    synchronized JSONObject walletInfo(JSONObject user) throws JSONException {
        int friendBookings = 0;
        for (JSONObject friend : usersById.values()) {
            if (friend.optString("redeemedCode").equals(user.getString("inviteCode"))
                    && bookingOwner.containsValue(friend.getString("id"))) {
                friendBookings++;
            }
        }
        return Catalog.copy(user, "inviteCode", "walletBalance", "inviteAcceptCount")
                .put("friendBookingCount", friendBookings).put("isInviteRedeemed", user.has("redeemedCode"));
    }

    synchronized JSONObject walletHistory(JSONObject user) throws JSONException {
        JSONArray own = user.getJSONArray("transactions"), newestFirst = new JSONArray();
        for (int i = own.length() - 1; i >= 0; i--) {
            newestFirst.put(own.get(i));
        }
        return new JSONObject().put("walletBalance", user.getInt("walletBalance")).put("transactions", newestFirst);
    }

    /** Redeems another user's invite code, once: the redeemer's wallet is credited, the owner counts an accepted invite. */
    synchronized JSONObject redeem(JSONObject user, String code) throws JSONException {
        JSONObject owner = null;
        for (JSONObject other : usersById.values()) {
            if (other.getString("inviteCode").equalsIgnoreCase(code.trim())) {
                owner = other;
            }
        }
        if (owner == null) {
            throw new ApiError(404, "Invalid invite code");
        }
        if (owner == user) {
            throw new ApiError(400, "You cannot redeem your own invite code");
        }
        if (user.has("redeemedCode")) {
            throw new ApiError(400, "You have already redeemed an invite code");
        }
        user.put("redeemedCode", owner.getString("inviteCode"));
        owner.put("inviteAcceptCount", owner.getInt("inviteAcceptCount") + 1);
        int bonus = catalog.settings.optInt("referralBonus", 100);
        transaction(user, "Referral", "Invite code " + owner.getString("inviteCode") + " redeemed", bonus, 0);
        return new JSONObject().put("success", "Rs " + bonus + " has been added to your wallet");
    }

    // ---- bookings

    /**
     * Books a provider's SKU for a date and time slot, for the logged-in user or for a guest with
     * name and mobile; the coupon is discounted, and the wallet debited when useWallet is set.
     */
    synchronized JSONObject book(JSONObject user, JSONObject body) throws JSONException {
        JSONObject service = catalog.service(body.optString("serviceId"));
        JSONObject[] found = catalog.sku(body.optString("skuUid"));
        if (found == null || !found[0].optString("service").equals(service.getString("uid"))) {
            throw new ApiError(400, "Please select a service provider");
        }
        JSONObject sku = found[0], provider = found[1];
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        format.setLenient(false);
        Calendar today = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        try {
            if (format.parse(body.optString("scheduleDate")).before(today.getTime())) {
                throw new ApiError(400, "Please select a date from today onwards");
            }
        } catch (ParseException e) {
            throw new ApiError(400, "Please select your date preference");
        }
        String slot = body.optString("timeSlotUid");
        JSONObject slotInfo = null;
        for (int i = 0; i < service.getJSONArray("timeSlots").length(); i++) {
            if (service.getJSONArray("timeSlots").getString(i).equals(slot)) {
                slotInfo = Catalog.find(catalog.timeSlots, "uid", slot);
            }
        }
        if (slotInfo == null) {
            throw new ApiError(400, "Please select your time preference");
        }
        JSONObject chosen = body.optJSONObject("attributes");
        chosen = chosen != null ? chosen : sku.optJSONObject("options") != null ? sku.getJSONObject("options") : new JSONObject();
        JSONArray attributeValues = new JSONArray();
        for (JSONObject attribute : Catalog.list(service.optJSONArray("attributes"))) {
            String uid = attribute.getString("uid");
            if (!chosen.has(uid)) {
                continue;
            }
            JSONObject value = Catalog.find(attribute.getJSONArray("values"), "uid", chosen.getString(uid));
            JSONObject own = sku.optJSONObject("options");
            if (value == null || own != null && own.has(uid) && !own.getString(uid).equals(chosen.getString(uid))) {
                throw new ApiError(400, "The chosen provider does not offer this " + attribute.getString("label"));
            }
            attributeValues.put(new JSONObject().put("attributeLabel", attribute.getString("label"))
                    .put("attributeValueLabel", value.getString("label")));
        }
        String mobile = user != null ? user.getString("mobile") : mobile(body, "mobile");
        if (user == null && body.optString("name").trim().isEmpty()) {
            throw new ApiError(400, "Please enter your Full name");
        }
        String address = body.optString("address").trim();
        if (address.isEmpty() && provider.optBoolean("atHome")) {
            throw new ApiError(400, "Please enter your address");
        }
        long price = sku.getLong("discountedPrice");
        String coupon = body.optString("couponCode").trim();
        long couponDiscount = coupon.isEmpty() ? 0 : catalog.couponDiscount(coupon, price);
        long walletDebit = user != null && body.optBoolean("useWallet") ? Math.min(user.getInt("walletBalance"), price - couponDiscount) : 0;
        String uid = "BK" + (++lastBookingId);
        if (walletDebit > 0) {
            transaction(user, "Booking", "Used for " + service.getString("name") + " (" + uid + ")", 0, walletDebit);
        }
        String city = provider.getString("city"), area = body.optString("area");
        bookings.add(new JSONObject().put("uid", uid).put("status", "NEW").put("date", today())
                .put("area", catalog.areaName(city, area.isEmpty() ? provider.getString("area") : area)).put("address", address)
                .put("city", catalog.city(city).getString("name")).put("scheduleDate", body.getString("scheduleDate"))
                .put("scheduleTimeSlot", slotInfo.getString("label"))
                .put("serviceName", service.getString("name")).put("servicePrimaryPhoto", service.optString("photo"))
                .put("price", price - couponDiscount - walletDebit).put("couponDiscount", couponDiscount)
                .put("walletAmountDebit", walletDebit).put("priceUnit", sku.optString("priceUnit"))
                .put("attributeValues", attributeValues)
                .put("listing", catalog.listing(provider.getString("uuid"))));
        bookingMobile.put(uid, mobile);
        if (user != null) {
            bookingOwner.put(uid, user.getString("id"));
        }
        catalog.countBooking(service.getString("uid"), provider.getString("uuid"));
        return new JSONObject().put("bookingUid", uid);
    }

    synchronized JSONArray bookings(JSONObject user, String page) throws JSONException {
        List<JSONObject> own = new ArrayList<>();
        for (int i = bookings.size() - 1; i >= 0; i--) {
            if (user.getString("id").equals(bookingOwner.get(bookings.get(i).getString("uid")))) {
                own.add(bookings.get(i));
            }
        }
        return catalog.page(own, page);
    }
}
