package ws.alnodex.nodes.helper;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.net.proxy.IProxyService;
import org.eclipse.core.runtime.Platform;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.DataValue;
import org.knime.core.data.date.DateAndTimeCell;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeLogger;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;

/**
 * <p>
 * Utility class for generic helper methods.
 * </p>
 */
public final class AlnodexKnimeHelper {

    private static final NodeLogger logger = NodeLogger.getLogger(AlnodexKnimeHelper.class);
    
    /** The bundle for proxy configuration. */
    private static final String CORE_NET_BUNDLE = "org.eclipse.core.net"; 
    
    /**
     * The class holds only static methods and is never instantiated.
     */
    private AlnodexKnimeHelper() {
        // utility class - private constructor.
    }
    
    /**
     * <p>Obtain the proxy service from the OSGi framework.</p>
     * 
     * @return The proxy service from the framework.
     */
    public static IProxyService getProxyService() {
        Bundle bundle = Platform.getBundle(CORE_NET_BUNDLE);

        // make sure the bundle is active
        while (bundle.getState() != Bundle.ACTIVE) {
            // Polls every 100 ms with no time limit, so the caller blocks until the bundle becomes
            // active. An interrupt is logged and the polling goes on.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                logger.warn(CORE_NET_BUNDLE + " bundle not activated.", e);
            }
        }

        // get the proxy service
        ServiceReference ref = bundle.getBundleContext().getServiceReference(IProxyService.class.getName());

        IProxyService proxy = null;

        // Returns null when no proxy service is registered, so callers must handle null.
        if (ref != null) {
            proxy = (IProxyService) bundle.getBundleContext().getService(ref);
        }

        return proxy;
    }
    
    /**
     * <p>Converts Java date into a KNIME Date.</p>
     * 
     * @param date The date to convert.
     * @return The converted KNIME date cell.
     */
    public static DateAndTimeCell getDateAndTimeCell(final Date date) {
        // Fields are read in the default time zone. Calendar.MONTH is zero-based (January is 0)
        // and is passed on unchanged.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return new DateAndTimeCell(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND),
                cal.get(Calendar.MILLISECOND));
    }

    /**
     * <p>
     * Tries to guess a column based on the given types.
     * </p>
     * 
     * @param spec The specification for the current table.
     * @param types The types the provided table specification should be compatible to.
     * @return The column specification.
     * @throws InvalidSettingsException In case no suitable column could be guessed.
     */
    public static DataColumnSpec guessColumn(final DataTableSpec spec, final Class<? extends DataValue>... types)
            throws InvalidSettingsException {
        // An offset of 0 searches every column.
        return guessColumn(spec, 0, types);
    }

    /**
     * <p>
     * Tries to guess a column based on the given types.
     * </p>
     * 
     * @param tableSpec The specification for the current table.
     * @param offset The number of columns to skip.
     * @param types The types the provided table specification should be compatible to.
     * @return The column specification.
     * @throws InvalidSettingsException In case no suitable column could be guessed.
     */
    public static DataColumnSpec guessColumn(final DataTableSpec tableSpec, final int offset,
            final Class<? extends DataValue>... types) throws InvalidSettingsException {

        // Types are tried in order, and the first type that has a compatible column decides. With
        // types (A, B), where column 2 fits A and column 5 fits B, column 2 is returned.
        for (final Class<? extends DataValue> type : types) {

            for (int i = offset; i < tableSpec.getNumColumns(); i++) {

                if (tableSpec.getColumnSpec(i).getType().isCompatible(type)) {
                    // The first compatible column for this type.
                    return tableSpec.getColumnSpec(i);
                }
            }
        }

        // Also reached when no types are given.
        throw new InvalidSettingsException("No suitable column for " + StringUtils.join(types, ",") + " found");
    }
    
    /**
     * <p>
     * Tries to guess a column by the given name and types.
     * </p>
     * 
     * @param spec The specification of the current table.
     * @param type The type the column should be compatible to.
     * @param names The names of possible input columns.
     * @return The column specification.
     * @throws InvalidSettingsException In case no suitable column could be guessed.
     */
    public static DataColumnSpec guessColumnByName(final DataTableSpec spec, final Class<? extends DataValue> type,
            final String... names) throws InvalidSettingsException {
        DataColumnSpec result = null;

        // A later matching column overwrites an earlier one, so the last column in table order
        // that matches any name, ignoring case, and is compatible to the type wins.
        for (DataColumnSpec colSpec : spec) {
            for (String name : names) {
                if (colSpec.getName().equalsIgnoreCase(name) && colSpec.getType().isCompatible(type)) {
                    result = colSpec;
                    break;
                }
            }
        }
        
        if (result == null) {
            throw new InvalidSettingsException("No suitable column with any of the name(s) " + StringUtils.join(names, ",")
                    + " found");
        }
        
        return result;
    }
    
    /**
     * <p>
     * Search for a specific, named column in the given table specification.
     * </p>
     * 
     * @param tableSpec The specification of the table to search.
     * @param desiredColumnName The name of the column to search.
     * @param compatibleTypes The list of compatible types to check against.
     * @return The data column specification for the searched column, or <code>null</code> if no column with that
     *         name exists.
     * @throws InvalidSettingsException In case the column exists but is not compatible to any of the types.
     */
    public static DataColumnSpec getColumn(final DataTableSpec tableSpec, final String desiredColumnName, 
            final Class<? extends DataValue>... compatibleTypes) throws InvalidSettingsException {
        
        // Null when no column has this exact name.
        DataColumnSpec result = tableSpec.getColumnSpec(desiredColumnName);
        
        if (result != null) {
            // The first compatible type is enough. With no types given, any existing column leads
            // to the exception.
            for (Class<? extends DataValue> type : compatibleTypes) {
                if (result.getType().isCompatible(type)) {
                    return result;
                }
            }
            throw new InvalidSettingsException("Input column \"" + desiredColumnName + "\" not found or incompatible to "
                    + StringUtils.join(compatibleTypes, ","));
        }
        
        // Only reached when the column is absent, so this is always null.
        return result;
    }

}
