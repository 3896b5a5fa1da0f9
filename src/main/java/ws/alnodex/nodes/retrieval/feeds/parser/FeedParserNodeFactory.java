/*
 * Registers the feed parser node: each call yields a new FeedParserNodeModel, the node offers no
 * views, so asking for one throws UnsupportedOperationException, and settings are edited in a
 * FeedParserNodeDialog.
 */
package ws.alnodex.nodes.retrieval.feeds.parser;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <p>
 * A parser for raw web feeds.
 * </p>
 * 
 */
public class FeedParserNodeFactory extends NodeFactory<FeedParserNodeModel> {

	@Override
	public FeedParserNodeModel createNodeModel() {
		return new FeedParserNodeModel();
	}

	@Override
	public int getNrNodeViews() {
		return 0;
	}

	@Override
	public NodeView<FeedParserNodeModel> createNodeView(int viewIndex, FeedParserNodeModel nodeModel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasDialog() {
		return true;
	}

	@Override
	public NodeDialogPane createNodeDialogPane() {
		return new FeedParserNodeDialog();
	}

}
