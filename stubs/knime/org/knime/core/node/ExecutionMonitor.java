/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node;

/** Lets a running node report progress and find out whether it was canceled. */
public class ExecutionMonitor {

    /** @throws CanceledExecutionException if the execution was canceled; the runner never cancels */
    public void checkCanceled() throws CanceledExecutionException {
        // nothing cancels a run of the runner
    }

    /** The runner shows no progress. */
    public void setProgress(final double fraction, final String message) {
        // no progress display
    }

    /** The runner shows no progress. */
    public void setProgress(final String message) {
        // no progress display
    }
}
