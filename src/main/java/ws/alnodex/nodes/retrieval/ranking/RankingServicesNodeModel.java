/*
 * Adds numeric columns to each input row by asking the web ranking services the user selected
 * about the URL in that row. The selected display names are turned into service objects,
 * configured from the plugin's preference store, and wrapped in one composite service whose
 * ranking types fix the names and order of the new columns. configure builds the same composite
 * and rearranger only to derive the output spec, and it also resolves or guesses the URL column
 * that execute relies on. execute then runs the rearranger, which queries the composite for each
 * row with a URL, keeps all input columns and appends the results.
 */
package ws.alnodex.nodes.retrieval.ranking;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.eclipse.jface.preference.IPreferenceStore;
import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.DataType;
import org.knime.core.data.StringValue;
import org.knime.core.data.container.AbstractCellFactory;
import org.knime.core.data.container.CellFactory;
import org.knime.core.data.container.ColumnRearranger;
import org.knime.core.data.def.DoubleCell;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.ExecutionMonitor;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeLogger;
import org.knime.core.node.NodeModel;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.defaultnodesettings.SettingsModelString;
import org.knime.core.node.defaultnodesettings.SettingsModelStringArray;

import ws.alnodex.nodes.AlnodexPluginActivator;
import ws.alnodex.nodes.helper.ApacheConfigurationAdapter;
import ws.alnodex.nodes.helper.AlnodexKnimeHelper;
import ws.alnodex.retrieval.ranking.Ranking;
import ws.alnodex.retrieval.ranking.RankingService;
import ws.alnodex.retrieval.ranking.RankingServiceException;
import ws.alnodex.retrieval.ranking.RankingType;
import ws.alnodex.retrieval.ranking.services.AlexaRank;
import ws.alnodex.retrieval.ranking.services.BibsonomyBookmarks;
import ws.alnodex.retrieval.ranking.services.BitlyClicks;
import ws.alnodex.retrieval.ranking.services.Compete;
import ws.alnodex.retrieval.ranking.services.CompositeRankingService;
import ws.alnodex.retrieval.ranking.services.DeliciousBookmarks;
import ws.alnodex.retrieval.ranking.services.DmozIndexed;
import ws.alnodex.retrieval.ranking.services.FacebookLinkStats;
import ws.alnodex.retrieval.ranking.services.FriendfeedAggregatedStats;
import ws.alnodex.retrieval.ranking.services.FriendfeedStats;
import ws.alnodex.retrieval.ranking.services.GoogleCachedPage;
import ws.alnodex.retrieval.ranking.services.GooglePageRank;
import ws.alnodex.retrieval.ranking.services.GooglePlusLikes;
import ws.alnodex.retrieval.ranking.services.LinkedInShares;
import ws.alnodex.retrieval.ranking.services.MajesticSeo;
import ws.alnodex.retrieval.ranking.services.PinterestPins;
import ws.alnodex.retrieval.ranking.services.PlurkPosts;
import ws.alnodex.retrieval.ranking.services.RedditStats;
import ws.alnodex.retrieval.ranking.services.SemRush;
import ws.alnodex.retrieval.ranking.services.SharethisStats;
import ws.alnodex.retrieval.ranking.services.StumbleUponViews;
import ws.alnodex.retrieval.ranking.services.TwitterTweets;
import ws.alnodex.retrieval.ranking.services.WebOfTrust;
import ws.alnodex.retrieval.ranking.services.Webutation;
import ws.alnodex.retrieval.ranking.services.YandexCitationIndex;

/**
 * <p>
 * A node which applies different web ranking services to a list of URLs. The ranking services are implemented through
 * the Ranking Service framework from Alnodex.
 * </p>
 *
 * <p>
 * Our {@link RankingService} is provided by the framework. The node defines several settings to configure it. We need
 * to create a {@link ColumnRearranger} in the {@link #execute(BufferedDataTable[], ExecutionContext)} method, which
 * does the actual work.
 * </p>
 */
public class RankingServicesNodeModel extends NodeModel {

    private static final NodeLogger logger = NodeLogger.getLogger(RankingServicesNodeModel.class);

    /**
     * Display names shown in the dialog and stored in the settings; createService matches saved
     * selections against these exact strings, so changing one of them turns earlier saved
     * selections into unknown names.
     */
    private static final String SERVICE_ALEXA = "Alexa";
    private static final String SERVICE_BIBSONOMY = "Bibsonomy";
    private static final String SERVICE_BITLY = "Bitly";
    private static final String SERVICE_COMPETE = "Compete";
    private static final String SERVICE_DELICIOUS = "Delicious";
    private static final String SERVICE_FACEBOOK = "Facebook";
    private static final String SERVICE_FRIENDFEED_STATS = "Friendfeed Stats";
    private static final String SERVICE_FRIENDFEED_AGGREGATED = "Friendfeed Aggregated Stats";
    private static final String SERVICE_GOOGLE = "Google PageRank";
    private static final String SERVICE_MAJESTIC = "Majestic SEO";
    private static final String SERVICE_PLURK = "Plurk";
    private static final String SERVICE_REDDIT = "Reddit";
    private static final String SERVICE_SHARETHIS = "ShareThis";
    private static final String SERVICE_WEBOFTRUST = "Web of Trust";
    private static final String SERVICE_GOOGLE_PLUS = "Google Plus";
    private static final String SERVICE_YANDEX = "Yandex";
    private static final String SERVICE_DMOZ = "DMOZ";
    private static final String SERVICE_GOOGLE_CACHE = "Google Cached Page";
    private static final String SERVICE_LINKED_IN = "Linked In";
    private static final String SERVICE_PINTEREST = "Pinterest";
    private static final String SERVICE_SEMRUSH = "SemRush";
    private static final String SERVICE_STUMBLE_UPON = "Stumble Upon";
    private static final String SERVICE_TWITTER = "Twitter";
    private static final String SERVICE_WEBUTATION = "Webutation";

    /**
     * Arrays.asList gives a fixed-size list that still allows in-place sorting, which the static
     * block below relies on; the dialog shows this list.
     */
    static final List<String> SERVICES = Arrays.asList(SERVICE_ALEXA, SERVICE_BIBSONOMY, SERVICE_BITLY,
            SERVICE_COMPETE, SERVICE_DELICIOUS, SERVICE_FACEBOOK, SERVICE_FRIENDFEED_AGGREGATED,
            SERVICE_FRIENDFEED_STATS, SERVICE_GOOGLE, SERVICE_MAJESTIC, SERVICE_PLURK, SERVICE_REDDIT,
            SERVICE_SHARETHIS, SERVICE_WEBOFTRUST, SERVICE_GOOGLE_PLUS, SERVICE_YANDEX, SERVICE_DMOZ,
            SERVICE_GOOGLE_CACHE, SERVICE_LINKED_IN, SERVICE_PINTEREST, SERVICE_SEMRUSH, SERVICE_STUMBLE_UPON,
            SERVICE_TWITTER, SERVICE_WEBUTATION);
    static {
        // Sorts by natural String order, which is case-sensitive: DMOZ comes before Delicious
        // because 'M' sorts before 'e'.
        Collections.sort(SERVICES);
    }

    /**
     * Settings keys shared with the dialog's settings model factories.
     */
    static final String CFGKEY_SERVICE = "rankingServices";
    static final String CFGKEY_URL_COLUMN_NAME = "urlColumnName";

    /**
     * Holds the selected service names; it is null until the user picks some.
     */
    private final SettingsModelStringArray settingsServices = RankingServicesNodeDialog
            .createSettingsModelService();

    /**
     * Name of the URL column; configure overwrites it when it has to guess.
     */
    private final SettingsModelString settingsUrlColumn = RankingServicesNodeDialog.createSettingsUrlColumnName();

    protected RankingServicesNodeModel() {
        super(1, 1);// 1 data table in, 1 out
    }

    @Override
    protected BufferedDataTable[] execute(BufferedDataTable[] inData, ExecutionContext exec) throws Exception {
        BufferedDataTable inTable = inData[0];
        // Services are rebuilt on every execution from the current selection and preferences.
        CompositeRankingService compositeRankingService = createCompositeRankingService();
        ColumnRearranger rearranger = createColumnRearranger(inTable.getDataTableSpec(), compositeRankingService);
        // The rearranger's cell factory runs for each row, and the new table keeps the input
        // columns with the ranking columns appended.
        BufferedDataTable out = exec.createColumnRearrangeTable(inTable, rearranger, exec);
        return new BufferedDataTable[] {out};
    }

    /**
     * Builds the composite in the order the names were selected; a name that is unknown or whose
     * service fails to construct is left out, so the composite may hold fewer services than
     * selected, or none when the selection is null.
     */
    private CompositeRankingService createCompositeRankingService() {
        List<RankingService> rankingServices = new ArrayList<>();
        String[] selectedServices = settingsServices.getStringArrayValue();
        IPreferenceStore prefStore = AlnodexPluginActivator.getDefault().getPreferenceStore();
        // Adapts the plugin's preference store into the Configuration that the services needing
        // settings such as API keys take in their constructors.
        Configuration config = new ApacheConfigurationAdapter(prefStore);
        if (selectedServices != null) {
            for (String service : selectedServices) {
                RankingService rankingService = createService(service, config);
                if (rankingService != null) {
                    rankingServices.add(rankingService);
                }
            }
        }
        logger.debug("ranking services: " + rankingServices);
        return new CompositeRankingService(rankingServices);
    }

    /**
     * Maps one display name to a new service instance or returns null: an unknown name and any
     * exception from a constructor are both logged as errors instead of thrown, so one failing
     * service does not stop the others.
     */
    private RankingService createService(String service, Configuration config) {
        RankingService rankingService = null;
        try {
            if (SERVICE_ALEXA.equals(service)) {
                rankingService = new AlexaRank();
            } else if (SERVICE_BIBSONOMY.equals(service)) {
                rankingService = new BibsonomyBookmarks(config);
            } else if (SERVICE_BITLY.equals(service)) {
                rankingService = new BitlyClicks(config);
            } else if (SERVICE_COMPETE.equals(service)) {
                rankingService = new Compete(config);
            } else if (SERVICE_DELICIOUS.equals(service)) {
                rankingService = new DeliciousBookmarks();
            } else if (SERVICE_FACEBOOK.equals(service)) {
                rankingService = new FacebookLinkStats();
            } else if (SERVICE_FRIENDFEED_AGGREGATED.equals(service)) {
                rankingService = new FriendfeedAggregatedStats();
            } else if (SERVICE_FRIENDFEED_STATS.equals(service)) {
                rankingService = new FriendfeedStats();
            } else if (SERVICE_GOOGLE.equals(service)) {
                rankingService = new GooglePageRank();
            } else if (SERVICE_MAJESTIC.equals(service)) {
                rankingService = new MajesticSeo(config);
            } else if (SERVICE_PLURK.equals(service)) {
                rankingService = new PlurkPosts(config);
            } else if (SERVICE_REDDIT.equals(service)) {
                rankingService = new RedditStats();
            } else if (SERVICE_SHARETHIS.equals(service)) {
                rankingService = new SharethisStats(config);
            } else if (SERVICE_WEBOFTRUST.equals(service)) {
                rankingService = new WebOfTrust();
            } else if (SERVICE_GOOGLE_PLUS.equals(service)) {
                rankingService = new GooglePlusLikes();
            } else if (SERVICE_YANDEX.equals(service)) {
                rankingService = new YandexCitationIndex();
            } else if (SERVICE_DMOZ.equals(service)) {
                rankingService = new DmozIndexed();
            } else if (SERVICE_GOOGLE_CACHE.equals(service)) {
                rankingService = new GoogleCachedPage();
            } else if (SERVICE_LINKED_IN.equals(service)) {
                rankingService = new LinkedInShares();
            } else if (SERVICE_PINTEREST.equals(service)) {
                rankingService = new PinterestPins();
            } else if (SERVICE_SEMRUSH.equals(service)) {
                rankingService = new SemRush();
            } else if (SERVICE_STUMBLE_UPON.equals(service)) {
                rankingService = new StumbleUponViews();
            } else if (SERVICE_TWITTER.equals(service)) {
                rankingService = new TwitterTweets();
            } else if (SERVICE_WEBUTATION.equals(service)) {
                rankingService = new Webutation();
            } else {
                logger.error("Unknown ranking service: " + service);
            }
        } catch (Exception e) {
            logger.error("Error creating " + service + ": " + e.getMessage());
        }
        return rankingService;
    }

    /**
     * Appends one DoubleCell column per ranking type of the composite, named after the type and in
     * the order getRankingTypes returns; getCells must produce cells in exactly that order and
     * count.
     */
    private ColumnRearranger createColumnRearranger(DataTableSpec dataTableSpec,
            final CompositeRankingService compositeRankingService) {
        ColumnRearranger rearranger = new ColumnRearranger(dataTableSpec);
        final List<RankingType> rankingTypes = compositeRankingService.getRankingTypes();
        List<DataColumnSpec> rankingColumnSpecs = new ArrayList<>();
        for (RankingType rankingType : rankingTypes) {
            rankingColumnSpecs.add(new DataColumnSpecCreator(rankingType.getName(), DoubleCell.TYPE).createSpec());
        }
        // Resolved once from the current setting and captured by the cell factory instead of being
        // looked up for each row.
        final int inputColumnIndex = dataTableSpec.findColumnIndex(settingsUrlColumn.getStringValue());
        CellFactory factory = new AbstractCellFactory(rankingColumnSpecs.toArray(new DataColumnSpec[0])) {
            @Override
            public DataCell[] getCells(DataRow row) {
                // A missing URL gets a missing cell for every ranking type.
                if (row.getCell(inputColumnIndex).isMissing()) {
                    // Sized by the type list so the row width matches the appended column specs.
                    DataCell[] missingCells = new DataCell[rankingTypes.size()];
                    Arrays.fill(missingCells, DataType.getMissingCell());
                    return missingCells;
                }
                // configure only accepts string-compatible columns, so this cast expects a
                // StringValue.
                String url = ((StringValue)row.getCell(inputColumnIndex)).getStringValue();
                Ranking ranking;
                try {
                    // One call collects the values of all selected services for this URL.
                    ranking = compositeRankingService.getRanking(url);
                } catch (RankingServiceException e) {
                    // A ranking service exception is rethrown unchecked, which ends the whole
                    // execution rather than just this row.
                    throw new IllegalStateException("Exception while retrieving ranking, this should not happen", e);
                }
                logger.debug("ranking for " + url + " : " + ranking);
                List<DataCell> cells = new ArrayList<>();
                Map<RankingType, Float> rankingValues = ranking.getValues();
                for (RankingType rankingType : rankingTypes) {
                    // A type with no value in the returned ranking gets a missing cell, which
                    // keeps the cell count equal to the column count; a value such as 3.5f is
                    // widened into a DoubleCell holding 3.5.
                    Float rankingValue = rankingValues.get(rankingType);
                    if (rankingValue != null) {
                        cells.add(new DoubleCell(rankingValue));
                    } else {
                        cells.add(DataType.getMissingCell());
                    }
                }
                return cells.toArray(new DataCell[0]);
            }
        };
        // The new columns go after all existing ones, so the input columns stay unchanged.
        rearranger.append(factory);
        return rearranger;
    }

    @Override
    protected void reset() {
        // nothing to do
    }

    @Override
    protected DataTableSpec[] configure(DataTableSpec[] inSpecs) throws InvalidSettingsException {
        DataTableSpec inSpec = inSpecs[0];
        // The configured column is kept only if it still exists with string values; otherwise a
        // string column is guessed, reported as a warning and written back so that execute finds
        // it.
        DataColumnSpec columnSpec = AlnodexKnimeHelper.getColumn(inSpec, settingsUrlColumn.getStringValue(),
                StringValue.class);
        if (columnSpec == null) {
            columnSpec = AlnodexKnimeHelper.guessColumn(inSpec, StringValue.class);
            String columnName = columnSpec.getName();
            setWarningMessage("Guessing input column: " + columnName);
            settingsUrlColumn.setStringValue(columnName);
        }
        // The spec comes from building the same rearranger that execute uses, so service instances
        // are created here too, and the columns match execute's as long as the selection yields
        // the same ranking types.
        return new DataTableSpec[] {
                createColumnRearranger(inSpec, createCompositeRankingService()).createSpec()
        };
    }

    @Override
    protected void saveSettingsTo(NodeSettingsWO settings) {
        // Both settings are saved, validated and loaded together, so a new setting has to be added
        // to all three methods.
        settingsServices.saveSettingsTo(settings);
        settingsUrlColumn.saveSettingsTo(settings);
    }

    @Override
    protected void loadValidatedSettingsFrom(NodeSettingsRO settings) throws InvalidSettingsException {
        settingsServices.loadSettingsFrom(settings);
        settingsUrlColumn.loadSettingsFrom(settings);
    }

    @Override
    protected void validateSettings(NodeSettingsRO settings) throws InvalidSettingsException {
        settingsServices.validateSettings(settings);
        settingsUrlColumn.validateSettings(settings);
    }

    @Override
    protected void loadInternals(File internDir, ExecutionMonitor exec) throws IOException, CanceledExecutionException {
        // nothing to do
    }

    @Override
    protected void saveInternals(File internDir, ExecutionMonitor exec) throws IOException, CanceledExecutionException {
        // nothing to do
    }
}
