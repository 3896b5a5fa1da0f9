/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.data.container;

import org.knime.core.data.DataColumnSpec;

/** A {@link CellFactory} for the given columns. */
public abstract class AbstractCellFactory implements CellFactory {

    private final DataColumnSpec[] m_specs;

    public AbstractCellFactory(final DataColumnSpec... specs) {
        m_specs = specs.clone();
    }

    @Override
    public DataColumnSpec[] getColumnSpecs() {
        return m_specs.clone();
    }

    /** KNIME may then compute rows in parallel; this stand-in always computes them one after another. */
    public void setParallelProcessing(final boolean parallel, final int maxThreads, final int maxQueueSize) {
        // rows are computed serially
    }
}
