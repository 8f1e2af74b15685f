/*
 * Working stand-in of the app's backend, which can't be had: a small HTTP server on 127.0.0.1
 * that reads the app's encrypted requests (RSA-wrapped AES key in "sign", AES/ECB JSON in "data",
 * with "header" and "body") and answers {"code", "msg", "data"} from state it keeps in memory.
 * It makes its own RSA key pair; the app takes its public key in place of AppConfig.publicKey.
 * The static resources, the latest app version, zones, banks, MCC codes, POS in stock, SVIP plans,
 * rates and the OCR samples come from the data files in stubs/backend/data. Uploaded files are kept
 * in memory and served back by GET, as are the banner and notice pictures in data/images.
 * Run alone: mvn -q compile exec:java@backend (prints its address and public key).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Backend {
    /** Codes the app acts on. */
    public static final int OK = 0;
    public static final int FAIL = 1001;
    public static final int NO_LOGIN = 401;
    /** A message's activity status: in progress (100 not started, 300 ended). */
    static final int IN_PROGRESS = 200;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair keyPair;
    private final HttpServer server;
    private final Path dataDir;
    private final Map<String, Function<Call, Object>> routes = new LinkedHashMap<>();
    private final Map<String, JsonElement> dataFiles = new ConcurrentHashMap<>();

    /** Accounts by phone, sessions by token, the last SMS code sent to each phone. */
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Account> sessions = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Messages to every merchant, newest last. */
    final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    /** Uploaded files by their path, and the POS serial numbers already bound to a merchant. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final Map<String, Account> boundSns = new ConcurrentHashMap<>();
    /** Face-check orders by order number: the account, the name and the ID number checked. */
    final Map<String, String[]> faceOrders = new ConcurrentHashMap<>();
    /** Trade ids, unique on this server. */
    final java.util.concurrent.atomic.AtomicLong tradeSerial = new java.util.concurrent.atomic.AtomicLong();
    /** Collection orders by outTradeNo. */
    final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private JsonObject latestVersion;
    /** The static resources and their versions, as the back office last published them. */
    private JsonObject resources;
    private com.google.gson.JsonArray resourceVersions;

    private static Backend shared;

    /** The backend of this JVM, started on a free port on first use. */
    public static synchronized Backend shared() {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (Exception e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    private Backend(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        dataDir = Paths.get(System.getProperty("backend.data", "stubs/backend/data"));
        latestVersion = JsonParser.parseString(read("app_version.json")).getAsJsonObject();
        resources = JsonParser.parseString(read("static_resources.json")).getAsJsonObject();
        resourceVersions = JsonParser.parseString(read("resource_versions.json")).getAsJsonArray();
        Routes.register(this);
        AuthRoutes.register(this);
        MoneyRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    public void stop() {
        server.stop(0);
    }

    void route(String path, Function<Call, Object> handler) {
        routes.put(path, handler);
    }

    Path dataFile(String name) {
        return dataDir.resolve(name);
    }

    String read(String file) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8);
    }

    // ---- calls a test makes for what the outside world would do ----

    /** The SMS code last sent to a phone (the SMS gateway's log). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Sends a message to every merchant: show type 100 (notices) or 200 (system messages); its
     * msgType is the list's item type. Returns its id.
     */
    public String postMessage(int showType, int msgType, String title, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(messages.size() + 1));
        m.put("showType", showType);
        m.put("msgType", msgType);
        m.put("title", title);
        m.put("content", content);
        String text = content.replaceAll("<[^>]*>", "");
        m.put("summary", text.length() > 40 ? text.substring(0, 40) : text);
        m.put("bgPicUrl", showType == 100 ? baseUrl() + "images/notice.png" : "");
        m.put("pushTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        m.put("activeStatus", IN_PROGRESS);
        messages.add(m);
        return (String) m.get("id");
    }

    /** Publishes a new app version: 1 optional, 2 forced. */
    public void setLatestVersion(int version, int isUpdate, String content) {
        JsonObject v = new JsonObject();
        v.addProperty("version", version);
        v.addProperty("isUpdate", isUpdate);
        v.addProperty("updateContent", content);
        v.addProperty("downloadUrl", "http://127.0.0.1/app-" + version + ".apk");
        latestVersion = v;
    }

    /** The back office's audit decision on a merchant's submitted authentication. */
    public void audit(String phone, boolean approve, String reason) {
        Account a = accounts.get(phone);
        a.status = approve ? Account.APPROVED : Account.REJECTED;
        a.auditRemark = approve ? "" : reason;
    }

    /** The back office's decision on a store-cashier upgrade: status 300, 500 or 600, with its remark. */
    public void reviewStoreCashier(String phone, int status, String remark) {
        Account a = accounts.get(phone);
        a.tripartiteStatus = status;
        a.tripartiteRemark = remark;
    }

    /** The risk team freezes a merchant's account; the merchant unfreezes it with a face check. */
    public void freeze(String phone, String reason) {
        Account a = accounts.get(phone);
        a.frozen = true;
        a.freezeReason = reason;
    }

    /** The merchant's pending SVIP order is paid (the card swipe on the POS). */
    public void markSvipPaid(String phone) {
        MoneyRoutes.paySvip(this, accounts.get(phone));
    }

    /** A credit card trade made on the merchant's bound POS; returns the trade id. */
    public String cardTrade(String phone, long amount, boolean success) {
        return cardTrade(phone, amount, false, success);
    }

    /** A debit (capped fee) or credit card trade made on the merchant's bound POS; returns the trade id. */
    public String cardTrade(String phone, long amount, boolean debit, boolean success) {
        Account a = accounts.get(phone);
        return MoneyRoutes.addTrade(this, a, amount, MoneyRoutes.CHANNEL_CARD, debit, success, a.sn).get("id").toString();
    }

    /** The payer pays a QR (C2B) order with their wallet. */
    public void payerPays(String outTradeNo) {
        MoneyRoutes.payOrder(this, outTradeNo);
    }

    /** The static resources, their pages' addresses on this server. */
    synchronized String staticResources() {
        return resources.toString().replace("{base}", baseUrl());
    }

    synchronized com.google.gson.JsonArray resourceVersions() {
        return resourceVersions.deepCopy();
    }

    /**
     * The back office edits a static resource's value; publishing it raises the resources' version,
     * which tells the app to load them again.
     */
    public synchronized void setStaticResource(String resKey, String resValue, boolean publish) {
        for (Map.Entry<String, JsonElement> list : resources.entrySet()) {
            for (JsonElement e : list.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("resKey").getAsString().equals(resKey)) {
                    e.getAsJsonObject().addProperty("resValue", resValue);
                }
            }
        }
        if (publish) {
            for (JsonElement v : resourceVersions) {
                v.getAsJsonObject().addProperty("resVersion", String.valueOf(v.getAsJsonObject().get("resVersion").getAsInt() + 1));
            }
        }
    }

    /** The web page a static resource links to, with its name and description, or null. */
    private synchronized byte[] page(String path) {
        for (Map.Entry<String, JsonElement> list : resources.entrySet()) {
            for (JsonElement e : list.getValue().isJsonArray() ? list.getValue().getAsJsonArray() : new com.google.gson.JsonArray()) {
                JsonObject res = e.getAsJsonObject();
                if (res.has("resValue") && res.get("resValue").getAsString().equals("{base}" + path)) {
                    String name = res.get("resName").getAsString();
                    return ("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                            + "</h1><p>" + res.get("remark").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** A data file, read once; each caller gets its own copy to change. */
    JsonElement json(String name) {
        return dataFiles.computeIfAbsent(name, file -> {
            try {
                return JsonParser.parseString(read(file));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }).deepCopy();
    }

    JsonObject latestVersion() {
        return latestVersion;
    }

    /** One request, decrypted. */
    public final class Call {
        public final String path;
        public final JsonObject header;
        public final JsonObject body;
        public final String token;

        Call(String path, JsonObject header, JsonObject body, String token) {
            this.path = path;
            this.header = header;
            this.body = body;
            this.token = token;
        }

        public int integer(String key, int otherwise) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? otherwise : e.getAsInt();
        }

        public String string(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** The logged-in account, or null. */
        public Account account() {
            return token == null ? null : sessions.get(token);
        }
    }

    /** An answer with a code other than success. */
    public static final class Failure {
        final int code;
        final String msg;

        public Failure(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] file = uploads.containsKey(path) ? uploads.get(path)
                    : path.startsWith("images/") && Files.isRegularFile(dataFile(path)) ? Files.readAllBytes(dataFile(path)) : page(path);
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                if (file != null) {
                    os.write(file);
                }
            }
            return;
        }
        Object answer;
        try {
            Function<Call, Object> handler = routes.get(path);
            if (handler == null) {
                answer = new Failure(404, "no such endpoint: " + path);
            } else {
                answer = handler.apply(decode(path, exchange));
            }
        } catch (RuntimeException e) {
            answer = new Failure(500, String.valueOf(e.getMessage()));
        }
        JsonObject out = new JsonObject();
        if (answer instanceof Failure) {
            out.addProperty("code", ((Failure) answer).code);
            out.addProperty("msg", ((Failure) answer).msg);
        } else {
            out.addProperty("code", OK);
            out.addProperty("msg", "成功");
            out.add("data", gson.toJsonTree(answer));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Call decode(String path, HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("authtoken");
        byte[] raw = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            return new Call(path, new JsonObject(), multipart(raw, type.substring(type.indexOf("boundary=") + 9)), token);
        }
        JsonObject envelope = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            byte[] key = rsa.doFinal(Base64.getMimeDecoder().decode(envelope.get("sign").getAsString()));
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            String json = new String(aes.doFinal(Base64.getMimeDecoder().decode(envelope.get("data").getAsString())), StandardCharsets.UTF_8);
            JsonObject request = JsonParser.parseString(json).getAsJsonObject();
            JsonObject body = request.has("body") && request.get("body").isJsonObject() ? request.getAsJsonObject("body") : new JsonObject();
            return new Call(path, request.getAsJsonObject("header"), body, token);
        } catch (Exception e) {
            throw new IllegalArgumentException("request not readable: " + e.getMessage(), e);
        }
    }

    /** The form fields of a multipart body; the part named "file" is kept in uploads, its path given as "filepath". */
    private JsonObject multipart(byte[] raw, String boundary) {
        JsonObject body = new JsonObject();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            String value = part.substring(split + 4, part.length() - 2);
            if (name.group(1).equals("file")) {
                String filepath = "files/" + newToken() + ".jpg";
                uploads.put(filepath, value.getBytes(StandardCharsets.ISO_8859_1));
                body.addProperty("filepath", filepath);
            } else {
                body.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return body;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    String newSmsCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend: " + backend.baseUrl());
        System.out.println("public key: " + backend.publicKey());
        Thread.currentThread().join();
    }
}
