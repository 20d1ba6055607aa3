/* Stand-in for the game center's server: a small working HTTP server on loopback. Form posts,
   answered with JSON whose status is 1 when done:
     /login  device                  logs a device in: the same uid and token for the same device
     /cdkey  code                    redeems a code the server was started with, each once
     /award  phone, address, ...     stores award info; the phone is required
     /log    token, type, position   records a click log
   and GET /gamecenter.apk serves the game center's package file it was started with.
   Run: java -cp target/classes stubs.GameCenterServer PORT PACKAGE_FILE [CODE...] */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GameCenterServer {
    public final List<Map<String, String>> awards = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Set<String> codes;
    private final File packageFile;
    private final HttpServer server;

    /** Starts on the port (0: any free one) of the loopback address. */
    public GameCenterServer(int port, File packageFile, String... codes) throws IOException {
        this.packageFile = packageFile;
        this.codes = new HashSet<>(Arrays.asList(codes));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/gamecenter.apk") && packageFile.isFile()) {
            send(exchange, Files.readAllBytes(packageFile.toPath()));
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        String answer;
        switch (path) {
            case "/login":
                String[] account = accounts.computeIfAbsent(form.getOrDefault("device", ""),
                        device -> new String[] {String.valueOf(10001 + accounts.size()), UUID.randomUUID().toString()});
                answer = json("status", 1, "uid", account[0], "token", account[1]);
                break;
            case "/cdkey":
                String code = form.getOrDefault("code", "");
                answer = codes.remove(code) ? json("status", 1, "code", code) : json("status", 0, "msg", "兑换码无效或已使用");
                break;
            case "/award":
                if (form.getOrDefault("phone", "").isEmpty()) {
                    answer = json("status", 0, "msg", "缺少手机号");
                } else {
                    awards.add(form);
                    answer = json("status", 1);
                }
                break;
            case "/log":
                logs.add(form);
                answer = json("status", 1);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        send(exchange, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON object of name and value pairs; numbers stay numbers. */
    private static String json(Object... pairs) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            json.append(i == 0 ? "\"" : ",\"").append(pairs[i]).append("\":");
            Object value = pairs[i + 1];
            json.append(value instanceof Number ? value.toString()
                    : "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
        }
        return json.append('}').toString();
    }

    public static void main(String[] args) throws IOException {
        GameCenterServer server = new GameCenterServer(Integer.parseInt(args[0]), new File(args[1]),
                Arrays.copyOfRange(args, 2, args.length));
        System.out.println("game center server stand-in at " + server.url());
    }
}
