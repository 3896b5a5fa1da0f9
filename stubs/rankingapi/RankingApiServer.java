/* Stand-in for the ranking services' web APIs, written for this plug-in's tests and runner. */
package rankingapi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT) answering each API in its format with the values of
 * a data file: per URL and service a line "URL TAB service (as the node lists it) TAB name=value ..." (names per API
 * below); # starts a comment. An API finds a line by the URL, its host or its MD5 hash, as asked; without one, it
 * answers "nothing known". Run: java stubs/rankingapi/RankingApiServer.java DATAFILE PORT
 */
public final class RankingApiServer {

    /** An API: answers a request's query parameters with a body, or null for 404 Not Found. */
    interface Api {
        String answer(Map<String, String> query, RankingApiServer server) throws Exception;
    }

    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /** The APIs, by host and path of their requests. */
    static final Map<String, Api> APIS = new HashMap<>();

    static {
        // Alexa: rank
        APIS.put("data.alexa.com/data", (q, s) -> XML + "<ALEXA VER=\"0.9\" HOME=\"0\">"
                + opt(s.values(q.get("url"), "Alexa"), "rank", "<SD><POPULARITY TEXT=\"%s\"/></SD>") + "</ALEXA>");
        // Delicious: bookmarks
        APIS.put("feeds.delicious.com/v2/json/urlinfo/data", (q, s) -> {
            Map<String, String> v = s.values(q.get("hash"), "Delicious");
            return v == null ? "[]" : "[{" + opt(v, "bookmarks", "\"total_posts\":%s,") + "\"hash\":\"" + q.get("hash")
                    + "\"}]";
        });
        // Facebook: likes shares comments
        APIS.put("api.facebook.com/restserver.php", (q, s) -> {
            Map<String, String> v = s.values(q.get("urls"), "Facebook");
            return v == null ? "[]" : "[{" + opt(v, "likes", "\"like_count\":%s,")
                    + opt(v, "shares", "\"share_count\":%s,") + opt(v, "comments", "\"comment_count\":%s,")
                    + "\"url\":\"" + q.get("urls") + "\"}]";
        });
        // Friendfeed Stats, Friendfeed Aggregated Stats: posts likes comments (aggregated: with those via Twitter)
        APIS.put("friendfeed-api.com/v2/url", (q, s) -> {
            int[] own = counts(s.values(q.get("url"), "Friendfeed Stats"));
            Map<String, String> aggregated = s.values(q.get("url"), "Friendfeed Aggregated Stats");
            int[] all = aggregated == null ? own : counts(aggregated);
            List<String> entries = new ArrayList<>();
            for (int i = 0; i < all[0]; i++) {
                // the first entry on FriendFeed and the first via Twitter have the likes and comments of their kind
                boolean via = i >= own[0];
                int first = i == 0 || i == own[0] ? 1 : 0;
                entries.add("{\"id\":\"e/" + i + "\"" + (via ? ",\"via\":{\"name\":\"Twitter\"}" : "") + ",\"likes\":["
                        + items(first * (via ? all[1] - own[1] : own[1])) + "],\"comments\":["
                        + items(first * (via ? all[2] - own[2] : own[2])) + "]}");
            }
            return "{\"entries\":[" + String.join(",", entries) + "]}";
        });
        // Google PageRank: pagerank
        APIS.put("toolbarqueries.google.com/tbr", (q, s) -> opt(s.values(q.get("q").substring(5), "Google PageRank"),
                "pagerank", "Rank_1:1:%s\n"));
        // Google Cached Page: cached (1 for a cached copy, else 404)
        APIS.put("webcache.googleusercontent.com/search", (q, s) -> opt(s.values(q.get("q").substring(6),
                "Google Cached Page"), "cached", "%s").equals("1") ? "<html><body>Google's cache</body></html>" : null);
        // Google Plus: likes (the +1 button's count)
        APIS.put("plusone.google.com/_/+1/fastbutton", (q, s) -> "<html><body><div id=\"aggregateCount\" class=\"V1\">"
                + opt(s.values(q.get("url"), "Google Plus"), "likes", "%s") + "</div></body></html>");
        // Reddit: score comments (one submission)
        APIS.put("www.reddit.com/api/info.json", (q, s) -> {
            Map<String, String> v = s.values(q.get("url"), "Reddit");
            return "{\"kind\":\"Listing\",\"data\":{\"children\":[" + (v == null ? "" : "{\"kind\":\"t3\",\"data\":{"
                    + opt(v, "score", "\"score\":%s,") + opt(v, "comments", "\"num_comments\":%s,") + "\"url\":\""
                    + q.get("url") + "\"}}") + "],\"after\":null}}";
        });
        // Web of Trust, asked with the host: trustworthiness childsafety
        APIS.put("api.mywot.com/0.4/public_query2", (q, s) -> {
            Map<String, String> v = s.values(q.get("target"), "Web of Trust");
            return XML + "<query target=\"" + q.get("target") + "\">"
                    + opt(v, "trustworthiness", "<application name=\"0\" r=\"%s\"/>")
                    + opt(v, "childsafety", "<application name=\"4\" r=\"%s\"/>") + "</query>";
        });
        // Yandex: tic
        APIS.put("bar-navig.yandex.ru/u", (q, s) -> XML + "<urlinfo>"
                + opt(s.values(q.get("url"), "Yandex"), "tic", "<tcy value=\"%s\"/>") + "</urlinfo>");
        // DMOZ: indexed (1 for a listed URL)
        APIS.put("search.dmoz.org/cgi-bin/search", (q, s) -> "<html><body>" + (opt(s.values(q.get("search"), "DMOZ"),
                "indexed", "%s").equals("1") ? "Open Directory Sites (1-1 of 1)"
                        : "No <b><a href=\"http://dmoz.org/\">Open Directory Project</a></b> results found")
                + "</body></html>");
        // Linked In: shares
        APIS.put("www.linkedin.com/countserv/count/share", (q, s) -> "{\"count\":" + count(s.values(q.get("url"),
                "Linked In"), "shares") + ",\"url\":\"" + q.get("url") + "\"}");
        // Twitter: tweets
        APIS.put("urls.api.twitter.com/1/urls/count.json", (q, s) -> "{\"count\":" + count(s.values(q.get("url"),
                "Twitter"), "tweets") + ",\"url\":\"" + q.get("url") + "\"}");
        // Pinterest: pins (as JSONP)
        APIS.put("api.pinterest.com/v1/urls/count.json", (q, s) -> q.get("callback") + "({\"url\":\"" + q.get("url")
                + "\",\"count\":" + count(s.values(q.get("url"), "Pinterest"), "pins") + "})");
        // Stumble Upon: views
        APIS.put("www.stumbleupon.com/services/1.01/badge.getinfo", (q, s) -> {
            Map<String, String> v = s.values(q.get("url"), "Stumble Upon");
            return "{\"result\":{\"url\":\"" + q.get("url") + "\",\"in_index\":" + (v != null)
                    + opt(v, "views", ",\"views\":%s") + "},\"success\":true}";
        });
        // SemRush, asked with the host: rank
        APIS.put("us.backend.semrush.com/", (q, s) -> "{\"rank\":{\"data\":[" + opt(s.values(q.get("domain"),
                "SemRush"), "rank", "{\"Dn\":\"" + q.get("domain") + "\",\"Rk\":\"%s\"}") + "]}}");
        // Webutation, asked with the host in the path: score (a percentage)
        APIS.put("www.webutation.net/go/review", (q, s) -> "<html><body>" + opt(s.values(q.get("/").substring(11),
                "Webutation"), "score", "<div class=\"score\">%s%%</div>") + "</body></html>");
        // Bibsonomy, asked with the MD5 hash and basic authentication: bookmarks
        APIS.put("www.bibsonomy.org/api/posts", keyed((q, s) -> XML + "<bibsonomy stat=\"ok\"><posts>"
                + String.join("", Collections.nCopies(count(s.values(q.get("resource"), "Bibsonomy"), "bookmarks"),
                        "<post><bookmark intrahash=\"" + q.get("resource") + "\"/></post>")) + "</posts></bibsonomy>",
                "Authorization"));
        // Bitly: clicks, asked with the global hash (here the MD5 hash) that lookup gives
        APIS.put("api.bitly.com/v3/lookup", keyed((q, s) -> "{\"status_code\":200,\"data\":{\"lookup\":[{\"url\":\""
                + q.get("url") + "\"," + (s.values(q.get("url"), "Bitly") == null ? "\"error\":\"NOT_FOUND\""
                        : "\"global_hash\":\"" + md5(q.get("url")) + "\"") + "}]}}", "login", "apiKey"));
        APIS.put("api.bitly.com/v3/clicks", keyed((q, s) -> "{\"status_code\":200,\"data\":{\"clicks\":[{\"hash\":\""
                + q.get("hash") + "\"," + opt(s.values(q.get("hash"), "Bitly"), "clicks", "\"global_clicks\":%s,")
                + "\"user_clicks\":0}]}}", "login", "apiKey"));
        // Compete, asked with the host and the metric in the path: rank
        APIS.put("apps.compete.com/sites", keyed((q, s) -> {
            String[] path = q.get("/").split("/");
            Map<String, String> v = s.values(path[2], "Compete");
            return v == null ? "{\"status\":\"NO_DATA\",\"status_message\":\"No data\"}" : "{\"status\":\"OK\","
                    + "\"data\":{\"trends\":{\"" + path[4] + "\":[" + opt(v, path[4], "{\"value\":%s}") + "]}}}";
        }, "apikey"));
        // Majestic SEO: backlinks domains
        APIS.put("api.majesticseo.com/api_command", keyed((q, s) -> {
            Map<String, String> v = s.values(q.get("item0"), "Majestic SEO");
            return XML + "<Result Code=\"OK\" ErrorMessage=\"\"><DataTables Count=\"1\"><DataTable Name=\"Results\" "
                    + "Headers=\"ItemNum|Item|ResultCode|Status|ExtBackLinks|RefDomains\"><Row>0|" + q.get("item0")
                    + (v == null ? "|OK|NotFound|0|0" : "|OK|Found|" + v.get("backlinks") + "|" + v.get("domains"))
                    + "</Row></DataTable></DataTables></Result>";
        }, "app_api_key"));
        // Plurk: posts
        APIS.put("www.plurk.com/API/PlurkSearch/search", keyed((q, s) -> "{\"has_more\":false,\"plurks\":["
                + String.join(",", Collections.nCopies(count(s.values(q.get("query"), "Plurk"), "posts"),
                        "{\"content\":\"" + q.get("query") + "\"}")) + "],\"users\":{}}", "api_key"));
        // ShareThis: shares (the total over all channels)
        APIS.put("rest.sharethis.com/reach/getUrlInfo.php", keyed((q, s) -> "{" + opt(s.values(q.get("url"),
                "ShareThis"), "shares", "\"total\":{\"outbound\":%s}") + "}", "pub_key", "access_key"));
    }

    /** The values by service, by URL, its host and its MD5 hash. */
    private final Map<String, Map<String, Map<String, String>>> data = new HashMap<>();

    private HttpServer server;

    /** Reads the data file and serves on the port (0 for a free one) of 127.0.0.1. */
    public static RankingApiServer start(final File dataFile, final int port) throws Exception {
        RankingApiServer s = new RankingApiServer();
        for (String line : Files.readAllLines(dataFile.toPath())) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t", 3);
            Map<String, String> values = new HashMap<>();
            for (String pair : fields[2].trim().split("\\s+")) {
                String[] nameValue = pair.split("=", 2);
                values.put(nameValue[0], nameValue[1]);
            }
            String url = fields[0].trim();
            for (String key : new String[] {url, URI.create(url).getHost(), md5(url)}) {
                s.data.computeIfAbsent(key, k -> new HashMap<>()).put(fields[1].trim(), values);
            }
        }
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    /** @return The port served on. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Stops serving. */
    public void stop() {
        server.stop(0);
    }

    /** @return A service's values for a URL, host or hash, or null if the data file has no line. */
    Map<String, String> values(final String key, final String service) {
        return data.getOrDefault(key, Collections.emptyMap()).get(service);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String body = null;
        try {
            Map<String, String> query = new HashMap<>();
            // the path and the basic authentication, for the APIs which are asked with them
            query.put("/", uri.getPath());
            query.put("Authorization", exchange.getRequestHeaders().getFirst("Authorization"));
            for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
            // an API asked with a value in its path is found by the path's start
            Api api = null;
            for (int i = uri.getPath().length(); api == null && i > 0; i = uri.getPath().lastIndexOf('/', i - 1)) {
                api = APIS.get(uri.getHost() + uri.getPath().substring(0, i));
            }
            body = api.answer(query, this);
        } catch (Exception e) {
            // not found
        }
        byte[] bytes = (body == null ? "Not Found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** @return The format filled with the named value, or "" if there is none. */
    static String opt(final Map<String, String> values, final String name, final String format) {
        return values == null || !values.containsKey(name) ? "" : String.format(format, values.get(name));
    }

    /** @return The named value as a number, 0 if there is none. */
    static int count(final Map<String, String> values, final String name) {
        return values == null ? 0 : Integer.parseInt(values.getOrDefault(name, "0"));
    }

    /** @return The API, answering 404 Not Found to a request without one of the keys' parameters. */
    static Api keyed(final Api api, final String... keys) {
        return (q, s) -> Stream.of(keys).allMatch(key -> q.get(key) != null) ? api.answer(q, s) : null;
    }

    private static int[] counts(final Map<String, String> v) {
        return Stream.of("posts", "likes", "comments")
                .mapToInt(name -> v == null ? 0 : Integer.parseInt(v.getOrDefault(name, "0"))).toArray();
    }

    private static String items(final int count) {
        return String.join(",", Collections.nCopies(Math.max(count, 0), "{\"from\":{\"id\":\"someone\"}}"));
    }

    private static String md5(final String text) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Serves the data file given first on the port given second, until the process is stopped. */
    public static void main(final String[] args) throws Exception {
        RankingApiServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("ranking API stand-in on port " + server.getPort());
    }
}
