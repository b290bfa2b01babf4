// Stand-in for the two ad-list servers that SplashScreenActivity posts pkg_id to, which can't be
// reached here. It answers that POST on both of the splash's paths from the data files beside it,
// leaving out the app whose package was sent: the main list in the bundled files' format, the
// custom list as {"result":[...]}. Start it from the project's root:
//   java stubs/java/adserver/AdsServer.java [port]
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdsServer {
    public static final String ADS_PATH = "/www/serverdata/getadsdatanew2.php";
    public static final String CUSTOM_PATH = "/fgd/dgdfgdfg/getCustomAd.php";
    static final String DATA_DIR = "stubs/java/adserver/";
    // Column names of ads.tsv and custom.tsv; the first column is the app's package.
    static final String[] AD_KEYS = {"pkg_name", "app_name", "icon_url", "app_desc", "banner_url"};
    static final String[] CUSTOM_KEYS = {"app_pkg", "app_name", "app_icon"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Ad-list stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ADS_PATH, exchange -> answer(exchange, "ads.tsv", AD_KEYS,
                "{\"status\":\"1\",\"data\":{\"apps\":[%s]}}"));
        server.createContext(CUSTOM_PATH, exchange -> answer(exchange, "custom.tsv", CUSTOM_KEYS,
                "{\"result\":[%s]}"));
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, String dataFile, String[] keys, String envelope)
            throws IOException {
        String pkg = "";
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            if (pair.startsWith("pkg_id=")) {
                pkg = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
            }
        }
        StringBuilder list = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(DATA_DIR + dataFile))) {
            String[] values = line.split("\t");
            if (values[0].equals(pkg)) {
                continue;
            }
            list.append(list.length() == 0 ? "{" : ",{");
            for (int i = 0; i < keys.length; i++) {
                list.append(i == 0 ? "" : ",").append(quote(keys[i])).append(':').append(quote(values[i]));
            }
            list.append('}');
        }
        byte[] bytes = String.format(envelope, list).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
