package ws.alnodex.nodes;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.knime.core.node.NodeLogger;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator of the plug-in's bundle. Its preference store holds the settings the user edits, such as the API keys
 * of the ranking services.
 */
public class AlnodexPluginActivator implements BundleActivator {

    private static final NodeLogger logger = NodeLogger.getLogger(AlnodexPluginActivator.class);

    /** The properties file behind the preference store. */
    public static final File PREFERENCE_FILE = new File(System.getProperty("user.home"),
            ".alnodex" + File.separator + "ws.alnodex.nodes.prefs");

    /**
     * Null before start and after stop, so getDefault returns null then.
     */
    private static AlnodexPluginActivator plugin;

    /**
     * Created on the first call to getPreferenceStore and kept for every later one.
     */
    private PreferenceStore preferenceStore;

    @Override
    public void start(final BundleContext context) throws Exception {
        plugin = this;
    }

    @Override
    public void stop(final BundleContext context) throws Exception {
        plugin = null;
    }

    /**
     * @return The shared instance, set when the bundle is started.
     */
    public static AlnodexPluginActivator getDefault() {
        return plugin;
    }

    /**
     * @return The plug-in's preference store, read from {@link #PREFERENCE_FILE} where it exists.
     */
    public synchronized IPreferenceStore getPreferenceStore() {
        if (preferenceStore == null) {
            // Given the path even when the file is missing, so the store knows where it would be
            // saved.
            preferenceStore = new PreferenceStore(PREFERENCE_FILE.getPath());
            if (PREFERENCE_FILE.isFile()) {
                try {
                    preferenceStore.load();
                } catch (IOException e) {
                    // A file that cannot be read only logs a warning; the store is returned
                    // without the saved values.
                    logger.warn("could not read preferences from " + PREFERENCE_FILE + ": " + e.getMessage());
                }
            }
        }
        return preferenceStore;
    }
}
