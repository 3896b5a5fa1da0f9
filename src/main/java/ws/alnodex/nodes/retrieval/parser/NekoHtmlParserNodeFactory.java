/*
 * Registers the deprecated NekoHTML parser node with KNIME, creating its model and dialog and
 * declaring no views.
 */
package ws.alnodex.nodes.retrieval.parser;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <p>
 * Parses HTML documents with NekoHTML; replaced by the HTML Parser node.
 * </p>
 */
@Deprecated
public class NekoHtmlParserNodeFactory extends NodeFactory<NekoHtmlParserNodeModel> {

    @Override
    public NekoHtmlParserNodeModel createNodeModel() {
        return new NekoHtmlParserNodeModel();
    }

    @Override
    public int getNrNodeViews() {
        // No views are declared, so createNodeView throws instead of returning one.
        return 0;
    }

    @Override
    public NodeView<NekoHtmlParserNodeModel> createNodeView(int viewIndex, NekoHtmlParserNodeModel nodeModel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasDialog() {
        return true;
    }

    @Override
    public NodeDialogPane createNodeDialogPane() {
        // The dialog's settings keys come from NekoHtmlParserNodeModel, so the dialog and the
        // model share the same entries.
        return new NekoHtmlParserNodeDialog();
    }

}
