/*
 * Starts a loopback HTTP server before each test and runs the HttpRetriever node on a CSV of its
 * URLs plus an appended row of missing cells. The first test covers a normal page, a 404 page, a
 * closed port with retries and the missing URL, with the status column turned on. The second test
 * covers the size limit without that column. run builds the input and the base settings, and rows
 * lists the output in table order.
 */
package ws.alnodex.nodes.retrieval;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.knime.core.data.DataRow;
import org.knime.core.data.def.LongCell;
import org.knime.core.node.NodeRunner;

import com.sun.net.httpserver.HttpServer;

import ws.alnodex.nodes.TestTables;
import ws.alnodex.retrieval.HttpResult;

/**
 * Runs the HttpRetriever node on URLs of a local HTTP server.
 */
public class HttpRetrieverNodeModelTest {

    private static final byte[] PAGE = "<html><body>hello</body></html>".getBytes(StandardCharsets.UTF_8);
    /**
     * Holds 3000 bytes, more than the size limit the second test sets; startServer fills it with
     * 'x'.
     */
    private static final byte[] LARGE = new byte[3000];

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        Arrays.fill(LARGE, (byte) 'x');
        // Port 0 lets the system pick a free port on the loopback address, which is read back
        // below to build base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /page and /large get their own bodies; any other path gets "gone".
            byte[] body = path.equals("/page") ? PAGE : path.equals("/large") ? LARGE : "gone".getBytes();
            // The status is chosen by comparing array identity: 200 for the two known bodies, 404
            // otherwise.
            exchange.sendResponseHeaders(body == PAGE || body == LARGE ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            } catch (IOException e) {
                // the client may stop reading at its size limit
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void retrievesPagesErrorPagesAndWarnsForUnreachableAddresses() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket right away yields a port that is most likely
        // closed, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        String unreachable = "http://127.0.0.1:" + closedPort + "/page";
        // numRetries=2 means one try plus two retries, hence the "after 3 attempts" warning
        // checked below. statusCodeColumn adds the third column.
        NodeRunner.Result result = run(Arrays.asList(base + "/page", base + "/missing", unreachable),
                "statusCodeColumn=true", "numRetries=2");

        // The three columns are the url, the HTTP result and the status code.
        assertEquals(3, result.table.getDataTableSpec().getNumColumns());
        // Rows keep input order: page, missing, unreachable, then the row of missing cells added
        // by TestTables.
        List<DataRow> rows = rows(result);
        HttpResult page = ((HttpResultValue) rows.get(0).getCell(1)).getHttpResult();
        assertEquals(200, page.getStatusCode());
        assertArrayEquals(PAGE, page.getContent());
        assertEquals(200, ((LongCell) rows.get(0).getCell(2)).getLongValue());
        HttpResult missing = ((HttpResultValue) rows.get(1).getCell(1)).getHttpResult();
        assertEquals(404, missing.getStatusCode());
        assertArrayEquals("gone".getBytes(), missing.getContent());
        assertEquals(404, ((LongCell) rows.get(1).getCell(2)).getLongValue());
        // An unreachable address gives missing cells and a warning, not a failed run.
        assertTrue(rows.get(2).getCell(1).isMissing());
        assertTrue(rows.get(2).getCell(2).isMissing());
        // a missing URL gives missing cells too
        assertTrue(rows.get(3).getCell(1).isMissing());
        assertTrue(rows.get(3).getCell(2).isMissing());
        assertTrue(result.warnings.toString(), result.warnings.stream()
                .anyMatch(w -> w.contains(unreachable) && w.contains("after 3 attempts")));
    }

    @Test
    public void sizeLimitStopsReadingAndNoStatusColumnUnlessAsked() throws Exception {
        // maximumFileSize=1 keeps 1024 bytes, so the limit counts units of 1024 bytes: 3000 are
        // served and the first 1024 are kept.
        NodeRunner.Result result = run(Arrays.asList(base + "/large"), "enableMaximumFileSize=true",
                "maximumFileSize=1");

        // Without statusCodeColumn only the url and the result columns remain.
        assertEquals(2, result.table.getDataTableSpec().getNumColumns());
        HttpResult large = ((HttpResultValue) rows(result).get(0).getCell(1)).getHttpResult();
        assertEquals(200, large.getStatusCode());
        assertArrayEquals(Arrays.copyOf(LARGE, 1024), large.getContent());
    }

    private NodeRunner.Result run(final List<String> urls, final String... overrides) throws Exception {
        // TemporaryFolder refuses to create a file that already exists, so run can be called only
        // once per test.
        File csv = folder.newFile("urls.csv");
        Files.write(csv.toPath(), ("url\n" + String.join("\n", urls) + "\n").getBytes(StandardCharsets.UTF_8));
        // These timeouts bound how long the unreachable case can take. The caller's overrides are
        // appended after them.
        List<String> settings = new ArrayList<>(Arrays.asList("urlColumn=url", "connectionTimeout=1000",
                "socketTimeout=1000"));
        settings.addAll(Arrays.asList(overrides));
        // The CSV is read into a table and a row of missing cells is appended, so every run also
        // covers a missing URL.
        return NodeRunner.run("HttpRetriever", TestTables.withMissingRow(NodeRunner.readCsv(csv)),
                settings.toArray(new String[0]));
    }

    private static List<DataRow> rows(final NodeRunner.Result result) {
        List<DataRow> rows = new ArrayList<>();
        result.table.forEach(rows::add);
        return rows;
    }
}
