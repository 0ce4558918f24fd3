package net.sytador.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the shop's open-API server, which can't be had here. It answers every method the app calls at
 * {@code POST /<Method>} with a JSON body, wrapping each answer in {"d": ...} as the real server does, computed from
 * the request, its own state (members by auth key: wishes, push flags and tokens, short links, shared posts, messages,
 * carts) and the catalogue in its data folder (stubs/server/data). It also serves the contents zips it offers and
 * takes the file uploads. Run alone: {@code java -cp <test class path> net.sytador.stubserver.OpenApiStubServer [port]}.
 */
public class OpenApiStubServer {
    private final Gson gson = new Gson();
    private final File dataDir;
    private final JsonObject catalogue;
    private final Map<String, JsonObject> members = new HashMap<>();
    private final Map<String, String> shortUrls = new LinkedHashMap<>();
    private final List<JsonObject> accessLog = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private HttpServer server;
    /**
     * A new temporary folder is made for each instance. The files written to it are never served
     * back: a request under /uploads reaches answer with the file name as its method and gets a
     * 404.
     */
    private final File uploads = Files.createTempDirectory("stub-uploads").toFile();
    private int uploadCount;

    public OpenApiStubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        catalogue = JsonParser.parseString(read(new File(dataDir, "catalogue.json"))).getAsJsonObject();
        for (JsonElement member : catalogue.getAsJsonArray("members")) {
            members.put(member.getAsJsonObject().get("auth_key").getAsString(), member.getAsJsonObject());
        }
    }

    public static void main(String[] args) throws IOException {
        OpenApiStubServer server = new OpenApiStubServer(new File("stubs/server/data"));
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Open-API stub server at " + server.getUrl());
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The server's data, live: what is changed in it changes the answers. */
    public JsonObject getCatalogue() {
        return catalogue;
    }

    public synchronized List<JsonObject> getAccessLog() {
        return new ArrayList<>(accessLog);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.startsWith("/contents/")) {
                send(exchange, 200, "application/zip", zipContents(method.replace(".zip", "")));
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            if (method.equals("UploadFile")) {
                JsonObject wrapped = new JsonObject();
                wrapped.add("d", upload(exchange, body));
                reply(exchange, wrapped);
                return;
            }
            JsonObject request = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement answer = answer(method, request, exchange.getRequestHeaders().getFirst("Sytador-Auth"));
            if (answer == null) {
                send(exchange, 404, "text/plain", ("no method " + method).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject wrapped = new JsonObject();
            wrapped.add("d", answer);
            reply(exchange, wrapped);
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    synchronized JsonElement answer(String method, JsonObject q, String authHeader) throws IOException {
        switch (method) {
            case "GetShoppingAppInformation":
                return appInformation(q);
            case "GetContentsVersion":
                return contentsVersions();
            case "GetQPrimeAppMyItemCount_420":
                return itemCount(member(str(q, "auth_key")), str(q, "last_read_date"));
            case "LoginByKeyValue":
                return login(str(q, "key_value"));
            case "GetPushRecvFlag": {
                JsonObject m = member(str(q, "auth_key"));
                return m == null ? new JsonObject() : str(m, "push_flag").isEmpty() ? json("YY") : m.get("push_flag");
            }
            case "SetPushRecvFlag":
                return setPushFlag(member(str(q, "auth_key")), str(q, "recv_flag"));
            case "GetQPrimeAppACKeywordSearch_420":
            case "ACKeywordSearch":
                return keywordSearch(str(q, "keyword"));
            case "SearchQPrimeAppAddress_420":
                return searchAddress(str(q, "search_keyword"));
            case "GetQPrimeAppSimpleLocation_420":
                return simpleLocation(str(q, "zip_code"));
            case "GetQPrimeAppShareShortUrl_420":
                return json(shortUrl(str(q, "url")));
            case "SetMobileSchemeInfo":
                return json(shortUrl(q.toString()));
            case "ShareQPrimeAppShoppingBoardList_420":
                return sharePost(member(str(q, "enc_cust_no")), str(q, "post_no"), str(q, "target_sid"));
            case "GetQPrimeAppPostShareList_420":
                return postShareList(num(q, "page_no", 1), num(q, "page_size", 30));
            case "GetSellerSiteList":
                return sellerSites(member(str(q, "auth_key")));
            case "SetQPrimeAppWishItem_420":
                return toggle(member(str(q, "cust_no")), "wish_goods", str(q, "type"), "A", str(q, "gd_no"));
            case "SetQPrimeAppFavoriteSpecialList_420":
                return toggle(member(authHeader), "wish_specials", str(q, "process"), "I", str(q, "sid_list"));
            case "GetQPrimeAppAdditionalImgURL_420":
                return goodsImages(str(q, "gd_no"));
            case "SetMobilePushInfo":
                return registerPushToken(q);
            case "GetPushNotificationInfo4":
                return pushNotification(str(q, "MsgSeqNo"));
            case "WriteAccessLog":
                accessLog.add(q);
                return json("OK");
            case "WriteAppLog":
                reports.add(q);
                return json("OK");
            default:
                return null;
        }
    }

    private JsonElement appInformation(JsonObject q) {
        JsonObject app = catalogue.getAsJsonObject("apps").getAsJsonObject(str(q, "app_code"));
        if (app == null) {
            JsonObject unknown = new JsonObject();
            unknown.addProperty("NoticeType", "Exit");
            unknown.addProperty("NoticeMessage", "Unknown app: " + str(q, "app_code"));
            return unknown;
        }
        JsonObject info = app.deepCopy();
        JsonObject member = member(str(q, "key_value"));
        info.addProperty("Gender", member == null ? "" : str(member, "gender"));
        return info;
    }

    /** The contents the server offers (data/contents/contents_version.json), each with its version and zip's URL. */
    private JsonElement contentsVersions() throws IOException {
        JsonArray list = new JsonArray();
        JsonObject versions = JsonParser.parseString(read(new File(dataDir, "contents/contents_version.json"))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : versions.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", e.getKey());
            item.addProperty("version", e.getValue().getAsString());
            item.addProperty("url", getUrl() + "/contents/" + e.getKey() + ".zip");
            list.add(item);
        }
        return list;
    }

    private JsonElement itemCount(JsonObject m, String lastReadDate) {
        JsonObject counts = new JsonObject();
        if (m == null) {
            return counts;
        }
        int messages = 0;
        for (JsonElement message : m.getAsJsonArray("messages")) {
            if (str(message.getAsJsonObject(), "date").compareTo(lastReadDate) > 0) {
                messages++;
            }
        }
        Map<String, Integer> delivery = new HashMap<>();
        for (JsonElement order : m.getAsJsonArray("orders")) {
            delivery.merge(str(order.getAsJsonObject(), "status"), 1, Integer::sum);
        }
        long qmoney = m.get("qmoney").getAsLong();
        counts.addProperty("MessageCount", String.valueOf(messages));
        counts.addProperty("CartCount", String.valueOf(m.getAsJsonArray("cart").size()));
        counts.addProperty("ShoppingCount", String.valueOf(m.getAsJsonArray("orders").size()));
        counts.addProperty("CouponCount", String.valueOf(m.getAsJsonArray("coupons").size()));
        counts.addProperty("QPointCount", m.get("qpoint").getAsString());
        counts.addProperty("QmoneyAmount", String.valueOf(qmoney));
        counts.addProperty("ExistBalance", qmoney > 0 ? "Y" : "N");
        counts.addProperty("TodaysViewCount", String.valueOf(m.getAsJsonArray("wish_goods").size()));
        counts.addProperty("SumUpdateLogCount", String.valueOf(messages));
        counts.addProperty("MyInquiryCount", String.valueOf(m.getAsJsonArray("inquiries").size()));
        counts.addProperty("DeliveryRequestCount", String.valueOf(delivery.getOrDefault("request", 0)));
        counts.addProperty("WaitingForCount", String.valueOf(delivery.getOrDefault("waiting", 0)));
        counts.addProperty("OnDeliveryCount", String.valueOf(delivery.getOrDefault("shipping", 0)));
        counts.addProperty("DeliveredCount", String.valueOf(delivery.getOrDefault("delivered", 0)));
        return counts;
    }

    /** A known key is exchanged for a fresh one for the same member; an unknown one fails. */
    private JsonElement login(String keyValue) {
        JsonObject result = new JsonObject();
        JsonObject m = member(keyValue);
        if (m == null) {
            result.addProperty("SuccessYN", "N");
            result.addProperty("KeyValue", "");
            return result;
        }
        // The new key is added beside the old one, so both keep working for the same member
        // object. Keys live only in this map and are gone once the process stops.
        String fresh = UUID.randomUUID().toString().replace("-", "");
        members.put(fresh, m);
        result.addProperty("SuccessYN", "Y");
        result.addProperty("KeyValue", fresh);
        return result;
    }

    private JsonElement setPushFlag(JsonObject m, String flag) {
        JsonObject result = new JsonObject();
        boolean valid = m != null && flag.matches("[YN]{2}");
        if (valid) {
            m.addProperty("push_flag", flag);
        }
        result.addProperty("ResultCode", valid ? 0 : -1);
        result.addProperty("ResultMsg", m == null ? "Not logged in" : valid ? "OK" : "Bad flag " + flag);
        return result;
    }

    private JsonElement keywordSearch(String keyword) {
        JsonArray found = new JsonArray();
        String k = keyword.toLowerCase(Locale.ROOT).trim();
        for (JsonElement word : catalogue.getAsJsonArray("keywords")) {
            if (!k.isEmpty() && word.getAsString().toLowerCase(Locale.ROOT).contains(k) && found.size() < 10) {
                found.add(word);
            }
        }
        JsonObject result = new JsonObject();
        result.add("ResultList", found);
        return result;
    }

    private JsonElement searchAddress(String keyword) {
        JsonArray found = new JsonArray();
        String k = keyword.toLowerCase(Locale.ROOT).trim();
        for (JsonElement address : catalogue.getAsJsonArray("addresses")) {
            JsonObject a = address.getAsJsonObject();
            if (!k.isEmpty() && (str(a, "FULL_ADDRESS") + " " + str(a, "ZIPCODE")).toLowerCase(Locale.ROOT).contains(k)) {
                found.add(a);
            }
        }
        return found;
    }

    private JsonElement simpleLocation(String zipCode) {
        for (JsonElement address : catalogue.getAsJsonArray("addresses")) {
            if (str(address.getAsJsonObject(), "ZIPCODE").equals(zipCode)) {
                return address.getAsJsonObject().get("AREA");
            }
        }
        return json("");
    }

    private String shortUrl(String target) {
        for (Map.Entry<String, String> e : shortUrls.entrySet()) {
            if (e.getValue().equals(target)) {
                return e.getKey();
            }
        }
        // The link's suffix is the map's size plus one in base 36, so the 36th distinct target
        // gets "/s/10". A repeated target returns its earlier link. The links are not resolved:
        // requesting one reaches answer with the suffix as its method and gets a 404.
        String link = getUrl() + "/s/" + Integer.toString(shortUrls.size() + 1, 36);
        shortUrls.put(link, target);
        return link;
    }

    private JsonElement sharePost(JsonObject m, String postNo, String targetSid) {
        JsonObject result = new JsonObject();
        JsonObject theme = null;
        for (JsonElement t : catalogue.getAsJsonArray("themes")) {
            if (str(t.getAsJsonObject(), "Sid").equals(targetSid)) {
                theme = t.getAsJsonObject();
            }
        }
        boolean ok = m != null && theme != null && !postNo.isEmpty();
        if (ok) {
            if (!theme.has("posts")) {
                theme.add("posts", new JsonArray());
            }
            theme.getAsJsonArray("posts").add(postNo);
        }
        result.addProperty("ResultCode", ok ? 0 : -1);
        result.addProperty("ResultMsg", m == null ? "Not logged in" : theme == null ? "No theme " + targetSid : ok ? "OK" : "No post");
        return result;
    }

    private JsonElement postShareList(int page, int size) {
        JsonArray themes = catalogue.getAsJsonArray("themes");
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(themes.size(), page * size); i++) {
            JsonObject theme = themes.get(i).getAsJsonObject().deepCopy();
            theme.remove("posts");
            slice.add(theme);
        }
        JsonObject result = new JsonObject();
        result.addProperty("CurrentPage", String.valueOf(page));
        result.addProperty("TotalCnt", String.valueOf(themes.size()));
        result.addProperty("TotalPage", String.valueOf((themes.size() + size - 1) / size));
        result.add("GalleryList", catalogue.get("gallery"));
        result.add("ThemeList", slice);
        return result;
    }

    private JsonElement sellerSites(JsonObject m) {
        if (m == null || !m.has("seller_id")) {
            return new JsonObject();
        }
        String id = str(m, "seller_id");
        JsonObject sites = new JsonObject();
        for (Map.Entry<String, JsonElement> e : catalogue.getAsJsonObject("seller_site_patterns").entrySet()) {
            sites.addProperty(e.getKey(), e.getValue().getAsString().replace("{seller}", id));
        }
        return sites;
    }

    /** Adds (type == add) or removes comma-separated items of a member's list; REASON_CODE echoes the type. */
    private JsonElement toggle(JsonObject m, String list, String type, String add, String items) {
        JsonObject result = new JsonObject();
        boolean ok = m != null && !items.isEmpty() && (type.equals(add) || type.equals("D"));
        if (ok) {
            JsonArray values = m.getAsJsonArray(list);
            for (String item : items.split(",")) {
                values.remove(new com.google.gson.JsonPrimitive(item));
                if (type.equals(add)) {
                    values.add(item);
                }
            }
        }
        result.addProperty("RESULT_YN", ok ? "Y" : "N");
        result.addProperty("REASON_CODE", ok ? type : "");
        result.addProperty("REASON_DESC", m == null ? "Not logged in" : ok ? "OK" : "Bad request");
        return result;
    }

    private JsonElement goodsImages(String gdNo) {
        JsonArray images = new JsonArray();
        JsonElement goods = catalogue.getAsJsonObject("goods_images").get(gdNo);
        if (goods != null) {
            for (JsonElement url : goods.getAsJsonArray()) {
                JsonObject image = new JsonObject();
                image.addProperty("__type", "ImageData");
                image.addProperty("additional_img_l_url", url.getAsString());
                image.addProperty("additional_img_s_url", url.getAsString().replace("/l/", "/s/"));
                images.add(image);
            }
        }
        return images;
    }

    private JsonElement registerPushToken(JsonObject q) {
        JsonObject result = new JsonObject();
        String token = str(q, "device_token");
        JsonObject devices = catalogue.has("devices") ? catalogue.getAsJsonObject("devices") : new JsonObject();
        catalogue.add("devices", devices);
        if (!token.isEmpty()) {
            devices.addProperty(str(q, "device_code"), token);
        }
        result.addProperty("RESULT_YN", token.isEmpty() ? "N" : "Y");
        result.addProperty("REASON_CODE", token.isEmpty() ? "NO_TOKEN" : "");
        result.addProperty("REASON_DESC", token.isEmpty() ? "device_token is empty" : "");
        return result;
    }

    private JsonElement pushNotification(String msgSeqNo) {
        for (JsonElement push : catalogue.getAsJsonArray("push_messages")) {
            if (str(push.getAsJsonObject(), "msg_seq_no").equals(msgSeqNo)) {
                return push;
            }
        }
        return new JsonObject();
    }

    /**
     * Takes the multipart part "file" into the uploads folder named by the "folder" parameter and answers with what
     * the app's FileUploadResultMap reads: result, path, sizes, the image's width and height, a log number.
     */
    private JsonElement upload(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        // The boundary is taken from the Content-Type header and prefixed with "--", as multipart
        // parts are delimited. Without a boundary parameter the regex leaves the whole header
        // text, so no part matches and the upload answers FAIL.
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject result = new JsonObject();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) {
                continue;
            }
            String header = part.substring(0, headerEnd);
            String name = header.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            // Decoding as ISO-8859-1 maps each byte to one char and back, so the file's bytes
            // survive unchanged. The trailing two chars cut here are the CRLF before the next
            // boundary.
            byte[] data = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String folder = params.getOrDefault("folder", "upload").replace('\\', '/');
            File saved = new File(new File(uploads, folder), (++uploadCount) + "_" + new File(name).getName());
            saved.getParentFile().mkdirs();
            Files.write(saved.toPath(), data);
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(saved);
            String path = "/" + folder + "/" + saved.getName();
            result.addProperty("result", "OK");
            result.addProperty("path", path);
            result.addProperty("conv_file_size", String.valueOf(data.length));
            result.addProperty("conv_width", image == null ? "0" : String.valueOf(image.getWidth()));
            result.addProperty("conv_height", image == null ? "0" : String.valueOf(image.getHeight()));
            result.addProperty("src_file_name", name);
            result.addProperty("src_file_full_path", getUrl() + "/uploads" + path);
            result.addProperty("log_no", String.valueOf(uploadCount));
            if (header.contains("video/")) {
                result.addProperty("thumbnail_path", path + ".jpg");
                result.addProperty("vc_no", String.valueOf(uploadCount));
            }
            return result;
        }
        result.addProperty("result", "FAIL");
        return result;
    }

    private byte[] zipContents(String name) throws IOException {
        File dir = new File(new File(dataDir, "contents"), name);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, dir, name + "/");
        }
        return bytes.toByteArray();
    }

    private void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                addToZip(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }

    private JsonObject member(String authKey) {
        return authKey == null || authKey.isEmpty() ? null : members.get(authKey);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key, int def) {
        String s = str(o, key);
        return s.matches("\\d+") ? Math.max(1, Integer.parseInt(s)) : def;
    }

    private static JsonElement json(String s) {
        return new com.google.gson.JsonPrimitive(s);
    }

    private void reply(HttpExchange exchange, JsonElement answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
