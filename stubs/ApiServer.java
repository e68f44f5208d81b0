// Stand-in for the app's web API, not the real service: a small local HTTP server (JDK only) that
// knows accounts by token and password, changes a password and keeps applications to create a course.
// Start: java stubs/ApiServer.java TOKEN:PASSWORD ... (port 8086, or -Dport=N before the file name).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves two form-posted endpoints on the loopback address, both keyed by a token taken from
 * TOKEN:PASSWORD command-line arguments or the constructor's map: one replaces the password when
 * the old one matches, the other records the posted UserName, emailId, contactNumber and message
 * fields. Each handler decodes the URL-encoded body and answers HTTP 200 with a JSON status and
 * message, including on failure.
 */
public final class ApiServer {
    private final Map<String, String> passwords = Collections.synchronizedMap(new HashMap<>());
    private final List<Map<String, String>> applications = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public ApiServer(int port, Map<String, String> accounts) throws IOException {
        passwords.putAll(accounts);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/changePassword", exchange -> answer(exchange, changePassword(form(exchange))));
        server.createContext("/applyForCourseCreation", exchange -> answer(exchange, applyForCourseCreation(form(exchange))));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String password(String token) {
        return passwords.get(token);
    }

    public List<Map<String, String>> applications() {
        return applications;
    }

    private String changePassword(Map<String, String> form) {
        String token = form.get("token");
        String password = passwords.get(token);
        if (password == null) {
            return json("failure", "Your session has expired, please sign in again");
        }
        if (!password.equals(form.get("oldPassword"))) {
            return json("failure", "The old password is incorrect");
        }
        passwords.put(token, form.get("newPassword"));
        System.out.println("changePassword: new password for " + token);
        return json("success", "Your password has been changed");
    }

    private String applyForCourseCreation(Map<String, String> form) {
        if (!passwords.containsKey(form.get("token"))) {
            return json("failure", "Your session has expired, please sign in again");
        }
        Map<String, String> application = new LinkedHashMap<>();
        for (String key : new String[] {"UserName", "emailId", "contactNumber", "message"}) {
            application.put(key, form.get(key));
        }
        applications.add(application);
        System.out.println("applyForCourseCreation: " + application);
        return json("success", "Your application has been sent");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    // Messages are the server's own, so they need no escaping.
    private static String json(String status, String message) {
        return "{\"status\":\"" + status + "\",\"message\":\"" + message + "\"}";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> accounts = new HashMap<>();
        for (String account : args) {
            String[] tokenAndPassword = account.split(":", 2);
            accounts.put(tokenAndPassword[0], tokenAndPassword[1]);
        }
        ApiServer server = new ApiServer(Integer.getInteger("port", 8086), accounts);
        System.out.println("API stub on http://localhost:" + server.port() + "/ with accounts " + accounts.keySet());
    }
}
