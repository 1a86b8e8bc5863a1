/*
 * Exercises Rules directly for each game type (1 Solitaire, 3 Freecell, 4 Forty Thieves): dealing,
 * which moves piles accept, stock taps and passes, undo, scoring and winning. Helpers build a
 * Rules with every pile emptied and laid out, fill piles with chosen cards, and replay a drag the
 * way the view does: pick, position, ask the target, then drop or cancel. The static
 * Drag.foundationCards counter outlives each Rules, so it is reset whenever piles are emptied.
 */
package com.quatato.kav.sol_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules of each game, used as SolitaireView uses them: pick, drop on a pile that accepts, tap the stock. */
public class SolitaireRulesTest {
    // Clubs 0, diamonds 1, spades 2, hearts 3.
    static Card card(int value, int suit, boolean faceUp) {
        // The suit is the second constructor argument; the face-up state is set on the field
        // directly afterwards.
        Card card = new Card(value, suit);
        card.faceUp = faceUp;
        return card;
    }

    static Rules empty(int type, boolean dealThree, boolean normal) {
        // A deal is made first so that every pile exists; the counts are then zeroed so each test
        // lays out only its own cards.
        Rules rules = Rules.create(type, dealThree, normal);
        rules.newDeal(1);
        for (Pile pile : rules.piles) pile.cardCount = 0;
        // This counter is static, so without the reset, foundation cards from an earlier test
        // would carry over.
        Drag.foundationCards = 0;
        // Lays out for a 320 by 1000 area so that piles and cards get the coordinates that move
        // reads.
        rules.layout(320, 1000, true);
        return rules;
    }

    static void put(Pile pile, Card... cards) {
        for (Card card : cards) pile.addCard(card);
    }

    /** Drags the cards of the pile from the index onto the target, as the view releases them. */
    static boolean move(Rules rules, Pile from, int index, Pile target) {
        // Card positions must be current before picking, because the drag offset and the target
        // point are read from them.
        rules.layoutCards();
        Drag drag = rules.pick(from, index);
        // pick returns null when the pile or index can't be lifted, such as a card in a
        // foundation.
        if (drag == null) return false;
        Card top = target.getTopCard();
        // Shifts the drag so its bottom card lands on the target's origin when the target is
        // empty, or 10 px below its top card otherwise; canDrop is then given a tolerance of a
        // quarter card width.
        drag.moveBy(target.pileX - drag.getBottomCard().getX(), (top == null ? target.pileY : top.getY() + 10) - drag.getBottomCard().getY());
        if (!target.canDrop(drag, Card.width / 4)) {
            // A refused drop is cancelled so the cards return to their source pile before false is
            // returned.
            rules.cancel(drag);
            return false;
        }
        rules.drop(drag, target);
        return true;
    }

    @Test
    public void solitaireDealsSevenColumnsAndTheStock() {
        // In Normal deal-three, column i gets i + 1 cards with only its top card face up, and 52 -
        // 28 = 24 cards remain in the stock.
        Rules rules = Rules.create(1, true, true);
        rules.newDeal(42);
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, rules.columns[i].cardCount);
            assertTrue(rules.columns[i].getTopCard().faceUp);
            assertEquals(i == 0, rules.columns[i].cards[0].faceUp);
        }
        assertEquals(24, rules.stock.cardCount);
        assertEquals("SolitaireNormalDeal3", rules.getName());
        // A name combines the game, the style and the deal count; here it is Vegas deal one.
        assertEquals("SolitaireVegasDeal1", Rules.create(1, false, false).getName());
    }

    @Test
    public void solitaireColumnsBuildDownInAlternateColoursWithKingsOnEmpty() {
        Rules rules = empty(1, true, true);
        Pile[] c = rules.columns;
        // Column 5 starts empty and is the target for the empty-column checks.
        put(c[0], card(8, 2, true));
        put(c[1], card(7, 0, true), card(7, 3, true));
        put(c[2], card(5, 1, false), card(9, 1, true), card(8, 0, true));
        put(c[3], card(10, 2, true));
        put(c[4], card(12, 3, true), card(13, 0, true));
        assertTrue(move(rules, c[1], 1, c[0]));      // red 7 on black 8
        assertFalse(move(rules, c[1], 0, c[3]));     // 7 on 10
        assertFalse(move(rules, c[1], 0, c[0]));     // black 7 on red 7
        assertFalse(rules.canPick(c[2], 0));          // face down
        assertTrue(move(rules, c[2], 1, c[3]));      // the run 9, 8 as one
        assertEquals(3, c[3].cardCount);
        assertTrue(c[2].getTopCard().faceUp);         // uncovered card turns up
        assertFalse(move(rules, c[4], 0, c[5]));     // a Queen on empty, with the King over it: not a run
        assertFalse(move(rules, c[0], 1, c[5]));     // a 7 on empty
        assertTrue(move(rules, c[4], 1, c[5]));      // a King on empty
    }

    @Test
    public void foundationsBuildUpBySuitFromTheAceOneCardAtATime() {
        // Foundation 0 takes the ace of hearts first and then only hearts in order, so the 2 is
        // refused before its ace.
        Rules rules = empty(1, true, true);
        Pile f = rules.foundations[0];
        put(rules.columns[0], card(2, 3, true));
        put(rules.columns[1], card(2, 1, true), card(1, 3, true));
        put(rules.waste, card(3, 3, true));
        assertFalse(move(rules, rules.columns[0], 0, f));
        assertTrue(move(rules, rules.columns[1], 1, f));
        assertFalse(move(rules, rules.columns[1], 0, f));    // other suit
        assertTrue(move(rules, rules.columns[0], 0, f));
        assertTrue(move(rules, rules.waste, 0, f));
        // Three cards went up, and each was counted in the static Drag.foundationCards.
        assertEquals(3, Drag.foundationCards);
        put(rules.columns[2], card(4, 3, true), card(3, 0, true));
        assertFalse(move(rules, rules.columns[2], 0, f));   // two cards at once
    }

    @Test
    public void stockDealsThreeOrOneAndVegasLimitsThePasses() {
        Rules three = Rules.create(1, true, true);
        three.newDeal(5);
        // Deal three moves three cards to the waste, with the top card face up.
        assertTrue(three.tapStock());
        assertEquals(3, three.waste.cardCount);
        assertTrue(three.waste.getTopCard().faceUp);
        Rules one = Rules.create(1, false, false);
        one.newDeal(5);
        // In Vegas deal one, 24 single taps empty the stock and the next tap is refused, while the
        // score stays at its starting -52.
        for (int i = 0; i < 24; i++) one.tapStock();
        assertEquals(24, one.waste.cardCount);
        assertFalse(one.tapStock());                       // Vegas deal 1: once through
        assertEquals(-52, one.getScore());
        Rules vegas3 = Rules.create(1, true, false);
        vegas3.newDeal(5);
        int redeals = 0;
        // Counts the taps that succeed on an empty stock, which are the redeals; two of them means
        // three passes through the stock.
        for (int i = 0; i < 100; i++)
            if (vegas3.stock.cardCount == 0 && vegas3.tapStock()) redeals++;
            else vegas3.tapStock();
        assertEquals(2, redeals);                          // three times through
        // Normal style keeps redealing, so 100 more taps pass through the stock more than three
        // times.
        for (int i = 0; i < 100; i++) three.tapStock();
        assertTrue(three.passes > 3);                      // Normal: no limit
    }

    @Test
    public void undoTakesBackEachMoveAndRestartDealsTheSameGame() {
        Rules rules = Rules.create(1, true, true);
        rules.newDeal(9);
        // getState is a string snapshot: the same seed gives the same snapshot and another seed
        // gives a different one.
        String start = rules.getState();
        Rules again = Rules.create(1, true, true);
        again.newDeal(9);
        assertEquals(start, again.getState());
        again.newDeal(10);
        assertNotEquals(start, again.getState());
        // This is the state after the first tap. The taps that follow, ending with the redeal that
        // sets passes to 1, are then undone one by one.
        rules.tapStock();
        String dealt = rules.getState();
        for (int i = 0; i < 8; i++) rules.tapStock();
        rules.tapStock();                                   // the redeal
        assertEquals(1, rules.passes);
        // Nine undos reverse the nine taps after the first, passes included. One more undo returns
        // to the deal, and undo then returns false with nothing left to undo.
        for (int i = 0; i < 9; i++) rules.undo();
        assertEquals(dealt, rules.getState());
        assertEquals(0, rules.passes);
        rules.undo();
        assertEquals(start, rules.getState());
        assertFalse(rules.undo());
    }

    @Test
    public void aDealIsWonWhenEveryFoundationHoldsItsKing() {
        // In Vegas, every foundation but hearts is complete, and isWon turns true only once the
        // hearts King is dropped from column 0.
        Rules rules = empty(1, true, false);
        for (int s = 0; s < 4; s++)
            for (int v = 1; v <= (s == 3 ? 12 : 13); v++) rules.foundations[s].addCard(card(v, s, true));
        put(rules.columns[0], card(13, 3, true));
        assertFalse(rules.isWon());
        assertTrue(move(rules, rules.columns[0], 0, rules.foundations[3]));
        assertTrue(rules.isWon());
        // The score checked is -52 + 5 * 52 = 208, five for each of the 52 foundation cards.
        assertEquals(-52 + 5 * 52, rules.getScore());
    }

    @Test
    public void freecellCellsHoldOneCardAndRunsNeedRoom() {
        // Freecell deals all 52 cards into eight columns: 7 in columns 0 to 3 and 6 in columns 4
        // to 7.
        Rules rules = Rules.create(3, true, true);
        rules.newDeal(3);
        assertEquals(7, rules.columns[3].cardCount);
        assertEquals(6, rules.columns[4].cardCount);
        rules = empty(3, true, true);
        Pile[] c = rules.columns;
        put(c[0], card(9, 2, true), card(8, 1, true), card(7, 0, true));
        put(c[1], card(10, 3, true));
        put(c[2], card(5, 3, true));
        put(c[3], card(1, 0, true));
        // Kings fill columns 4 to 7, so only the columns the test empties give extra room.
        for (int i = 4; i < 8; i++) put(c[i], card(13, 0, true));
        assertTrue(move(rules, c[3], 0, rules.cells[0]));
        assertFalse(move(rules, c[2], 0, rules.cells[0]));   // a cell holds one card
        // With the ace in one cell, three cells stay free and the run 9, 8, 7 moves onto the 10 as
        // one.
        assertTrue(move(rules, c[0], 0, c[1]));               // 3 cards with 3 free cells
        put(rules.cells[1], card(2, 0, true));
        put(rules.cells[2], card(3, 0, true));
        put(rules.cells[3], card(4, 0, true));
        put(c[3], card(13, 1, true));
        // With all four cells full and column 0 as the one empty column, at most two cards can
        // move.
        assertEquals(2, rules.maxMove(null));                  // no free cell, one empty column
        assertFalse(move(rules, c[1], 1, c[2]));              // 3 cards
        assertFalse(move(rules, c[1], 2, c[0]));              // 8, 7 onto the only empty column
        assertTrue(move(rules, c[2], 0, c[0]));               // any card on an empty column
    }

    @Test
    public void fortyThievesBuildsInSuitOneCardAtATimeAndDealsTheStockOnce() {
        // Forty Thieves deals ten columns of four, which leaves 104 - 40 = 64 cards in the stock.
        // The stock is dealt one card per tap, with no redeal.
        Rules rules = Rules.create(4, true, true);
        rules.newDeal(4);
        assertEquals(4, rules.columns[9].cardCount);
        assertEquals(64, rules.stock.cardCount);
        for (int i = 0; i < 64; i++) assertTrue(rules.tapStock());
        assertFalse(rules.tapStock());
        assertEquals(64, rules.waste.cardCount);
        rules = empty(4, true, true);
        Pile[] c = rules.columns;
        put(c[0], card(8, 3, true));
        put(c[1], card(7, 2, true), card(7, 3, true));
        put(c[2], card(6, 3, true), card(5, 3, true));
        assertTrue(move(rules, c[1], 1, c[0]));               // same suit
        assertFalse(move(rules, c[1], 0, c[0]));              // other suit
        assertFalse(rules.canPick(c[2], 0));                  // one card at a time
        assertTrue(move(rules, c[1], 0, c[3]));               // any card on an empty column
        // Eight foundations, two per suit (f % 4), each filled from Ace to King, win the game, and
        // a foundation card can't be picked back.
        for (int f = 0; f < 8; f++)
            for (int v = 1; v <= 13; v++) rules.foundations[f].addCard(card(v, f % 4, true));
        assertTrue(rules.isWon());
        assertNull(rules.pick(rules.foundations[0], 12));
    }
}
