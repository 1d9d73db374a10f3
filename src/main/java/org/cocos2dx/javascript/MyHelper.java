/*
 * Scores rummy hands by brute force. Arrangement tries every subset of three or more cards and
 * keeps those that kind() accepts as melds. A memoized search over bitmasks of the still unplaced
 * cards then finds the fewest points left outside melds under two scoring rules, and the winning
 * choices are replayed into groups. makescore runs this on a whole hand and makescoreout once per
 * distinct discard, both answering JSON. cardscore instead judges groups the player already
 * formed, with the same kind(), points() and cap.
 */
package org.cocos2dx.javascript;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rummy AI (13-card points rummy): finds the arrangement of a hand with the lowest score, the card to
 * throw out, and scores a hand as the player grouped it.
 * A card is one byte: the suit in the high four bits, the rank (1 ace .. 13 king) in the low four;
 * 0x4E and 0x4F are printed jokers, 0 is no card. Every card of the wild card's rank is a joker too.
 */
public class MyHelper {

    /**
     * Every score reported, by cardscore and by Arrangement, is cut down to this.
     */
    private static final int MAX_SCORE = 80;
    /**
     * Halved so that adding a card's points to an unreachable result still cannot overflow an int.
     */
    private static final int INFINITE = Integer.MAX_VALUE / 2;

    /**
     * Ordered so that kind >= SEQUENCE means any sequence, pure ones included.
     */
    private static final int NONE = 0;
    private static final int SET = 1;
    private static final int SEQUENCE = 2;
    private static final int PURE_SEQUENCE = 3;

    /** The best arrangement of the whole hand: {"score":S,"groups":[[...],...]}. */
    public static String makescore(byte[] cards, byte wild) {
        try {
            return new Arrangement(cards, wild).toJson(new JSONObject()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The card to throw out of a hand holding the card just drawn, and the best arrangement of the rest. */
    public static String makescoreout(byte[] cards, byte wild) {
        Arrangement best = null;
        int out = -1;
        // Equal byte values leave the same remaining hand, so each value is tried only at its
        // first index.
        Set<Byte> tried = new HashSet<>();
        for (int i = 0; i < cards.length; i++) {
            if (!tried.add(cards[i])) {
                continue;
            }
            // The two copies skip index i and keep the other cards in order, so 14 cards give a
            // 13-card rest.
            byte[] rest = new byte[cards.length - 1];
            System.arraycopy(cards, 0, rest, 0, i);
            System.arraycopy(cards, i + 1, rest, i, rest.length - i);
            Arrangement arrangement = new Arrangement(rest, wild);
            // best == null short-circuits the first round, so out is never -1 when indexed. Ties
            // go to throwing the card worth more points. Scores are compared after the MAX_SCORE
            // cap, so every rest scoring 80 or more ties.
            if (best == null || arrangement.score < best.score || (arrangement.score == best.score
                    && points(cards[i], wild) > points(cards[out], wild))) {
                best = arrangement;
                out = i;
            }
        }
        try {
            // With no cards the loop never runs: out stays -1, giving "out":0 and an empty hand's
            // arrangement, {"score":0,"groups":[]}.
            JSONObject json = new JSONObject().put("out", out < 0 ? 0 : cards[out]);
            return (best == null ? new Arrangement(cards, wild) : best).toJson(json).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The score of the groups as the player arranged them, each group judged whole. */
    public static String cardscore(byte[][] groups, byte wild) {
        int pure = 0;
        int sequences = 0;
        int total = 0;
        int outsideMelds = 0;
        int outsidePure = 0;
        for (byte[] group : groups) {
            List<Byte> cards = new ArrayList<>();
            for (byte card : group) {
                // 0 marks an empty slot and is dropped before the group is judged.
                if (card != 0) {
                    cards.add(card);
                }
            }
            int kind = kind(cards, wild);
            int points = 0;
            for (byte card : cards) {
                points += points(card, wild);
            }
            total += points;
            if (kind == PURE_SEQUENCE) {
                pure++;
            } else {
                outsidePure += points;
            }
            // A pure sequence passes this test too, so it is counted both as pure and as a
            // sequence.
            if (kind >= SEQUENCE) {
                sequences++;
            } else if (kind == NONE) {
                outsideMelds += points;
            }
        }
        // Example: a pure run, a set of three kings and a loose 5 and 9 give pure=1 and
        // sequences=1, so the score is outsidePure = 30+14 = 44. If the kings were a second
        // sequence instead, the score would be outsideMelds = 14.
        int score = pure > 0 ? (sequences >= 2 ? outsideMelds : outsidePure) : total;
        return String.valueOf(Math.min(score, MAX_SCORE));
    }

    static boolean isJoker(byte card, byte wild) {
        // Only the low rank nibble of the wild card is compared, so its suit does not matter.
        return card == 0x4E || card == 0x4F || (card & 0x0F) == (wild & 0x0F);
    }

    static int points(byte card, byte wild) {
        if (isJoker(card, wild)) {
            return 0;
        }
        int rank = card & 0x0F;
        // Example: ace and king score 10, a 7 scores 7.
        return rank == 1 || rank > 10 ? 10 : rank;
    }

    /** What a group of cards is as a meld: NONE, SET, SEQUENCE or PURE_SEQUENCE. */
    static int kind(List<Byte> cards, byte wild) {
        // Groups of one or two cards are never melds.
        if (cards.size() < 3) {
            return NONE;
        }
        // Pure is tested first so a pure run is not reported as a plain sequence. Sequence is
        // tested before set, so two jokers and a 7 count as SEQUENCE.
        if (isSequence(cards, wild, true)) {
            return PURE_SEQUENCE;
        }
        if (isSequence(cards, wild, false)) {
            return SEQUENCE;
        }
        return isSet(cards, wild) ? SET : NONE;
    }

    // One suit, consecutive ranks, the ace below 2 or above the king. In a pure sequence no joker stands
    // for another card: only the wild cards may be in it, in their own places.
    private static boolean isSequence(List<Byte> cards, byte wild, boolean pure) {
        int suit = -1;
        List<Integer> ranks = new ArrayList<>();
        for (byte card : cards) {
            if (pure ? card == 0x4E || card == 0x4F : isJoker(card, wild)) {
                if (pure) {
                    return false;
                }
                continue;
            }
            int rank = card & 0x0F;
            // A card of a second suit, or a rank outside 1..13, rules out a run.
            if ((suit >= 0 && suit != (card >> 4)) || rank < 1 || rank > 13) {
                return false;
            }
            suit = card >> 4;
            ranks.add(rank);
        }
        // length counts the jokers too, so in a plain sequence they may fill gaps or extend the
        // ends. Example: Q K A of one suit gives span 13 with the ace low but 3 with it high, so
        // it fits.
        return fits(ranks, cards.size(), false, pure) || fits(ranks, cards.size(), true, pure);
    }

    // Whether the ranks, each once, lie in a run of length places, the ace high or low.
    private static boolean fits(List<Integer> ranks, int length, boolean aceHigh, boolean exact) {
        // Places run 1..14, with 14 used only by an ace counted high.
        boolean[] seen = new boolean[15];
        int low = 14;
        int high = 0;
        for (int rank : ranks) {
            int place = rank == 1 && aceHigh ? 14 : rank;
            // A repeated rank can never sit in a run.
            if (seen[place]) {
                return false;
            }
            seen[place] = true;
            low = Math.min(low, place);
            high = Math.max(high, place);
        }
        if (length > 13) {
            return false;
        }
        // An all-joker group has span 0 and so fits any length when not exact.
        int span = ranks.isEmpty() ? 0 : high - low + 1;
        return exact ? span == length : span <= length;
    }

    // Three or four cards of one rank, each of a different suit.
    private static boolean isSet(List<Byte> cards, byte wild) {
        // Beyond four cards a set is impossible even with jokers, which otherwise take any place.
        if (cards.size() > 4) {
            return false;
        }
        int rank = -1;
        int suits = 0;
        for (byte card : cards) {
            if (isJoker(card, wild)) {
                continue;
            }
            // One bit per suit, so a second card of the same suit is caught.
            int suit = 1 << (card >> 4);
            if ((rank >= 0 && rank != (card & 0x0F)) || (suits & suit) != 0) {
                return false;
            }
            rank = card & 0x0F;
            suits |= suit;
        }
        return true;
    }

    /** The arrangement of a hand with the lowest score. */
    private static final class Arrangement {

        final byte[] cards;
        final int score;
        /**
         * Bitmasks of the chosen melds, in the order collect found them, which is by their lowest
         * card index.
         */
        final List<Integer> melds = new ArrayList<>();

        private final byte wild;
        private final int[] points;
        /**
         * For each card index, {mask, kind} of every meld whose lowest card is that index.
         */
        private final List<List<int[]>> meldsByFirstCard = new ArrayList<>();
        private final Map<Long, Integer> memo = new HashMap<>();
        /**
         * For each memo key, the meld mask best() picked there, or -1 when the lowest card was
         * left out.
         */
        private final Map<Long, Integer> choice = new HashMap<>();

        Arrangement(byte[] cards, byte wild) {
            this.cards = cards;
            this.wild = wild;
            int n = cards.length;
            points = new int[n];
            int total = 0;
            for (int i = 0; i < n; i++) {
                points[i] = points(cards[i], wild);
                total += points[i];
                meldsByFirstCard.add(new ArrayList<>());
            }
            // Every subset is visited, 2^n of them: 8192 for 13 cards. The int bitmask bounds the
            // hand size.
            for (int mask = 1; mask < 1 << n; mask++) {
                if (Integer.bitCount(mask) >= 3) {
                    int kind = kind(cardsOf(mask), wild);
                    if (kind != NONE) {
                        // Filing each meld under its lowest card lets best() try it exactly once,
                        // when that card is the next to place.
                        meldsByFirstCard.get(Integer.numberOfTrailingZeros(mask)).add(new int[]{mask, kind});
                    }
                }
            }
            int full = (1 << n) - 1;
            // All melds count once there is a pure sequence and a second sequence.
            int allMelds = best(full, 0, false);
            // With a pure sequence only, just the pure sequences count.
            int pureOnly = best(full, 0, true);
            // total is the hand with no melds at all, which either rule must beat to count.
            int best = Math.min(total, Math.min(allMelds, pureOnly));
            if (best < total) {
                // collect has to replay the same rule best() memoized. When both rules tie, the
                // all-melds one is used.
                collect(full, 0, best != allMelds);
            }
            // If nothing beat total, melds stays empty and toJson shows the hand as one group.
            score = Math.min(best, MAX_SCORE);
        }

        private List<Byte> cardsOf(int mask) {
            List<Byte> list = new ArrayList<>();
            for (int i = 0; i < cards.length; i++) {
                if ((mask & (1 << i)) != 0) {
                    list.add(cards[i]);
                }
            }
            return list;
        }

        // Lowest points left outside melds for the cards in mask; state: bit 0 a pure sequence seen,
        // bits 1-2 the sequences seen (at most 2).
        private int best(int mask, int state, boolean pureOnly) {
            if (mask == 0) {
                // Example: state 5 is pure bit 1 plus a count of 2 shifted to 4. So the all-melds
                // rule needs a pure sequence and two sequences, while pureOnly needs just the pure
                // bit.
                boolean done = pureOnly ? (state & 1) != 0 : state == 5;
                return done ? 0 : INFINITE;
            }
            long key = key(mask, state, pureOnly);
            Integer known = memo.get(key);
            if (known != null) {
                return known;
            }
            int first = Integer.numberOfTrailingZeros(mask);
            // The lowest unplaced card is either left out, costing its points, or placed in one
            // meld that starts with it. This covers every partition exactly once.
            int best = points[first] + best(mask & ~(1 << first), state, pureOnly);
            int bestMeld = -1;
            for (int[] meld : meldsByFirstCard.get(first)) {
                // Skips melds using cards already placed, and in pureOnly mode anything but a pure
                // sequence.
                if ((meld[0] & ~mask) != 0 || (pureOnly && meld[1] != PURE_SEQUENCE)) {
                    continue;
                }
                int cost = best(mask & ~meld[0], next(state, meld[1]), pureOnly);
                if (cost < best) {
                    best = cost;
                    bestMeld = meld[0];
                }
            }
            memo.put(key, best);
            choice.put(key, bestMeld);
            return best;
        }

        private static int next(int state, int kind) {
            int pure = (state & 1) | (kind == PURE_SEQUENCE ? 1 : 0);
            // The count saturates at 2. Example: from 0, a PURE_SEQUENCE gives 1|1<<1 = 3, and a
            // SEQUENCE after that gives 1|2<<1 = 5.
            int sequences = Math.min(2, (state >> 1) + (kind >= SEQUENCE ? 1 : 0));
            return pure | sequences << 1;
        }

        private static long key(int mask, int state, boolean pureOnly) {
            // state uses bits 1-3 and pureOnly bit 0, so the mask starts at bit 4. Example: mask
            // 5, state 5, all-melds gives 80|10 = 90.
            return ((long) mask << 4) | (state << 1) | (pureOnly ? 1 : 0);
        }

        private void collect(int mask, int state, boolean pureOnly) {
            while (mask != 0) {
                // Every key on the path was memoized by best(), because the empty mask ends the
                // loop before any lookup.
                int meld = choice.get(key(mask, state, pureOnly));
                if (meld < 0) {
                    mask &= ~(1 << Integer.numberOfTrailingZeros(mask));
                } else {
                    melds.add(meld);
                    int kind = kind(cardsOf(meld), wild);
                    state = next(state, kind);
                    mask &= ~meld;
                }
            }
        }

        JSONObject toJson(JSONObject json) throws JSONException {
            JSONArray groups = new JSONArray();
            int left = (1 << cards.length) - 1;
            for (int meld : melds) {
                groups.put(group(meld));
                left &= ~meld;
            }
            // Cards outside every meld go out together as one last group.
            if (left != 0) {
                groups.put(group(left));
            }
            return json.put("score", score).put("groups", groups);
        }

        private JSONArray group(int mask) {
            JSONArray group = new JSONArray();
            for (byte card : cardsOf(mask)) {
                group.put(card);
            }
            return group;
        }
    }
}
