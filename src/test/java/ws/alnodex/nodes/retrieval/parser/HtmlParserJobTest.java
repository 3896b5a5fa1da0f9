/*
 * Serves one HTML page at /dir/page.html from a loopback HttpServer and runs three HTML parser
 * jobs on CSV tables of URLs on that server. The page has a relative link (sub/b.html), a
 * root-relative image (/i.png) and an unclosed p element. assertPage checks that both references
 * come back resolved against the page URL. startServer must run before input, because input
 * prefixes each path with base.
 */
package ws.alnodex.nodes.retrieval.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.knime.core.data.DataCell;
import org.knime.core.data.DataRow;
import org.knime.core.data.xml.XMLValue;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.NodeRunner;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpServer;

import ws.alnodex.nodes.TestTables;

/**
 * Jobs of the HTML parser nodes on a local page with relative links and an unclosed tag.
 */
public class HtmlParserJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    private String base;

    @Before
    public void startServer() throws Exception {
        // Resolved against /dir/page.html, sub/b.html becomes /dir/sub/b.html and /i.png stays at
        // the root, which is what assertPage expects.
        byte[] page = "<html><body><p>Hi <a href=\"sub/b.html\">b</a><img src=\"/i.png\"></body></html>"
                .getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // any other path gets the server's 404
        server.createContext("/dir/page.html", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        // base has no trailing slash, because every path passed to input starts with one.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void parsesRetrievedResultWithAbsoluteLinks() throws Exception {
        BufferedDataTable retrieved = NodeRunner.run("HttpRetriever",
                TestTables.withMissingRow(input("/dir/page.html"))).table;
        NodeRunner.Result parsed = NodeRunner.run("HtmlParser", retrieved);
        // No input column is configured, so the parser is expected to pick the Result column
        // itself and warn about it. Its Document column comes after the retriever's two columns,
        // at index 2.
        assertTrue(parsed.warnings.contains("Guessing input column: Result"));
        assertEquals("Document", parsed.table.getSpec().getColumnSpec(2).getName());
        Iterator<DataRow> rows = parsed.table.iterator();
        assertPage(rows.next().getCell(2));
        // a missing result gives a missing document
        assertTrue(rows.next().getCell(2).isMissing());
    }

    @Test
    public void parsesUrlColumnAndLeavesUnreadableUrlMissing() throws Exception {
        // Here the parser reads the URL table directly, so the document lands at index 1. /missing
        // gets a 404 and yields a missing cell plus a warning.
        NodeRunner.Result parsed = NodeRunner.run("HtmlParser", input("/dir/page.html", "/missing"));
        Iterator<DataRow> rows = parsed.table.iterator();
        assertPage(rows.next().getCell(1));
        assertTrue(rows.next().getCell(1).isMissing());
        assertTrue(parsed.warnings.stream().anyMatch(w -> w.startsWith("Error parsing document")));
    }

    @Test
    public void nekoParserOutputsDocumentsAloneAndDropsUnreadableUrl() throws Exception {
        // the row with a missing URL is dropped too
        NodeRunner.Result parsed = NodeRunner.run("NekoHtmlParser",
                TestTables.withMissingRow(input("/missing", "/dir/page.html")));
        // The output keeps a single document column and only the rows that parsed. Of /missing,
        // the page and the added row, only the page remains.
        assertEquals(1, parsed.table.getSpec().getNumColumns());
        assertEquals(1, parsed.table.getRowCount());
        assertPage(parsed.table.iterator().next().getCell(0));
        assertTrue(parsed.warnings.stream().anyMatch(w -> w.startsWith("error parsing document in row 1")));
    }

    private BufferedDataTable input(final String... paths) throws Exception {
        File csv = folder.newFile();
        // Each path is appended to base on its own line under a URL header, so row order follows
        // the argument order.
        Files.writeString(csv.toPath(), "URL\n" + base + String.join("\n" + base, paths) + "\n");
        return NodeRunner.readCsv(csv);
    }

    private void assertPage(final DataCell cell) {
        // The cell must implement XMLValue. The tag search starts at the document's root element,
        // so it finds the a and img elements wherever the parser placed them.
        Element body = ((XMLValue)cell).getDocument().getDocumentElement();
        assertEquals(base + "/dir/sub/b.html", ((Element)body.getElementsByTagName("a").item(0)).getAttribute("href"));
        assertEquals(base + "/i.png", ((Element)body.getElementsByTagName("img").item(0)).getAttribute("src"));
    }

}
