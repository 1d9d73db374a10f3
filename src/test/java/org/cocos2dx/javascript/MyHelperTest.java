/*
 * Pins down AppActivity's card scoring through three bridge calls, all with 9 as the wild card.
 * makeScore arranges a hand into groups, makeScore_out also picks the card to throw, and cardScore
 * scores groups exactly as given. Results are compared as whole JSON strings, so key order and
 * group order are checked too.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Cards: suit (0 spades, 1 hearts, 2 diamonds, 3 clubs) * 16 + rank; 78 and 79 printed jokers. Wild card 9: nines are jokers.
@RunWith(RobolectricTestRunner.class)
public class MyHelperTest {

    /**
     * Traced with the card rule above. 1,2,3 is ace to three of spades, and 20,21,22 is four to
     * six of hearts. 39,40 are seven and eight of diamonds with joker 78, and 59,27,43 are rank 11
     * in three suits. 5, the five of spades, is left over, so the score is 5.
     */
    private static final String HAND = "1,2,3,20,21,22,39,40,78,59,27,43,5";
    /**
     * Five, six and seven of hearts: a pure sequence.
     */
    private static final String PURE = "[21,22,23]";

    private static String score(String groups) {
        return AppActivity.cardScore("[" + groups + "]", "9");
    }

    @Test
    public void makeScoreArrangesTheHandForTheLowestScore() {
        assertEquals("{\"score\":5,\"groups\":[[1,2,3],[20,21,22],[39,40,78],[59,27,43],[5]]}",
                AppActivity.makeScore("[" + HAND + "]", "9"));
        // With a pure sequence but no second sequence only the pure sequence counts: the set stays with the rest.
        assertEquals("{\"score\":73,\"groups\":[[21,22,23],[61,29,45,34,52,6,40,10,19,49]]}",
                AppActivity.makeScore("[21,22,23,61,29,45,34,52,6,40,10,19,49]", "9"));
        // Input that is not valid JSON gives null.
        assertNull(AppActivity.makeScore("[1,2", "9"));
    }

    @Test
    public void makeScoreOutThrowsTheCardThatLeavesTheLowestScore() throws Exception {
        // Adds 61 (clubs, rank 13); throwing it leaves the same grouping at 5.
        assertEquals("{\"out\":61,\"score\":5,\"groups\":[[1,2,3],[20,21,22],[39,40,78],[59,27,43],[5]]}",
                AppActivity.makeScore_out("[" + HAND + ",61]", "9"));
        // Every throw leaves 80: the first card worth most goes, not the joker.
        JSONObject tie = new JSONObject(AppActivity.makeScore_out("[78,2,20,38,56,1,29,44,59,13,28,43,49,60]", "9"));
        assertEquals(1, tie.getInt("out"));
        assertEquals(80, tie.getInt("score"));
    }

    @Test
    public void cardScoreJudgesEachGroupWhole() {
        assertEquals("0", score("[1,2,3,4]," + PURE));
    }

    @Test
    public void aceGoesLowOrHighButNotAround() {
        assertEquals("0", score("[1,2,3]," + PURE));
        assertEquals("0", score("[12,13,1]," + PURE));
        // 13,1,2 wraps through the ace, so it is no sequence and its cards count.
        assertEquals("22", score("[13,1,2]," + PURE));
    }

    @Test
    public void aJokerStandingInMakesASequenceImpureButAWildCardInItsPlaceDoesNot() {
        // 61,29,45 are rank 13 in three suits, worth 30 (see the 32 case). With 78 in place of 9
        // there is no pure sequence, so the cards give 8 + 10 + 30 = 48. With the wild 9 itself
        // the run is pure, and only the set's 30 counts.
        assertEquals("48", score("[8,78,10],[61,29,45]"));
        assertEquals("30", score("[8,9,10],[61,29,45]"));
    }

    @Test
    public void aSetNeedsDifferentSuits() {
        // 7 appears twice, so [7,7,23] is no set and counts 21. Seven of spades, diamonds and
        // clubs is a set.
        assertEquals("21", score(PURE + ",[42,43,44],[7,7,23]"));
        assertEquals("0", score(PURE + ",[42,43,44],[7,39,55]"));
    }

    @Test
    public void withoutAPureSequenceEveryCardCountsUpTo80() {
        assertEquals("80", score("[29,45,61],[28,44,60],[27,43,59],[17,33,49]"));
    }

    @Test
    public void aPureSequenceAloneLeavesTheRestCounted() {
        // 32 = 30 for the rank-13 set + 2 for 34, the two of diamonds.
        assertEquals("32", score(PURE + ",[61,29,45],[34]"));
    }
}
