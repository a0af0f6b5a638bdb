/*
 * Drives the root-path window from its test thread through Gui and checks what each step shows.
 * The shared window rpd is built on the event thread, loaded and parsed once before the tests, and
 * several tests read or replace its public fields (path, al, data_base, splitter). Each test that
 * changes rpd.al sets the window back before it ends, so the tests that follow still see the
 * file's paths. Fresh windows are used where a test needs a state of its own. One test starts a
 * second JVM that runs main and checks what File > Exit leaves behind.
 */
package dalberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.smu.tspell.wordnet.Synset;
import edu.smu.tspell.wordnet.SynsetType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuBar;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

public class RootPathDisambiguationTest {

    /**
     * The expected set in the parse test lists library/book/quantity/ for qty, "credit card" for
     * both creditCard and credit_card, and library/order/ for the to element.
     */
    static final String XML = "<library><book><title>Dune</title><qty>3</qty><creditCard><type>visa</type></creditCard></book>"
            + "<order><credit_card><type>visa</type></credit_card><to>Herbert</to></order><author>Herbert</author></library>";
    static RootPathDisambiguation rpd;
    static File file;

    /**
     * Swing components are built and shown on the event thread; loading picks the temporary file
     * in jButton1's chooser, and clicking jButton2 then parses it.
     */
    @BeforeClass
    public static void loadAndParse() throws Exception {
        file = Gui.xml(XML);
        SwingUtilities.invokeAndWait(() -> {
            rpd = new RootPathDisambiguation();
            rpd.setVisible(true);
        });
        Gui.load(rpd, "jButton1", file);
        Gui.click(rpd, "jButton2");
    }

    /**
     * Reads a text area of rpd by its field name, through reflection.
     */
    static String text(String area) throws Exception {
        return Gui.<JTextArea>field(rpd, area).getText();
    }

    @Test
    public void loadShowsTheFile() throws Exception {
        assertEquals(file.getPath(), rpd.path);
        // The area holds the file's text followed by one newline.
        assertEquals(XML + "\n", text("jTextArea1"));
    }

    @Test
    public void parseShowsNormalisedPathsOnce() throws Exception {
        // Both sides are compared as sets, so the order of the lines is not checked.
        assertEquals(new HashSet<>(Arrays.asList("library/book/title/", "library/book/quantity/", "library/book/credit card/type/",
                "library/order/credit card/type/", "library/order/", "library/author/")), new HashSet<>(Arrays.asList(text("jTextArea3").split("\n"))));
        // a file that does not parse gives no paths, not those of the file parsed before
        RootPathDisambiguation r = new RootPathDisambiguation();
        // A fresh window keeps rpd untouched, and parsing the good file first means a stale result
        // would show in the check below.
        Gui.load(r, "jButton1", file);
        Gui.click(r, "jButton2");
        Gui.load(r, "jButton1", Gui.xml("<library><book>"));
        Gui.click(r, "jButton2");
        assertEquals("", Gui.<JTextArea>field(r, "jTextArea3").getText());
        assertTrue(r.al.isEmpty());
    }

    @Test
    public void sensesListsEveryNounSenseOfEverySegment() throws Exception {
        Gui.click(rpd, "jButton3");
        String listing = text("jTextArea2");
        // The expected text is built from the same database, so the check does not depend on the
        // WordNet data. Checking index length-1 makes sure the last sense is listed too.
        Synset[] title = rpd.data_base.getSynsets("title", SynsetType.NOUN);
        assertTrue(listing.contains("title :\nSynset0 - title : " + title[0].getDefinition() + "\n"));
        assertTrue(listing.contains("Synset" + (title.length - 1) + " - "));
        assertTrue(listing.contains("credit card :\nSynset0 - credit card : "));
    }

    @Test
    public void eachMeasureGivesOneSenseOfEachSegmentOfItsOwnPath() throws Exception {
        rpd.changeDistance(1);
        // Each measure is selected in turn. Every output line must match, in order, one segment of
        // one path in rpd.al, as "first word form : definition" of one of that segment's noun
        // senses; the check after the loops rules out extra lines.
        for (String measure : new String[] {"jRadioButton1", "jRadioButton2", "jRadioButton3"}) {
            Gui.<JRadioButton>field(rpd, measure).setSelected(true);
            Gui.click(rpd, "jButton4");
            List<String> lines = Arrays.asList(text("jTextArea4").split("\n"));
            int line = 0;
            for (Object path : rpd.al) {
                for (String segment : path.toString().split("/")) {
                    List<String> own = new ArrayList<>();
                    for (Synset s : rpd.data_base.getSynsets(segment, SynsetType.NOUN)) {
                        own.add(s.getWordForms()[0] + " : " + s.getDefinition());
                    }
                    assertTrue(measure + " " + path, own.contains(lines.get(line++)));
                }
            }
            assertEquals(lines.size(), line);
        }
        // a path of one segment, and a segment with no noun sense, get no sense and leave no stale one
        rpd.al = new ArrayList(Arrays.asList("library/author/"));
        Gui.click(rpd, "jButton4");
        String pair = text("jTextArea4");
        // Trace: book/ has one segment and gives nothing. Each isbn path keeps library and author,
        // which give the same two lines as before, so the output is exactly two copies of that
        // pair.
        rpd.al = new ArrayList(Arrays.asList("book/", "isbn/library/author/", "library/author/isbn/"));
        Gui.click(rpd, "jButton4");
        String chosen = text("jTextArea4");
        // Parses the loaded file again, so rpd.al holds the file's paths once more for the tests
        // that follow.
        Gui.click(rpd, "jButton2");
        assertEquals(2, pair.split("\n").length);
        assertEquals(pair + pair, chosen);
    }

    @Test
    public void selectingAMeasureClearsTheOthers() throws Exception {
        JRadioButton gloss = Gui.field(rpd, "jRadioButton1"), wuPalmer = Gui.field(rpd, "jRadioButton2"), both = Gui.field(rpd, "jRadioButton3");
        // Selecting one measure must clear whichever was selected before.
        gloss.setSelected(true);
        wuPalmer.setSelected(true);
        assertFalse(gloss.isSelected());
        both.setSelected(true);
        assertFalse(wuPalmer.isSelected());
        assertFalse(gloss.isSelected());
    }

    @Test
    public void menusExitAndAbout() throws Exception {
        JMenuBar menuBar = Gui.field(rpd, "menuBar");
        assertEquals("File", menuBar.getMenu(0).getText());
        assertEquals("Help", menuBar.getMenu(1).getText());
        // A listener refuses the exit, so the shared window survives for the other tests.
        Gui.exitAsks(menuBar, 0);
        assertTrue(Gui.about(menuBar).startsWith("DalbeRel 1.0\n"));
    }

    /** Started alone, File > Exit ends the process and saves no session of the main frame, which it never showed. */
    @Test
    public void exitAloneKeepsTheMainFrameSession() throws Exception {
        // The temporary user.home gives the child JVM an empty place to save sessions, so the file
        // checked below can only come from this run.
        File home = Files.createTempDirectory("home").toFile();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
                "-cp", System.getProperty("java.class.path"), RootPathDisambiguationTest.class.getName()).inheritIO().start();
        // waitFor returns false if the child is still running after 60 seconds, so a hang fails
        // the test instead of blocking it.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        assertFalse(new File(home, ".DalbeRel/mainFrame.session.xml").exists());
    }

    /** The window started alone and left by File > Exit, in the JVM of its own that the test above starts. */
    public static void main(String[] args) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            rpd = new RootPathDisambiguation();
            rpd.setVisible(true);
        });
        // Item 0 of the File menu is Exit; the child JVM ends through it, not through main
        // returning.
        SwingUtilities.invokeAndWait(((JMenuBar) Gui.field(rpd, "menuBar")).getMenu(0).getItem(0)::doClick);
    }

    @Test
    public void preprocessingRules() throws Exception {
        Preprocessing proc = new Preprocessing();
        assertEquals(Arrays.asList("Book", "sea"), proc.stopWordsRemoval(new ArrayList<>(Arrays.asList("The", "Book", "of", "the", "sea"))));
        assertEquals("quantity", proc.resolveAbb("qty"));
        // Abbreviations are matched case-sensitively: "Qty" is unknown and gives "".
        assertEquals("", proc.resolveAbb("Qty"));
        // Counts the process's open file descriptors through /proc/self/fd, which exists only on
        // Linux. Fifty rounds of a known and an unknown lookup must leave no more descriptors open
        // than before.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            proc.resolveAbb("qty");
            proc.resolveAbb("zzz");
        }
        assertTrue(new File("/proc/self/fd").list().length <= open);
        // Empty pieces between or after underscores are dropped.
        assertEquals(Arrays.asList("a", "b"), proc.underscoreTokenizer("a__b_"));
        assertEquals(Arrays.asList("sea", "s", "man", "old"), proc.textTokenizer("sea's man (old)."));
        assertEquals(Arrays.asList("book", "child", "run"), proc.stemmer(new ArrayList<>(Arrays.asList("Books", "children", "running"))));
        // capitalLetterTokenizer appends to splitter, so it is emptied first; the word is split
        // before each capital letter.
        rpd.splitter = new ArrayList();
        rpd.capitalLetterTokenizer("bookTitleText");
        assertEquals(Arrays.asList("book", "Title", "Text"), rpd.splitter);
    }

    @Test
    public void repeatedSegmentsAreDropped() {
        RootPathDisambiguation r = new RootPathDisambiguation();
        r.al = new ArrayList(Arrays.asList("book/title/book/", "a/b/a/b"));
        // Only the first occurrence of each segment is kept, and every path ends with a slash
        // afterwards, even "a/b/a/b", which had none.
        r.removeSimToParent();
        assertEquals(Arrays.asList("book/title/", "a/b/"), r.al);
    }

    @Test
    public void onlyTextOnlyElementsGivePaths() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(Gui.xml("<r><a>x</a><b>y<c>z</c></b><d/><e> </e></r>"));
        RootPathDisambiguation r = new RootPathDisambiguation();
        r.al = new ArrayList();
        // a gives r/a; b mixes text with c, so only r/b/c comes out; the empty d gives nothing;
        // e's whitespace-only text still gives r/e. No trailing slash is added at this stage.
        r.processChildNode(doc.getDocumentElement().getChildNodes(), "r");
        assertEquals(Arrays.asList("r/a", "r/b/c", "r/e"), r.al);
    }

    @Test
    public void glossOverlapCountsEachSharedRunOnce() {
        // The shared runs are "b c" (2² = 4) and "d" (1² = 1), which makes 5.
        assertEquals(5, rpd.Gloss_Overlap("a b c d", "x b c y d"));
        assertEquals(Arrays.asList("c", "d"), rpd.Calcul_Lcs("a b c d", "c d a b"));
        // "a b" is shared twice, once at each end, giving 2² + 2² = 8.
        assertEquals(4 + 4, rpd.Gloss_Overlap("a b x a b", "a b y a b"));
    }
}
