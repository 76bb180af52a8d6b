// Stand-in for the app catalogue server, which can't be had here: a small JDK HTTP server on
// 127.0.0.1:80 that answers the start screen's POST to /www/app_list.php from app_list.json
// beside it, leaving out the app whose package_name is the posted pid, and serves the icons that
// the data's app_icon URLs name from icons/. Runs point apps-catalog.example at it through
// -Djdk.net.hosts.file=stubs/hosts.
package catalog;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class CatalogServer {
    static final File DIR = new File("stubs/server/catalog");

    /**
     * Starts the server, run from the project's folder. Where the port is taken, the server
     * started before goes on serving.
     */
    public static void start() throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 80), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/www/app_list.php", CatalogServer::appList);
        server.createContext("/icons/", CatalogServer::icon);
        server.start();
    }

    static void appList(HttpExchange exchange) throws IOException {
        String pid = "";
        for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && pair[0].equals("pid")) {
                pid = URLDecoder.decode(pair[1], UTF_8);
            }
        }
        try {
            String data = new String(Files.readAllBytes(new File(DIR, "app_list.json").toPath()), UTF_8);
            JSONArray apps = new JSONObject(data).getJSONArray("app_list");
            JSONArray listed = new JSONArray();
            for (int i = 0; i < apps.length(); i++) {
                if (!apps.getJSONObject(i).getString("package_name").equals(pid)) {
                    listed.put(apps.getJSONObject(i));
                }
            }
            send(exchange, 200, new JSONObject().put("app_list", listed).toString().getBytes(UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static void icon(HttpExchange exchange) throws IOException {
        // Only the last path segment is kept, so a request cannot name a file outside icons/.
        File file = new File(new File(DIR, "icons"), new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        // -1 sends no body; 0 would start a chunked reply.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
