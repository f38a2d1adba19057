// Stand-in for every web host that the app and its ad library name (the app's web service on
// appbiulder.videohost.example, the ad services on webservice<N>.adserver.example and the files
// they point at). The JVM's proxy settings send all of them here; it answers by host and path:
// - the app's Serviceman.asmx: GetVideos lists the videos of data/videos.xml whose TID is the tid
//   asked for (all of them for no tid or "null"); SendEmail prints the message and answers OK;
// - any other path: the file data/<host>/<path> ("index" for a path that ends in "/"), the ad
//   services' hosts sharing data/adserver; a POST with no such file is a report: printed, and
//   answered OK.
// Every request is printed and kept in requests(). Run: java stubs/server/standin/StubServer.java [port] [data dir]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StubServer {
    private final HttpServer server;
    private final File data;
    private final List<String> requests = new ArrayList<>();

    public StubServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Each request so far as "METHOD url body". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = exchange.getRequestMethod() + " http://" + host + uri.getRawPath()
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + (body.isEmpty() ? "" : " " + body);
        synchronized (this) {
            requests.add(line);
        }
        System.out.println("[stub] " + line);
        try {
            Map<String, String> params = form(uri.getRawQuery());
            params.putAll(form(body));
            String path = uri.getPath();
            if (path.endsWith("/Serviceman.asmx/GetVideos")) {
                send(exchange, 200, "text/xml; charset=utf-8", videos(params.get("tid")));
            } else if (path.endsWith("/Serviceman.asmx/SendEmail")) {
                System.out.println("[stub] SendEmail from " + params.get("pakageName") + ": " + params.get("Email"));
                send(exchange, 200, "text/xml; charset=utf-8",
                        "<?xml version=\"1.0\" encoding=\"utf-8\"?><string>OK</string>".getBytes(StandardCharsets.UTF_8));
            } else {
                String folder = host.matches("webservice\\d*\\.adserver\\.example") ? "adserver" : host;
                File file = new File(new File(data, folder), path.endsWith("/") ? path + "index" : path);
                if (file.isFile()) {
                    send(exchange, 200, type(file.getName()), Files.readAllBytes(file.toPath()));
                } else if (exchange.getRequestMethod().equals("POST")) {
                    System.out.println("[stub] report to " + path + ": " + params);
                    send(exchange, 200, "application/json", "\"OK\"".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The videos of data/videos.xml for that tid, in the file's order (oldest first). */
    private byte[] videos(String tid) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(data, "videos.xml"));
        if (tid != null && !tid.isEmpty() && !tid.equals("null")) {
            NodeList videos = doc.getElementsByTagName("Video");
            for (int i = videos.getLength() - 1; i >= 0; i--) {
                Element video = (Element) videos.item(i);
                if (!tid.equals(video.getElementsByTagName("TID").item(0).getTextContent().trim())) {
                    video.getParentNode().removeChild(video);
                }
            }
        }
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty() && !text.startsWith("<")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static String type(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (name.endsWith(".html") || name.endsWith(".aspx")) return "text/html; charset=utf-8";
        if (name.endsWith(".xml")) return "text/xml; charset=utf-8";
        return "text/plain; charset=utf-8";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("[stub] listening on " + server.port());
    }
}
