/*
 * Creates the ranking node's model and its settings dialog, and declares that the node has no
 * views.
 */
package ws.alnodex.nodes.retrieval.ranking;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <p>
 * Factory for the {@link RankingServicesNodeModel}.
 * </p>
 */
public class RankingServicesNodeFactory extends NodeFactory<RankingServicesNodeModel> {

    @Override
    public RankingServicesNodeModel createNodeModel() {
        return new RankingServicesNodeModel();
    }

    @Override
    public int getNrNodeViews() {
        // With zero views declared, createNodeView is not expected to be called, hence the
        // exception below.
        return 0;
    }

    @Override
    public NodeView<RankingServicesNodeModel> createNodeView(int viewIndex,
            RankingServicesNodeModel nodeModel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasDialog() {
        return true;
    }

    @Override
    public NodeDialogPane createNodeDialogPane() {
        return new RankingServicesNodeDialog();
    }
}
