package ws.alnodex.nodes.retrieval;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.knime.core.data.StringValue;
import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentBoolean;
import org.knime.core.node.defaultnodesettings.DialogComponentColumnNameSelection;
import org.knime.core.node.defaultnodesettings.DialogComponentNumber;
import org.knime.core.node.defaultnodesettings.DialogComponentString;
import org.knime.core.node.defaultnodesettings.SettingsModelBoolean;
import org.knime.core.node.defaultnodesettings.SettingsModelInteger;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * This is the dialog for the {@link HttpRetrieverNodeModel}.
 */
public class HttpRetrieverNodeDialog extends DefaultNodeSettingsPane {

    /** The default number of retries after a request that got no response. */
    static final int DEFAULT_NUM_RETRIES = 3;

    /** The default connection timeout in milliseconds. */
    static final int DEFAULT_CONNECTION_TIMEOUT = 10000;

    /** The default socket timeout in milliseconds. */
    static final int DEFAULT_SOCKET_TIMEOUT = 10000;

    /** The default user agent. */
    static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (compatible; alnodex)";

    /** The default for adding the status code column. */
    static final boolean DEFAULT_ADD_STATUS_CODE = false;

    /**
     * Kept as fields because the listener and enableFileSize need them; the other models are only
     * registered.
     */
    private final SettingsModelBoolean settingSizeLimit = createSettingsSizeLimit();

    private final SettingsModelInteger settingMaxSize = createSettingsMaxSize();

    /**
     * New pane for configuring the HttpRetriever node.
     */
    protected HttpRetrieverNodeDialog() {
        super();

        // Only string columns hold URLs, as the model reads the column as StringValue.
        addDialogComponent(new DialogComponentColumnNameSelection(createSettingsUrlColumnName(), "URL column", 0,
                StringValue.class));

        // As in the model, the maximum size is editable only while the size limit is checked.
        settingSizeLimit.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                enableFileSize();
            }
        });
        addDialogComponent(new DialogComponentBoolean(settingSizeLimit, "Limit file size"));
        // The field steps by 1 kilobyte.
        addDialogComponent(new DialogComponentNumber(settingMaxSize, "Maximum file size (KB)", 1));

        addDialogComponent(new DialogComponentNumber(createSettingsRetries(), "Number of retries", 1));
        // Timeouts step by 1000 ms, one second.
        addDialogComponent(new DialogComponentNumber(createSettingsConnectionTimeout(), "Connection timeout (ms)",
                1000));
        addDialogComponent(new DialogComponentNumber(createSettingsSocketTimeout(), "Socket timeout (ms)", 1000));
        addDialogComponent(new DialogComponentString(createSettingsUserAgent(), "User agent"));
        addDialogComponent(new DialogComponentBoolean(createSettingsAddStatusCode(), "Add HTTP status code column"));

        // no change event fires for the default, so the enabledness is set once here
        enableFileSize();
    }

    /**
     * Each factory method returns a new model on every call.
     */
    static SettingsModelBoolean createSettingsSizeLimit() {
        return new SettingsModelBoolean(HttpRetrieverNodeModel.CFGKEY_MAX_FILE_SIZE_ENABLED,
                HttpRetrieverNodeModel.DEFAULT_MAX_FILE_SIZE_ENABLED);
    }

    /**
     * The maximum file size is in kilobytes.
     */
    static SettingsModelInteger createSettingsMaxSize() {
        // The value counts kilobytes: 1024 means 1024 * 1024 = 1048576 bytes.
        return new SettingsModelInteger(HttpRetrieverNodeModel.CFGKEY_MAX_FILE_SIZE,
                HttpRetrieverNodeModel.DEFAULT_MAX_FILE_SIZE);
    }

    /**
     * Default is null, so the URL column stays unset until configure guesses one.
     */
    static SettingsModelString createSettingsUrlColumnName() {
        return new SettingsModelString(HttpRetrieverNodeModel.CFGKEY_URL_COLUMN_NAME, null);
    }

    static SettingsModelInteger createSettingsRetries() {
        // Three retries mean up to four attempts per URL.
        return new SettingsModelInteger(HttpRetrieverNodeModel.CFGKEY_NUM_RETRIES, DEFAULT_NUM_RETRIES);
    }

    static SettingsModelInteger createSettingsConnectionTimeout() {
        // 10000 ms is ten seconds; 0 waits without limit.
        return new SettingsModelInteger(HttpRetrieverNodeModel.CFGKEY_CONNECTION_TIMEOUT, DEFAULT_CONNECTION_TIMEOUT);
    }

    static SettingsModelInteger createSettingsSocketTimeout() {
        return new SettingsModelInteger(HttpRetrieverNodeModel.CFGKEY_SOCKET_TIMEOUT, DEFAULT_SOCKET_TIMEOUT);
    }

    static SettingsModelString createSettingsUserAgent() {
        // An empty value given to HttpRetriever.setUserAgent sends the JDK's own User-Agent.
        return new SettingsModelString(HttpRetrieverNodeModel.CFGKEY_USER_AGENT, DEFAULT_USER_AGENT);
    }

    static SettingsModelBoolean createSettingsAddStatusCode() {
        return new SettingsModelBoolean(HttpRetrieverNodeModel.CFGKEY_ADD_STATUS_CODE, DEFAULT_ADD_STATUS_CODE);
    }

    /** Enables the maximum file size field based on the value in its check box. */
    private void enableFileSize() {
        // Disabling only greys the field out; its value stays in the model.
        settingMaxSize.setEnabled(settingSizeLimit.getBooleanValue());
    }
}
