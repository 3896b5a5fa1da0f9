package ws.alnodex.nodes.retrieval;

import org.knime.core.data.DataValue;

import ws.alnodex.retrieval.HttpResult;

/**
 * A value holding an {@link HttpResult}.
 */
public interface HttpResultValue extends DataValue {

    /**
     * @return The HTTP result.
     */
    HttpResult getHttpResult();
}
