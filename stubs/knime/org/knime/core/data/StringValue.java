/* Stand-in for KNIME's interface of the same name, written for this plug-in's build and runner. */
package org.knime.core.data;

/** A cell that holds a string. */
public interface StringValue extends DataValue {

    String getStringValue();
}
