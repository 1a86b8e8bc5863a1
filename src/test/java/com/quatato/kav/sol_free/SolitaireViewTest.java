/*
 * Runs the Solitaire activity under Robolectric and plays it through real touch events, buttons
 * and lifecycle calls, checking the rules state, the status line, stored statistics, saves and
 * Play Games results. start stores FromMain, builds the activity with a GameType and takes the
 * view's Rules; New Game and Restart replace that object, so tests fetch getRules again after
 * them. touch sends each event step milliseconds after the last one, so the gap between events
 * decides whether a drag is slow or a fling.
 */
package com.quatato.kav.sol_free;

import static com.quatato.kav.sol_free.SolitaireRulesTest.card;
import static com.quatato.kav.sol_free.SolitaireRulesTest.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The game screen, started as the menu starts it. */
public class SolitaireViewTest extends RobolectricBase {
    ActivityController<Solitaire> controller;
    Solitaire activity;
    SolitaireView view;
    Rules rules;
    /**
     * The event clock in ms; it only moves forward, so every event is later than the one before.
     */
    long time;
    /**
     * The gap between events: 300 ms for slow drags and 10 ms during a fling.
     */
    long step = 300;

    void start(int type, boolean fromMain) {
        // Stored before the build because the activity reads FromMain while being set up: true
        // starts the given type, and false continues a saved game when one is valid.
        prefs().edit().putBoolean("FromMain", fromMain).commit();
        controller = Robolectric.buildActivity(Solitaire.class, new Intent().putExtra("GameType", type)).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.mainView);
        rules = view.getRules();
    }

    /** Clears the table for the cards that a test lays out. */
    void clear() {
        // Only the counts are zeroed. The static foundation counter is reset too, because it
        // outlives each Rules.
        for (Pile pile : rules.piles) pile.cardCount = 0;
        Drag.foundationCards = 0;
    }

    void touch(int action, float x, float y) {
        time += step;
        // The down time and meta state are 0; only the event time and the position vary.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the card by touch onto the pile's top card, slowly, or in a fling. */
    void drag(Card card, Pile target, boolean fling) {
        rules.layoutCards();
        // The touch starts 5 px inside the card's corner so it hits the card. It ends 15 px below
        // the target's top card, or at the target's origin when the pile is empty.
        float x = card.getX() + 5, y = card.getY() + 5;
        Card top = target.getTopCard();
        float toX = target.pileX + 5, toY = (top == null ? target.pileY : top.getY() + 15) + 5;
        step = fling ? 10 : 300;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A move to the midpoint, a move to the target and the release follow one another, spaced
        // by step.
        touch(MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
        // Restored so that later taps are slow again.
        step = 300;
    }

    String status() {
        return ((TextView) activity.findViewById(R.id.mainTextView)).getText().toString();
    }

    @Test
    public void dragByTouchMovesACardOrSendsItBackAndUndoTakesItBack() {
        start(1, true);
        clear();
        put(rules.columns[0], card(8, 2, true));
        put(rules.columns[1], card(7, 3, true));
        put(rules.columns[2], card(7, 0, true));
        // The 7 of hearts onto the 8 of spades is accepted; the 7 of clubs onto the now red 7 is
        // refused and goes back to its own pile's y.
        drag(rules.columns[1].cards[0], rules.columns[0], false);
        assertEquals(2, rules.columns[0].cardCount);
        assertEquals(0, rules.columns[1].cardCount);
        Card refused = rules.columns[2].cards[0];
        drag(refused, rules.columns[0], false);
        assertEquals(1, rules.columns[2].cardCount);
        assertEquals(rules.columns[2].pileY, refused.getY(), 0);
        // Undo takes back only the accepted move, putting the 7 of hearts back on column 1.
        activity.findViewById(R.id.Undo).performClick();
        assertEquals(1, rules.columns[1].cardCount);
    }

    @Test
    public void tapOnTheStockDealsThreeOrOne() {
        // Auto-move is off, so dealt cards stay in the waste to be counted.
        prefs().edit().putInt("AutoMoveLevel", 0).commit();
        start(1, true);
        // A single down touch on the stock deals, leaving 24 - 3 = 21 with deal three.
        touch(MotionEvent.ACTION_DOWN, rules.stock.pileX + 5, rules.stock.pileY + 5);
        assertEquals(3, rules.waste.cardCount);
        assertEquals(21, rules.stock.cardCount);
        // Deal three turned off takes effect at New Game, which also counts an attempt under the
        // deal-one name; the first deal was counted under the deal-three name.
        prefs().edit().putBoolean("SolitaireDealThree", false).commit();
        activity.findViewById(R.id.NewGame).performClick();
        rules = view.getRules();
        touch(MotionEvent.ACTION_DOWN, rules.stock.pileX + 5, rules.stock.pileY + 5);
        assertEquals(1, rules.waste.cardCount);
        assertEquals(1, prefs().getInt("SolitaireNormalDeal1Attempts", 0));
        assertEquals(1, prefs().getInt("SolitaireNormalDeal3Attempts", 0));
    }

    @Test
    public void statusLineShowsTheVegasScoreAndATimeThatPausesWithTheActivity() {
        // Vegas style with auto-move off, so the score starts at -52.
        prefs().edit().putBoolean("SolitaireStyleNormal", false).putInt("AutoMoveLevel", 0).commit();
        start(1, true);
        assertEquals("SolitaireVegasDeal3", rules.getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three idle seconds show as 0:03.
        assertEquals("Score: $-52   Time: 0:03", status());
        clear();
        put(rules.columns[0], card(1, 1, true));
        // An ace dropped on a foundation adds 5: -52 + 5 = -47.
        drag(rules.columns[0].cards[0], rules.foundations[0], false);
        assertTrue(status().startsWith("Score: $-47"));
        // The five paused seconds are not counted: 3 s before the pause plus 1 s after resuming
        // shows 0:04.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Score: $-47   Time: 0:04", status());
        // With DisplayTime false, the next tick within a second drops the time from the line.
        prefs().edit().putBoolean("DisplayTime", false).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Score: $-47", status());
    }

    @Test
    public void autoMoveAlwaysOnFlingOrNever() {
        // At level 0, never, moving the 9 off column 0 uncovers an ace that stays where it is.
        prefs().edit().putInt("AutoMoveLevel", 0).commit();
        start(1, true);
        clear();
        put(rules.columns[0], card(1, 2, true), card(9, 3, true));
        put(rules.columns[1], card(10, 0, true));
        put(rules.columns[2], card(1, 3, true), card(8, 2, true));
        put(rules.columns[3], card(2, 2, true));
        drag(rules.columns[0].cards[1], rules.columns[1], false);
        assertEquals(1, rules.columns[0].cardCount);
        // At level 2, always, moving the 8 uncovers the other ace, and both aces and the 2 of
        // spades go up by themselves, which empties columns 0, 2 and 3.
        prefs().edit().putInt("AutoMoveLevel", 2).commit();
        drag(rules.columns[2].cards[1], rules.columns[1], false);
        assertEquals(0, rules.columns[2].cardCount + rules.columns[3].cardCount + rules.columns[0].cardCount);
        activity.findViewById(R.id.Undo).performClick();
        // After Undo, at level 1, fling only, a flung ace goes up. A 2 dragged slowly to the empty
        // column is refused there and is not moved up.
        prefs().edit().putInt("AutoMoveLevel", 1).commit();
        drag(rules.columns[0].cards[0], rules.columns[4], true);
        assertEquals(1, Drag.foundationCards);
        drag(rules.columns[3].cards[0], rules.columns[4], false);   // no fling: a 2 goes back
        assertEquals(1, rules.columns[3].cardCount);
        assertEquals(1, Drag.foundationCards);
    }

    @Test
    public void bigCardsAreLarger() {
        start(3, true);
        // Card.width is static. The first start used big cards, and after DisplayBigCards is
        // turned off, Restart lays out narrower ones.
        int big = Card.width;
        prefs().edit().putBoolean("DisplayBigCards", false).commit();
        activity.findViewById(R.id.Restart).performClick();
        assertTrue(Card.width < big);
    }

    @Test
    public void theTableAndTheCardBacksTakeTheStoredColours() {
        prefs().edit().putInt("backGround", 2).putInt("cardBack", 3).commit();
        start(1, true);
        // The canvas records the colours of drawColor calls and of round-rect paints instead of
        // drawing.
        final List<Integer> colours = new ArrayList<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawColor(int colour) {
                colours.add(colour);
            }

            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        // Stored backGround 2 and cardBack 3 pick entries of the view's colour tables; the table
        // fill comes first, and back colour 0 is never drawn.
        assertEquals(SolitaireView.TABLE_COLOURS[2], (int) colours.get(0));
        assertTrue(colours.contains(SolitaireView.BACK_COLOURS[3]));
        assertFalse(colours.contains(SolitaireView.BACK_COLOURS[0]));
    }

    @Test
    public void aWinIsCountedAndUnlocksItsAchievement() {
        start(3, true);
        // Signed in first so that the win can reach achievements and the leaderboard.
        activity.beginUserInitiatedSignIn();
        clear();
        // Every foundation is complete but for the hearts King. Dropping it from column 0 wins the
        // Freecell game, which counts one win, unlocks debutant and posts 1.
        for (int s = 0; s < 4; s++)
            for (int v = 1; v <= (s == 3 ? 12 : 13); v++) rules.foundations[s].addCard(card(v, s, true));
        put(rules.columns[0], card(13, 3, true));
        drag(rules.columns[0].cards[0], rules.foundations[3], false);
        assertEquals(1, prefs().getInt("FreecellWins", 0));
        assertTrue(Games.Achievements.unlocked.contains(activity.getString(R.string.achievement_debutant__freecell)));
        assertEquals(1L, (long) Games.Leaderboards.scores.get(activity.getString(R.string.leaderboard_freecell)));
        assertTrue(status().endsWith("You won!"));
    }

    @Test
    public void newGameCountsAnAttemptAndRestartDealsTheSameGame() {
        start(4, true);
        String deal = rules.getState();
        // Starting a game counts an attempt under the game's name plus Attempts, here Forty
        // Thieves with its space.
        assertEquals(1, prefs().getInt("Forty ThievesAttempts", 0));
        activity.findViewById(R.id.NewGame).performClick();
        assertEquals(2, prefs().getInt("Forty ThievesAttempts", 0));
        assertFalse(deal.equals(view.getRules().getState()));
        rules = view.getRules();
        deal = rules.getState();
        // Restart after a stock tap deals the same game again without counting an attempt, and
        // LastType keeps 4.
        rules.tapStock();
        activity.findViewById(R.id.Restart).performClick();
        assertEquals(deal, view.getRules().getState());
        assertEquals(2, prefs().getInt("Forty ThievesAttempts", 0));
        assertEquals(4, prefs().getInt("LastType", 0));
    }

    @Test
    public void leavingSavesTheGameAndTheNextStartContinuesItWithHelpOnce() {
        start(4, true);
        // Deals one stock card so that the saved game differs from a fresh deal.
        touch(MotionEvent.ACTION_DOWN, rules.stock.pileX + 5, rules.stock.pileY + 5);
        String game = rules.getState();
        // Pausing and then stopping saves the game and marks the save as valid.
        controller.pause().stop();
        assertTrue(prefs().getBoolean("SolitaireSaveValid", false));
        // Started not from the menu, the activity continues the saved Forty Thieves game whatever
        // GameType it is given. It shows that game's help toast the first time and sets
        // PlayedBefore.
        start(1, false);
        assertEquals("Forty Thieves", rules.getName());
        assertEquals(game, rules.getState());
        assertEquals(activity.getString(R.string.help_fortythieves), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("PlayedBefore", false));
        controller.pause().stop();
        ShadowToast.reset();
        // The second continue shows no toast, because PlayedBefore is now set.
        start(1, false);
        assertEquals(game, rules.getState());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aCorruptSaveFallsBackToANewDealOfTheLastType() {
        // The stored game string can't be read as a save, so the activity deals a new Freecell
        // game from LastType 3, clears the valid flag and counts one Freecell attempt.
        prefs().edit().putBoolean("SolitaireSaveValid", true).putString("SaveRules", "Freecell").putInt("SaveType", 3)
                .putString("SaveGame", "0|1,2|x").putInt("LastType", 3).commit();
        start(1, false);
        assertEquals("Freecell", rules.getName());
        // The Freecell deal is 4 * 7 + 4 * 6 = 52 cards, read from columns 0 and 7.
        assertEquals(52, rules.columns[0].cardCount * 4 + rules.columns[7].cardCount * 4);
        assertFalse(prefs().getBoolean("SolitaireSaveValid", true));
        assertEquals(1, prefs().getInt("FreecellAttempts", 0));
    }

    @Test
    public void theGamesBackReturnsToTheMenuWithoutSavingThePhonesBackSaves() {
        start(1, true);
        // The on-screen Back starts the menu, and the stop that follows leaves no valid save.
        activity.findViewById(R.id.Back).performClick();
        assertEquals(StarterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop();
        assertFalse(prefs().getBoolean("SolitaireSaveValid", false));
        start(1, true);
        // The system back finishes the activity, and the stop that follows saves the game.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop();
        assertTrue(prefs().getBoolean("SolitaireSaveValid", false));
    }
}
