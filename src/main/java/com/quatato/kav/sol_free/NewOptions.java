/*
 * Settings screen that shows the stored solitaire options as radio buttons and a checkbox, and
 * writes back only the options the user changed. onCreate inflates the layout, loads the two
 * interpolators, creates the handler, registers this activity as click listener on every control,
 * opens the "SolitairePreferences" store, and calls loadSettings. loadSettings copies each stored
 * value into a field and checks the matching view, so the fields act as the baseline for change
 * detection. Accept compares the views against that baseline and applies one editor holding every
 * difference. Both Accept and Cancel start the exit animation on the TanLin layout and post the
 * runnable built in the constructor one second later.
 */
package com.quatato.kav.sol_free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.RadioButton;

public class NewOptions extends Activity implements View.OnClickListener {

    // These go from GUI to storage
    private boolean bigCards;
    private boolean displayTime;
    private boolean dealThree;
    private boolean normalStyle;
    /**
     * The option values 0 never, 1 fling and 2 always are matched to buttons in loadSettings and
     * mapped back on Accept.
     */
    private int autoMoveLevel;
    /**
     * Card back and background are indices 0–3, one per radio button in each set of four.
     */
    private int cardBack;
    private int background;

    /**
     * Built in the constructor with this activity; posted with a 1000 ms delay after Accept or
     * Cancel.
     */
    Runnable starterRunnable;

    /**
     * Assigned in onCreate just before loadSettings; loadSettings and Accept both need it set.
     */
    private SharedPreferences preferences;
    private Interpolator inInterpolator;
    private Interpolator outInterpolator;
    /**
     * Created in onCreate; passed to the TanLin layout and used to post starterRunnable.
     */
    Handler handler;

    public NewOptions() {
        starterRunnable = new StarterLauncher(this);
    }

    /**
     * Reads each key with its default (big cards, time display, deal three and normal style
     * default true, auto move 2, card back and background 0) and sets every button of a set from
     * one value, so exactly one is checked. A stored int outside the known range leaves its whole
     * set unchecked; Accept then reads that set as its fallback (auto move 2, card back or
     * background 0) and writes it because it differs.
     */
    private void loadSettings() {
        // Load card size
        bigCards = preferences.getBoolean("DisplayBigCards", true);
        ((RadioButton) findViewById(R.id.Normal_cards)).setChecked(!bigCards);
        ((RadioButton) findViewById(R.id.Big_cards)).setChecked(bigCards);
        // The checkbox toggles itself when clicked, so onClick has no case for it.
        displayTime = preferences.getBoolean("DisplayTime", true);
        ((CheckBox) findViewById(R.id.Display_time)).setChecked(displayTime);
        dealThree = preferences.getBoolean("SolitaireDealThree", true);
        normalStyle = preferences.getBoolean("SolitaireStyleNormal", true);
        ((RadioButton) findViewById(R.id.Deal_3_cards)).setChecked(dealThree);
        ((RadioButton) findViewById(R.id.Deal_1_cards)).setChecked(!dealThree);
        ((RadioButton) findViewById(R.id.Normal_type)).setChecked(normalStyle);
        ((RadioButton) findViewById(R.id.Vegas_style)).setChecked(!normalStyle);
        // Auto move 0 never, 1 fling, 2 always
        autoMoveLevel = preferences.getInt("AutoMoveLevel", 2);
        ((RadioButton) findViewById(R.id.Always)).setChecked(autoMoveLevel == 2);
        ((RadioButton) findViewById(R.id.Fling_only)).setChecked(autoMoveLevel == 1);
        ((RadioButton) findViewById(R.id.Never)).setChecked(autoMoveLevel == 0);
        // These key strings must match the ones written on Accept exactly, including case.
        cardBack = preferences.getInt("cardBack",0);
        ((RadioButton) findViewById(R.id.Cardback)).setChecked(cardBack == 0);
        ((RadioButton) findViewById(R.id.Cardback1)).setChecked(cardBack == 1);
        ((RadioButton) findViewById(R.id.Cardback2)).setChecked(cardBack == 2);
        ((RadioButton) findViewById(R.id.Cardback3)).setChecked(cardBack == 3);
        background = preferences.getInt("backGround",0);
        ((RadioButton) findViewById(R.id.Bg1)).setChecked(background == 0);
        ((RadioButton) findViewById(R.id.Bg2)).setChecked(background == 1);
        ((RadioButton) findViewById(R.id.Bg3)).setChecked(background == 2);
        ((RadioButton) findViewById(R.id.Bg4)).setChecked(background == 3);

    }

    /**
     * finish removes this screen, so Back from the started StarterActivity does not return to it.
     */
    final void goToStarter() {
        Intent starterIntent = new Intent(this, StarterActivity.class);
        startActivity(starterIntent);
        finish();
    }

    /**
     * Each call looks the layout up again. The state, interpolators, handler and active flag are
     * all set before startExitAnimation is called. The interpolators and handler come from
     * onCreate, so this must not run before it.
     */
    public void startLayoutAnimation() {
        ((TanLin) findViewById(R.id.TK1_LinearLayout)).setCurrentLayoutState(1);
        ((TanLin) findViewById(R.id.TK1_LinearLayout)).setInterpolators(inInterpolator, outInterpolator);
        ((TanLin) findViewById(R.id.TK1_LinearLayout)).setActivityHandler(handler);
        ((TanLin) findViewById(R.id.TK1_LinearLayout)).setAnimationsActive(true);
        ((TanLin) findViewById(R.id.TK1_LinearLayout)).startExitAnimation();

    }

    @Override
    public void onClick(View view) {
        // Set only when a key is put, so apply is skipped when the user changed nothing.
        boolean changed = false;
        // The buttons are unchecked by hand rather than by a group. A clicked RadioButton checks
        // itself, so each case only clears the other members of its set.
        switch (view.getId()) {
            case R.id.Normal_cards:
                ((RadioButton) findViewById(R.id.Big_cards)).setChecked(false);
                break;
            case R.id.Big_cards:
                ((RadioButton) findViewById(R.id.Normal_cards)).setChecked(false);
                break;
            case R.id.Deal_3_cards:
                ((RadioButton) findViewById(R.id.Deal_1_cards)).setChecked(false);
                break;
            case R.id.Deal_1_cards:
                ((RadioButton) findViewById(R.id.Deal_3_cards)).setChecked(false);
                break;
            case R.id.Normal_type:
                ((RadioButton) findViewById(R.id.Vegas_style)).setChecked(false);
                break;
            case R.id.Vegas_style:
                ((RadioButton) findViewById(R.id.Normal_type)).setChecked(false);
                break;
            case R.id.Always:
                ((RadioButton) findViewById(R.id.Fling_only)).setChecked(false);
                ((RadioButton) findViewById(R.id.Never)).setChecked(false);
                break;
            case R.id.Fling_only:
                ((RadioButton) findViewById(R.id.Always)).setChecked(false);
                ((RadioButton) findViewById(R.id.Never)).setChecked(false);
                break;
            case R.id.Never:
                ((RadioButton) findViewById(R.id.Always)).setChecked(false);
                ((RadioButton) findViewById(R.id.Fling_only)).setChecked(false);
                break;
            case R.id.Cardback:
                ((RadioButton) findViewById(R.id.Cardback1)).setChecked(false);
                ((RadioButton) findViewById(R.id.Cardback2)).setChecked(false);
                ((RadioButton) findViewById(R.id.Cardback3)).setChecked(false);
                break;
            case R.id.Cardback1:
                ((RadioButton) findViewById(R.id.Cardback)).setChecked(false);
                ((RadioButton) findViewById(R.id.Cardback2)).setChecked(false);
                ((RadioButton) findViewById(R.id.Cardback3)).setChecked(false);
                break;
            case R.id.Cardback2:
                ((RadioButton) findViewById(R.id.Cardback)).setChecked(false);
                ((RadioButton) findViewById(R.id.Cardback1)).setChecked(false);
                ((RadioButton) findViewById(R.id.Cardback3)).setChecked(false);
                break;
            case R.id.Cardback3:
                ((RadioButton) findViewById(R.id.Cardback)).setChecked(false);
                ((RadioButton) findViewById(R.id.Cardback1)).setChecked(false);
                ((RadioButton) findViewById(R.id.Cardback2)).setChecked(false);
                break;
            case R.id.Bg1:
                ((RadioButton) findViewById(R.id.Bg2)).setChecked(false);
                ((RadioButton) findViewById(R.id.Bg3)).setChecked(false);
                ((RadioButton) findViewById(R.id.Bg4)).setChecked(false);
                break;
            case R.id.Bg2:
                ((RadioButton) findViewById(R.id.Bg3)).setChecked(false);
                ((RadioButton) findViewById(R.id.Bg4)).setChecked(false);
                ((RadioButton) findViewById(R.id.Bg1)).setChecked(false);
                break;
            case R.id.Bg3:
                ((RadioButton) findViewById(R.id.Bg4)).setChecked(false);
                ((RadioButton) findViewById(R.id.Bg1)).setChecked(false);
                ((RadioButton) findViewById(R.id.Bg2)).setChecked(false);
                break;
            case R.id.Bg4:
                ((RadioButton) findViewById(R.id.Bg1)).setChecked(false);
                ((RadioButton) findViewById(R.id.Bg2)).setChecked(false);
                ((RadioButton) findViewById(R.id.Bg3)).setChecked(false);
                break;
            // Each view is compared with the value loaded in onCreate, not with the store's
            // current contents.
            case R.id.Accept:
                SharedPreferences.Editor ed = preferences.edit();
                // For a boolean, any difference means the new value is the negation of the loaded
                // one. For example, loaded true with Big_cards now unchecked writes false.
                if (bigCards != ((RadioButton) findViewById(R.id.Big_cards)).isChecked()) {
                    ed.putBoolean("DisplayBigCards", !bigCards);
                    changed = true;
                }
                if (displayTime != ((CheckBox) findViewById(R.id.Display_time)).isChecked()) {
                    ed.putBoolean("DisplayTime", !displayTime);
                    changed = true;
                }
                if (dealThree != ((RadioButton) findViewById(R.id.Deal_3_cards)).isChecked()) {
                    ed.putBoolean("SolitaireDealThree", !dealThree);
                    changed = true;
                }
                if (normalStyle != ((RadioButton) findViewById(R.id.Normal_type)).isChecked()) {
                    ed.putBoolean("SolitaireStyleNormal", !normalStyle);
                    changed = true;
                }
                // Checked in order: Fling_only gives 1, then Never gives 0, and otherwise 2. If
                // Always is checked, or no button is, the result is 2.
                int newLevelAM;
                if (((RadioButton) findViewById(R.id.Fling_only)).isChecked())
                    newLevelAM = 1;
                else if (((RadioButton) findViewById(R.id.Never)).isChecked())
                    newLevelAM = 0;
                else
                    newLevelAM = 2;
                if (newLevelAM != autoMoveLevel) {
                    ed.putInt("AutoMoveLevel", newLevelAM);
                    changed = true;
                }
                int ncb;
                // Same fallback pattern. For example, Cardback2 checked gives 2; against a loaded
                // 0 it puts 2 under "cardBack".
                if (((RadioButton) findViewById(R.id.Cardback1)).isChecked())
                    ncb = 1;
                else if (((RadioButton) findViewById(R.id.Cardback2)).isChecked())
                    ncb = 2;
                else if (((RadioButton) findViewById(R.id.Cardback3)).isChecked())
                    ncb = 3;
                else
                    ncb = 0;
                if (ncb != cardBack) {
                    ed.putInt("cardBack", ncb);
                    changed = true;
                }
                int newBG;
                if (((RadioButton) findViewById(R.id.Bg2)).isChecked())
                    newBG = 1;
                else if (((RadioButton) findViewById(R.id.Bg3)).isChecked())
                    newBG = 2;
                else if (((RadioButton) findViewById(R.id.Bg4)).isChecked())
                    newBG = 3;
                else
                    newBG = 0;
                if (newBG != background) {
                    ed.putInt("backGround", newBG);
                    changed = true;
                }
                // One apply commits all puts together and writes to disk asynchronously.
                if (changed)
                    ed.apply();
                startLayoutAnimation();
                // The one-second delay lets the exit animation run before starterRunnable
                // executes.
                handler.postDelayed(starterRunnable, 1000);
                break;
            case R.id.Cancel:
                // Cancel discards the view changes because nothing is put into the store.
                startLayoutAnimation();
                handler.postDelayed(starterRunnable, 1000);
                break;

        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede every findViewById below; before it they find nothing.
        setContentView(R.layout.settings_new);

        // Loaded here so startLayoutAnimation always has both interpolators.
        inInterpolator = AnimationUtils.loadInterpolator(this, R.anim.interp_in);
        outInterpolator = AnimationUtils.loadInterpolator(this,R.anim.interp_out);

        handler = new Handler();
        // Set onClick bindings
        findViewById(R.id.Normal_cards).setOnClickListener(this);
        findViewById(R.id.Big_cards).setOnClickListener(this);
        findViewById(R.id.Display_time).setOnClickListener(this);
        findViewById(R.id.Deal_3_cards).setOnClickListener(this);
        findViewById(R.id.Deal_1_cards).setOnClickListener(this);
        findViewById(R.id.Normal_type).setOnClickListener(this);
        findViewById(R.id.Vegas_style).setOnClickListener(this);
        findViewById(R.id.Always).setOnClickListener(this);
        findViewById(R.id.Fling_only).setOnClickListener(this);
        findViewById(R.id.Never).setOnClickListener(this);
        findViewById(R.id.Cardback).setOnClickListener(this);
        findViewById(R.id.Cardback1).setOnClickListener(this);
        findViewById(R.id.Cardback2).setOnClickListener(this);
        findViewById(R.id.Cardback3).setOnClickListener(this);
        findViewById(R.id.Bg1).setOnClickListener(this);
        findViewById(R.id.Bg2).setOnClickListener(this);
        findViewById(R.id.Bg3).setOnClickListener(this);
        findViewById(R.id.Bg4).setOnClickListener(this);
        findViewById(R.id.Accept).setOnClickListener(this);
        findViewById(R.id.Cancel).setOnClickListener(this);

        // Load settings
        preferences = getSharedPreferences("SolitairePreferences", MODE_PRIVATE);
        // Runs after setContentView and after preferences is assigned, since it reads both the
        // views and the store.
        loadSettings();
    }

}
