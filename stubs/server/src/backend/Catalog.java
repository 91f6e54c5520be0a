/*
 * Loads the service catalog's JSON files once and answers the app's queries from them, building
 * JSON bodies for the routes. The constructor fills the settings and array fields. The query
 * methods only read those fields, apart from an in-memory booking tally that countBooking adds to
 * and the booked counts read. Most listings go through skus, which filters providers by city, area
 * reach, service and options. providerPage, lowestPrice, servicesUnder and searchSuggest all build
 * on it, and the catalog and trend views build on those in turn. Unknown places, providers,
 * services, catalogs and coupons raise ApiError with status 404, so a single bad id fails the
 * whole request.
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places, catalog, services, providers (listings with their SKUs, photos and reviews), offers,
 * trends, coupons and settings, read from the JSON files of the data folder, and the queries the
 * app makes on them.
 */
class Catalog {

    /**
     * Read by page (pageSize, default 10), nearestArea (areaRadiusKm, default 5), versionCheck
     * (latestVersion and minVersion, which must be present) and settingsBody.
     */
    final JSONObject settings;
    /**
     * catalog.json supplies sections and catalogs, and services.json supplies timeSlots and
     * services. The other arrays are whole files.
     */
    final JSONArray cities, sections, catalogs, timeSlots, services, providers, offers, trends, coupons;
    /** Bookings made while running, by service uid and by listing uuid. */
    private final Map<String, Integer> booked = new ConcurrentHashMap<>();

    /**
     * A missing file throws IOException. Malformed JSON, or a catalog or services file without the
     * expected array keys, throws JSONException, so the catalog is never half built.
     */
    Catalog(File dir) throws IOException, JSONException {
        settings = new JSONObject(read(dir, "settings.json"));
        cities = new JSONArray(read(dir, "cities.json"));
        JSONObject catalog = new JSONObject(read(dir, "catalog.json"));
        sections = catalog.getJSONArray("sections");
        catalogs = catalog.getJSONArray("catalogs");
        JSONObject service = new JSONObject(read(dir, "services.json"));
        timeSlots = service.getJSONArray("timeSlots");
        services = service.getJSONArray("services");
        providers = new JSONArray(read(dir, "providers.json"));
        offers = new JSONArray(read(dir, "offers.json"));
        trends = new JSONArray(read(dir, "trends.json"));
        coupons = new JSONArray(read(dir, "coupons.json"));
    }

    private static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * A null array gives an empty list. An element that is not a JSON object comes back as null in
     * the list.
     */
    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    /**
     * Compares case-insensitively, and a missing key reads as "". The first match in array order
     * wins, and a null value matches nothing.
     */
    static JSONObject find(JSONArray array, String key, String value) {
        for (JSONObject o : list(array)) {
            if (o.optString(key).equalsIgnoreCase(value)) {
                return o;
            }
        }
        return null;
    }

    static JSONObject copy(JSONObject from, String... names) throws JSONException {
        JSONObject out = new JSONObject();
        for (String name : names) {
            if (from.has(name)) {
                out.put(name, from.get(name));
            }
        }
        return out;
    }

    /**
     * Pages are zero-based, and a null or non-numeric page means page 0. With size 10, page "2"
     * gives items 20 to 29, and a page past the end gives an empty array. A digit string beyond
     * the int range makes parseInt throw NumberFormatException.
     */
    JSONArray page(List<JSONObject> items, String page) {
        int n = page == null || !page.matches("\\d+") ? 0 : Integer.parseInt(page), size = settings.optInt("pageSize", 10);
        JSONArray out = new JSONArray();
        for (int i = n * size; i < items.size() && i < (n + 1) * size; i++) {
            out.put(items.get(i));
        }
        return out;
    }

    JSONObject settingsBody() throws JSONException {
        return copy(settings, "customerCarePhone", "skuDetails");
    }

    /**
     * Only the leading number with at most one fractional part is read, so "2.5.1-beta" reads as
     * 2.5. A version with no leading digits reads as 0. With latestVersion 3 and minVersion 2,
     * version 2.5 gives upgrade true and force false.
     */
    JSONObject versionCheck(String version) throws JSONException {
        Matcher m = Pattern.compile("^\\d+(\\.\\d+)?").matcher(version);
        double current = m.find() ? Double.parseDouble(m.group()) : 0;
        double latest = settings.getDouble("latestVersion");
        return new JSONObject().put("upgrade", current < latest)
                .put("force", current < settings.getDouble("minVersion")).put("latestVersion", latest);
    }

    // ---- places

    JSONObject city(String keyOrName) {
        // Tries the key first, then the name. Both comparisons ignore case, so either form the app
        // sends finds the city.
        JSONObject city = find(cities, "key", keyOrName);
        return city != null ? city : find(cities, "name", keyOrName);
    }

    /**
     * A null city or key gives null, so callers can chain an unresolved city lookup into this
     * without checking.
     */
    static JSONObject area(JSONObject city, String key) {
        return city == null || key == null ? null : find(city.optJSONArray("areas"), "key", key);
    }

    /** The name of an area given by key in a city, or of the city's own area key if not found. */
    String areaName(String cityKey, String areaKey) {
        // An unknown city also falls back to the key, because the area lookup then gets a null
        // city.
        JSONObject area = area(city(cityKey), areaKey);
        return area != null ? area.optString("name") : areaKey;
    }

    /**
     * Haversine great-circle distance on a sphere of radius 6371 km. Two points one degree of
     * latitude apart come out at about 111.2 km. A missing lat or lng reads as NaN, which makes
     * the result NaN.
     */
    static double km(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(a.optDouble("lat")), lat2 = Math.toRadians(b.optDouble("lat"));
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.optDouble("lng") - a.optDouble("lng"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static JSONObject place(String key, String name, String type, JSONObject city) throws JSONException {
        return new JSONObject().put("key", key).put("name", name).put("type", type)
                .put("cityName", city.optString("name")).put("cityKey", city.optString("key"));
    }

    JSONArray cityList() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject city : list(cities)) {
            out.put(place(city.optString("key"), city.optString("name"), "CITY", city));
        }
        return out;
    }

    /**
     * A city that matches by neither key nor name is refused with 404. A city without areas gives
     * an empty array.
     */
    JSONArray areaNames(String cityName) {
        JSONObject city = city(cityName);
        if (city == null) {
            throw new ApiError(404, "City not found");
        }
        JSONArray out = new JSONArray();
        for (JSONObject area : list(city.optJSONArray("areas"))) {
            out.put(area.optString("name"));
        }
        return out;
    }

    /** Cities and areas whose name holds the words or is held in them (a city's areas with it); only cities for no words. */
    JSONArray suggest(String words) throws JSONException {
        // An empty query is contained in every name, so every city is returned and the area loop
        // adds nothing. The 10-entry cap applies only to areas, never to cities. A city hit brings
        // in its areas until the cap is reached. Because the query may also contain the name,
        // "alpha east" hits a city named "Alpha".
        String q = words.trim().toLowerCase();
        JSONArray out = new JSONArray();
        for (JSONObject city : list(cities)) {
            boolean cityHit = city.optString("name").toLowerCase().contains(q) || q.contains(city.optString("name").toLowerCase());
            if (cityHit) {
                out.put(place(city.optString("key"), city.optString("name"), "CITY", city));
            }
            for (JSONObject area : list(city.optJSONArray("areas"))) {
                if (!q.isEmpty() && out.length() < 10 && (cityHit || area.optString("name").toLowerCase().contains(q) || q.contains(area.optString("name").toLowerCase()))) {
                    out.put(place(area.optString("key"), area.optString("name"), "AREA", city));
                }
            }
        }
        return out;
    }

    /**
     * The closest area wins, and with a strict less-than a tie keeps the first one found in file
     * order. The search fails with 404 when there are no areas, or when the closest area lies
     * beyond areaRadiusKm (default 5 km).
     */
    JSONObject nearestArea(double lat, double lng) throws JSONException {
        JSONObject here = new JSONObject().put("lat", lat).put("lng", lng);
        JSONObject best = null, bestCity = null;
        for (JSONObject city : list(cities)) {
            for (JSONObject area : list(city.optJSONArray("areas"))) {
                if (best == null || km(here, area) < km(here, best)) {
                    best = area;
                    bestCity = city;
                }
            }
        }
        if (best == null || km(here, best) > settings.optDouble("areaRadiusKm", 5)) {
            throw new ApiError(404, "Not available at this location");
        }
        return new JSONObject().put("areaKey", best.optString("key")).put("areaName", best.optString("name"))
                .put("cityName", bestCity.optString("name")).put("cityKey", bestCity.optString("key"));
    }

    // ---- providers and their SKUs

    JSONObject provider(String uuid) {
        JSONObject provider = find(providers, "uuid", uuid);
        if (provider == null) {
            throw new ApiError(404, "Service provider not found");
        }
        return provider;
    }

    /** The SKU with this uid and its provider, or null. */
    JSONObject[] sku(String uid) {
        // Providers are searched in file order, and the first one that holds the uid wins. The
        // caller gets the SKU at index 0 and its provider at index 1.
        for (JSONObject provider : list(providers)) {
            JSONObject sku = find(provider.optJSONArray("skus"), "uid", uid);
            if (sku != null) {
                return new JSONObject[] {sku, provider};
            }
        }
        return null;
    }

    /**
     * The mean of the reviews rounded to one decimal: ratings 4, 5 and 5 give 14/3 = 4.67,
     * round(46.7) = 47, so 4.7. A review without a rating counts as 0 but still adds to the
     * divisor.
     */
    static double rating(JSONObject provider) {
        double sum = 0;
        List<JSONObject> reviews = list(provider.optJSONArray("reviews"));
        for (JSONObject review : reviews) {
            sum += review.optDouble("rating", 0);
        }
        return reviews.isEmpty() ? 0.0 : Math.round(sum / reviews.size() * 10) / 10.0;
    }

    /**
     * Service uids and listing uuids share one map. Merge adds 1 atomically per key, so concurrent
     * bookings are not lost. The tally lives only as long as this object.
     */
    void countBooking(String serviceId, String uuid) {
        booked.merge(serviceId, 1, Integer::sum);
        booked.merge(uuid, 1, Integer::sum);
    }

    private int booked(String key) {
        return booked.getOrDefault(key, 0);
    }

    /**
     * listPrice falls back to discountedPrice, and a SKU without discountedPrice throws
     * JSONException. Distance is rounded to 0.1 km. The label adds runtime bookings to the stored
     * count, so bookedCount 40 plus 2 bookings this run gives "42 bookings".
     */
    JSONObject skuItem(JSONObject provider, JSONObject sku, double distance) throws JSONException {
        String city = provider.optString("city");
        return new JSONObject().put("uid", sku.optString("uid")).put("listingUUID", provider.optString("uuid"))
                .put("listingName", provider.optString("name")).put("listingArea", areaName(city, provider.optString("area")))
                .put("listingCity", city(city).optString("name")).put("discountedPrice", sku.getLong("discountedPrice"))
                .put("listPrice", sku.optLong("listPrice", sku.getLong("discountedPrice")))
                .put("priceUnit", sku.optString("priceUnit")).put("rating", rating(provider))
                .put("reviewCount", (long) list(provider.optJSONArray("reviews")).size())
                .put("distance", Math.round(distance * 10) / 10.0).put("primaryPhoto", provider.optString("primaryPhoto"))
                .put("description", provider.optString("description")).put("atHome", provider.optBoolean("atHome"))
                .put("bookedCountLabel", (provider.optInt("bookedCount") + booked(provider.optString("uuid"))) + " bookings");
    }

    /** The SKUs of a service offered in the city (by providers reaching the area, when known) that fit the options. */
    List<JSONObject> skus(String serviceId, String cityKey, String areaKey, Map<String, String> options) throws JSONException {
        // A null or empty city key means no city filter and a distance of 0 for every provider. An
        // unknown city gives an empty list rather than 404.
        List<JSONObject> out = new ArrayList<>();
        JSONObject city = cityKey == null || cityKey.isEmpty() ? null : city(cityKey);
        if (city == null && cityKey != null && !cityKey.isEmpty()) {
            return out;
        }
        // If the area is null or unknown, providers are measured from the city centre and no reach
        // check is made.
        JSONObject area = area(city, areaKey);
        for (JSONObject provider : list(providers)) {
            // The provider's city must equal the stored key exactly. Only the lookup of the
            // query's city ignores case.
            if (city != null && !provider.optString("city").equals(city.optString("key"))) {
                continue;
            }
            double distance = area != null ? km(area, provider) : city != null ? km(city, provider) : 0;
            // A provider is kept only within its own radiusKm of the area. An area 3.2 km away
            // passes radiusKm 5, while a provider without radiusKm (0) passes only at distance 0.
            if (area != null && distance > provider.optDouble("radiusKm", 0)) {
                continue;
            }
            for (JSONObject sku : list(provider.optJSONArray("skus"))) {
                if (!sku.optString("service").equals(serviceId) || !fits(sku, options)) {
                    continue;
                }
                out.add(skuItem(provider, sku, distance));
            }
        }
        return out;
    }

    /**
     * A SKU is excluded only when it declares an option with a different value, and the comparison
     * is exact. A query of size=L excludes a SKU whose size is "M" but keeps a SKU that declares
     * no size.
     */
    private static boolean fits(JSONObject sku, Map<String, String> options) {
        JSONObject own = sku.optJSONObject("options");
        for (Map.Entry<String, String> option : options.entrySet()) {
            if (own != null && own.has(option.getKey()) && !own.optString(option.getKey()).equals(option.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** The provider list of a service: query city, area, page, sort (PRICE or DISTANCE) and attribute=value pairs. */
    JSONArray providerPage(String serviceId, Map<String, String> query) throws JSONException {
        // Only query keys that are attribute uids of this service become options. city, area, page
        // and sort are read separately and never treated as options. An unknown service is refused
        // with 404.
        JSONObject service = service(serviceId);
        Map<String, String> options = new LinkedHashMap<>();
        for (JSONObject attribute : list(service.optJSONArray("attributes"))) {
            String uid = attribute.optString("uid");
            if (query.containsKey(uid)) {
                options.put(uid, query.get(uid));
            }
        }
        List<JSONObject> items = skus(serviceId, query.get("city"), query.get("area"), options);
        Comparator<JSONObject> byPrice = Comparator.comparingLong(o -> o.optLong("discountedPrice"));
        Comparator<JSONObject> byDistance = Comparator.comparingDouble(o -> o.optDouble("distance"));
        // The default order is price, then distance. sort=DISTANCE swaps the two. List.sort is
        // stable, so full ties keep provider file order.
        items.sort("DISTANCE".equalsIgnoreCase(query.get("sort")) ? byDistance.thenComparing(byPrice) : byPrice.thenComparing(byDistance));
        return page(items, query.get("page"));
    }

    /** A provider's profile page: its text and photos. */
    JSONObject profile(String uuid) throws JSONException {
        // Only keys the provider actually has are returned, so the body may be empty.
        return copy(provider(uuid), "info", "photos");
    }

    /** A provider as an order shows it. */
    JSONObject listing(String uuid) throws JSONException {
        JSONObject provider = provider(uuid);
        String city = provider.optString("city");
        return copy(provider, "uuid", "name", "primaryPhoto", "phoneNumbers")
                .put("area", areaName(city, provider.optString("area"))).put("city", city(city).optString("name"))
                .put("rating", rating(provider)).put("reviewCount", (long) list(provider.optJSONArray("reviews")).size());
    }

    /**
     * Each review's reviewCount is the number of reviews across all providers that share its
     * userId, itself included. Reviews without a userId all read as 0 and so are counted together.
     */
    JSONArray reviews(String uuid) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject review : list(provider(uuid).optJSONArray("reviews"))) {
            long count = 0;
            for (JSONObject provider : list(providers)) {
                for (JSONObject other : list(provider.optJSONArray("reviews"))) {
                    count += other.optLong("userId") == review.optLong("userId") ? 1 : 0;
                }
            }
            out.put(copy(review, "userId", "reviewId", "name", "review", "rating", "creationTime", "profilePhotoUrl")
                    .put("reviewCount", count));
        }
        return out;
    }

    // ---- services and catalogs

    JSONObject service(String uid) {
        JSONObject service = find(services, "uid", uid);
        if (service == null) {
            throw new ApiError(404, "Service not found");
        }
        return service;
    }

    /** The cheapest SKU price of a service in the area, else in the city; null when nobody offers it. */
    JSONObject lowestPrice(String serviceId, String city, String area) throws JSONException {
        // The area is tried first, and the whole city only when the area yields nothing. The
        // cheapest SKU wins, and a strict less-than keeps the first of equal prices. Prices 499
        // and 299 give 299.
        List<JSONObject> items = skus(serviceId, city, area, Map.of());
        if (items.isEmpty() && area != null && !area.isEmpty()) {
            items = skus(serviceId, city, null, Map.of());
        }
        JSONObject best = null;
        for (JSONObject item : items) {
            if (best == null || item.optLong("discountedPrice") < best.optLong("discountedPrice")) {
                best = item;
            }
        }
        return best == null ? null : copy(best, "discountedPrice", "listPrice", "priceUnit");
    }

    JSONObject serviceDetail(String uid, String city, String area) throws JSONException {
        JSONObject service = service(uid);
        JSONArray slots = new JSONArray();
        // Slot uids are resolved against the shared timeSlots list in the service's own order.
        for (int i = 0; i < service.optJSONArray("timeSlots").length(); i++) {
            slots.put(find(timeSlots, "uid", service.optJSONArray("timeSlots").optString(i)));
        }
        // bookedCount adds this run's bookings for the service uid to the stored figure.
        JSONObject out = copy(service, "uid", "name", "photo", "info", "scopes", "faqs", "attributes")
                .put("bookedCount", service.optLong("bookedCount") + booked(uid)).put("timeSlots", slots);
        JSONObject price = lowestPrice(uid, city, area);
        if (price != null) {
            out.put("lowestPrice", price);
        }
        // No page or sort is given, so skuList is page 0 in price order. A null city or area
        // passes through, and skus reads a null city as no city filter.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("city", city);
        query.put("area", area);
        return new JSONObject().put("service", out).put("skuList", providerPage(uid, query));
    }

    JSONObject catalog(String uid) {
        JSONObject catalog = find(catalogs, "uid", uid);
        if (catalog == null) {
            throw new ApiError(404, "Catalog not found");
        }
        return catalog;
    }

    /**
     * Only direct children are returned, matched on the exact parent uid.
     */
    List<JSONObject> children(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject catalog : list(catalogs)) {
            if (catalog.optString("parent").equals(uid)) {
                out.add(catalog);
            }
        }
        return out;
    }

    /** The services of a catalog and of the catalogs under it, those offered in the city when it is given. */
    List<JSONObject> servicesUnder(String uid, String city) throws JSONException {
        // Depth-first: the catalog's own services come first, then each child's. A service counts
        // only if skus finds at least one SKU in the city. Parent links are followed without a
        // visited set, so they must form a tree.
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject service : list(services)) {
            if (service.optString("catalog").equals(uid) && !skus(service.optString("uid"), city, null, Map.of()).isEmpty()) {
                out.add(service);
            }
        }
        for (JSONObject child : children(uid)) {
            out.addAll(servicesUnder(child.optString("uid"), city));
        }
        return out;
    }

    /** A catalog as a home tile; a trending tile carries its lowest price, and is left out (null) without one. */
    private JSONObject tile(JSONObject catalog, String city, String area, boolean trending, String idKey) throws JSONException {
        // idKey lets callers label the uid as "uid" or "id". A non-trending tile is never null.
        JSONObject out = copy(catalog, "name", "photoURL", "description").put(idKey, catalog.optString("uid"))
                .put("havingSubCatalog", !children(catalog.optString("uid")).isEmpty()).put("trending", trending);
        // Across all services under the catalog, the smallest lowest price becomes the label.
        // Lowest prices 499 and 299 give trendingLabel "299".
        if (trending) {
            Long lowest = null;
            for (JSONObject service : servicesUnder(catalog.optString("uid"), city)) {
                JSONObject price = lowestPrice(service.optString("uid"), city, area);
                if (price != null && (lowest == null || price.getLong("discountedPrice") < lowest)) {
                    lowest = price.getLong("discountedPrice");
                }
            }
            if (lowest == null) {
                return null;
            }
            out.put("trendingLabel", String.valueOf(lowest));
        }
        return out;
    }

    /** The home screen's sections with the catalogs offered in the city. */
    JSONArray catalogSearch(String city, String area) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject section : list(sections)) {
            JSONArray items = new JSONArray();
            for (int i = 0; i < section.getJSONArray("items").length(); i++) {
                // Section items are catalog uids, and an unknown uid fails the whole request with
                // 404. Catalogs with no service in the city are skipped before a tile is built,
                // and sections left empty are dropped.
                JSONObject catalog = catalog(section.getJSONArray("items").getString(i));
                JSONObject tile = servicesUnder(catalog.optString("uid"), city).isEmpty() ? null
                        : tile(catalog, city, area, section.optBoolean("trending"), "uid");
                if (tile != null) {
                    items.put(tile);
                }
            }
            if (items.length() > 0) {
                out.put(copy(section, "name", "uid").put("trending", section.optBoolean("trending")).put("items", items));
            }
        }
        return out;
    }

    /** The groups under a catalog, each with its catalogs, those offered in the city. */
    JSONArray subSections(String uid, String city) throws JSONException {
        // Called only for its 404 check on the uid.
        catalog(uid);
        JSONArray out = new JSONArray();
        // Two levels: the children are groups, and their children are the tiles. A group is shown
        // only when at least one of its tiles has a service in the city.
        for (JSONObject group : children(uid)) {
            JSONArray items = new JSONArray();
            for (JSONObject child : children(group.optString("uid"))) {
                if (!servicesUnder(child.optString("uid"), city).isEmpty()) {
                    items.put(tile(child, city, null, false, "id"));
                }
            }
            if (items.length() > 0) {
                out.put(tile(group, city, null, false, "uid").put("items", items));
            }
        }
        return out;
    }

    JSONArray catalogServices(String uid, String city, String area, String page) throws JSONException {
        catalog(uid);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject service : servicesUnder(uid, city)) {
            JSONObject item = new JSONObject().put("name", service.optString("name"))
                    .put("serviceUid", service.optString("uid")).put("photo", service.optString("photo"));
            JSONObject price = lowestPrice(service.optString("uid"), city, area);
            items.add(price == null ? item : item.put("lowestPrice", price));
        }
        return page(items, page);
    }

    JSONArray offers(String city) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject offer : list(offers)) {
            JSONArray in = offer.optJSONArray("cities");
            // An offer appears once for each matching entry in its cities array, so a city listed
            // twice yields the offer twice. A null city matches nothing.
            for (int i = 0; in != null && i < in.length(); i++) {
                if (in.optString(i).equalsIgnoreCase(city)) {
                    out.put(copy(offer, "id", "name", "description", "photoUrl", "service", "catalog"));
                }
            }
        }
        return out;
    }

    JSONArray trends(String city, String area) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject trend : list(trends)) {
            JSONArray items = new JSONArray();
            for (int i = 0; i < trend.getJSONArray("services").length(); i++) {
                // An unknown service uid fails the whole request with 404. Services with no price
                // are left out, and trends left empty are dropped.
                JSONObject service = service(trend.getJSONArray("services").getString(i));
                JSONObject price = lowestPrice(service.optString("uid"), city, area);
                if (price != null) {
                    items.put(new JSONObject().put("title", service.optString("name")).put("uid", service.optString("uid"))
                            .put("photoUrl", service.optString("photo")).put("listPrice", price.getLong("listPrice"))
                            .put("discountedPrice", price.getLong("discountedPrice")));
                }
            }
            if (items.length() > 0) {
                out.put(new JSONObject().put("title", trend.optString("title")).put("services", items));
            }
        }
        return out;
    }

    /** Services and catalogs offered in the city whose name holds the words; the most booked services for no words. */
    JSONArray searchSuggest(String words, String city) throws JSONException {
        String q = words.trim().toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject service : list(services)) {
            if (service.optString("name").toLowerCase().contains(q) && !skus(service.optString("uid"), city, null, Map.of()).isEmpty()) {
                found.add(new JSONObject().put("name", service.optString("name")).put("type", "SERVICE")
                        .put("uid", service.optString("uid")).put("rank", service.optLong("bookedCount") + booked(service.optString("uid"))));
            }
        }
        // Services are ranked by stored plus runtime bookings, highest first. The stable sort
        // keeps equal ranks in file order.
        found.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("rank")).reversed());
        // Only leaf catalogs with a service in the city are added, and only when words are given.
        // They come after the sorted services, so they show only when fewer services than the cap
        // matched.
        for (JSONObject catalog : list(catalogs)) {
            if (!q.isEmpty() && catalog.optString("name").toLowerCase().contains(q) && children(catalog.optString("uid")).isEmpty()
                    && !servicesUnder(catalog.optString("uid"), city).isEmpty()) {
                found.add(new JSONObject().put("name", catalog.optString("name")).put("type", "CATALOG").put("uid", catalog.optString("uid")));
            }
        }
        JSONArray out = new JSONArray();
        // An empty query matches every service name and is capped at the top 5, while a search is
        // capped at 10. The internal rank field is removed before the items are returned.
        for (JSONObject item : found.subList(0, Math.min(found.size(), q.isEmpty() ? 5 : 10))) {
            item.remove("rank");
            out.put(item);
        }
        return out;
    }

    // ---- coupons

    /** A coupon's flat discount, at most the amount when one is known (the coupon route knows none). */
    long couponDiscount(String code, Long amount) {
        // The code is trimmed and matched ignoring case, and an unknown code is refused with 404.
        JSONObject coupon = find(coupons, "code", code == null ? "" : code.trim());
        if (coupon == null) {
            throw new ApiError(404, "Invalid coupon code");
        }
        // A missing discount reads as 0. A discount of 200 on an amount of 150 gives 150.
        return amount == null ? coupon.optLong("discount") : Math.min(coupon.optLong("discount"), amount);
    }
}
