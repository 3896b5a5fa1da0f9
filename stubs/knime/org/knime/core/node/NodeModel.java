/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node;

import java.io.File;
import java.io.IOException;

import org.knime.core.data.DataTableSpec;

/** A node's settings and work; the runner calls its hooks in KNIME's order. */
public abstract class NodeModel {

    /** The port counts are not used by the runner, which passes the table it is given. */
    protected NodeModel(final int nrInDataPorts, final int nrOutDataPorts) {
    }

    protected abstract DataTableSpec[] configure(DataTableSpec[] inSpecs) throws InvalidSettingsException;

    protected abstract BufferedDataTable[] execute(BufferedDataTable[] inData, ExecutionContext exec)
            throws Exception;

    protected abstract void reset();

    protected abstract void saveSettingsTo(NodeSettingsWO settings);

    protected abstract void validateSettings(NodeSettingsRO settings) throws InvalidSettingsException;

    protected abstract void loadValidatedSettingsFrom(NodeSettingsRO settings) throws InvalidSettingsException;

    protected abstract void loadInternals(File nodeInternDir, ExecutionMonitor exec)
            throws IOException, CanceledExecutionException;

    protected abstract void saveInternals(File nodeInternDir, ExecutionMonitor exec)
            throws IOException, CanceledExecutionException;

    /** Shows a warning on the node; the runner reports it with the node's output. */
    protected final void setWarningMessage(final String warningMessage) {
        // KNIME clears the node's warning for null; here null is ignored.
        if (warningMessage != null) {
            NodeLogger.collect(warningMessage);
        }
    }
}
