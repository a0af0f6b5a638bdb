/*
 * Stand-in for JAWS (edu.smu.tspell.wordnet), which no reachable registry serves: the word
 * category of a synset. Only the member the project calls.
 */
package edu.smu.tspell.wordnet;

import net.sf.extjwnl.data.POS;

public final class SynsetType {

    public static final SynsetType NOUN = new SynsetType(POS.NOUN);

    final POS pos;

    private SynsetType(POS pos) {
        this.pos = pos;
    }
}
