/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node;

import java.util.List;

/** Logs to standard error; while the runner runs a node, warnings and errors are also collected for it. */
public final class NodeLogger {

    private static List<String> s_collected;

    private final String m_name;

    private NodeLogger(final String name) {
        m_name = name;
    }

    public static NodeLogger getLogger(final Class<?> type) {
        return new NodeLogger(type.getSimpleName());
    }

    /** Makes warn, error and a node's warning message add their text to the list, or to none for null. */
    static synchronized void collectInto(final List<String> messages) {
        s_collected = messages;
    }

    static synchronized void collect(final String message) {
        if (s_collected != null) {
            s_collected.add(message);
        }
    }

    private void log(final String level, final Object message, final Throwable t) {
        System.err.println(level + " " + m_name + ": " + message);
        if (t != null) {
            t.printStackTrace();
        }
    }

    public void debug(final Object message) {
        log("DEBUG", message, null);
    }

    public void debug(final Object message, final Throwable t) {
        log("DEBUG", message, t);
    }

    public void info(final Object message) {
        log("INFO", message, null);
    }

    public void info(final Object message, final Throwable t) {
        log("INFO", message, t);
    }

    public void warn(final Object message) {
        warn(message, null);
    }

    public void warn(final Object message, final Throwable t) {
        log("WARN", message, t);
        collect(String.valueOf(message));
    }

    public void error(final Object message) {
        error(message, null);
    }

    public void error(final Object message, final Throwable t) {
        log("ERROR", message, t);
        collect(String.valueOf(message));
    }
}
