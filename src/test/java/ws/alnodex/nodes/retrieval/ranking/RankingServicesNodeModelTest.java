/*
 * Runs the RankingServices node on URL tables while a RankingApiServer answers its lookups from a
 * tab-separated file of URL, service name and key=value results. startServer writes the file,
 * starts the server on a free port, and sets the JVM's http.proxyHost and http.proxyPort to it, so
 * HTTP requests made through the JDK's URL connections go to that server. These properties are
 * process-wide, which is why stopServer clears them before stopping the server. rows turns each
 * output row into name=value text so that whole rows can be compared as strings.
 */
package ws.alnodex.nodes.retrieval.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.node.NodeRunner;

import rankingapi.RankingApiServer;
import ws.alnodex.nodes.AlnodexPluginActivator;
import ws.alnodex.nodes.TestTables;

/**
 * Runs the RankingServices node on URLs whose rankings the ranking API stand-in serves from a data file.
 */
public class RankingServicesNodeModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private RankingApiServer server;

    @Before
    public void startServer() throws Exception {
        File data = folder.newFile("rankings.tsv");
        // Each data line holds URL, service name and space-separated key=value pairs, separated by
        // tabs. a and b already end in the tab, so each line reads a + service + tab + values.
        String a = "http://a.example/\t";
        String b = "http://b.example/p?q=1\t";
        Files.writeString(data.toPath(), String.join("\n", a + "Alexa\trank=42", a + "Delicious\tbookmarks=17",
                a + "Facebook\tlikes=3 comments=5", a + "Google PageRank\tpagerank=6",
                a + "Google Cached Page\tcached=1", a + "Google Plus\tlikes=8", b + "Reddit\tscore=120 comments=14",
                b + "Web of Trust\ttrustworthiness=93 childsafety=12", b + "Yandex\ttic=250", b + "DMOZ\tindexed=1",
                b + "Friendfeed Stats\tposts=1 likes=2 comments=0",
                b + "Friendfeed Aggregated Stats\tposts=3 likes=4 comments=1", a + "Linked In\tshares=11",
                a + "Twitter\ttweets=12", a + "Pinterest\tpins=13", a + "Stumble Upon\tviews=14",
                a + "SemRush\trank=15", a + "Webutation\tscore=86", b + "Bibsonomy\tbookmarks=3",
                b + "Bitly\tclicks=21", b + "Compete\trank=22", b + "Majestic SEO\tbacklinks=23 domains=4",
                b + "Plurk\tposts=2", b + "ShareThis\tshares=25"));
        // Port 0 lets the server choose a free port, and getPort returns the one to set as proxy
        // port.
        server = RankingApiServer.start(data, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void ranksEachUrlWithEachService() throws Exception {
        File csv = folder.newFile("urls.csv");
        Files.writeString(csv.toPath(), "url\nhttp://a.example/\nhttp://b.example/p?q=1\nhttp://c.example/\n");
        // c.example has no data lines and the added row has no URL. The unknown service is listed
        // last to check that it is only logged and fails no other service.
        NodeRunner.Result result = NodeRunner.run("RankingServices", TestTables.withMissingRow(NodeRunner.readCsv(csv)),
                "urlColumnName=url",
                "rankingServices=Alexa,Delicious,Facebook,Friendfeed Stats,Friendfeed Aggregated Stats,Google PageRank,"
                        + "Google Cached Page,Google Plus,Reddit,Web of Trust,Yandex,DMOZ,Nonexistent");

        assertEquals(21, result.table.getSpec().getNumColumns());
        // Google Cached and DMOZ Indexed report 0.0 for URLs without data, while the other
        // services leave those cells missing and rows omits them. The added row therefore becomes
        // an empty string.
        assertEquals(List.of("Alexa Rank=42.0, Delicious Bookmarks=17.0, Facebook Likes=3.0, Facebook Comments=5.0, "
                + "Google PageRank=6.0, Google Cached=1.0, Google +1=8.0, DMOZ Indexed=0.0",
                "FriendFeed Posts=1.0, FriendFeed Likes=2.0, FriendFeed Comments=0.0, FriendFeed Aggregated Posts=3.0, "
                        + "FriendFeed Aggregated Likes=4.0, FriendFeed Aggregated Comments=1.0, Google Cached=0.0, "
                        + "Reddit Score=120.0, Reddit Comments=14.0, WOT Trustworthiness=93.0, WOT Child Safety=12.0, "
                        + "Yandex Citation Index=250.0, DMOZ Indexed=1.0",
                "Google Cached=0.0, DMOZ Indexed=0.0", ""), rows(result));
        // no service failed; only the unknown one was logged
        assertTrue(result.warnings.toString(), !result.warnings.isEmpty()
                && result.warnings.stream().allMatch(w -> w.equals("Unknown ranking service: Nonexistent")));
    }

    @Test
    public void ranksWithTheApiKeysOfThePreferencesAndSkipsAServiceWithoutKey() throws Exception {
        File csv = folder.newFile("urls.csv");
        Files.writeString(csv.toPath(), "url\nhttp://a.example/\nhttp://b.example/p?q=1\nhttp://c.example/\n");
        String[] settings = {"urlColumnName=url", "rankingServices=Linked In,Pinterest,SemRush,Stumble Upon,Twitter,"
                + "Webutation,Bibsonomy,Bitly,Compete,Majestic SEO,Plurk,ShareThis"};
        // Its result is discarded. The preference keys below are still unset at this point.
        NodeRunner.run("RankingServices", NodeRunner.readCsv(csv), settings); // starts the bundle
        IPreferenceStore store = AlnodexPluginActivator.getDefault().getPreferenceStore();
        List<String> keys = List.of("bibsonomy.login", "bibsonomy.apiKey", "bitly.login", "bitly.apiKey",
                "compete.apiKey", "majestic.apiKey", "plurk.apiKey", "sharethis.apiKey", "sharethis.secret");
        // Each key gets the value k. The store belongs to the shared plug-in, so the finally block
        // below resets every key to keep later tests on the defaults.
        keys.forEach(key -> store.setValue(key, "k"));
        try {
            NodeRunner.Result result = NodeRunner.run("RankingServices", NodeRunner.readCsv(csv), settings);
            // Five services report 0.0 for a URL without a data line, which fills rows b and c.
            // The other services leave those cells missing. This input has no added row, so there
            // are only three rows.
            assertEquals(List.of("LinkedIn Shares=11.0, Pinterest Pins=13.0, SemRush Rank=15.0, "
                    + "StumbleUpon Views=14.0, Twitter Tweets=12.0, Webutation Score=86.0, Bibsonomy Bookmarks=0.0, "
                    + "Plurk Posts=0.0",
                    "LinkedIn Shares=0.0, Pinterest Pins=0.0, Twitter Tweets=0.0, Bibsonomy Bookmarks=3.0, "
                            + "Bitly Clicks=21.0, Compete Rank=22.0, Majestic SEO External Backlinks=23.0, "
                            + "Majestic SEO Referring Domains=4.0, Plurk Posts=2.0, ShareThis Shares=25.0",
                    "LinkedIn Shares=0.0, Pinterest Pins=0.0, Twitter Tweets=0.0, Bibsonomy Bookmarks=0.0, "
                            + "Plurk Posts=0.0"), rows(result));
            assertEquals(List.of(), result.warnings);

            // Removing the Compete key should make the node skip that service with a single
            // creation error. That leaves 13 columns: url plus the 12 result columns of the 11
            // remaining services, since Majestic SEO contributes two.
            store.setToDefault("compete.apiKey");
            result = NodeRunner.run("RankingServices", NodeRunner.readCsv(csv), settings);
            assertEquals(13, result.table.getSpec().getNumColumns());
            String error = "Error creating Compete: missing configuration key \"compete.apiKey\"";
            assertTrue(result.warnings.toString(),
                    !result.warnings.isEmpty() && result.warnings.stream().allMatch(error::equals));
        } finally {
            keys.forEach(store::setToDefault);
        }
    }

    /** @return Per row, its values other than the first column's, by column name, without missing ones. */
    private static List<String> rows(final NodeRunner.Result result) {
        DataTableSpec spec = result.table.getSpec();
        List<String> rows = new ArrayList<>();
        for (DataRow row : result.table) {
            List<String> values = new ArrayList<>();
            for (int i = 1; i < row.getNumCells(); i++) {
                if (!row.getCell(i).isMissing()) {
                    // The cell's toString gives the value as shown, for example 42.0 for rank=42.
                    values.add(spec.getColumnSpec(i).getName() + "=" + row.getCell(i));
                }
            }
            rows.add(String.join(", ", values));
        }
        return rows;
    }
}
