package ws.alnodex.helper;

import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Helper methods for URLs.
 * </p>
 */
public final class UrlHelper {

    /** The attributes holding link and resource URLs. */
    private static final String[] URL_ATTRIBUTES = {"href", "src"};

    private UrlHelper() {
        // utility class - private constructor.
    }

    /**
     * <p>
     * Rewrites the relative URLs in the document's href and src attributes to absolute ones, resolved against the
     * first &lt;base href&gt; or, without one, against the document's URI. Without any base the document stays as
     * it is.
     * </p>
     * 
     * @param document The document to change in place.
     */
    public static void makeAbsoluteUrls(final Document document) {
        URL base;
        try {
            // A document without a URI starts with no base; a URI that is no valid URL ends the
            // method with the document unchanged.
            base = document.getDocumentURI() == null ? null : new URL(document.getDocumentURI());
            NodeList baseElements = document.getElementsByTagName("base");
            // Only the first base element counts, and only if it has an href; a later base or one
            // without href is ignored.
            if (baseElements.getLength() > 0 && ((Element)baseElements.item(0)).hasAttribute("href")) {
                Element baseElement = (Element)baseElements.item(0);
                // A relative base is resolved against the document's URI; written back absolute, it
                // is not resolved a second time below.
                base = new URL(base, baseElement.getAttribute("href"));
                baseElement.setAttribute("href", base.toString());
            } else if (base == null) {
                return;
            }
        } catch (MalformedURLException e) {
            return;
        }
        // Every element in document order, the base element included; its href is already
        // absolute, so it resolves to itself.
        NodeList elements = document.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element)elements.item(i);
            for (String attribute : URL_ATTRIBUTES) {
                if (element.hasAttribute(attribute)) {
                    try {
                        // An absolute value comes back as it is; "img/x.png" against
                        // ".../dir/page.html" becomes ".../dir/img/x.png".
                        element.setAttribute(attribute, new URL(base, element.getAttribute(attribute)).toString());
                    } catch (MalformedURLException e) {
                        // e.g. javascript: links, which stay as they are
                    }
                }
            }
        }
    }

}
