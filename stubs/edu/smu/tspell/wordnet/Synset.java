/*
 * Stand-in for JAWS (edu.smu.tspell.wordnet), which no reachable registry serves: one WordNet
 * synset. Only the members the project calls.
 */
package edu.smu.tspell.wordnet;

public interface Synset {

    /** The gloss without its quoted examples. */
    String getDefinition();

    /** The synset's words, spelled with spaces. */
    String[] getWordForms();
}
