/* Part of the stand-in for KNIME, written for this plug-in's build and runner: does KNIME's part in running nodes. */
package org.knime.core.node;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.def.StringCell;
import org.osgi.framework.BundleActivator;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs this plug-in's nodes as KNIME would: starts the bundle's activator once, finds each node's factory through
 * plugin.xml, and takes the model through its settings, configure and execute. From the command line:
 * {@code NodeRunner [--input file.csv] NODE [key=value ...] [+ NODE [key=value ...]]... [--dialog]}
 */
public final class NodeRunner {

    private static final String BUNDLE = "ws.alnodex.nodes";

    private static URL s_manifest;

    private NodeRunner() {
    }

    /** A node's output table and the warnings it logged or set while it configured and executed. */
    public static final class Result {

        public final BufferedDataTable table;

        public final List<String> warnings;

        Result(final BufferedDataTable table, final List<String> warnings) {
            this.table = table;
            this.warnings = warnings;
        }
    }

    /** Starts the activator our META-INF/MANIFEST.MF names, the first time; returns that manifest's URL. */
    private static synchronized URL activate() throws Exception {
        if (s_manifest == null) {
            for (URL url : Collections.list(NodeRunner.class.getClassLoader().getResources("META-INF/MANIFEST.MF"))) {
                Attributes attributes;
                try (InputStream in = url.openStream()) {
                    attributes = new Manifest(in).getMainAttributes();
                }
                if (String.valueOf(attributes.getValue("Bundle-SymbolicName")).split(";")[0].trim().equals(BUNDLE)) {
                    Class<?> activator = Class.forName(attributes.getValue("Bundle-Activator"));
                    ((BundleActivator)activator.getDeclaredConstructor().newInstance()).start(null);
                    s_manifest = url;
                    return url;
                }
            }
            throw new IllegalStateException("No META-INF/MANIFEST.MF of " + BUNDLE + " on the class path");
        }
        return s_manifest;
    }

    /** @return the factory classes of the nodes in the plugin.xml beside our manifest */
    private static List<String> factoryClasses() throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new URL(activate(), "../plugin.xml").toString()).getElementsByTagName("node");
        List<String> classes = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            classes.add(((Element)nodes.item(i)).getAttribute("factory-class"));
        }
        return classes;
    }

    private static String nodeName(final String factoryClass) {
        return factoryClass.substring(factoryClass.lastIndexOf('.') + 1).replaceFirst("NodeFactory$", "");
    }

    private static NodeFactory<?> factory(final String nodeName) throws Exception {
        List<String> names = new ArrayList<>();
        for (String factoryClass : factoryClasses()) {
            if (nodeName(factoryClass).equalsIgnoreCase(nodeName)) {
                return (NodeFactory<?>)Class.forName(factoryClass).getDeclaredConstructor().newInstance();
            }
            names.add(nodeName(factoryClass));
        }
        throw new IllegalArgumentException("No node \"" + nodeName + "\"; nodes: " + String.join(", ", names));
    }

    /** @return the model's settings with the "key=value" overrides, each typed like the key's default */
    private static NodeSettings settings(final NodeModel model, final String... overrides)
            throws InvalidSettingsException {
        NodeSettings settings = new NodeSettings();
        model.saveSettingsTo(settings);
        for (String override : overrides) {
            int eq = override.indexOf('=');
            if (eq < 0 || !settings.containsKey(override.substring(0, eq))) {
                throw new InvalidSettingsException("No setting \"" + override + "\"; settings:\n" + settings);
            }
            settings.set(override.substring(0, eq), override.substring(eq + 1));
        }
        return settings;
    }

    private static void load(final NodeModel model, final NodeSettingsRO settings) throws InvalidSettingsException {
        model.validateSettings(settings);
        model.loadValidatedSettingsFrom(settings);
    }

    /**
     * Runs a node on the input table (null for a source node) with its default settings and the overrides.
     * An InvalidSettingsException from configure propagates.
     */
    public static Result run(final String nodeName, final BufferedDataTable input, final String... overrides)
            throws Exception {
        NodeModel model = factory(nodeName).createNodeModel();
        load(model, settings(model, overrides));
        BufferedDataTable[] inData = input == null ? new BufferedDataTable[0] : new BufferedDataTable[] {input};
        List<String> warnings = new ArrayList<>();
        NodeLogger.collectInto(warnings);
        try {
            // The specs configure returns are dropped, where KNIME hands them on to configure the
            // next node.
            model.configure(Arrays.stream(inData).map(BufferedDataTable::getSpec).toArray(DataTableSpec[]::new));
            // Only the first output port's table is kept, where KNIME hands every port on.
            return new Result(model.execute(inData, new ExecutionContext())[0], warnings);
        } finally {
            NodeLogger.collectInto(null);
        }
    }

    /** @return the table of a CSV file: the first line names the columns, all cells are strings */
    public static BufferedDataTable readCsv(final File csv) throws IOException {
        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        BufferedDataContainer container = new BufferedDataContainer(new DataTableSpec(Arrays.stream(
                lines.get(0).split(",", -1)).map(name -> new DataColumnSpecCreator(name, StringCell.TYPE).createSpec())
                .toArray(DataColumnSpec[]::new)));
        for (int i = 1; i < lines.size(); i++) {
            DataCell[] cells = Arrays.stream(lines.get(i).split(",", -1)).map(StringCell::new).toArray(DataCell[]::new);
            container.addRowToTable(new DefaultRow(RowKey.createRowKey(i - 1), cells));
        }
        container.close();
        return container.getTable();
    }

    private static NodeDialogPane dialog(final NodeFactory<?> factory, final DataTableSpec input,
            final String... overrides) throws Exception {
        NodeDialogPane dialog = factory.createNodeDialogPane();
        dialog.loadSettingsFrom(settings(factory.createNodeModel(), overrides),
                input == null ? new DataTableSpec[0] : new DataTableSpec[] {input});
        return dialog;
    }

    /** @return the dialog's settings, once a new model has validated and loaded them */
    private static NodeSettings save(final NodeFactory<?> factory, final NodeDialogPane dialog)
            throws InvalidSettingsException {
        NodeSettings settings = new NodeSettings();
        dialog.saveSettingsTo(settings);
        load(factory.createNodeModel(), settings);
        return settings;
    }

    /**
     * Builds the node's dialog without a window, loads it with the model's default settings, the overrides and the
     * input spec (null for none), and returns what it saves, once a new model has validated and loaded it.
     */
    public static NodeSettings dialogSettings(final String nodeName, final DataTableSpec input,
            final String... overrides) throws Exception {
        NodeFactory<?> factory = factory(nodeName);
        return save(factory, dialog(factory, input, overrides));
    }

    private static void showDialog(final String nodeName, final DataTableSpec input, final String... overrides)
            throws Exception {
        NodeFactory<?> factory = factory(nodeName);
        NodeDialogPane dialog = dialog(factory, input, overrides);
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame(nodeName);
            JButton ok = new JButton("OK");
            ok.addActionListener(event -> {
                try {
                    System.out.print(save(factory, dialog));
                    frame.dispose();
                } catch (InvalidSettingsException e) {
                    JOptionPane.showMessageDialog(frame, e.getMessage(), nodeName, JOptionPane.ERROR_MESSAGE);
                }
            });
            frame.add(dialog.getPanel());
            frame.add(ok, BorderLayout.SOUTH);
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.pack();
            frame.setVisible(true);
        });
    }

    private static void print(final String nodeName, final Result result) {
        System.out.println("== " + nodeName);
        StringBuilder line = new StringBuilder("RowID");
        result.table.getSpec().forEach(column -> line.append('\t').append(column.getName()));
        System.out.println(line);
        for (DataRow row : result.table) {
            line.setLength(0);
            line.append(row.getKey().getString());
            row.forEach(cell -> line.append('\t').append(cell));
            System.out.println(line);
        }
        result.warnings.forEach(warning -> System.out.println("WARNING: " + warning));
    }

    /**
     * Runs the chain of nodes, each on the table the one before gives (the first on the CSV, if any), and prints
     * each output; with --dialog, opens the last node's dialog instead and prints its settings on OK. With no
     * arguments, lists the nodes.
     */
    public static void main(final String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("Usage: NodeRunner [--input file.csv] NODE [key=value ...] [+ NODE [key=value ...]]..."
                    + " [--dialog]");
            List<String> names = new ArrayList<>();
            factoryClasses().forEach(factoryClass -> names.add(nodeName(factoryClass)));
            System.out.println("Nodes: " + String.join(", ", names));
            return;
        }
        List<String> arguments = new ArrayList<>(List.of(args));
        boolean showDialog = arguments.remove("--dialog");
        BufferedDataTable table = null;
        int input = arguments.indexOf("--input");
        if (input >= 0) {
            table = readCsv(new File(arguments.remove(input + 1)));
            arguments.remove(input);
        }
        List<List<String>> nodes = new ArrayList<>(List.of(new ArrayList<>()));
        for (String argument : arguments) {
            if (argument.equals("+")) {
                nodes.add(new ArrayList<>());
            } else {
                nodes.get(nodes.size() - 1).add(argument);
            }
        }
        for (int i = 0; i < nodes.size(); i++) {
            String nodeName = nodes.get(i).get(0);
            String[] overrides = nodes.get(i).subList(1, nodes.get(i).size()).toArray(new String[0]);
            if (showDialog && i == nodes.size() - 1) {
                showDialog(nodeName, table == null ? null : table.getSpec(), overrides);
            } else {
                Result result = run(nodeName, table, overrides);
                print(nodeName, result);
                table = result.table;
            }
        }
    }
}
