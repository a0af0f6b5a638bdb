/*
 * Stand-in for JAWS (edu.smu.tspell.wordnet), which no reachable registry serves: a noun synset
 * and its relations. Only the members the project calls.
 */
package edu.smu.tspell.wordnet;

public interface NounSynset extends Synset {

    NounSynset[] getHypernyms();

    NounSynset[] getHyponyms();

    NounSynset[] getPartHolonyms();

    NounSynset[] getPartMeronyms();
}
