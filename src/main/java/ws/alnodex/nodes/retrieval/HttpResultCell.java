/*
 * Wraps an HttpResult in a KNIME data cell so that responses can travel in table columns. Equality
 * and hashing are taken from the result's URL, status code and content.
 */
package ws.alnodex.nodes.retrieval;

import java.util.Arrays;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataType;

import ws.alnodex.retrieval.HttpResult;

/**
 * A cell holding an {@link HttpResult}.
 */
public class HttpResultCell extends DataCell implements HttpResultValue {

    /** The type of this cell. */
    public static final DataType TYPE = DataType.getType(HttpResultCell.class);

    private final HttpResult httpResult;

    /**
     * Creates a new cell.
     * 
     * @param httpResult The HTTP result to hold.
     */
    public HttpResultCell(final HttpResult httpResult) {
        this.httpResult = httpResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HttpResult getHttpResult() {
        return httpResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean equalsDataCell(final DataCell dc) {
        HttpResult other = ((HttpResultCell) dc).httpResult;
        // Two cells are equal when their URL, status code and content bytes all match. Headers are
        // not compared, so responses that differ only in their headers count as equal.
        return httpResult.getUrl().equals(other.getUrl()) && httpResult.getStatusCode() == other.getStatusCode()
                && Arrays.equals(httpResult.getContent(), other.getContent());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Hashing on the URL alone agrees with equalsDataCell, because equal cells always share a
        // URL.
        return httpResult.getUrl().hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Prints the URL followed by the status code in parentheses, for example a 404 response as
        // "<url> (404)".
        return httpResult.getUrl() + " (" + httpResult.getStatusCode() + ")";
    }
}
