package com.quaravik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST server, which cannot be had: a small working replacement on
 * 127.0.0.1 that keeps its state in memory. Catalogue data comes from catalogue.json beside it;
 * every answer is computed from that data and from what the app sent. Errors are answered 422
 * with an "errors" array of {field_name, details}; an unknown bearer token is answered 401.
 * The images that the catalogue names are answered with plain placeholder PNGs.
 */
public class Backend {

    /** The setting that Constants.BASE_URL reads. */
    public static final String BASE_URL_PROPERTY = "quaravik.base_url";

    private static Backend running;

    final Gson gson = new Gson();
    final List<Route> routes = new ArrayList<>();
    final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    State state;
    private HttpServer server;
    private volatile CountDownLatch held = new CountDownLatch(0);

    /**
     * Starts the replacement once per JVM, points the app at it, and starts every caller on a
     * fresh state (the catalogue and no accounts).
     */
    public static synchronized Backend start() {
        if (running == null) {
            running = new Backend();
            running.listen();
        }
        running.reset();
        return running;
    }

    private Backend() {
        new AccountRoutes(this);
        new MarketRoutes(this);
        new InboxRoutes(this);
        new BusinessRoutes(this);
    }

    private void listen() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty(BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    synchronized void reset() {
        try {
            String json = new String(Files.readAllBytes(Paths.get("stubs/backend/catalogue.json")),
                    StandardCharsets.UTF_8);
            state = new State(gson.fromJson(json, JsonObject.class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        log.clear();
    }

    /** What the replacement "sent" (text messages) and did, in order. */
    public List<String> log() {
        return new ArrayList<>(log);
    }

    void log(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    /**
     * Adds a customer as if it had signed up (and, when asked, completed its profile), for tests
     * and tries; returns its id.
     */
    public synchronized int customer(String phone, String password, boolean profileCompleted) {
        State.Account account = state.newAccount(phone);
        account.password = password;
        if (profileCompleted) {
            account.info = gson.fromJson("{name:'Sara', family_name:'Hassan', father_name:'Ali',"
                    + " grandfather_name:'Omar', date_of_birth:'7-3-1990', gender:'Female'}", JsonObject.class);
            account.infoId = state.nextId();
            account.mainAddress = gson.fromJson("{country:'Iraq', province:'Baghdad', city:'Karkh',"
                    + " locality:'Mansour', neighborhood:'Yarmouk', alley:'12', house_number:'4'}", JsonObject.class);
            account.mainAddress.addProperty("id", state.nextId());
        }
        return account.id;
    }

    /** Records that a customer answered a survey, choosing each question's first answer. */
    public synchronized void answerSurvey(int customerId, int surveyId) {
        State.Account account = state.account(customerId);
        Map<Integer, Integer> chosen = new LinkedHashMap<>();
        for (JsonElement question : state.find("surveys", surveyId).getAsJsonArray("questions")) {
            chosen.put(question.getAsJsonObject().get("id").getAsInt(), question.getAsJsonObject()
                    .getAsJsonArray("answers").get(0).getAsJsonObject().get("id").getAsInt());
        }
        account.answers.put(surveyId, chosen);
        account.answeredAt.put(surveyId, state.now());
    }

    /** A business takes a customer's redeem number, as its till would. */
    public synchronized void redeem(int customerId, String number) {
        for (Map<String, Object> code : state.account(customerId).redeemNumbers) {
            if (code.get("number").equals(number)) {
                code.put("is_redeemed", true);
                code.put("redeem_time", State.time(state.now()));
            }
        }
    }

    /** Holds each answer from now until release(), so that a test can act while requests are under way. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    /** A new session token for a customer, as its sign-in would give. */
    public synchronized String token(int customerId) {
        return state.newToken(state.account(customerId));
    }

    public State state() {
        return state;
    }

    // ---- routing ----

    interface Handler {
        Object handle(Call call);
    }

    static class Route {
        final String method;
        final Pattern pattern;
        final boolean signedIn;
        final Handler handler;

        Route(String method, String path, boolean signedIn, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{\\w+\\}", "(\\\\d+)") + "/?");
            this.signedIn = signedIn;
            this.handler = handler;
        }
    }

    /** A route open to anyone. */
    void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    /** A route that needs a known bearer token; {id} in a customers path must be its account. */
    void signedIn(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    /** Thrown by a handler to answer with a status and body other than 200 and its result. */
    static class Reply extends RuntimeException {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static Reply error(String field, String details) {
        return new Reply(422, map("status", false, "errors",
                Collections.singletonList(map("field_name", field, "details", details))));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** One request as a handler sees it. */
    class Call {
        final HttpExchange exchange;
        final List<Integer> ids = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;
        State.Account account;

        Call(HttpExchange exchange, Matcher matcher) throws IOException {
            this.exchange = exchange;
            for (int i = 1; i <= matcher.groupCount(); i++) {
                ids.add(Integer.parseInt(matcher.group(i)));
            }
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
            JsonElement parsed = null;
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            String text = bytes.toString("UTF-8").trim();
            if (!text.isEmpty()) {
                parsed = gson.fromJson(text, JsonElement.class);
            }
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        int id(int index) {
            return ids.get(index);
        }

        String query(String key) {
            String value = query.get(key);
            return value == null ? "" : value;
        }

        int queryInt(String key, int otherwise) {
            try {
                return Integer.parseInt(query(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The object under key in the body, or an empty one. */
        JsonObject part(String key) {
            JsonElement element = body.get(key);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }
    }

    static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString().trim();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status;
        Object body;
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/") && state.catalogue.toString().contains("\"" + path + "\"")) {
            image(exchange, path);
            return;
        }
        try {
            synchronized (this) {
                body = dispatch(exchange, path);
            }
            status = 200;
        } catch (Reply reply) {
            status = reply.status;
            body = reply.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = map("errors", Collections.singletonList(map("field_name", "", "details", "" + e)));
        }
        try {
            held.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A placeholder for a catalogue image: one solid colour, taken from the file's name. */
    private void image(HttpExchange exchange, String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        float hue = ((path.hashCode() * 0x9E3779B1) >>> 20) / 4096f;
        int colour = Color.HSBtoRGB(hue, 0.5f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> 200");
        exchange.getResponseHeaders().add("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private Object dispatch(HttpExchange exchange, String path) throws IOException {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (!matcher.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(exchange.getRequestMethod())) {
                continue;
            }
            Call call = new Call(exchange, matcher);
            if (route.signedIn) {
                call.account = state.signedIn(exchange.getRequestHeaders().getFirst("Authorization"));
                if (call.account == null) {
                    throw new Reply(401, map("errors", Collections.singletonList(
                            map("field_name", "", "details", "Please sign in again"))));
                }
                if (path.startsWith("/api/v1/customers/") && !call.ids.isEmpty()
                        && call.id(0) != call.account.id) {
                    throw new Reply(403, map("errors", Collections.singletonList(
                            map("field_name", "", "details", "Not your account"))));
                }
            }
            return route.handler.handle(call);
        }
        throw new Reply(pathKnown ? 405 : 404, map("errors", Collections.singletonList(
                map("field_name", "", "details", "No such path: " + path))));
    }
}
