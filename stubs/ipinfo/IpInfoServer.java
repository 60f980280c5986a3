// Stand-in for the ip-info web service that IpInfoModel asks (not reachable here): a plain HTTP
// server on this machine. It answers GET /json with the status, country, city and timezone that
// its table file gives for the caller's address, or status "fail" for an address it doesn't list.
// Start: java -cp target/classes ipinfo.IpInfoServer 18765 stubs/ipinfo/ip-table.tsv
package ipinfo;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class IpInfoServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("ip-info stand-in on http://localhost:" + args[0] + "/json");
    }

    /**
     * Table lines: address, country, city, timezone, separated by tabs; lines starting with # are
     * comments.
     */
    public static HttpServer start(int port, File table) throws IOException {
        final Map<String, String[]> rows = new HashMap<>();
        for (String line : Files.readAllLines(table.toPath(), Charset.forName("UTF-8"))) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] cells = line.split("\t");
                rows.put(cells[0], cells);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] row = rows.get(exchange.getRemoteAddress().getAddress().getHostAddress());
                Map<String, String> answer = new LinkedHashMap<>();
                answer.put("status", row == null ? "fail" : "success");
                if (row != null) {
                    answer.put("country", row[1]);
                    answer.put("city", row[2]);
                    answer.put("timezone", row[3]);
                }
                byte[] body = new Gson().toJson(answer).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
