/*
 * Drives the running main window end to end. startAndLoad launches the application once, waits for
 * its frame, loads a small XML document and lists it, and every test then reads or acts on that
 * shared view. Components are reached through the Gui helper by their field names and clicked as a
 * user would, while other tests call XmlNodesProcessor and XmlContext directly on small documents.
 * A field a test changes, such as the radius, stays changed for later tests.
 */
package dalberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JMenuBar;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;
import org.junit.BeforeClass;
import org.junit.Test;

public class DalbeRelViewTest {

    /**
     * The shared document holds an attribute, text nodes, an abbreviated label and a two-word
     * label.
     */
    static final String XML = "<library><book genre=\"novel\"><title>Dune</title><qty>3</qty>"
            + "<shipping_address>Paris</shipping_address></book></library>";
    static DalbeRelView view;
    static File file;

    @BeforeClass
    public static void startAndLoad() throws Exception {
        // Startup is asynchronous. The loop polls every 100 ms for at most 300 rounds (30 s) until
        // a showing frame other than a Root Path window exists, then takes the main view.
        DalbeRelApp.main(new String[0]);
        for (int i = 0; i < 300 && view == null; i++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && !(f instanceof RootPathDisambiguation)) {
                    view = (DalbeRelView) ((SingleFrameApplication) Application.getInstance()).getMainView();
                }
            }
        }
        // Loading and listing once here gives every test the same table and xp.
        file = Gui.xml(XML);
        Gui.load(view, "jButton1", file);
        Gui.click(view, "jButton2");
    }

    static void set(String field, String value) throws Exception {
        Gui.<JTextField>field(view, field).setText(value);
    }

    static String row(int row, int column) throws Exception {
        return Gui.<JTable>field(view, "jTable1").getValueAt(row, column).toString();
    }

    /**
     * Finds the row whose column 0 equals the label, and fails with the label as message when none
     * does.
     */
    static int find(String label) throws Exception {
        for (int i = 0; i < view.xp.nodes_labels.size(); i++) {
            if (row(i, 0).equals(label)) {
                return i;
            }
        }
        throw new AssertionError(label);
    }

    /** Disambiguates the row; checks that every sense got a score and that the best one is named. */
    static void disambiguate(String label, String context, String approach, int senses) throws Exception {
        // The row and both radio buttons are set before the click, because the handler reads them
        // all on the click.
        Gui.<JTable>field(view, "jTable1").setRowSelectionInterval(find(label), find(label));
        Gui.<JRadioButton>field(view, context).setSelected(true);
        Gui.<JRadioButton>field(view, approach).setSelected(true);
        Gui.click(view, "jButton3");
        String[] lines = Gui.<JTextArea>field(view, "jTextArea2").getText().split("\n");
        // The handler writes one line per candidate, a blank line and the chosen line; split drops
        // the trailing empty string, hence senses + 2.
        assertEquals(senses + 2, lines.length);
        String best = null;
        double max = -1;
        for (int i = 0; i < senses; i++) {
            // The score follows the last " : " because the candidate name itself contains " : ".
            double score = Double.parseDouble(lines[i].substring(lines[i].lastIndexOf(" : ") + 3));
            // The strict > reproduces the view's rule that the earliest of equal scores wins.
            if (score > max) {
                max = score;
                best = lines[i].substring(0, lines[i].lastIndexOf(" : "));
            }
        }
        // The chosen line names the record's word, not its label, for example ship address for
        // shipping_address.
        assertEquals("Chosen sense of " + view.xp.nodes_labels.get(find(label)).get(1) + " : " + best, lines[senses + 1]);
    }

    @Test
    public void startShowsTheMainWindowWithTheLoadedFile() throws Exception {
        assertTrue(Gui.<JTable>field(view, "jTable1").isShowing());
        assertEquals(XML, Gui.<JTextArea>field(view, "jTextArea1").getText());
        assertEquals(file.getPath(), view.path);
    }

    @Test
    public void ambiguityRowsOfLabelsAttributesAndText() throws Exception {
        JTable table = Gui.field(view, "jTable1");
        assertEquals(view.xp.nodes_labels.size(), table.getRowCount());
        // Row 0 is the root element; columns 0 to 4 are its label, its word and the first three
        // computed values.
        assertEquals(Arrays.asList("library", "library", "5", "0", "1"), Arrays.asList(row(0, 0), row(0, 1), row(0, 2), row(0, 3), row(0, 4)));
        // Abbreviated and compound labels are listed with their WordNet words.
        assertEquals("quantity", row(find("qty"), 1));
        assertEquals("ship address", row(find("shipping_address"), 1));
        assertEquals("8", row(find("shipping_address"), 2));
        assertEquals("genre", row(find("genre"), 1));
        assertEquals("novel", row(find("novel"), 1));
        assertEquals("dune", row(find("Dune"), 1));
        // a two-word label that WordNet knows in no form adds no row
        XmlNodesProcessor xp = new XmlNodesProcessor(Gui.xml("<item><isbn_barcode>978</isbn_barcode></item>").getPath(), 1, 1, 1);
        xp.getGeneralParameters();
        xp.wordProcessing(xp.root);
        for (ArrayList<Object> record : xp.nodes_labels) {
            assertFalse(record.get(0).equals("isbn_barcode"));
        }
    }

    @Test
    public void contextBasedForEachContextKind() throws Exception {
        set("jTextField4", "2");
        // Candidate counts come from countPolysemy, so each call checks one score line per noun
        // sense.
        disambiguate("title", "jRadioButton1", "jRadioButton4", view.xp.wp.countPolysemy("title"));
        // a two-word label that WordNet does not know as one entry takes pairs of senses
        disambiguate("shipping_address", "jRadioButton2", "jRadioButton4", view.xp.wp.countPolysemy("ship") * view.xp.wp.countPolysemy("address"));
        disambiguate("qty", "jRadioButton3", "jRadioButton4", view.xp.wp.countPolysemy("quantity"));
    }

    @Test
    public void conceptBased() throws Exception {
        set("jTextField4", "1");
        // Concept-based scoring with the sphere context at radius 1.
        disambiguate("novel", "jRadioButton1", "jRadioButton5", view.xp.wp.countPolysemy("novel"));
    }

    @Test
    public void rootPathDisambiguationOpensOnTheLoadedFile() throws Exception {
        JMenuBar menuBar = Gui.field(view, "menuBar");
        // The item is clicked on the event thread, and invokeAndWait returns only after the
        // handler has shown the window.
        SwingUtilities.invokeAndWait(menuBar.getMenu(0).getItem(0)::doClick);
        RootPathDisambiguation rpd = null;
        for (Frame f : Frame.getFrames()) {
            rpd = f instanceof RootPathDisambiguation && f.isShowing() ? (RootPathDisambiguation) f : rpd;
        }
        assertEquals(XML, Gui.<JTextArea>field(rpd, "jTextArea1").getText());
        Gui.click(rpd, "jButton2");
        // The window's own list button must produce root paths that use the WordNet word,
        // quantity, for qty.
        assertTrue(Gui.<JTextArea>field(rpd, "jTextArea3").getText().contains("library/book/quantity/\n"));
        // Disposed so later frame scans do not find it.
        rpd.dispose();
    }

    @Test
    public void menusExitAndAbout() throws Exception {
        JMenuBar menuBar = Gui.field(view, "menuBar");
        Gui.exitAsks(menuBar, 1);
        // The about text is checked by substring only.
        assertTrue(Gui.about(menuBar).contains("Disambiguates the tags and text of an XML document"));
    }

    @Test
    public void degreeOfAmbiguityFallsWithFanOutAndDepth() {
        XmlNodesProcessor xp = new XmlNodesProcessor(file.getPath(), 1, 1, 1);
        // The maxima are set by hand instead of through getGeneralParameters, so the expected
        // values depend only on these numbers and the three arguments.
        xp.max_polysemy = 33;
        xp.max_children = 4;
        xp.max_depth = 6;
        assertEquals(0.125, xp.degreeOfAmbiguity(5, 0, 0), 1e-9);
        assertEquals(0.0625, xp.degreeOfAmbiguity(5, 3, 2), 1e-9);
        // With a first argument of 1, the expected degree is 0 whatever the fan-out and depth.
        assertEquals(0, xp.degreeOfAmbiguity(1, 3, 2), 1e-9);
    }

    @Test
    public void fanOutCountsDistinctLabelsAndDepthCountsAncestors() throws Exception {
        // Root a has attribute x, two b children and the text hi, so three distinct labels are
        // expected.
        XmlNodesProcessor xp = new XmlNodesProcessor(Gui.xml("<a x=\"1\"><b y=\"2\"><c/></b><b/>hi</a>").getPath(), 1, 1, 1);
        assertEquals(3, xp.getNbOfChildren(xp.root));
        xp.getGeneralParameters();
        assertEquals(3, xp.max_depth);
        assertEquals(3, xp.max_children);
        // getDepth works through the depth field, so it is zeroed before the call; node c lies
        // under b under a and gives 2.
        xp.depth = 0;
        xp.getDepth(xp.root.getFirstChild().getFirstChild());
        assertEquals(2, xp.depth);
    }

    @Test
    public void ancestorWordsAreDroppedAndCompoundsKept() throws Exception {
        XmlNodesProcessor xp = new XmlNodesProcessor(file.getPath(), 1, 1, 1);
        xp.getGeneralParameters();
        // Ancestors are given in another case and number to check that book is still dropped.
        xp.ancestors = new ArrayList(Arrays.asList("library", "Books"));
        assertEquals(Arrays.asList("title"), xp.removeSimToParent(new ArrayList(Arrays.asList("book", "title")), xp.root));
        // The expected first removal record is library, book and the root's hash.
        assertEquals(Arrays.asList("library", "book", xp.root.hashCode()), xp.removed_nodes.get(0));
        // Words unrelated to the ancestors come back unchanged.
        assertEquals(Arrays.asList("credit", "card"), xp.removeSimToParent(new ArrayList(Arrays.asList("credit", "card")), xp.root));
    }

    @Test
    public void xmlContextStructFrequencyAndWeights() {
        Locale locale = Locale.getDefault();
        // The context is built under a decimal-comma locale, yet the expected weights use a dot,
        // so they stay parseable by Double.parseDouble.
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        XmlContext xc = new XmlContext(view.xp, 0, "name", "name", 2);
        Locale.setDefault(locale);
        // At radius 2, distance 1 gives 0.6667 and distance 3 is past the radius, giving 0.
        assertEquals(0.6667, xc.struct(1), 1e-4);
        assertEquals(0, xc.struct(3), 1e-9);
        // Entries are word, distance and weight. name appears at distances 0 and 1, so its first
        // entry is expected to total 1.0 + 0.6667 = 1.6667, and the vector keeps one entry per
        // distinct word, four for five entries.
        for (Object[] e : new Object[][] {{"name", 0, 1.0}, {"name", 1, "0.6667"}, {"book", 1, "0.6667"}, {"x", 2, "0.3333"}, {"y", 2, "0.3333"}}) {
            xc.sphere_context.add(new ArrayList<Object>(Arrays.asList(e)));
        }
        xc.Freq();
        xc.getWeights();
        assertEquals(Arrays.asList("name", 0, 1.0, "1.6667", "0.3333"), xc.sphere_context.get(0));
        assertEquals(Arrays.asList("book", 1, "0.6667", "0.6667", "0.1333"), xc.sphere_context.get(2));
        assertEquals(4, xc.xmlContextVector().size());
    }

    @Test
    public void eachContextKindTakesItsOwnNodes() throws Exception {
        int title = find("title");
        // Value 6 of a record is the node's hash, used to locate the node for each context kind.
        int hash = (Integer) view.xp.nodes_labels.get(title).get(6);
        XmlContext sphere = new XmlContext(view.xp, hash, "title", "title", 1);
        sphere.defineXmlContext();
        XmlContext subtree = new XmlContext(view.xp, hash, "title", "title", 1);
        subtree.defineXmlSubtreeContext();
        XmlContext parent = new XmlContext(view.xp, hash, "title", "title", 1);
        parent.defineXmlParentNodeContext();
        // At radius 1, the sphere reaches the parent book and the text dune, the subtree keeps
        // only the text, and the parent-node context takes book with all its children and its
        // attribute.
        assertEquals(Arrays.asList("title", "book", "dune"), words(sphere));
        assertEquals(Arrays.asList("title", "dune"), words(subtree));
        assertEquals(Arrays.asList("title", "book", "quantity", "ship address", "genre"), words(parent));
    }

    static ArrayList<Object> words(XmlContext xc) {
        ArrayList<Object> words = new ArrayList<Object>();
        for (ArrayList<Object> entry : xc.sphere_context) {
            words.add(entry.get(0));
        }
        return words;
    }
}
