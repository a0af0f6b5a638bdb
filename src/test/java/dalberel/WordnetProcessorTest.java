/*
 * Checks the WordNet helper against the dictionary that the build supplies: polysemy counts, sense
 * lookup by position, Wu-Palmer and Lin similarity, gloss overlap, and the contexts gathered
 * around a synset. The context tests write the public list wordnet_sphere_context and the counter
 * compteur directly and reset them first, because the one shared processor keeps them between
 * calls. Each context entry is a list that starts with a word and its distance; the last test
 * checks the three strings that calculStruct and Freq add to each entry.
 */
package dalberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.smu.tspell.wordnet.NounSynset;
import edu.smu.tspell.wordnet.Synset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class WordnetProcessorTest {

    static WordnetProcessor wp;

    @BeforeClass
    public static void open() {
        wp = new WordnetProcessor();
    }

    @Test
    public void polysemyCountsNounSensesOfTheWordOrItsBaseForm() {
        assertEquals(7, wp.countPolysemy("dog"));
        assertEquals(0, wp.countPolysemy("xyzzy"));
        // "books" has no senses of its own, so it is counted through its base form "book".
        assertEquals(wp.countPolysemy("book"), wp.countPolysemy("books"));
        assertEquals(1, wp.countPolysemy("credit card"));
        // A two-word phrase is not counted through its single words.
        assertEquals(0, wp.countPolysemy("book title"));
    }

    @Test
    public void wuPalmerOnTheGeneratedDatabaseRanksRelatedSensesHigher() {
        Synset dog = wp.findSynset("dog", 0), cat = wp.findSynset("cat", 0), car = wp.findSynset("car", 0);
        // Each concept is taken from the first sense of its word, so dog is compared with cat and
        // with car from the same starting synset.
        double related = wp.WuAndPalSim(wp.findConcept("dog", dog), wp.findConcept("cat", cat));
        double unrelated = wp.WuAndPalSim(wp.findConcept("dog", dog), wp.findConcept("car", car));
        assertTrue(unrelated > 0);
        assertTrue(related > unrelated);
        assertTrue(wp.LinSim(wp.findConcept("dog", dog), wp.findConcept("cat", cat)) > 0);
    }

    @Test
    public void maxPolysemyIsTheHighestInWordNet() {
        // 33, the figure XmlNodesProcessor.getGeneralParameters fixes ("head")
        assertEquals(33, wp.getMaxPolysemy());
    }

    @Test
    public void findSynsetTakesTheSenseAtItsPosition() {
        assertSame(wp.findAllConcepts("dog")[1], wp.findSynset("dog", 1));
        try {
            // dog has seven senses, 0 to 6, so position 7 throws instead of being clamped.
            wp.findSynset("dog", 7);
            throw new AssertionError("no eighth sense");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void glossOverlapAddsSquaredLengthsOfSharedRuns() {
        assertEquals(Arrays.asList("b", "c"), wp.Calcul_Lcs("a b c d", "x b c y"));
        // The shared runs are "b c" (2² = 4) and "d" (1), which makes 5.
        assertEquals(5, wp.Gloss_Overlap("a b c d", "x b c y d"));
        assertEquals(0, wp.Gloss_Overlap("a b", "c d"));
    }

    @Test
    public void sphereContextStopsAtItsBudgetAndRadius() throws Exception {
        NounSynset dog = (NounSynset) wp.findSynset("dog", 0);
        wp.wordnet_sphere_context = new ArrayList<ArrayList<Object>>();
        // compteur is the budget of entries: the call below fills exactly 15 entries and counts
        // the budget down to 0.
        wp.compteur = 15;
        wp.wordnetContext(dog, 2, 1, 0);
        assertEquals(15, wp.wordnet_sphere_context.size());
        assertEquals(0, wp.compteur);
        for (ArrayList<Object> entry : wp.wordnet_sphere_context) {
            assertTrue((Integer) entry.get(1) <= 2);
        }
        // the first entries are the word forms of the first hypernym, at distance 1
        assertEquals(Arrays.asList(dog.getHypernyms()[0].getWordForms()[0], 1), wp.wordnet_sphere_context.get(0));
    }

    @Test
    public void subtreeAndParentContextsKeepTheirDistances() throws Exception {
        NounSynset dog = (NounSynset) wp.findSynset("dog", 0);
        wp.wordnet_sphere_context = new ArrayList<ArrayList<Object>>();
        wp.wordnetSubtreeContext(dog);
        // puppy is a hyponym of dog, one step down.
        assertTrue(wp.wordnet_sphere_context.contains(Arrays.asList("puppy", 1)));
        wp.wordnet_sphere_context = new ArrayList<ArrayList<Object>>();
        wp.wordnetParentContext(dog);
        assertTrue(wp.wordnet_sphere_context.contains(Arrays.asList("canine", 1)));
        // siblings under the hypernym are at 2, and the synset itself is left out
        assertTrue(wp.wordnet_sphere_context.contains(Arrays.asList("wolf", 2)));
        assertTrue(!wp.wordnet_sphere_context.contains(Arrays.asList("domestic dog", 2)));
    }

    @Test
    public void structFreqAndWeightOfSignatures() {
        Locale locale = Locale.getDefault();
        // The processor is built under a locale that writes decimal commas, and the default is
        // restored before any numbers are formatted; the expected strings still use a point.
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        WordnetProcessor wp = new WordnetProcessor();
        Locale.setDefault(locale);
        wp.wordnet_sphere_context = new ArrayList<ArrayList<Object>>();
        for (Object[] e : new Object[][] {{"dog", 0}, {"pet", 1}, {"dog", 2}, {"wolf", 2}}) {
            wp.wordnet_sphere_context.add(new ArrayList<Object>(Arrays.asList(e)));
        }
        wp.calculStruct(new XmlContext(null, 0, "dog", "dog", 2));
        wp.Freq();
        // struct 1 - d/3; dog's frequency adds its two structs; W is frequency over the 4 entries
        assertEquals(Arrays.asList("dog", 0, "1", "1.3333", "0.3333"), wp.wordnet_sphere_context.get(0));
        assertEquals(Arrays.asList("pet", 1, "0.6667", "0.6667", "0.1667"), wp.wordnet_sphere_context.get(1));
    }
}
