/*
 * Stand-in for JAWS (edu.smu.tspell.wordnet), which no reachable registry serves. It hands on to
 * extJWNL, reading the WordNet dictionary files in the directory named by the system property
 * wordnet.database.dir. Only the members the project calls.
 */
package edu.smu.tspell.wordnet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.extjwnl.JWNLException;
import net.sf.extjwnl.data.IndexWord;
import net.sf.extjwnl.data.PointerTarget;
import net.sf.extjwnl.data.PointerType;
import net.sf.extjwnl.data.Word;
import net.sf.extjwnl.dictionary.Dictionary;

public class WordNetDatabase {

    private static WordNetDatabase instance;

    private final Dictionary dictionary;
    /** One object per synset offset, so a synset is always the same object with the same hash. */
    private final Map<Long, Noun> synsets = new HashMap<Long, Noun>();
    /** Senses already looked up, by word; each lookup reads the files many times. */
    private final Map<String, Synset[]> senses = new HashMap<String, Synset[]>();

    private WordNetDatabase(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    public static synchronized WordNetDatabase getFileInstance() {
        if (instance == null) {
            try {
                instance = new WordNetDatabase(Dictionary.getFileBackedInstance(System.getProperty("wordnet.database.dir")));
            } catch (JWNLException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return instance;
    }

    /**
     * The senses of the word itself, then those of its base forms ("books" gives those of "book"),
     * each synset once, in WordNet's order.
     */
    public synchronized Synset[] getSynsets(String wordForm, SynsetType type) {
        Synset[] known = senses.get(wordForm);
        if (known != null) {
            return known.clone();
        }
        Set<Synset> found = new LinkedHashSet<Synset>();
        try {
            List<String> forms = new ArrayList<String>();
            forms.add(wordForm);
            forms.addAll(dictionary.getMorphologicalProcessor().lookupAllBaseForms(type.pos, wordForm));
            for (String form : forms) {
                IndexWord word = dictionary.getIndexWord(type.pos, form);
                // a phrase's base forms are phrases of as many words, not its single words
                if (word != null && form.split("[ _-]").length == wordForm.split("[ _-]").length) {
                    for (net.sf.extjwnl.data.Synset s : word.getSenses()) {
                        found.add(wrap(s));
                    }
                }
            }
        } catch (JWNLException ex) {
            throw new IllegalStateException(ex);
        }
        senses.put(wordForm, found.toArray(new Synset[0]));
        return found.toArray(new Synset[0]);
    }

    private Noun wrap(net.sf.extjwnl.data.Synset s) {
        Noun n = synsets.get(s.getOffset());
        if (n == null) {
            n = new Noun(s);
            synsets.put(s.getOffset(), n);
        }
        return n;
    }

    private class Noun implements NounSynset {

        private final net.sf.extjwnl.data.Synset synset;

        Noun(net.sf.extjwnl.data.Synset synset) {
            this.synset = synset;
        }

        public String getDefinition() {
            String gloss = synset.getGloss();
            int examples = gloss.indexOf("; \"");
            return examples < 0 ? gloss : gloss.substring(0, examples);
        }

        public String[] getWordForms() {
            List<Word> words = synset.getWords();
            String[] forms = new String[words.size()];
            for (int i = 0; i < forms.length; i++) {
                forms[i] = words.get(i).getLemma().replace('_', ' ');
            }
            return forms;
        }

        public NounSynset[] getHypernyms() {
            return related(PointerType.HYPERNYM);
        }

        public NounSynset[] getHyponyms() {
            return related(PointerType.HYPONYM);
        }

        public NounSynset[] getPartHolonyms() {
            return related(PointerType.PART_HOLONYM);
        }

        public NounSynset[] getPartMeronyms() {
            return related(PointerType.PART_MERONYM);
        }

        private NounSynset[] related(PointerType type) {
            synchronized (WordNetDatabase.this) {
                try {
                    List<PointerTarget> targets = synset.getTargets(type);
                    NounSynset[] result = new NounSynset[targets.size()];
                    for (int i = 0; i < result.length; i++) {
                        result[i] = wrap(targets.get(i).getSynset());
                    }
                    return result;
                } catch (JWNLException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }

        @Override
        public int hashCode() {
            return Long.hashCode(synset.getOffset());
        }

        @Override
        public String toString() {
            return synset.toString();
        }
    }
}
