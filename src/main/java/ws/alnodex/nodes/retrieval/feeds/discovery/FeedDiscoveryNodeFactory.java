/*
 * Creates the model and dialog of the feed discovery node. It reports zero views, and
 * createNodeView throws for any index, so the view count and the view method must change together.
 */
package ws.alnodex.nodes.retrieval.feeds.discovery;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <code>NodeFactory</code> for the "FeedDiscovery" Node.
 * 
 * 
 */
public class FeedDiscoveryNodeFactory extends NodeFactory<FeedDiscoveryNodeModel> {

    /**
     * {@inheritDoc}
     */
    @Override
    public FeedDiscoveryNodeModel createNodeModel() {
        return new FeedDiscoveryNodeModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNrNodeViews() {
        // Must stay 0 while createNodeView throws unconditionally.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeView<FeedDiscoveryNodeModel> createNodeView(final int viewIndex, final FeedDiscoveryNodeModel nodeModel) {
        // Thrown for every index, since the node declares no views.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasDialog() {
        // Returning true is what makes the framework ask for the pane built below.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeDialogPane createNodeDialogPane() {
        return new FeedDiscoveryNodeDialog();
    }

}
