/*
 * The replacement of the app's REST server, which can't be had. It is not the real service: a
 * small HTTP server (the JDK's com.sun.net.httpserver and Gson) that answers only the endpoints
 * the app calls (shared/server-api.md), on this machine at the port the app's base_url names.
 * Its state lives in memory, so each started instance begins empty; it does the work itself
 * (accounts, tokens, fitness profiles, progress, points, purchases, plans, payments) on the seed
 * catalogue in catalogue.json beside it, and serves its own placeholder pictures, videos and songs.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    /** Set by main, so a started server shows what the app asks of it. */
    private boolean log;

    /** Starts a server with fresh state on the loopback address at the given port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, null);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** This stopped server started again with the state it had, as after a lost connection. */
    public StubServer resume() throws IOException {
        return new StubServer(http.getAddress().getPort(), store);
    }

    /** The app feedback the user with this email sent; tests read it (no endpoint gives it back). */
    public List<String> appFeedbackOf(String email) {
        return store.appFeedbackOf(email);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StubServer server = start(port);
        server.log = true;
        System.out.println("Stub server listening on http://localhost:" + port + "/ (stop it with Ctrl-C)");
    }

    private StubServer(int port, Store state) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String host = "http://localhost:" + http.getAddress().getPort();
        store = state != null ? state : new Store(new Catalogue(host), host);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Daemon threads, so a test JVM that forgets stop() can still end.
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        addRoutes();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    private void addRoutes() {
        // Open: signing in and up, and the media the app fetches by URL
        open("POST", "/signIn", c -> store.signIn(c.json()));
        open("POST", "/signUp", c -> store.signUp(c.json()));
        open("POST", "/authenticate/social/facebook", c -> store.facebook(c.json()));
        open("POST", "/password/reset/request", c -> store.requestPasswordReset(c.json()));
        open("GET", "/media/{kind}/{file}", this::media);

        // User
        auth("GET", "/user", c -> store.user(c.account));
        auth("GET", "/signOut", c -> store.signOut(c.token));
        auth("PUT", "/v1/user/password", c -> store.updatePassword(c.account, c.json()));
        auth("POST", "/v1/user/profilePic", c -> store.setAvatar(c.account, c.filePart("file")));
        auth("PUT", "/v1/user/pushNotification/device", c -> store.putDevice(c.account, c.json()));
        auth("DELETE", "/v1/user/pushNotification/device/{deviceID}", c -> store.removeDevice(c.account, c.param(0)));
        // An empty device id (no push registration on this machine) leaves the path ending in "/"
        auth("DELETE", "/v1/user/pushNotification/device/", c -> store.removeDevice(c.account, ""));
        auth("PUT", "/v1/user/contact", c -> store.updateContact(c.account, c.json()));
        auth("PATCH", "/v1/user/profile", c -> store.updateProfile(c.account, c.json()));

        // Fitness and progress
        auth("POST", "/v1/user/fitness", c -> store.saveWizard(c.account, c.json()));
        auth("GET", "/v1/user/fitness", c -> store.fitness(c.account));
        auth("PATCH", "/v1/user/fitness", c -> store.updateFitness(c.account, c.json()));
        auth("GET", "/v1/user/workout/log/{n}", c -> store.progressLog(c.account, c.intParam(0)));
        auth("GET", "/v1/progress/append/{id}", c -> store.progressAfter(c.account, c.param(0)));
        auth("GET", "/v1/user/progress/month", c -> store.progressOfMonths(c.account, c.intQuery("from"), c.intQuery("to")));

        // Workouts
        auth("GET", "/v2/user/workouts", c -> store.userWorkouts(c.account));
        auth("GET", "/v2/user/workout/recommended", c -> store.recommendedWorkout(c.account));
        auth("GET", "/v1/music", c -> store.songs());
        auth("POST", "/v1/user/workout/feedback", c -> store.workoutFeedback(c.account, c.json()));
        auth("POST", "/v1/user/workout/level/update", c -> store.updateLevel(c.account, c.json()));
        auth("GET", "/v1/offline/videos", c -> Json.arr(store.catalogue.videos));
        auth("GET", "/v1/offline/workouts", c -> store.allWorkouts(c.account));
        auth("GET", "/v1/video/category", c -> Json.arr(store.catalogue.videoCategories));
        auth("GET", "/v1/video/type", c -> Json.arr(store.catalogue.videoTypes));

        // Marketplace, plans, payments, other
        auth("GET", "/v1/marketplace/workouts", c -> store.marketplace(c.account));
        auth("POST", "/v2/workout/purchase", c -> store.purchaseWorkout(c.account, c.json()));
        auth("GET", "/v1/plans", c -> store.plans(c.account));
        auth("GET", "/v1/userChallenge", c -> store.userChallenges(c.account));
        auth("POST", "/v1/challenge/purchase", c -> store.purchasePlan(c.account, c.json()));
        auth("GET", "/v1/userActivePlan", c -> store.activePlan(c.account));
        auth("GET", "/v1/activeChallenge/{userId}", c -> store.activePlanOf(c.account, c.param(0)));
        auth("GET", "/v1/beginnersChallenge", c -> store.startBeginners(c.account));
        auth("GET", "/v1/paymentAmountOption", c -> store.paymentOptions());
        auth("POST", "/v1/payment/initiate", c -> store.initiatePayment(c.account, c.json()));
        auth("PUT", "/v1/payment/finish", c -> store.finishPayment(c.account, c.json()));
        auth("POST", "/v1/user/request/trainer", c -> store.requestTrainer(c.account, c.json()));
        auth("POST", "/v1/user/feedback", c -> store.appFeedback(c.account, c.json()));
    }

    /** Users' avatars (a placeholder until one is uploaded) and the files the catalogue's URLs name. */
    private Reply media(Call c) throws IOException {
        String kind = c.param(0);
        String file = c.param(1);
        if ("avatar".equals(kind)) {
            byte[] uploaded = store.avatar(file);
            if (uploaded != null && uploaded.length > 0) {
                return new Reply(200, "image/jpeg", uploaded);
            }
            if (uploaded != null) {
                return new Reply(200, "image/png", Catalogue.placeholderPng(file));
            }
        } else if (store.catalogue.hasMedia("/media/" + kind + "/" + file)) {
            if (file.endsWith(".png")) {
                return new Reply(200, "image/png", Catalogue.placeholderPng(file));
            }
            String type = file.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
            return new Reply(200, type, Catalogue.placeholderBytes(file));
        }
        throw new Store.Fail(404, "No such file");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Store.Fail f) {
            reply = Reply.json(f.status, Json.obj("message", f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, Json.obj("message", String.valueOf(e)));
        }
        if (log) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(exchange.getRequestMethod())) {
                continue;
            }
            Call call = new Call(exchange, m);
            if (!route.open) {
                call.token = bearerToken(exchange);
                call.account = store.byToken(call.token);
                if (call.account == null) {
                    throw new Store.Fail(401, "Sign in first");
                }
            }
            Object out = route.handler.handle(call);
            return out instanceof Reply ? (Reply) out : Reply.json(200, (JsonElement) out);
        }
        throw new Store.Fail(pathKnown ? 405 : 404, pathKnown ? "Method not allowed" : "Not found");
    }

    /** The app's client sends the saved token as "Authorization: Bearer <token>". */
    private static String bearerToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
    }

    private void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    private void auth(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private interface Handler {
        Object handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        /** "{name}" in the path matches one path segment. */
        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[^/]+\\}", "([^/]+)"));
            this.open = open;
            this.handler = handler;
        }
    }

    /** One request as the handlers see it. */
    private static final class Call {
        final HttpExchange exchange;
        final Matcher path;
        String token;
        Account account;
        private byte[] body;

        Call(HttpExchange exchange, Matcher path) {
            this.exchange = exchange;
            this.path = path;
        }

        String param(int i) {
            return path.group(i + 1);
        }

        int intParam(int i) {
            return number(param(i));
        }

        int intQuery(String name) {
            String value = query().get(name);
            if (value == null) {
                throw new Store.Fail(400, "Missing " + name);
            }
            return number(value);
        }

        byte[] body() throws IOException {
            if (body == null) {
                body = readAll(exchange.getRequestBody());
            }
            return body;
        }

        JsonObject json() throws IOException {
            JsonObject o;
            try {
                o = Json.parse(new String(body(), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                o = null;
            }
            if (o == null) {
                throw new Store.Fail(400, "A JSON object is expected");
            }
            return o;
        }

        /** The bytes of the multipart/form-data part with this name, or null. */
        byte[] filePart(String name) throws IOException {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                throw new Store.Fail(400, "A multipart upload is expected");
            }
            byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            byte[] data = body();
            byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(data, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length;
                int next = indexOf(data, delimiter, partStart);
                int headersEnd = indexOf(data, headerEnd, partStart);
                if (next < 0 || headersEnd < 0 || headersEnd > next) {
                    break;
                }
                String headers = new String(data, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
                if (headers.contains("name=\"" + name + "\"")) {
                    int from = headersEnd + headerEnd.length;
                    // The part's bytes end before the CRLF that precedes the next delimiter
                    byte[] part = new byte[Math.max(0, next - 2 - from)];
                    System.arraycopy(data, from, part, 0, part.length);
                    return part;
                }
                start = next;
            }
            return null;
        }

        private Map<String, String> query() {
            Map<String, String> values = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        values.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
            return values;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        private static int number(String s) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                throw new Store.Fail(400, "Not a number: " + s);
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
