/*
 * Drives the menu, options and game screens under Robolectric and checks what they store in the
 * shared preferences, which screens they start and after what delay, and which dialogs they open.
 * Helpers build a fully set-up activity, advance the main looper by a given number of
 * milliseconds, and read the next started intent or the latest dialog. Each test writes the
 * preferences it needs before building an activity, because the screens read them while being set
 * up.
 */
package com.quatato.kav.sol_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class MenuTest extends RobolectricBase {
    /**
     * Builds the menu through create, start and resume, so its bookkeeping on the preferences has
     * already run when this returns.
     */
    private static StarterActivity menu() {
        return Robolectric.buildActivity(StarterActivity.class).setup().get();
    }

    /**
     * Advances the main looper clock and runs any posted or delayed work that falls due; the
     * one-second delays before screen changes are reached this way.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Pops the next intent the activity started, or returns null when none was started; each call
     * consumes one intent.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The most recently shown dialog, or null if none has been shown in this test.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * On a first start, with no deleted flag, FreecellWins is written as 0 and Opened counts 1.
     * The second start sees deleted set, keeps the 7 written between starts, and counts Opened up
     * to 2.
     */
    @Test
    public void firstStartZeroesStatsAndCountsLaunchLaterStartsKeepCounts() {
        menu();
        assertEquals(0, prefs().getInt("FreecellWins", -1));
        assertTrue(prefs().getBoolean("deleted", false));
        assertEquals(1, prefs().getInt("Opened", 0));
        prefs().edit().putInt("FreecellWins", 7).commit();
        menu();
        assertEquals(7, prefs().getInt("FreecellWins", -1));
        assertEquals(2, prefs().getInt("Opened", 0));
    }

    @Test
    public void menuPlaysItsEntryAnimationThenTakesTaps() {
        StarterActivity m = menu();
        idle(2000);
        // After 2000 ms the entry animation has finished: layout state is 1 and the buttons are
        // enabled.
        assertEquals(1, ((TanLin) m.findViewById(R.id.TK_LinearLayout)).getLayoutState());
        assertTrue(m.findViewById(R.id.Solitaire).isEnabled());
        // A layout with an entry animation and no exit animation leaves at once.
        TanLin entryOnly = new TanLin(m, Robolectric.buildAttributeSet().addAttribute(R.attr.entryAnimation, "fade").build());
        // From state 1, a layout with no exit animation goes straight to state 3 instead of
        // animating out.
        entryOnly.setCurrentLayoutState(1);
        entryOnly.startExitAnimation();
        assertEquals(3, entryOnly.getLayoutState());
    }

    @Test
    public void gameAndOptionsButtonsOpenNextScreenAfterOneSecond() {
        // Parallel arrays give the GameType each button must send, with 0 marking the Options
        // button, which starts NewOptions without a GameType.
        int[] ids = {R.id.Solitaire, R.id.Freecell, R.id.FortyThieves, R.id.Options};
        int[] types = {1, 3, 4, 0};
        for (int i = 0; i < ids.length; i++) {
            StarterActivity m = menu();
            // Frames are paused, and the checks below show that nothing has started at 999 ms,
            // while at 1000 ms the next screen has started and the menu is finishing.
            ShadowChoreographer.setPaused(true);
            // FromMain is reset to false so that the later assertion proves the game button itself
            // sets it to true.
            prefs().edit().putBoolean("FromMain", false).commit();
            m.findViewById(ids[i]).performClick();
            idle(999);
            assertNull(next(m));
            assertFalse(m.isFinishing());
            idle(1);
            Intent in = next(m);
            assertTrue(m.isFinishing());
            if (types[i] == 0) {
                assertEquals(NewOptions.class.getName(), in.getComponent().getClassName());
                continue;
            }
            assertEquals(Solitaire.class.getName(), in.getComponent().getClassName());
            assertEquals(types[i], in.getIntExtra("GameType", 0));
            assertTrue(prefs().getBoolean("FromMain", false));
        }
    }

    @Test
    public void statsShowMergedDeal1CountsAndInviteSharesThroughChooser() {
        // The stats dialog merges the Normal and Vegas deal-one counts: wins 1 + 2 = 3, attempts 4
        // + 4 = 8, losses 8 - 3 = 5, and win percentage 3 / 8 = 37.50 to two places. deleted is
        // set so the menu does not treat this start as a first start.
        prefs().edit().putBoolean("deleted", true)
                .putInt("SolitaireNormalDeal1Attempts", 4).putInt("SolitaireVegasDeal1Attempts", 4)
                .putInt("SolitaireNormalDeal1Wins", 1).putInt("SolitaireVegasDeal1Wins", 2).commit();
        StarterActivity m = menu();
        m.findViewById(R.id.Stats).performClick();
        Dialog d = dialog();
        assertEquals("3", text(d, R.id.WinText01));
        assertEquals("5", text(d, R.id.LossText01));
        assertEquals("37.50", text(d, R.id.WinPCTText01));
        // Invite opens a confirm dialog; its Yes shares through a chooser that wraps an
        // ACTION_SEND intent with the app name as its subject.
        d.findViewById(R.id.Invite_ExitButton).performClick();
        dialog().findViewById(R.id.YesButton).performClick();
        Intent chooser = next(m);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(str(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void helpDialogClosesWithItsButton() {
        menu().findViewById(R.id.Help).performClick();
        Dialog d = dialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.Help_ExitButton).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void buyProOpensProStorePage() {
        StarterActivity m = menu();
        m.findViewById(R.id.BuyPro).performClick();
        dialog().findViewById(R.id.YesBuyButton).performClick();
        Intent in = next(m);
        assertEquals(Intent.ACTION_VIEW, in.getAction());
        assertEquals("market://details?id=" + Statistics.BUYPRO_ID, in.getDataString());
    }

    @Test
    public void ratePromptAtTwentyOpensStoreAndStoresRated() {
        // With Opened stored as 20 before the menu starts, the rate dialog appears; Yes records
        // rated and opens this app's own store page.
        prefs().edit().putInt("Opened", 20).commit();
        StarterActivity m = menu();
        dialog().findViewById(R.id.YesButton).performClick();
        assertTrue(prefs().getBoolean("rated", false));
        Intent in = next(m);
        assertEquals(Intent.ACTION_VIEW, in.getAction());
        assertEquals("market://details?id=com.quatato.kav.sol_free", in.getDataString());
    }

    @Test
    public void noRatePromptOffTheMarksOrOnceRated() {
        // With Opened stored as 21 no prompt appears, and none appears at 40 once rated is true.
        prefs().edit().putInt("Opened", 21).commit();
        menu();
        assertNull(dialog());
        prefs().edit().putInt("Opened", 40).putBoolean("rated", true).commit();
        menu();
        assertNull(dialog());
    }

    @Test
    public void quitFinishesMenu() {
        StarterActivity m = menu();
        m.findViewById(R.id.Quit).performClick();
        assertTrue(m.isFinishing());
    }

    /**
     * Stores known option values before NewOptions reads them, then taps Never, so each test
     * starts with one radio changed from its stored value.
     */
    private static NewOptions options() {
        prefs().edit().putBoolean("DisplayBigCards", false).putInt("AutoMoveLevel", 1)
                .putInt("cardBack", 2).putInt("backGround", 3).commit();
        NewOptions o = Robolectric.buildActivity(NewOptions.class).setup().get();
        o.findViewById(R.id.Never).performClick();
        return o;
    }

    /**
     * One second after Accept or Cancel, the options screen starts the menu and finishes itself.
     */
    private static void returnsToMenu(NewOptions o) {
        idle(1000);
        assertEquals(StarterActivity.class.getName(), next(o).getComponent().getClassName());
        assertTrue(o.isFinishing());
    }

    @Test
    public void optionsShowStoredValuesKeepOneRadioAndAcceptStoresOnlyChanges() {
        NewOptions o = options();
        // Stored cardBack 2 checks Cardback2, while stored backGround 3 checks Bg4. Tapping Never
        // left only Never checked in the auto-move group and unchecked the stored Fling_only.
        assertTrue(checked(o, R.id.Normal_cards));
        assertFalse(checked(o, R.id.Big_cards));
        assertTrue(checked(o, R.id.Cardback2));
        assertTrue(checked(o, R.id.Bg4));
        assertTrue(checked(o, R.id.Never));
        assertFalse(checked(o, R.id.Fling_only));
        assertFalse(checked(o, R.id.Always));
        // After Accept, AutoMoveLevel is 0 from Never, DisplayBigCards stays false, and no
        // DisplayTime key appears.
        o.findViewById(R.id.Accept).performClick();
        assertEquals(0, prefs().getInt("AutoMoveLevel", -1));
        assertFalse(prefs().getBoolean("DisplayBigCards", true));
        assertFalse(prefs().contains("DisplayTime"));
        returnsToMenu(o);
    }

    @Test
    public void optionsCancelStoresNothing() {
        NewOptions o = options();
        // The map is copied before Cancel so that the whole preference map can be compared
        // afterwards.
        Map<String, ?> before = new HashMap<>(prefs().getAll());
        o.findViewById(R.id.Cancel).performClick();
        assertEquals(before, prefs().getAll());
        returnsToMenu(o);
    }

    @Test
    public void gameSignInUnlocksFreecellAchievementsThenOpensBoards() {
        // Five stored Freecell wins, with FromMain set, start Freecell (GameType 3) directly.
        prefs().edit().putBoolean("FromMain", true).putInt("FreecellWins", 5).commit();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Solitaire.class).putExtra("GameType", 3);
        Solitaire s = Robolectric.buildActivity(Solitaire.class, start).setup().get();
        // While not signed in, LeaderBoard shows the sign-in dialog. Signing in unlocks the
        // achievements that five wins earn (debutant and apprentice, not candidate) and submits 5
        // to the Freecell board.
        s.findViewById(R.id.LeaderBoard).performClick();
        dialog().findViewById(R.id.SignInButton).performClick();
        assertTrue(s.isSignedIn());
        assertTrue(Games.Achievements.unlocked.contains(str(R.string.achievement_debutant__freecell)));
        assertTrue(Games.Achievements.unlocked.contains(str(R.string.achievement_apprentice__freecell)));
        assertFalse(Games.Achievements.unlocked.contains(str(R.string.achievement_candidate__freecell)));
        assertEquals(Long.valueOf(5), Games.Leaderboards.scores.get(str(R.string.leaderboard_freecell)));
        // Once signed in, the same buttons start the Play Games leaderboard and achievement
        // screens for a result.
        s.findViewById(R.id.LeaderBoard).performClick();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS",
                shadowOf(s).getNextStartedActivityForResult().intent.getAction());
        s.findViewById(R.id.Achievements).performClick();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
                shadowOf(s).getNextStartedActivityForResult().intent.getAction());
    }
}
