/*
 * Supplies a new DatasetReaderNodeModel and a new DatasetReaderNodeDialog on each request. It
 * declares zero views, and createNodeView throws UnsupportedOperationException for any index, in
 * line with that count.
 */
package ws.alnodex.nodes.helper;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <code>NodeFactory</code> for the "DatasetReaderNode" Node.
 * 
 */
public class DatasetReaderNodeFactory extends NodeFactory<DatasetReaderNodeModel> {

    @Override
    public DatasetReaderNodeModel createNodeModel() {
        return new DatasetReaderNodeModel();
    }

    @Override
    public int getNrNodeViews() {
        return 0;
    }

    @Override
    public NodeView<DatasetReaderNodeModel> createNodeView(final int viewIndex, final DatasetReaderNodeModel nodeModel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasDialog() {
        return true;
    }

    @Override
    public NodeDialogPane createNodeDialogPane() {
        // A fresh pane per call, so no dialog state carries over between requests.
        return new DatasetReaderNodeDialog();
    }
}
