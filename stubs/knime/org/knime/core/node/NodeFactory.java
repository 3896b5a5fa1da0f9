/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node;

/** Makes a node's model, views and dialog. */
public abstract class NodeFactory<T extends NodeModel> {

    public abstract T createNodeModel();

    public abstract int getNrNodeViews();

    public abstract NodeView<T> createNodeView(int viewIndex, T nodeModel);

    public abstract boolean hasDialog();

    public abstract NodeDialogPane createNodeDialogPane();
}
