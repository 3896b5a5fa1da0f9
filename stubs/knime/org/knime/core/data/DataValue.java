/* Stand-in for KNIME's interface of the same name, written for this plug-in's build and runner. */
package org.knime.core.data;

/** Marker for the kinds of value a cell offers; a column is compatible with each one its cell class implements. */
public interface DataValue {
}
