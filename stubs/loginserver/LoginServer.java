/* Stand-in for the app's login server (a sign-in service that can't be had here): an HTTP server
 * on this machine's loopback. A POST to /login with the form fields code, appId and secret gets
 * {"success":true,"token":...}, the token made from the code; a missing field or a code that was
 * already used (a WeChat code serves once) gets {"success":false}.
 * By hand: java -cp target/classes loginserver.LoginServer PORT */
package loginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

public class LoginServer implements HttpHandler {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Set<String> usedCodes = new HashSet<String>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", new LoginServer());
        server.start();
        return server;
    }

    public static String tokenFor(String code) {
        return UUID.nameUUIDFromBytes(code.getBytes(UTF_8)).toString();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], "UTF-8"), field.length < 2 ? "" : URLDecoder.decode(field[1], "UTF-8"));
        }
        String code = form.get("code");
        boolean accepted = !isEmpty(code) && !isEmpty(form.get("appId")) && !isEmpty(form.get("secret"))
                && usedCodes.add(code);
        byte[] reply = (accepted ? "{\"success\":true,\"token\":\"" + tokenFor(code) + "\"}"
                : "{\"success\":false}").getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
