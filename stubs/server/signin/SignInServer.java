/*
 * Stand-in for the sign-in backend (the account service behind the sign-in library's RequestFactory), which can't be
 * had here: a plain stand-in, sign-in services are not rebuilt. It holds the account table it is given at start
 * (login, password, uid, display name) and, in memory, the tracks, master tokens and client tokens it hands out. It
 * answers what the sign-in screens and the library send for a login and password (track start, password submit with
 * the account's token and info, the mobile password sign-in), the account's info, client tokens from a master token
 * (the app's own, and another app's after the user's consent), registration (a new row in the table; no SMS can be
 * sent from here, so the phone confirmation takes any code of the six digits it asks for; an empty phone number is
 * refused), and the calls made on a signed-in account's behalf (web sign-in track, QR confirmation, push
 * subscription), and the sign-in's session page (auth/session: the web sign-in track's account gets a session, its
 * Session_id cookie). A wrong password answers "password.not_matched"; an unknown login may only register. It binds
 * 127.0.0.1 on a free port; client() is the HTTP client builder to hand the library, which sends every request of the
 * library to it, and url() its address, where the library's pages go.
 */
package server.signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignInServer {

    /** One row of the account table. */
    public static final class Account {
        public final String login;
        public final String password;
        public final long uid;
        public final String displayName;

        public Account(String login, String password, long uid, String displayName) {
            this.login = login;
            this.password = password;
            this.uid = uid;
            this.displayName = displayName;
        }
    }

    /** A sign-in or consent in progress: the app (client id) that started it and, once known, the account. */
    private static final class Track {
        final String clientId;
        final Account account;

        Track(String clientId, Account account) {
            this.clientId = clientId;
            this.account = account;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Track> tracks = new ConcurrentHashMap<>();
    private final Map<String, Account> masterTokens = new ConcurrentHashMap<>();
    private final Map<String, String> clientTokens = new ConcurrentHashMap<>();
    private final Map<String, Account> webTracks = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public SignInServer(Account... table) throws IOException {
        for (Account account : table) {
            accounts.put(account.login.toLowerCase(Locale.ROOT), account);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The HTTP client builder that sends every request made through it to this server. */
    public OkHttpClient.Builder client() {
        return new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
    }

    /** This server's address (the sign-in pages' address to hand the library). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The account of a session this server's session page gave, else null. */
    public Account session(String id) {
        return id == null ? null : sessions.get(id);
    }

    /** True for a client token this server issued. */
    public boolean issued(String token) {
        return token != null && clientTokens.containsKey(token);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        read(exchange.getRequestURI().getRawQuery(), params);
        read(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Account user = authorization == null ? null : masterTokens.get(authorization.replaceFirst("^OAuth ", ""));
        if (exchange.getRequestURI().getPath().equals("/auth/session")) {
            // the web sign-in track's account is signed into the pages: its session cookie, then the page
            Account account = webTracks.remove(params.getOrDefault("track_id", ""));
            if (account != null) {
                String session = newToken();
                sessions.put(session, account);
                exchange.getResponseHeaders().add("Set-Cookie", "Session_id=" + session + "; Path=/; HttpOnly");
            }
            exchange.sendResponseHeaders(account == null ? 404 : 200, -1);
            exchange.close();
            return;
        }
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), params, user);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = (answer == null ? error("path.unknown") : answer).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject answer(String path, Map<String, String> params, Account user) throws JSONException {
        switch (path) {
            case "/1/track/":
                return ok().put("id", track(new Track(params.get("client_id"), null)));
            case "/1/bundle/auth/start/":
                return start(params);
            case "/1/bundle/auth/password/submit/":
                return submitPassword(params);
            case "/1/token/":
                return token(params);
            case "/1/bundle/account/short_info/":
                return user == null ? error("oauth_token.invalid") : info(ok(), user);
            case "/1/bundle/oauth/authorize/submit/":
                return user == null ? error("oauth_token.invalid") : authorize(user, params);
            case "/1/bundle/oauth/authorize/commit/":
                Track consent = tracks.remove(params.getOrDefault("request_id", ""));
                if (user == null || consent == null || consent.account != user) {
                    return error(user == null ? "oauth_token.invalid" : "request.not_found");
                }
                return new JSONObject().put("access_token", clientToken(consent.clientId)).put("token_type", "bearer");
            case "/1/bundle/language/suggest/":
                return ok().put("language", "en");
            case "/1/bundle/validate/phone_number/":
                // an empty number is refused; this answer's errors are under "error", where the library reads them
                return params.getOrDefault("phone_number", "").trim().isEmpty()
                        ? new JSONObject().put("status", "error").put("error", new JSONArray().put("phone_number.empty"))
                        : ok().put("phone_number", new JSONObject().put("international", params.get("phone_number")));
            case "/1/bundle/phone/confirm/submit/":
                return ok().put("code_length", 6);
            case "/1/bundle/phone/confirm/commit/":
                return params.getOrDefault("code", "").matches("[0-9]{6}") ? ok() : error("code.invalid");
            case "/1/bundle/login/suggest/":
                return ok().put("logins", suggestLogins(params.getOrDefault("firstname", ""), params.getOrDefault("lastname", "")));
            case "/1/bundle/account/suggest/by_names/":
                return ok().put("accounts", accountsNamed((params.getOrDefault("firstname", "") + " " + params.getOrDefault("lastname", "")).trim()));
            case "/1/bundle/account/exists/":
                return accounts.containsKey(params.getOrDefault("login", "").toLowerCase(Locale.ROOT)) ? error("login.not_available") : ok();
            case "/1/bundle/account/register/":
                return register(params);
            case "/2/bundle/mobile/auth/password/":
                Account account = accounts.get(params.getOrDefault("login", "").trim().toLowerCase(Locale.ROOT));
                return account == null || !account.password.equals(params.get("password"))
                        ? refusal("authentication failed", params.getOrDefault("login", "")) : signedIn(account);
            case "/1/bundle/auth/x_token/prepare/":
                if (user == null) {
                    return error("oauth_token.invalid");
                }
                String webTrack = newToken();
                webTracks.put(webTrack, user);
                return ok().put("track_id", webTrack);
            case "/1/bundle/auth/qr/confirm/":
            case "/1/bundle/push/subscribe/":
                return user == null ? error("oauth_token.invalid") : ok();
            default:
                return null;
        }
    }

    /** auth/start: the login's track; an account in the table signs in with its password, any other login may only register. */
    private JSONObject start(Map<String, String> params) throws JSONException {
        Account account = accounts.get(params.getOrDefault("login", "").trim().toLowerCase(Locale.ROOT));
        String trackId = track(new Track(params.get("client_id"), account));
        if (account == null) {
            return ok().put("track_id", trackId).put("can_authorize", false).put("can_register", true);
        }
        return ok().put("track_id", trackId).put("can_authorize", true).put("can_register", false)
                .put("primary_alias_type", 1).put("auth_methods", new JSONArray().put("password"));
    }

    /** password/submit: the right password gives the account's master token, its info and the app's client token. */
    private JSONObject submitPassword(Map<String, String> params) throws JSONException {
        Track track = tracks.get(params.getOrDefault("track_id", ""));
        String password = params.get("password");
        if (track == null || track.account == null) {
            return error("track.not_found");
        } else if (password == null || password.isEmpty()) {
            return error("password.empty");
        } else if (!password.equals(track.account.password)) {
            return error("password.not_matched");
        }
        tracks.remove(params.get("track_id"));
        String masterToken = newToken();
        masterTokens.put(masterToken, track.account);
        JSONObject answer = info(ok().put("x_token", masterToken), track.account);
        return track.clientId == null ? answer : answer.put("access_token", clientToken(track.clientId));
    }

    /** The OAuth token endpoint: a client token for the app named by client_id, from the account's master token. */
    private JSONObject token(Map<String, String> params) throws JSONException {
        if (!"x-token".equals(params.get("grant_type"))) {
            return new JSONObject().put("error", "unsupported_grant_type");
        }
        Account account = masterTokens.get(params.getOrDefault("access_token", ""));
        if (account == null || params.get("client_id") == null) {
            return new JSONObject().put("error", "invalid_grant");
        }
        return new JSONObject().put("access_token", clientToken(params.get("client_id"))).put("token_type", "bearer")
                .put("uid", account.uid);
    }

    /** oauth/authorize/submit: another app asks for a token; the scopes it wants are listed for the user's consent. */
    private JSONObject authorize(Account user, Map<String, String> params) throws JSONException {
        String clientId = params.get("client_id");
        if (clientId == null || !"token".equals(params.get("response_type"))) {
            return error(clientId == null ? "client_id.empty" : "response_type.invalid");
        }
        JSONObject scopes = new JSONObject();
        for (String scope : params.getOrDefault("scope", "").split(" ")) {
            String group = scope.contains(":") ? scope.substring(0, scope.indexOf(':')) : scope;
            JSONObject titles = scopes.optJSONObject(group) == null ? new JSONObject() : scopes.getJSONObject(group);
            scopes.put(group, titles.put(scope, new JSONObject().put("title", scope)));
        }
        return ok().put("request_id", track(new Track(clientId, user)))
                .put("client", new JSONObject().put("title", clientId).put("scopes", scopes));
    }

    /** Free logins made of the names. */
    private JSONArray suggestLogins(String firstName, String lastName) {
        JSONArray logins = new JSONArray();
        for (String login : new String[]{firstName + "." + lastName, lastName + "." + firstName, firstName + "-" + lastName}) {
            login = login.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9.-]", "");
            if (!accounts.containsKey(login)) {
                logins.put(login);
            }
        }
        return logins;
    }

    /** The accounts whose display name is the given name. */
    private JSONArray accountsNamed(String name) throws JSONException {
        JSONArray found = new JSONArray();
        for (Account account : accounts.values()) {
            if (account.displayName.equalsIgnoreCase(name)) {
                found.put(new JSONObject().put("uid", String.valueOf(account.uid)).put("login", account.login).put("avatar_url", ""));
            }
        }
        return found;
    }

    /** account/register: a new account in the table, signed in. */
    private JSONObject register(Map<String, String> params) throws JSONException {
        String login = params.getOrDefault("login", "").trim().toLowerCase(Locale.ROOT);
        String password = params.get("password");
        if (accounts.containsKey(login) || password == null || password.isEmpty()) {
            return refusal(password == null || password.isEmpty() ? "password.empty" : "login.not_available", login);
        }
        long uid = 1;
        for (Account account : accounts.values()) {
            uid = Math.max(uid, account.uid + 1);
        }
        Account account = new Account(login, password, uid, (params.getOrDefault("firstname", "") + " " + params.getOrDefault("lastname", "")).trim());
        accounts.put(login, account);
        return signedIn(account);
    }

    /** The account's new master token, in the status-object form of the registration and mobile password answers. */
    private JSONObject signedIn(Account account) throws JSONException {
        String masterToken = newToken();
        masterTokens.put(masterToken, account);
        return new JSONObject().put("status", new JSONObject().put("status", 1)).put("xtoken", masterToken);
    }

    private static JSONObject refusal(String phrase, String trace) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("status", 0).put("phrase", phrase).put("trace", trace));
    }

    private static JSONObject info(JSONObject answer, Account account) throws JSONException {
        return answer.put("uid", account.uid).put("display_name", account.displayName).put("display_login", account.login)
                .put("normalized_display_login", account.login).put("primary_alias_type", 1).put("has_password", true)
                .put("avatar_url", "").put("is_avatar_empty", true);
    }

    private String track(Track track) {
        String id = newToken();
        tracks.put(id, track);
        return id;
    }

    private String clientToken(String clientId) {
        String token = newToken();
        clientTokens.put(token, clientId);
        return token;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "ok");
    }

    private static JSONObject error(String code) {
        try {
            return new JSONObject().put("status", "error").put("errors", new JSONArray().put(code));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void read(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
