/*
 * Stand-in server for what the app reaches outside and cannot be had here: the shop's API
 * (ApiClient's https://shop.example/api/app/, served under /api/app/), the chat messages service
 * that the background check reads (/chat/messages), the chat widget script (/widget/<id>.js), the
 * payment page (/pay/<number>, returning to /pay/return) and the app-version file
 * (https://vendor-app.example/app/version.json, served at /app/version.json).
 * Data: data/catalog.json and data/version.json, from -Dshopapi.data (default stubs/shop-api/data).
 * Run: java stubs/shop-api/shopapi/ShopApiStub.java [port]; tests: ShopApiStub.start(0).
 */
package shopapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.*;

@SuppressWarnings("unchecked")
public final class ShopApiStub {
    private static final List<String> STEPS = List.of("Принят", "Подтверждён", "Собран", "Отправлен", "Получен");

    private final HttpServer server;
    private final Map<String, Object> catalog;
    private Map<String, Object> version;
    private final Map<String, Map<String, Object>> index = new HashMap<>(); // "brand:lada", "model:11", "body:101", "product:<slug or id>"
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> chats = new HashMap<>();
    private final Map<String, List<Object>> received = new HashMap<>();
    private final Map<String, Object> carts = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private int nextOrder = 10001;
    private int nextMessage = 1;

    private ShopApiStub(int port) throws IOException {
        Path dir = Path.of(System.getProperty("shopapi.data", "stubs/shop-api/data"));
        catalog = (Map<String, Object>) Json.parse(Files.readString(dir.resolve("catalog.json")));
        version = (Map<String, Object>) Json.parse(Files.readString(dir.resolve("version.json")));
        for (Object b : list(catalog, "brands")) {
            index.put("brand:" + str(map(b), "slug"), map(b));
            for (Object m : list(map(b), "models")) {
                map(m).put("full_name", map(b).get("name") + " " + map(m).get("name"));
                index.put("model:" + str(map(m), "id"), map(m));
                for (Object body : list(map(m), "bodies")) {
                    Map<String, Object> bd = map(body);
                    String years = str(bd, "years");
                    bd.put("full_name", map(m).get("full_name") + " " + bd.get("name") + (years.isEmpty() ? "" : " (" + years + ")"));
                    bd.put("brand", map(b).get("slug"));
                    index.put("body:" + str(bd, "id"), bd);
                }
            }
        }
        for (Object p : list(catalog, "products")) {
            index.put("product:" + str(map(p), "id"), map(p));
            index.put("product:" + str(map(p), "slug"), map(p));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShopApiStub start(int port) throws IOException { return new ShopApiStub(port); }
    public int port() { return server.getAddress().getPort(); }
    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        ShopApiStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("ShopApiStub: http://127.0.0.1:" + stub.port() + "/api/app/");
    }

    // ---- test hooks ----
    /** The live config map: a test may change min_version_code, online_payment and so on. */
    public synchronized Map<String, Object> config() { return map(catalog.get("config")); }
    public synchronized void setVersion(String json) { version = map(Json.parse(json)); }
    public synchronized Map<String, Object> order(String number) { return orders.get(number); }
    /** Moves an order to a status step (index in STEPS), or cancels it with -1. */
    public synchronized void setOrderStep(String number, int step) { orders.get(number).put("step", (long) step); }
    /** Adds a manager's reply ("out") for a chat visitor and returns its id. */
    public synchronized int addChatMessage(String visitor, String text) { return addMessage(visitor, text, "out"); }
    /** Bodies received by kind: "crash", "callback", "reviews". */
    public synchronized List<Object> received(String kind) { return received.computeIfAbsent(kind, k -> new ArrayList<>()); }
    /** The next [times] requests of the API path (as "brands" or "bodies/101/products") fail with 503. */
    public synchronized void failNext(String path, int times) { failures.put(path, times); }

    // ---- dispatch ----
    private record Reply(int code, String type, byte[] body, String location) {}

    private static final class Fail extends RuntimeException {
        final int code;
        final Map<String, Object> errors;
        Fail(int code, String message) { this(code, message, null); }
        Fail(int code, String message, Map<String, Object> errors) { super(message); this.code = code; this.errors = errors; }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String base = "http://" + Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "127.0.0.1:" + port());
        Reply r;
        try {
            r = route(ex, base);
        } catch (Fail f) {
            Map<String, Object> e = obj("ok", false, "message", f.getMessage());
            if (f.errors != null) e.put("errors", f.errors);
            r = json(f.code, e, base);
        } catch (RuntimeException e) {
            r = json(500, obj("ok", false, "message", String.valueOf(e)), base);
        }
        if (r.location != null) ex.getResponseHeaders().set("Location", r.location);
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
    }

    private Reply route(HttpExchange ex, String base) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean post = method.equals("POST");
        if (path.startsWith("/api/app/")) {
            String rest = path.substring(9);
            if (rest.startsWith("v1/")) rest = rest.substring(3);
            String[] s = rest.split("/");
            for (int i = 0; i < s.length; i++) s[i] = URLDecoder.decode(s[i], StandardCharsets.UTF_8);
            if (failures.merge(rest, -1, Integer::sum) >= 0) throw new Fail(503, "Сбой сервера");
            failures.remove(rest);
            Map<String, Object> body = post ? bodyJson(raw) : null;
            return json(200, api(post, s, q, body, base, ex.getRequestHeaders().getFirst("X-App-Token")), base);
        }
        if (path.startsWith("/img/")) return new Reply(200, "image/png", png(path.hashCode()), null);
        if (path.equals("/chat/messages")) {
            if (post) {
                Map<String, Object> b = bodyJson(raw);
                if (str(b, "visitor").isBlank() || str(b, "text").isBlank()) throw new Fail(422, "Нужны visitor и text");
                return json(200, obj("ok", true, "id", addMessage(str(b, "visitor"), str(b, "text"), b.containsKey("dir") ? str(b, "dir") : "out")), base);
            }
            String visitor = q.getOrDefault("visitor", "");
            long after = q.containsKey("after") ? Long.parseLong(q.get("after")) : 0;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : chats.getOrDefault(visitor, List.of())) if (num(m, "id").longValue() > after) out.add(m);
            return json(200, obj("visitor", visitor, "messages", out), base);
        }
        if (path.equals("/app/version.json")) {
            if (post) version = bodyJson(raw);
            return json(200, version, base);
        }
        if (path.startsWith("/widget/") && path.endsWith(".js")) {
            String id = path.substring(8, path.length() - 3);
            return new Reply(200, "application/javascript; charset=utf-8", widget(id, base).getBytes(StandardCharsets.UTF_8), null);
        }
        if (path.startsWith("/pay/")) return pay(path.substring(5), post ? form(raw) : q, post, base);
        Object page = map(catalog.get("pages")).get(path.substring(1));
        if (page != null && !post) return html(200, page.toString());
        throw new Fail(404, "Не найдено");
    }

    private Object api(boolean post, String[] s, Map<String, String> q, Map<String, Object> b, String base, String token) {
        int n = s.length;
        String what = n > 3 ? "" : (post ? "POST " : "GET ") + s[0] + (n > 1 ? "/" + (n > 2 ? "*/" + s[2] : "*") : "");
        switch (what) {
            case "GET config": {
                Map<String, Object> c = new LinkedHashMap<>(config());
                DoubleSummaryStatistics r = list(catalog, "reviews").stream().mapToDouble(x -> num(map(x), "rating").doubleValue()).summaryStatistics();
                c.put("rating", obj("avg", Math.round(r.getAverage() * 10) / 10.0, "n", r.getCount()));
                return c;
            }
            case "GET banners": return list(catalog, "banners");
            case "GET reviews": {
                List<Object> out = new ArrayList<>();
                for (Object r : list(catalog, "reviews")) {
                    Map<String, Object> rv = new LinkedHashMap<>(map(r)), p = product(str(rv, "product"));
                    rv.put("product", p == null ? null : obj("slug", p.get("slug"), "title", p.get("title")));
                    out.add(rv);
                }
                return out;
            }
            case "GET brands": return listOf(list(catalog, "brands"), "models", "models_count");
            case "GET brands/*/models": return listOf(list(find("brand", s[1], "Марка не найдена"), "models"), "bodies", "bodies_count");
            case "GET models/*/bodies": return listOf(list(find("model", s[1], "Модель не найдена"), "bodies"), "measured", null);
            case "GET bodies/*/products": return bodyProducts(s[1]);
            case "GET search": return search(q.getOrDefault("q", ""));
            case "GET products/*": return productPage(find("product", s[1], "Товар не найден"));
            case "POST cart": {
                List<Object> items = priced(list(b, "items"));
                carts.put(String.valueOf(token), items);
                return obj("ok", true, "items", items, "total", total(items));
            }
            case "POST orders": return createOrder(b, base);
            case "POST orders/*":
                if (!s[1].equals("lookup")) break;
                Map<String, Object> o = orders.get(str(b, "number").trim());
                if (o == null || !digits(str(o, "phone")).endsWith(last10(str(b, "phone"))) || last10(str(b, "phone")).length() < 10)
                    throw new Fail(404, "Заказ не найден — проверьте номер и телефон");
                return view(o);
            case "GET orders/*": return view(order(s[1], q.get("token")));
            case "POST orders/*/pay": {
                Map<String, Object> o2 = view(order(s[1], str(b, "token")));
                if (Boolean.TRUE.equals(o2.get("paid"))) throw new Fail(422, "Заказ уже оплачен");
                if (!Boolean.TRUE.equals(o2.get("can_pay"))) throw new Fail(422, "Онлайн-оплата этого заказа недоступна");
                return obj("ok", true, "pay_url", payUrl(o2, base));
            }
            case "POST crash":
                if (str(b, "trace").isBlank()) throw new Fail(422, "Пустой отчёт");
                received("crash").add(b);
                return obj("ok", true);
            case "POST callback": {
                if (digits(str(b, "phone")).length() < 10)
                    throw new Fail(422, "Укажите телефон", obj("phone", List.of("Укажите телефон полностью")));
                received("callback").add(b);
                return obj("ok", true, "message", "Спасибо! Перезвоним в рабочее время");
            }
            case "POST reviews": return addReview(b);
        }
        throw new Fail(404, "Не найдено");
    }

    // ---- catalog ----
    private Map<String, Object> product(String slugOrId) { return index.get("product:" + slugOrId); }

    private Map<String, Object> find(String kind, String key, String missing) {
        Map<String, Object> m = index.get(kind + ":" + key);
        if (m == null) throw new Fail(404, missing);
        return m;
    }

    /** Brands, models or bodies as listed: without their nested list, with its count. */
    private static List<Object> listOf(List<Object> items, String nested, String count) {
        List<Object> out = new ArrayList<>();
        for (Object i : items) {
            Map<String, Object> c = without(map(i), nested, "brand");
            if (count != null) c.put(count, list(map(i), nested).size());
            out.add(c);
        }
        return out;
    }

    /** A product with its derived fields: its page link, price_min, stock, image list, purchasable, has_variants. */
    private static Map<String, Object> full(Map<String, Object> p) {
        Map<String, Object> c = without(p, "bodies");
        List<Object> images = new ArrayList<>(), variants = new ArrayList<>();
        for (Object u : list(p, "images")) images.add(obj("full", u, "thumb", u + "?w=200"));
        double min = p.containsKey("price") ? num(p, "price").doubleValue() : Double.MAX_VALUE;
        long stock = p.containsKey("stock") ? num(p, "stock").longValue() : 0;
        for (Object v : list(p, "variants")) {
            Map<String, Object> vc = new LinkedHashMap<>(map(v));
            vc.put("in_stock", num(vc, "stock").longValue() > 0);
            stock += num(vc, "stock").longValue();
            min = Math.min(min, num(vc, "price").doubleValue());
            variants.add(vc);
        }
        if (!variants.isEmpty()) c.put("variants", variants);
        c.putAll(obj("url", "@/product/" + str(p, "slug"), "images", images, "image", firstImage(p),
                "price_min", min == Double.MAX_VALUE ? 0.0 : min, "price", min == Double.MAX_VALUE ? 0.0 : min, "stock_left", stock,
                "in_stock", stock > 0, "purchasable", !Boolean.FALSE.equals(p.get("purchasable")), "universal", Boolean.TRUE.equals(p.get("universal")),
                "has_variants", !variants.isEmpty()));
        return c;
    }

    private static Map<String, Object> summary(Map<String, Object> p) {
        return without(full(p), "images", "variants", "description_html", "material", "thickness");
    }

    /** The product page: the product, its reviews and rating, and a pinned review (its own best, else one of a part of the same type). */
    private Map<String, Object> productPage(Map<String, Object> p) {
        Map<String, Object> c = full(p), pinned = null;
        List<Object> own = new ArrayList<>();
        double sum = 0;
        for (Object r : list(catalog, "reviews")) {
            Map<String, Object> rv = map(r), of = product(str(rv, "product"));
            if (of == p) {
                own.add(without(rv, "product"));
                sum += num(rv, "rating").doubleValue();
            }
            if (of != null && str(of, "type").equals(str(p, "type")) && (pinned == null || rank(rv, p) > rank(pinned, p))) pinned = rv;
        }
        Map<String, Object> of = pinned == null ? null : product(str(pinned, "product"));
        if (pinned != null) (pinned = without(pinned, "product")).putAll(obj("own", of == p, "about", of == p ? null : of.get("title")));
        c.putAll(obj("reviews", own, "pinned_review", pinned));
        if (!own.isEmpty()) c.put("rating", obj("avg", Math.round(sum / own.size() * 10) / 10.0, "n", own.size()));
        if (!c.containsKey("default_variant_id"))
            for (Object v : list(c, "variants"))
                if (Boolean.TRUE.equals(map(v).get("in_stock"))) { c.put("default_variant_id", map(v).get("id")); break; }
        return c;
    }

    private static int rank(Map<String, Object> r, Map<String, Object> p) {
        return (str(r, "product").equals(str(p, "slug")) ? 1_000_000 : 0) + num(r, "rating").intValue() * 10000 + str(r, "text").length();
    }

    private Map<String, Object> bodyProducts(String id) {
        Map<String, Object> body = find("body", id, "Кузов не найден");
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        List<Object> universal = new ArrayList<>();
        for (Object o : list(catalog, "products")) {
            Map<String, Object> p = map(o);
            if (list(p, "bodies").contains(body.get("id"))) groups.computeIfAbsent(str(p, "type"), k -> new ArrayList<>()).add(summary(p));
            else if (Boolean.TRUE.equals(p.get("universal")) && !"universalnye".equals(body.get("brand"))) universal.add(summary(p));
        }
        List<Object> out = new ArrayList<>();
        groups.forEach((type, items) -> out.add(obj("type", type, "items", items)));
        return obj("title", body.get("full_name"), "groups", out, "measured", list(body, "measured"), "universal", universal);
    }

    private Map<String, Object> search(String query) {
        List<String> words = new ArrayList<>();
        for (String w : query.toLowerCase(Locale.ROOT).replace('ё', 'е').split("\\s+")) if (!w.isEmpty()) words.add(w);
        List<Object> items = new ArrayList<>();
        for (Object o : words.isEmpty() ? List.of() : list(catalog, "products")) {
            Map<String, Object> p = map(o);
            StringBuilder text = new StringBuilder(str(p, "title") + " " + str(p, "type") + " " + str(p, "car") + " " + str(p, "sku"));
            for (Object v : list(p, "variants")) text.append(' ').append(str(map(v), "sku"));
            for (Object bid : list(p, "bodies")) text.append(' ').append(str(index.get("body:" + bid), "full_name"));
            String hay = text.toString().toLowerCase(Locale.ROOT).replace('ё', 'е');
            if (words.stream().allMatch(hay::contains)) items.add(summary(p));
        }
        return obj("query", query, "total", items.size(), "items", items);
    }

    /** Cart items checked against the catalog: prices and titles refreshed, unknown items dropped. */
    private List<Object> priced(List<Object> in) {
        List<Object> out = new ArrayList<>();
        for (Object o : in) {
            if (!(o instanceof Map)) continue;
            Map<String, Object> it = map(o), p = product(str(it, "product_id"));
            if (p == null && it.get("slug") != null) p = product(str(it, "slug"));
            if (p == null || Boolean.FALSE.equals(p.get("purchasable"))) continue;
            Map<String, Object> v = null;
            for (Object vo : list(p, "variants")) if (map(vo).get("id").equals(num(it, "variant_id").longValue())) v = map(vo);
            if (v == null != list(p, "variants").isEmpty()) continue;
            long qty = Math.max(1, Math.min(99, num(it, "qty").longValue()));
            double price = num(v != null ? v : p, "price").doubleValue();
            if (price <= 0) continue;
            out.add(obj("product_id", p.get("id"), "variant_id", v == null ? null : v.get("id"), "slug", p.get("slug"), "qty", qty,
                    "title", p.get("title"), "variant_name", v == null ? null : v.get("name"), "image", firstImage(p),
                    "car", p.get("car"), "price", price, "total", price * qty));
        }
        return out;
    }

    private static double total(List<Object> items) { return items.stream().mapToDouble(i -> num(map(i), "total").doubleValue()).sum(); }

    // ---- orders ----
    private Map<String, Object> createOrder(Map<String, Object> b, String base) {
        Map<String, Object> errors = new LinkedHashMap<>();
        String name = str(b, "customer_name").trim(), phone = str(b, "phone").trim(), email = str(b, "email").trim();
        if (name.length() < 2) errors.put("customer_name", List.of("Укажите имя"));
        if (digits(phone).length() < 10 || digits(phone).length() > 12) errors.put("phone", List.of("Укажите телефон полностью, например +7 900 000-00-00"));
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.put("email", List.of("Проверьте e-mail"));
        Map<String, Object> method = null;
        for (Object m : list(config(), "delivery_methods")) if (str(map(m), "id").equals(str(b, "delivery_method"))) method = map(m);
        boolean needsCity = method != null && Boolean.TRUE.equals(method.get("needs_city"));
        if (method == null) errors.put("delivery_method", List.of("Выберите способ доставки"));
        else if (needsCity && str(b, "city").isBlank()) errors.put("city", List.of("Укажите город"));
        boolean online = str(b, "payment").equals("online");
        if (online && !Boolean.TRUE.equals(config().get("online_payment"))) errors.put("payment", List.of("Онлайн-оплата сейчас недоступна"));
        else if (online && email.isEmpty()) errors.put("email", List.of("Укажите e-mail — на него придёт чек"));
        if (Boolean.FALSE.equals(b.get("agree"))) errors.put("agree", List.of("Нужно согласие на обработку персональных данных"));
        if (!errors.isEmpty()) throw new Fail(422, "Проверьте данные заказа", errors);
        List<Object> items = priced(list(b, "items"));
        if (items.isEmpty()) throw new Fail(422, "Корзина пуста — товары больше не продаются");
        for (Object i : items) map(i).put("reviewed", false);
        byte[] t = new byte[12];
        new SecureRandom().nextBytes(t);
        String number = String.valueOf(nextOrder++);
        Map<String, Object> o = obj("number", number, "token", HexFormat.of().formatHex(t),
                "created_at", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()), "step", 0L,
                "customer_name", name, "phone", phone, "email", email, "delivery_method", method.get("id"),
                "delivery", method.get("title"), "city", needsCity ? str(b, "city").trim() : null,
                "address", needsCity ? str(b, "address").trim() : null, "comment", str(b, "comment"),
                "payment", online ? "online" : "later", "paid", false, "items", items, "total", total(items));
        orders.put(number, o);
        Map<String, Object> v = view(o);
        if (online) v.put("pay_url", payUrl(o, base));
        return v;
    }

    private Map<String, Object> order(String number, String token) {
        Map<String, Object> o = orders.get(number);
        if (o == null || !str(o, "token").equals(token)) throw new Fail(404, "Заказ не найден");
        return o;
    }

    /** The order as the app reads it: status steps, payment label, what may be done with it. */
    private Map<String, Object> view(Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>(o);
        int step = num(o, "step").intValue();
        boolean paid = Boolean.TRUE.equals(o.get("paid")), online = "online".equals(o.get("payment"));
        v.putAll(obj("steps", STEPS, "status", step < 0 ? "Отменён" : STEPS.get(step),
                "payment_label", paid ? "Оплачен онлайн" : online ? "Онлайн-оплата: ожидает оплаты" : "После звонка менеджера",
                "can_pay", online && !paid && step >= 0 && Boolean.TRUE.equals(config().get("online_payment")), "can_review", step == STEPS.size() - 1));
        return v;
    }

    private static String payUrl(Map<String, Object> o, String base) { return base + "/pay/" + o.get("number") + "?token=" + o.get("token"); }
    /** Payment page: GET shows the form, POST marks the order paid, both end at /pay/return. */
    private Reply pay(String rest, Map<String, String> q, boolean post, String base) {
        if (rest.equals("return"))
            return html(200, "paid".equals(q.get("status")) ? "<h1>Оплата прошла</h1><p>Заказ № " + esc(q.get("number")) + " оплачен.</p>" : "<h1>Оплата не завершена</h1>");
        Map<String, Object> o = orders.get(rest);
        if (o == null || !str(o, "token").equals(q.get("token"))) return html(404, "<h1>Заказ не найден</h1>");
        String back = base + "/pay/return?number=" + rest + "&status=";
        if (post) {
            o.put("paid", true);
            return new Reply(303, "text/html; charset=utf-8", new byte[0], back + "paid");
        }
        return html(200, "<h1>Оплата заказа № " + rest + "</h1><p>Сумма: " + Json.write(o.get("total"), "") + " ₽</p><form method=post>"
                + "<input type=hidden name=token value=" + esc(str(o, "token")) + "><button>Оплатить</button></form><a href=\"" + back + "cancel\">Отмена</a>");
    }

    private Map<String, Object> addReview(Map<String, Object> b) {
        Map<String, Object> o = order(str(b, "number"), str(b, "token"));
        if (!Boolean.TRUE.equals(view(o).get("can_review"))) throw new Fail(422, "Отзыв можно оставить после получения заказа");
        Map<String, Object> item = null;
        for (Object i : list(o, "items")) if (map(i).get("product_id").equals(num(b, "product_id").longValue())) item = map(i);
        if (item == null) throw new Fail(422, "Этой детали нет в заказе");
        if (Boolean.TRUE.equals(item.get("reviewed"))) throw new Fail(422, "Отзыв уже оставлен");
        Map<String, Object> errors = new LinkedHashMap<>();
        int rating = num(b, "rating").intValue();
        if (rating < 1 || rating > 5) errors.put("rating", List.of("Поставьте оценку от 1 до 5"));
        if (str(b, "text").trim().length() < 3) errors.put("text", List.of("Напишите пару слов о детали"));
        if (!errors.isEmpty()) throw new Fail(422, "Проверьте отзыв", errors);
        String name = str(b, "name").isBlank() ? str(o, "customer_name").split("\\s+")[0] : str(b, "name").trim();
        list(catalog, "reviews").add(0, obj("product", item.get("slug"), "rating", (long) rating, "name", name,
                "date", new SimpleDateFormat("dd.MM.yyyy").format(new Date()), "car", item.get("car"), "source", null, "text", str(b, "text").trim()));
        item.put("reviewed", true);
        received("reviews").add(b);
        return obj("ok", true);
    }

    // ---- chat ----
    private int addMessage(String visitor, String text, String dir) {
        int id = nextMessage++;
        chats.computeIfAbsent(visitor, k -> new ArrayList<>()).add(obj("id", (long) id, "dir", dir, "text", text,
                "at", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())));
        return id;
    }

    /** The chat widget: a shadow-root host with .btn and .panel (what ChatActivity's page looks for). */
    private static String widget(String id, String base) {
        return "(function(){var h=document.createElement('div');document.body.appendChild(h);var r=h.attachShadow({mode:'open'});\n"
                + "r.innerHTML='<style>.panel{display:none;flex-direction:column;background:#fff}.m{margin:6px;padding:8px;border-radius:8px;background:#eee}.out{background:#fde}</style><div class=\"btn\">Чат</div><div class=\"panel\"></div>';\n"
                + "var b=r.querySelector('.btn'),p=r.querySelector('.panel'),v=localStorage.getItem('ecomport_w_" + id + "v')||'';\n"
                + "b.onclick=function(){p.style.display='flex';fetch('" + base + "/chat/messages?visitor='+encodeURIComponent(v)).then(function(x){return x.json()})"
                + ".then(function(j){p.innerHTML='';j.messages.forEach(function(m){var d=document.createElement('div');d.className='m '+m.dir;d.textContent=m.text;p.appendChild(d)})})};})();\n";
    }

    // ---- helpers ----
    private static Reply json(int code, Object body, String base) {
        return new Reply(code, "application/json; charset=utf-8", Json.write(body, base).getBytes(StandardCharsets.UTF_8), null);
    }

    private static Reply html(int code, String body) {
        return new Reply(code, "text/html; charset=utf-8", ("<!doctype html><html><head><meta charset=utf-8></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), null);
    }

    private static String esc(String s) { return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }

    private static Map<String, Object> bodyJson(String raw) {
        try { return raw.isBlank() ? new LinkedHashMap<>() : map(Json.parse(raw)); } catch (RuntimeException e) { throw new Fail(400, "Неверный JSON в запросе"); }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null && !raw.isEmpty())
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    private static String digits(String s) { return s.replaceAll("\\D", ""); }
    private static String last10(String s) { String d = digits(s); return d.length() > 10 ? d.substring(d.length() - 10) : d; }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] instanceof Integer n ? Long.valueOf(n) : kv[i + 1]);
        return m;
    }

    private static Map<String, Object> without(Map<String, Object> m, String... keys) {
        Map<String, Object> c = new LinkedHashMap<>(m);
        for (String k : keys) c.remove(k);
        return c;
    }

    private static Map<String, Object> map(Object o) {
        if (o instanceof Map) return (Map<String, Object>) o;
        throw new Fail(422, "Ожидался объект JSON");
    }

    private static Object firstImage(Map<String, Object> p) {
        List<Object> images = list(p, "images");
        return images.isEmpty() ? null : images.get(0);
    }

    private static List<Object> list(Map<String, Object> m, String key) {
        return m != null && m.get(key) instanceof List ? (List<Object>) m.get(key) : new ArrayList<>();
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : v instanceof Double d && d == Math.rint(d) ? String.valueOf(d.longValue()) : String.valueOf(v);
    }

    private static Number num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof Number n) return n;
        try { return v == null ? 0L : Double.valueOf(v.toString()); } catch (NumberFormatException e) { return 0L; }
    }

    /** A solid 32×32 RGB PNG whose colour comes from the seed. */
    static byte[] png(int seed) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) { // 32 rows: filter byte 0, then 32 RGB pixels
            for (int i = 0; i < 32 * 97; i++) z.write(i % 97 == 0 ? 0 : seed >> (16 - (i % 97 - 1) % 3 * 8) | 0x40);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[] {0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(12 + data.length).putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII))
                .put(data).putInt((int) crc.getValue()).array());
    }

    /** A small JSON reader (maps, lists, strings, Long/Double, booleans, null) and writer. */
    static final class Json {
        private final String s;
        private int p;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            if (j.p < text.length() && !text.substring(j.p).isBlank()) throw j.bad("end");
            return v;
        }

        private IllegalArgumentException bad(String what) { return new IllegalArgumentException("JSON: " + what + " expected at " + p); }

        private char next() {
            while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++;
            if (p >= s.length()) throw bad("value");
            return s.charAt(p++);
        }

        private boolean peek(char c) { if (next() == c) return true; p--; return false; }

        private Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                if (peek('}')) return m;
                do {
                    if (next() != '"') throw bad("key");
                    String k = string();
                    if (next() != ':') throw bad("':'");
                    m.put(k, value());
                } while ((c = next()) == ',');
                if (c != '}') throw bad("'}'");
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                if (peek(']')) return l;
                do l.add(value()); while ((c = next()) == ',');
                if (c != ']') throw bad("']'");
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[] {"true", "false", "null"})
                if (s.startsWith(w, p - 1)) { p += w.length() - 1; return w.equals("null") ? null : Boolean.valueOf(w); }
            // Numbers are read as any run of the characters + - 0-9 . e E and handed to
            // Long.valueOf or Double.valueOf, so this reader accepts forms that standard JSON
            // rejects, such as a leading plus sign ("+5"), a bare trailing point ("1.") or leading
            // zeros ("007" gives 7).
            int start = --p;
            while (p < s.length() && "+-0123456789.eE".indexOf(s.charAt(p)) >= 0) p++;
            String n = s.substring(start, p);
            if (n.isEmpty()) throw bad("value");
            // Only digits with an optional minus become a Long; anything with a point or exponent
            // is a Double. This is why the writer below prints a whole Double such as 5.0 as 5,
            // which reads back as a Long.
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(p++)) != '"'; ) {
                // An escape other than u, n, t, r, b and f keeps the escaped character itself, so
                // "\q" reads as q, whereas standard JSON allows only a fixed set of escape
                // letters.
                if (c == '\\') c = s.charAt(p++);
                else { b.append(c); continue; }
                if (c == 'u') { b.append((char) Integer.parseInt(s.substring(p, p + 4), 16)); p += 4; }
                else b.append(switch (c) { case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f'; default -> c; });
            }
            return b.toString();
        }

        /** Writes JSON; a string starting with "@/" is a link to this server and gets the base. */
        static String write(Object v, String base) { StringBuilder b = new StringBuilder(); write(b, v, base); return b.toString(); }

        private static void write(StringBuilder b, Object v, String base) {
            if (v instanceof Map<?, ?> m) {
                String sep = "{";
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    b.append(sep);
                    write(b, String.valueOf(e.getKey()), base);
                    b.append(':');
                    write(b, e.getValue(), base);
                    sep = ",";
                }
                b.append(m.isEmpty() ? "{}" : "}");
            } else if (v instanceof List<?> l) {
                b.append('[');
                for (int i = 0; i < l.size(); i++) write(b.append(i > 0 ? "," : ""), l.get(i), base);
                b.append(']');
            } else if (v instanceof String str) {
                b.append('"');
                for (char c : (str.startsWith("@/") ? base + str.substring(1) : str).toCharArray())
                    b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                b.append('"');
            } else if (v instanceof Double d && d == Math.rint(d) && !d.isInfinite()) {
                b.append(d.longValue());
            } else {
                b.append(v);
            }
        }
    }
}
