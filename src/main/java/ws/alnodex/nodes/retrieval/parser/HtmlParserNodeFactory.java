package ws.alnodex.nodes.retrieval.parser;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <p>
 * Parses any kind of HTML input (HTML, XHTML) or even some malformed XML.
 * </p>
 * 
 */
public class HtmlParserNodeFactory extends NodeFactory<HtmlParserNodeModel> {

	/**
	 * A new model per node instance, each with its own parser and settings.
	 */
	@Override
	public HtmlParserNodeModel createNodeModel() {
		return new HtmlParserNodeModel();
	}

	@Override
	public int getNrNodeViews() {
		return 0;
	}

	/**
	 * Never called, since getNrNodeViews returns zero.
	 */
	@Override
	public NodeView<HtmlParserNodeModel> createNodeView(int viewIndex, HtmlParserNodeModel nodeModel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasDialog() {
		return true;
	}

	@Override
	public NodeDialogPane createNodeDialogPane() {
		return new HtmlParserNodeDialog();
	}

}
