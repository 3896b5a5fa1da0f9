/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node;

/** A view of a node's model; this plug-in's nodes have none. */
public abstract class NodeView<T extends NodeModel> {
}
