/*
 * Stands in for the shop's server and for the IP-info service, neither of which can be had here.
 * It answers the ApiService endpoints that the app calls, in the JSON shapes of the app's models,
 * and GET /{ip}?token=... with the country of that address. State is held in memory, seeded from
 * shop-data.json on the class path. Start: java -cp ... stubs.server.ShopServer [port]
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ShopServer {
    private static final int PAGE_SIZE = 6;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final JsonObject data;
    private final List<JsonObject> products = new ArrayList<>();
    private final List<LocalDate> stopDates = new ArrayList<>();
    private final Map<String, String> ipCountries = new HashMap<>();
    private final Map<String, JsonObject> payLinks = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private int lastId = 1000;

    private static final class Account {
        JsonObject info;
        String password, socialId, notifyId, resetCode, resetToken;
        final List<JsonObject> cart = new ArrayList<>(), wishlist = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>(), orders = new ArrayList<>();
    }

    public ShopServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", this::handle);
            data = JsonParser.parseReader(new InputStreamReader(ShopServer.class.getResourceAsStream("/shop-data.json"), UTF_8))
                    .getAsJsonObject();
            for (JsonElement e : data.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                double price = p.get("Price").getAsDouble(), off = p.get("DiscountPercent").getAsDouble();
                p.addProperty("DiscountPrice", price - price * off / 100);
                p.addProperty("DiscountAppText", off > 0 ? (int) off + "% off" : "");
                if (p.has("offerHours"))
                    p.addProperty("DiscountExpireTime", LocalDateTime.now().plusHours(p.remove("offerHours").getAsLong()).format(STAMP));
                products.add(p);
            }
            for (JsonElement e : data.getAsJsonArray("stopDaysAhead")) stopDates.add(LocalDate.now().plusDays(e.getAsLong()));
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("ipCountries").entrySet()) {
                if (!e.getKey().equals("this machine")) ipCountries.put(e.getKey(), e.getValue().getAsString());
                else for (NetworkInterface ni : NetworkInterface.networkInterfaces().collect(Collectors.toList()))
                    ni.inetAddresses().forEach(a -> ipCountries.put(a.getHostAddress().replaceAll("%.*", ""), e.getValue().getAsString()));
            }
            for (JsonElement e : data.getAsJsonArray("payLinks")) payLinks.put(s(e.getAsJsonObject(), "token"), e.getAsJsonObject());
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                JsonObject info = e.getAsJsonObject().deepCopy();
                String password = info.remove("password").getAsString();
                newAccount(info, password);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Florist shop server on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        int status = 200;
        JsonObject out;
        try {
            out = answer(ex.getRequestURI().getPath().substring(1), p, ex);
        } catch (RuntimeException e) {
            status = 400;
            out = obj("message", e.getMessage() != null ? e.getMessage() : e.toString());
        }
        byte[] body = out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
    }

    private JsonObject answer(String name, Map<String, String> p, HttpExchange ex) {
        switch (name) {
            case "getSessionID":
                return ok(obj("SessionId", UUID.randomUUID().toString()));
            case "Auth": {
                Account a = accounts.get(p.getOrDefault("LoginEmail", "").toLowerCase());
                return a == null || !a.password.equals(p.get("LoginPassword")) ? reply("201", null) : ok(userInfo(a));
            }
            case "AuthRegister":
                if (accounts.containsKey(required(p, "Email").toLowerCase())) return reply("201", null);
                return ok(userInfo(newAccount(obj("Name", required(p, "Name"), "Email", p.get("Email"), "CountryCode", "",
                        "Phone", p.get("Phone"), "LoyaltyPoints", 0), required(p, "Password"))));
            case "checkIfSocialIdExits": {
                String socialId = required(p, "SocialId");
                Account a = accounts.values().stream().filter(x -> socialId.equals(x.socialId)).findFirst().orElse(null);
                return a == null ? reply("202", null) : ok(userInfo(a));
            }
            case "SocialSignUp": {
                if (accounts.containsKey(required(p, "Email").toLowerCase())) return reply("201", null);
                Account a = newAccount(obj("Name", p.getOrDefault("Name", ""), "Email", p.get("Email"), "CountryCode", p.get("CountryCode"),
                        "Phone", p.get("PhoneNumber"), "LoyaltyPoints", 0), UUID.randomUUID().toString());
                a.socialId = required(p, "social_id");
                return ok(userInfo(a));
            }
            case "ForgotPasswordStepOne": {
                Account a = accounts.get(p.getOrDefault("Email", "").toLowerCase());
                if (a == null) return reply("201", null);
                a.resetCode = String.format("%04d", random.nextInt(10000));
                a.resetToken = UUID.randomUUID().toString();
                System.out.println("Password reset for " + s(a.info, "Email") + ": code " + a.resetCode
                        + ", link http://127.0.0.1:" + port() + "/reset-password?Token=" + a.resetToken);
                return ok(obj("Email", s(a.info, "Email").replaceAll("(?<=^.).*(?=@)", "***"),
                        "Phone", s(a.info, "Phone").replaceAll(".(?=.{3})", "*")));
            }
            case "UserResetPassword": {
                String token = p.getOrDefault("Token", ""), otp = p.getOrDefault("Otp", "");
                Account a = token.isEmpty() ? accounts.get(p.getOrDefault("email", "").toLowerCase())
                        : accounts.values().stream().filter(x -> token.equals(x.resetToken)).findFirst().orElse(null);
                if (a == null || a.resetCode == null || token.isEmpty() && !otp.equals(a.resetCode)) return reply("201", null);
                a.password = required(p, "Password");
                a.resetCode = a.resetToken = null;
                return ok(userInfo(a));
            }
            case "AccountDetailUpdate": {
                Account a = user(p);
                a.info.addProperty("Name", required(p, "Name"));
                a.info.addProperty("CountryCode", p.get("Ph_code"));
                a.info.addProperty("Phone", required(p, "PhoneNo"));
                return ok(null);
            }
            case "updatePassword": {
                Account a = user(p);
                if (!a.password.equals(p.get("old_password"))) return reply("201", null);
                a.password = required(p, "new_password");
                return ok(null);
            }
            case "getHomeFeed":
                return ok(obj("featuredProducts", data.get("featured"), "categories", categories(),
                        "bestSellingProducts", filter(x -> s(x, "IsBestSelling").equals("1")),
                        "trendingProducts", filter(x -> s(x, "IsTrending").equals("1"))));
            case "getAllCategory":
                return ok(obj("categories", categories()));
            case "getfillters":
                return ok(obj("category", categories(), "color", counted("colors", "ColorSlug", "ColorName"),
                        "size", counted("sizes", "SizeSlug", "SizeName")));
            case "SearchPage":
                return search(p);
            case "getProductDetails":
                return ok(obj("product", product(required(p, "ProductId"))));
            case "IsProductOrCategory": {
                JsonObject product = first(products, "Product_slug", required(p, "slug"));
                if (product != null) return reply("201", obj("product", product));
                return reply("202", obj("category", find(categories(), "CategorySlug", p.get("slug"))));
            }
            case "addWishList": {
                Account a = user(p);
                String productId = s(product(required(p, "id")), "ProductId");
                JsonObject w = first(a.wishlist, "ProductId", productId);
                if (w == null) a.wishlist.add(0, w = obj("WishlistId", nextId(), "ProductId", productId));
                return ok(obj("wishListId", Integer.parseInt(s(w, "WishlistId"))));
            }
            case "RemoveWishList":
                List<JsonObject> wishlist = user(p).wishlist;
                wishlist.remove(find(wishlist, "WishlistId", p.get("id")));
                return ok(null);
            case "getUserWhishlist": {
                Account a = user(p);
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject w : page(a.wishlist, p)) items.add(merged(product(s(w, "ProductId")), w));
                return items.isEmpty() ? reply("201", null) : ok(obj("product", items, "total_records", a.wishlist.size()));
            }
            case "IsProductPresentInMyWishList": {
                JsonObject w = first(user(p).wishlist, "ProductId", p.get("ProductId"));
                return ok(obj("isWishList", w == null ? new JsonObject() : obj("WishlistId", s(w, "WishlistId"))));
            }
            case "getStopDates":
                if (stopDates.isEmpty()) return reply("201", null);
                return ok(obj("dates", stopDates.stream().map(d -> d.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))
                        .collect(Collectors.joining(","))));
            case "getStates":
                return ok(obj("city", data.get("states")));
            case "getUserDeliveryAddress":
                return ok(obj("ship", user(p).addresses));
            case "addShipingAddress": {
                Account a = user(p);
                a.addresses.add(address(p, obj("ShipId", nextId())));
                return ok(obj("ship", a.addresses));
            }
            case "updateShipingAddress": {
                Account a = user(p);
                address(p, find(a.addresses, "ShipId", p.get("shipIdModel")));
                return ok(obj("ship", a.addresses));
            }
            case "do_delete_ShipAddress": {
                Account a = user(p);
                a.addresses.remove(find(a.addresses, "ShipId", p.get("id")));
                return ok(obj("ship", a.addresses));
            }
            case "getCartList":
                return cart(user(p));
            case "addtocartBatch": {
                Account a = user(p);
                for (JsonElement e : JsonParser.parseString(required(p, "CartBatch")).getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    String productId = s(product(s(item, "Carts_ProductId")), "ProductId");
                    addToCart(a, productId, item.get("Carts_quantity").getAsInt());
                    if (!s(item, "Carts_note").isEmpty())
                        find(a.cart, "ProductId", productId).addProperty("Carts_note", s(item, "Carts_note"));
                }
                return cart(a);
            }
            case "add_cart_list": {
                Account a = user(p);
                addToCart(a, s(product(required(p, "id")), "ProductId"), Integer.parseInt(required(p, "qty")));
                return cart(a);
            }
            case "RemoveCartList": {
                Account a = user(p);
                a.cart.remove(find(a.cart, "Carts_id", p.get("id")));
                return cart(a);
            }
            case "AddCartNote":
                find(user(p).cart, "Carts_id", p.get("cart_id")).addProperty("Carts_note", p.getOrDefault("msg", ""));
                return ok(null);
            case "app_order":
                return order(user(p), p);
            case "OrderHistory": {
                Account a = user(p);
                List<JsonObject> orders = page(a.orders, p);
                return orders.isEmpty() ? reply("201", null) : ok(obj("orders", orders, "total_records", a.orders.size()));
            }
            case "getOptPopContent": {
                Account a = tokens.get(p.get("AuthToken"));
                return ok(merged(data.getAsJsonObject("popup"), obj("ipAddress", ex.getRemoteAddress().getAddress().getHostAddress(),
                        "userId", a == null ? "" : s(a.info, "UserId"), "loyaltyPoints", a == null ? 0 : a.info.get("LoyaltyPoints"))));
            }
            case "addUserNotifyId":
                user(p).notifyId = required(p, "notify_id");
                return ok(null);
            case "initiateStripeCheckout": {
                if (Integer.parseInt(required(p, "amount")) <= 0) throw new IllegalArgumentException("Nothing to pay");
                Account a = tokens.get(p.get("AuthToken"));
                String id = nextId();
                return ok(obj("customer", "cus_" + (a == null ? "guest" + id : s(a.info, "UserId")),
                        "paymentIntent", "pi_" + id + "_secret_" + UUID.randomUUID(),
                        "ephemeralKey", "ek_" + UUID.randomUUID(), "publishableKey", data.get("stripePublishableKey")));
            }
            case "getCLinkDetail": {
                JsonObject link = payLinks.get(p.get("token"));
                return link == null ? reply("201", null) : ok(obj("LinkDetails", link));
            }
            case "SuccessPayLinkApp": {
                JsonObject link = payLinks.get(p.get("token"));
                if (link == null) return reply("201", null);
                if (s(link, "Status").equals("paid")) throw new IllegalArgumentException("This link is already paid");
                link.addProperty("Status", "paid");
                link.addProperty("PayMethod", p.get("pay_method"));
                link.addProperty("PaymentRef", p.getOrDefault("tranRef", p.get("paypal_order_id")));
                return ok(null);
            }
            default:
                // Any other path is read as an address for the IP-info service. Unlike that
                // service, which answers for any valid address with more fields, this gives a 400
                // for an address not listed in ipCountries. It never reads the token, and its
                // answer holds only ip and country, with no code or data wrapper.
                if (!ipCountries.containsKey(name)) throw new IllegalArgumentException("Unknown request: " + name);
                return obj("ip", name, "country", ipCountries.get(name));
        }
    }

    private JsonObject search(Map<String, String> p) {
        Set<String> categories = csv(p.get("Category")), colors = csv(p.get("Color")), sizes = csv(p.get("Size"));
        String words = p.getOrDefault("Search", "").toLowerCase();
        double min = Double.parseDouble(p.getOrDefault("min", "0")), max = Double.parseDouble(p.getOrDefault("max", "1e9"));
        List<JsonObject> hits = filter(x -> (categories.isEmpty() || categories.contains(s(x, "category")))
                && (colors.isEmpty() || colors.contains(slug(s(x, "ColorName"))))
                && (sizes.isEmpty() || sizes.contains(slug(s(x, "SizeName"))))
                && (s(x, "Product_Title") + " " + s(x, "Product_summary")).toLowerCase().contains(words)
                && x.get("DiscountPrice").getAsDouble() >= min && x.get("DiscountPrice").getAsDouble() <= max);
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(x -> x.get("DiscountPrice").getAsDouble());
        switch (p.getOrDefault("Sort", "")) {
            case "price_low_high": hits.sort(byPrice); break;
            case "price_high_low": hits.sort(byPrice.reversed()); break;
            case "newest": hits.sort(Comparator.comparingInt((JsonObject x) -> x.get("ProductId").getAsInt()).reversed()); break;
            default:
        }
        return ok(obj("product", page(hits, p), "total_records", hits.size()));
    }

    private JsonObject order(Account a, Map<String, String> p) {
        if (a.cart.isEmpty()) throw new IllegalArgumentException("Your cart is empty");
        JsonObject address = find(a.addresses, "ShipId", p.get("ship_id"));
        if (stopDates.contains(LocalDate.parse(required(p, "delivery_date"))))
            throw new IllegalArgumentException("We do not deliver on " + p.get("delivery_date"));
        double total = state(s(address, "State")).get("stateCharges").getAsDouble();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject line : a.cart) {
            JsonObject product = product(s(line, "ProductId"));
            total += product.get("DiscountPrice").getAsDouble() * line.get("Carts_quantity").getAsInt();
            items.add(merged(product, obj("OrderDetail_Quantity", line.get("Carts_quantity"), "Carts_note", s(line, "Carts_note"))));
        }
        String id = nextId();
        a.orders.add(0, obj("OrderId", id, "Orders_Date", LocalDateTime.now().format(STAMP), "Orders_Status", "pending",
                "Orders_Total", String.format("%.2f", total), "Orders_DeliveryDate", p.get("delivery_date"),
                "Orders_DeliveryTime", required(p, "delivery_time"),
                "Orders_ShippingAddress", address.deepCopy(), "Orders_Products", items, "PayMethod", required(p, "pay_method"),
                "PaymentRef", p.getOrDefault("paypal_order_id", p.get("tranRef"))));
        a.cart.clear();
        return ok(obj("OrderId", id));
    }

    private void addToCart(Account a, String productId, int quantity) {
        JsonObject line = first(a.cart, "ProductId", productId);
        if (line == null) a.cart.add(line = obj("Carts_id", nextId(), "ProductId", productId, "Carts_quantity", 0, "Carts_note", ""));
        line.addProperty("Carts_quantity", line.get("Carts_quantity").getAsInt() + quantity);
        if (line.get("Carts_quantity").getAsInt() <= 0) a.cart.remove(line);
    }

    private JsonObject cart(Account a) {
        if (a.cart.isEmpty()) return reply("201", null);
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : a.cart) lines.add(merged(product(s(line, "ProductId")), line));
        return ok(obj("product", lines));
    }

    private JsonObject address(Map<String, String> p, JsonObject into) {
        state(required(p, "State"));
        for (String key : Arrays.asList("Name", "Ph_code", "PhoneNo", "Address", "State")) into.addProperty(key, required(p, key));
        return into;
    }

    private JsonObject state(String name) {
        for (JsonElement e : data.getAsJsonArray("states")) {
            JsonObject state = e.getAsJsonObject();
            if (s(state, "StateName").equals(name) && s(state, "stateStatus").equals("1")) return state;
        }
        throw new IllegalArgumentException("We do not deliver to " + name);
    }

    private Account newAccount(JsonObject info, String password) {
        Account a = new Account();
        a.info = info;
        a.password = password;
        info.addProperty("UserId", nextId());
        accounts.put(s(info, "Email").toLowerCase(), a);
        return a;
    }

    private JsonObject userInfo(Account a) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        return obj("userInfo", merged(a.info, obj("AuthToken", token)));
    }

    private Account user(Map<String, String> p) {
        Account a = tokens.get(p.get("AuthToken"));
        if (a == null) throw new IllegalArgumentException("Please log in again");
        return a;
    }

    private JsonObject product(String idOrSlug) {
        JsonObject x = first(products, "ProductId", idOrSlug);
        return x != null ? x : find(products, "Product_slug", idOrSlug);
    }

    private List<JsonObject> filter(Predicate<JsonObject> test) {
        return products.stream().filter(test).collect(Collectors.toList());
    }

    private List<JsonObject> categories() {
        return counted("categories", "CategorySlug", "category");
    }

    /** The entries of a data list, each with the number of products whose productKey has its slug. */
    private List<JsonObject> counted(String list, String slugKey, String productKey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            String slug = s(e.getAsJsonObject(), slugKey);
            out.add(merged(e.getAsJsonObject(), obj("ProductsCount", filter(x -> slug(s(x, productKey)).equals(slug)).size())));
        }
        return out;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = Math.max(0, (Integer.parseInt(p.getOrDefault("Page", "1")) - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static JsonObject first(List<JsonObject> list, String key, String value) {
        for (JsonObject x : list) if (s(x, key).equals(value)) return x;
        return null;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        JsonObject x = first(list, key, value);
        if (x == null) throw new IllegalArgumentException("Not found: " + value);
        return x;
    }

    private static String required(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) throw new IllegalArgumentException(key + " is required");
        return value;
    }

    private static Set<String> csv(String s) {
        return s == null || s.isEmpty() ? Set.of() : Set.of(s.split(","));
    }

    private static String slug(String name) {
        return name.toLowerCase().replace(' ', '-');
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private JsonObject merged(JsonObject base, JsonObject extra) {
        JsonObject out = base.deepCopy();
        extra.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        return out;
    }

    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    private JsonObject ok(JsonElement data) {
        return reply("200", data);
    }

    private JsonObject reply(String code, JsonElement data) {
        JsonObject o = obj("code", code);
        if (data != null) o.add("data", data);
        return o;
    }
}
