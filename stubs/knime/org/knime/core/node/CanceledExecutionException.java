/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node;

/** Thrown when the user has canceled a node's execution. */
public class CanceledExecutionException extends Exception {

    private static final long serialVersionUID = 1L;
}
