/*
 * Tells KNIME how to build the HTTP retriever node: a new HttpRetrieverNodeModel on each call, a
 * settings dialog, and no views.
 */
package ws.alnodex.nodes.retrieval;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <code>NodeFactory</code> for the "HttpRetriever" Node.
 * 
 * 
 */
public class HttpRetrieverNodeFactory extends NodeFactory<HttpRetrieverNodeModel> {

    /**
     * {@inheritDoc}
     */
    @Override
    public HttpRetrieverNodeModel createNodeModel() {
        return new HttpRetrieverNodeModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNrNodeViews() {
        // Zero views are declared, so no view index is valid and createNodeView throws.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeView<HttpRetrieverNodeModel> createNodeView(final int viewIndex, final HttpRetrieverNodeModel nodeModel) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasDialog() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeDialogPane createNodeDialogPane() {
        // The dialog creates its settings models under the HttpRetrieverNodeModel configuration
        // keys, so the dialog and the model read and write the same entries.
        return new HttpRetrieverNodeDialog();
    }

}
