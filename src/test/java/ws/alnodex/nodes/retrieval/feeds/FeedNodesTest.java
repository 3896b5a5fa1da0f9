/*
 * Serves two feeds and two HTML pages from the JDK's HttpServer on a loopback port, then runs node
 * chains on CSV tables of their URLs and compares the output rows. Every test builds its input
 * through csv, which prefixes each path with base, so startServer has to set base before any test
 * body runs. The feed test chains HttpRetriever into FeedParser, and the discovery test chains
 * HttpRetriever, HtmlParser and FeedDiscovery. rows and strings flatten an output table into lists
 * so that whole rows can be compared in one assertion.
 */
package ws.alnodex.nodes.retrieval.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataType;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.NodeRunner;

import com.sun.net.httpserver.HttpServer;

import ws.alnodex.nodes.TestTables;
import ws.alnodex.nodes.helper.AlnodexKnimeHelper;

/**
 * Job tests of the Feed Parser and Feed Discovery nodes behind the HTTP Retriever, on feeds and pages served locally.
 */
public class FeedNodesTest {

    /**
     * An RSS 2.0 channel with two items: r1 has a pubDate and r2 has none, so the date cell of
     * r2's output row is expected to be missing.
     */
    private static final String RSS = "<rss version=\"2.0\"><channel><title>R</title><link>http://x/</link>"
            + "<description>d</description><item><title>r1</title><description>rd1</description>"
            + "<pubDate>Mon, 02 Jan 2023 10:00:00 GMT</pubDate><link>http://x/r1</link></item>"
            + "<item><title>r2</title><description>rd2</description><link>http://x/r2</link></item></channel></rss>";

    /**
     * An Atom feed with one entry, published at 12:30 UTC, which is expected back as the date cell
     * of the third output row.
     */
    private static final String ATOM = "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>A</title><id>urn:a</id>"
            + "<updated>2023-01-03T12:30:00Z</updated><entry><title>a1</title><id>urn:a1</id>"
            + "<link href=\"http://x/a1\"/><summary>ad1</summary><published>2023-01-03T12:30:00Z</published>"
            + "<updated>2023-01-03T12:30:00Z</updated></entry></feed>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, and base is read back from the bound address.
        // base ends in a slash, so page paths are appended to it without one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // /page has a base element pointing at the server, a stylesheet link, an RSS alternate
        // link with a title, and an upper-case Atom alternate link without a title. /plain has
        // only a text/html alternate link, so discovery is expected to ignore it.
        Map<String, String> pages = Map.of("/rss", RSS, "/atom", ATOM,
                "/page", "<html><head><base href=\"" + base + "\"><link rel=\"stylesheet\" href=\"s.css\">"
                        + "<link rel=\"alternate\" type=\"application/rss+xml\" href=\"rss\" title=\"R\">"
                        + "<LINK REL=\"Alternate\" TYPE=\"application/atom+xml\" HREF=\"atom\"></head><body>p</body></html>",
                "/plain", "<html><head><link rel=\"alternate\" type=\"text/html\" href=\"x\"></head><body>q</body></html>");
        server.createContext("/", exchange -> {
            String page = pages.get(exchange.getRequestURI().getPath());
            // Any other path, such as /missing, gets a 404 with a short body, and the feed test
            // expects a warning that names that URL.
            byte[] body = (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 body, not the string length.
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Feeds, a page that is no feed (which only warns) and a missing URL go through HTTP Retriever and Feed Parser. */
    @Test
    public void parsesRssAndAtomFeeds() throws Exception {
        // The input rows are rss, missing and atom plus the row added by withMissingRow. Only
        // three rows come out: one per RSS item and one per Atom entry, and the other rows add
        // none.
        NodeRunner.Result r = NodeRunner.run("FeedParser",
                NodeRunner.run("HttpRetriever", TestTables.withMissingRow(csv("rss", "missing", "atom"))).table);
        List<DataRow> rows = rows(r.table);
        assertEquals(3, rows.size());
        assertEquals(List.of(base + "rss", "r1", "rd1", "http://x/r1"), strings(rows.get(0)));
        assertEquals(AlnodexKnimeHelper.getDateAndTimeCell(Date.from(Instant.parse("2023-01-02T10:00:00Z"))),
                rows.get(0).getCell(3));
        assertEquals(List.of(base + "rss", "r2", "rd2", "http://x/r2"), strings(rows.get(1)));
        assertEquals(DataType.getMissingCell(), rows.get(1).getCell(3));
        assertEquals(List.of(base + "atom", "a1", "ad1", "http://x/a1"), strings(rows.get(2)));
        assertEquals(AlnodexKnimeHelper.getDateAndTimeCell(Date.from(Instant.parse("2023-01-03T12:30:00Z"))),
                rows.get(2).getCell(3));
        assertTrue(r.warnings.stream().anyMatch(w -> w.contains(base + "missing")));
    }

    /**
     * Pages go through HTTP Retriever, HTML Parser and Feed Discovery; the page without feed links and a missing URL
     * add nothing.
     */
    @Test
    public void discoversFeedLinks() throws Exception {
        // Only /page yields rows, one per feed link in document order. Each row holds the link
        // resolved against base, the feed type in upper case, and the title, which is empty when
        // the link has none.
        BufferedDataTable parsed = NodeRunner.run("HtmlParser",
                NodeRunner.run("HttpRetriever", TestTables.withMissingRow(csv("page", "plain"))).table).table;
        List<DataRow> rows = rows(NodeRunner.run("FeedDiscovery", parsed).table);
        assertEquals(2, rows.size());
        assertEquals(List.of(base + "rss", "RSS", "R"), strings(rows.get(0)));
        assertEquals(List.of(base + "atom", "ATOM", ""), strings(rows.get(1)));
    }

    private BufferedDataTable csv(final String... paths) throws Exception {
        File file = tmp.newFile();
        // For ("rss", "atom") this writes a url header, then base+rss and base+atom on separate
        // lines. The leading base covers the first path and the joiner covers the rest.
        Files.writeString(file.toPath(), "url\n" + base + String.join("\n" + base, paths) + "\n");
        return NodeRunner.readCsv(file);
    }

    private static List<DataRow> rows(final BufferedDataTable table) {
        List<DataRow> rows = new ArrayList<>();
        table.forEach(rows::add);
        return rows;
    }

    /** The row's string cells as text, skipping the date column of the feed parser's output. */
    private static List<String> strings(final DataRow row) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < row.getNumCells(); i++) {
            // Column 3 holds the feed parser's date, which is checked separately against
            // getDateAndTimeCell. Discovery output has only three columns, so nothing is skipped
            // there.
            if (i != 3) {
                cells.add(row.getCell(i).toString());
            }
        }
        return cells;
    }

}
