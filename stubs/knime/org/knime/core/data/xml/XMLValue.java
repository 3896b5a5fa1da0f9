/* Stand-in for KNIME's interface of the same name, written for this plug-in's build and runner. */
package org.knime.core.data.xml;

import org.knime.core.data.DataValue;
import org.w3c.dom.Document;

/** A cell holding an XML document. */
public interface XMLValue extends DataValue {

    Document getDocument();
}
