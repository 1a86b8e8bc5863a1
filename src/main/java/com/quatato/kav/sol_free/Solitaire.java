/*
 * Hosts one card game on screen and connects it to ads, analytics and Google Play Games
 * achievements and leaderboards. onCreate reads the game type from the launching intent and builds
 * the interstitial ad, tracker, button listeners, interpolators, preferences and game view;
 * onStart then uses preference flags to choose between a fresh deal, a restored save, or a deal of
 * the last played type. Six buttons in onClick hand game actions to the view, and New Game,
 * Restart and Back also try to show an ad first. On sign-in success, the stored win count for the
 * current rules is pushed to the achievement ladders and the matching leaderboard. onStop saves
 * the game unless the Back button cleared gameActive.
 */
package com.quatato.kav.sol_free;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

public class Solitaire extends BaseGameActivity implements View.OnClickListener {
	/**
	 * Assigned in onCreate; every button and lifecycle callback passes game actions to it, so none
	 * of them may run before onCreate.
	 */
	private SolitaireView gameView;
	private View tkmLayout;
	private SharedPreferences preferences;
	/**
	 * Taken from the "GameType" intent extra; used for fresh deals and as the fallback when no
	 * "LastType" preference is stored.
	 */
	private int gameType;
	/**
	 * Set true in onCreate and false only by the Back button, so onStop skips saveGame when the
	 * player leaves that way.
	 */
	private boolean gameActive;
	String packageName;
	private Interpolator enterInterpolator;
	private Interpolator exitInterpolator;
 	/**
 	 * Created in onCreate; requestAd and showAdThenRequest dereference it without a null check.
 	 */
 	InterstitialAd interstitialAd = null;
    public SignInButton signInButton;
    /**
     * Built in onCreate on the main thread and handed to the TKM_LinearLayout view in
     * setupTkmLayout.
     */
    Handler handler;
    Tracker tracker;
    /**
     * Dismissed by both sign-in callbacks; its message and transparent background are set in
     * onCreate.
     */
    ProgressDialog progressDialog;
	
	// Shows the first-time help hint if the game hasn't been played before
	private void firstTime()
	{
		// A missing key counts as false, so the help appears until "PlayedBefore" is written as
		// true.
		if (!preferences.getBoolean("PlayedBefore", false))
			gameView.displayHelp();
	}

	// Load Request for new InterstitialAd
	private void requestAd() {
		// A fresh request is built for every load; no targeting is added.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	// Method to Display/Show Interstitial ad and then request a new ad
	private void showAdThenRequest() {
		// If no ad has finished loading, nothing is shown. Either way a new load starts, so a
		// later call has a chance to find one ready.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			requestAd();
		} else {
			requestAd();
		}
	}

	// To initiate google analytics tracking settings
	private void initAnalytics() {
		// The screen name must be set before the send so the screen-view hit carries it;
		// dispatchLocalHits then pushes queued hits right away instead of waiting for the periodic
		// dispatch.
		tracker.setScreenName("GameView");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
	}
	
	private void showLeaderboard() {
		// The "shown" event is sent only when signed in; otherwise the player gets the sign-in
		// dialog instead. Request code 2 is shared with the achievements screen, and
		// onActivityResult does nothing special with it.
		if (isSignedIn()) {
			tracker.send(new HitBuilders.EventBuilder().setCategory("G+").setAction("LeaderBoard").setLabel("shown").build());
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 2);
		} else {
			showSignInDialog();
		}
	}
	
	private void showAchievements() {
		// Same pattern as showLeaderboard: signed in opens the Play Games achievements screen with
		// request code 2, otherwise the sign-in dialog.
		if (isSignedIn()) {
			tracker.send(new HitBuilders.EventBuilder().setCategory("G+").setAction("Achievements").setLabel("shown").build());
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 2);
		} else {
			showSignInDialog();
		}
	}
	
	private void showSignInDialog() {
		// A new cancelable dialog is built on each call, and the signInButton field is overwritten
		// with the newest dialog's button; the listener gets both this activity and the dialog.
		Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.signin_dialog);
        signInButton = (SignInButton) dialog.findViewById(R.id.SignInButton);
        signInButton.setOnClickListener(new SignInButtonListener(this, dialog));
        dialog.show();
	}

	// return back to starter activity
	private void returnToStarter()
	{
		// The exit animation is started on the layout before the starter activity launches and
		// this one finishes.
		setupTkmLayout();
		startActivity(new Intent(this, StarterActivity.class));
		finish();
	}
	
	/**
	 * Looks up TKM_LinearLayout once per call and casts it to TanLin. The state, interpolators and
	 * handler are set and animations enabled before startExitAnimation, so the animation runs with
	 * that configuration.
	 */
	private void setupTkmLayout() {
		((TanLin)(this.findViewById(R.id.TKM_LinearLayout))).setCurrentLayoutState(1);
		((TanLin)(this.findViewById(R.id.TKM_LinearLayout))).setInterpolators(enterInterpolator, exitInterpolator);
		((TanLin)(this.findViewById(R.id.TKM_LinearLayout))).setActivityHandler(handler);
		((TanLin)(this.findViewById(R.id.TKM_LinearLayout))).setAnimationsActive(true);
		((TanLin)(this.findViewById(R.id.TKM_LinearLayout))).startExitAnimation();
	}
	
	@Override
	public void onSignInFailed() {
		// Dismisses the progress dialog and logs a "Failed" sign-in event; the player sees no
		// other message.
		progressDialog.dismiss();
		tracker.send(new HitBuilders.EventBuilder().setCategory("G+").setAction("SignIn").setLabel("Failed").build());
	}

	// Method to Unlock Achievements
	public void unlockAchievements(String gameKey, int value) {
		// Each ladder is nested, so reaching a tier issues every lower tier again on the same
		// call. For example, 30 wins gives four calls (1, 5, 10 and 25); nothing is issued unless
		// isSignedIn() returns true.
		if (isSignedIn()) {
			// Normal and Vegas 3-card wins share one ladder, with tiers at 1, 5, 10, 25, 50, 100,
			// 500 and 1000. A value of 0 or less issues nothing.
			if ((gameKey.contentEquals("SolitaireNormalDeal3Wins") || gameKey.contentEquals("SolitaireVegasDeal3Wins")) && value >= 1) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_debutant__solitaire_3_card));
				if (value >= 5) {
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_apprentice__solitaire_3_card));
					if (value >= 10) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_candidate__solitaire_3_card));
						if (value >= 25) {
							Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_star__solitaire_3_card));
							if (value >= 50) {
								Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_super_star__solitaire_3_card));
								if (value >= 100) {
									Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_all_star__solitaire_3_card));
									if (value >= 500) {
										Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_master__solitaire_3_card));
										if (value >= 1000) {
											Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_grand_master__solitaire_3_card));
										}
									}
								}
							}
						}
					}
				}
			}
			
			// The 1-card ladder uses the same win tiers, shared by the Normal and Vegas keys.
			if ((gameKey.contentEquals("SolitaireNormalDeal1Wins") || gameKey.contentEquals("SolitaireVegasDeal1Wins")) && value >= 1) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_debutant__solitaire_1_card));
				if (value >= 5) {
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_apprentice__solitaire_1_card));
					if (value >= 10) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_candidate__solitaire_1_card));
						if (value >= 25) {
							Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_star__solitaire_1_card));
							if (value >= 50) {
								Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_super_star__solitaire_1_card));
								if (value >= 100) {
									Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_all_star__solitaire_1_card));
									if (value >= 500) {
										Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_master__solitaire_1_card));
										if (value >= 1000) {
											Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_grand_master__solitaire_1_card));
										}
									}
								}
							}
						}
					}
				}
			}
			
			// Each key matches at most one block, so one call climbs a single ladder.
			if (gameKey.contentEquals("FreecellWins") && value >= 1) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_debutant__freecell));
				if (value >= 5) {
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_apprentice__freecell));
					if (value >= 10) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_candidate__freecell));
						if (value >= 25) {
							Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_star__freecell));
							if (value >= 50) {
								Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_super_star__freecell));
								if (value >= 100) {
									Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_all_star__freecell));
									if (value >= 500) {
										Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_master__freecell));
										if (value >= 1000) {
											Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_grand_master__freecell));
										}
									}
								}
							}
						}
					}
				}
			}
			
			// The key contains a space, so it matches a rules name of "Forty Thieves" followed by
			// "Wins", as built in onSignInSucceeded.
			if (gameKey.contentEquals("Forty ThievesWins") && value >= 1) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_debutant__forty_thieves));
				if (value >= 5) {
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_apprentice__forty_thieves));
					if (value >= 10) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_candidate__forty_thieves));
						if (value >= 25) {
							Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_star__fortythieves));
							if (value >= 50) {
								Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_super_star__fortythieves));
								if (value >= 100) {
									Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_all_star__fortythieves));
									if (value >= 500) {
										Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_master__fortythieves));
										if (value >= 1000) {
											Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_grand_master__forty_thieves));
										}
									}
								}
							}
						}
					}
				}
			}
			
			// Attempt ladders start at 50, not 1, with tiers at 50, 100, 500, 1000, 5000 and
			// 10000. For example, 49 issues nothing and 600 issues three unlocks (50, 100, 500).
			if ((gameKey.contentEquals("SolitaireNormalDeal3Attempts") || gameKey.contentEquals("SolitaireVegasDeal3Attempts"))
																														&& value >= 50) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_newbie__solitaire_3_card));
				if (value >= 100) {
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_adventurous__solitaire_3_card));
					if (value >= 500) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_explorer__solitaire_3_card));
						if (value >= 1000) {
							Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_steller__solitaire_3_card));
							if (value >= 5000) {
								Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_epic__solitaire_3_card));
								if (value >= 10000) {
									Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_legendary__solitaire_3_card));
								}
							}
						}
					}
				}
			}
			
			if ((gameKey.contentEquals("SolitaireNormalDeal1Attempts") || gameKey.contentEquals("SolitaireVegasDeal1Attempts"))
																														&& value >= 50) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_newbie__solitaire_1_card));
				if (value >= 100) {
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_adventurous__solitaire_1_card));
					if (value >= 500) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_explorer__solitaire_1_card));
						if (value >= 1000) {
							Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_steller__solitaire_1_card));
							if (value >= 5000) {
								Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_epic__solitaire_1_card));
								if (value >= 10000) {
									Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_legendary__solitaire_1_card));
								}
							}
						}
					}
				}
			}
			
			// Freecell attempts use the same six attempt tiers.
			if (gameKey.contentEquals("FreecellAttempts") && value >= 50) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_newbie__freecell));
				if (value >= 100) {
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_adventurous__freecell));
					if (value >= 500) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_explorer__freecell));
						if (value >= 1000) {
							Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_steller__freecell));
							if (value >= 5000) {
								Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_epic__freecell));
								if (value >= 10000) {
									Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_legendary__freecell));
								}
							}
						}
					}
				}
			}
			
			// As with wins, this key contains a space between "Forty" and "Thieves".
			if (gameKey.contentEquals("Forty ThievesAttempts") && value >= 50) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_newbie__fortythieves));
				if (value >= 100) {
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_adventurous__fortythieves));
					if (value >= 500) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_explorer__fortythieves));
						if (value >= 1000) {
							Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_steller__fortythieves));
							if (value >= 5000) {
								Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_epic__fortythieves));
								if (value >= 10000) {
									Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_legendary__fortythieves));
								}
							}
						}
					}
				}
			}
		}
	}
	
	// Method to submit LeaderBoard Scores
	public void submitLeaderboardScore(String gameKey, int value) {
		// Normal and Vegas wins share one leaderboard per deal size. The submitted score is the
		// raw value, so callers pass the running win total. Keys that are not one of these win
		// keys submit nothing, and a signed-out call is ignored.
		if (isSignedIn()) {
			if (gameKey.contentEquals("SolitaireNormalDeal3Wins") || gameKey.contentEquals("SolitaireVegasDeal3Wins"))
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_solitaire_3_cards), value);
			
			if (gameKey.contentEquals("SolitaireNormalDeal1Wins") || gameKey.contentEquals("SolitaireVegasDeal1Wins"))
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_solitaire_1_card), value);
			
			if (gameKey.contentEquals("FreecellWins"))
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_freecell), value);
			
			if (gameKey.contentEquals("Forty ThievesWins"))
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_forty_thieves), value);
		}
	}
	
	@Override
	public void onSignInSucceeded() {
		// The progress dialog is dismissed first. The player sees a toast about the buttons before
		// the Play Games calls are made.
		progressDialog.dismiss();
		tracker.send(new HitBuilders.EventBuilder().setCategory("G+").setAction("SignIn").setLabel("Success").build());
		Toast.makeText(this, "To view your Achievements/LeaderBoard position please click respective buttons", Toast.LENGTH_LONG).show();
		// Only the "Wins" key of the current rules is pushed here; attempt ladders are not issued
		// on sign-in. For example, rules named "Freecell" with 12 stored wins unlocks the 1, 5 and
		// 10 tiers and submits 12. With no stored count, 0 is used: no tier is reached, but a
		// matching leaderboard still receives 0.
		String rulesName = gameView.getRules().getName();	
		int wins = preferences.getInt(rulesName + "Wins", 0);
		unlockAchievements(rulesName + "Wins", wins);
		submitLeaderboardScore(rulesName + "Wins", wins);
	}

	/**
	 * Returns the same instance as the preferences field, which is null until onCreate assigns it.
	 */
	public SharedPreferences getSharedPrefs()
	{
        return preferences;
    }

	/**
	 * Results from the request code 2 screens are only passed to the superclass.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// On back button pressed show ad then request for a new one
	public void onBackPressed() {
		// The ad attempt runs after super.onBackPressed. gameActive stays true here, so unlike the
		// Back button, leaving this way still lets onStop save the game.
		super.onBackPressed();
		// Interstitial Ad
		showAdThenRequest();
	}

	public void onClick(View v) {
		// New Game, Restart and Back try an ad before acting; Undo, LeaderBoard and Achievements
		// do not.
		switch (v.getId()) {
		case R.id.Undo:
			gameView.undo();
			break;
		case R.id.NewGame:
			showAdThenRequest();
			gameView.initGame(gameType);
			tracker.send(new HitBuilders.EventBuilder().setCategory("NewGame").setAction("GameView").setLabel("clicked").build());
			break;
		case R.id.Back:
			showAdThenRequest();
			// Cleared before returnToStarter calls finish(), so the onStop that follows skips
			// saveGame.
			gameActive = false;
			returnToStarter();
			break;
		case R.id.LeaderBoard:
			showLeaderboard();
			// This "clicked" event is sent whether or not the player is signed in, after
			// showLeaderboard has already sent "shown" if they are.
			tracker.send(new HitBuilders.EventBuilder().setCategory("G+").setAction("LeaderBoard").setLabel("clicked").build());
			break;
		case R.id.Achievements:
			showAchievements();
			tracker.send(new HitBuilders.EventBuilder().setCategory("G+").setAction("Achievements").setLabel("clicked").build());
			break;
		case R.id.Restart:
			showAdThenRequest();
			gameView.restartGame();
			tracker.send(new HitBuilders.EventBuilder().setCategory("Restart").setAction("GameView").setLabel("clicked").build());
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_activity);
        // getExtras() returns null when the intent carries no extras, which would throw here.
        // getInt gives 0 if "GameType" is absent.
        gameType = getIntent().getExtras().getInt("GameType");
		// Create the interstitial
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// The first load starts right away, so an ad may be ready by the first button press.
		requestAd();
		
		// Access the Tracker class (via the MyApplication) to send information to your GA properties.
		tracker = MyApplication.getInstance().getDefaultTracker();
		
		// Buttons Listener
		findViewById(R.id.NewGame).setOnClickListener(this);
		findViewById(R.id.Restart).setOnClickListener(this);
		findViewById(R.id.Back).setOnClickListener(this);
		findViewById(R.id.Undo).setOnClickListener(this);
		findViewById(R.id.LeaderBoard).setOnClickListener(this);
		findViewById(R.id.Achievements).setOnClickListener(this);

		
		// Created here, so it is bound to the main thread's looper.
		handler = new Handler();
		enterInterpolator = AnimationUtils.loadInterpolator(Solitaire.this, R.anim.interp_in);
		exitInterpolator = AnimationUtils.loadInterpolator(Solitaire.this, R.anim.interp_out);
		gameActive = true;
		// This must be assigned here because onStart reads preferences, and onStart always runs
		// after onCreate.
		this.preferences = getSharedPreferences("SolitairePreferences", MODE_PRIVATE);
				
		// Setting up game view		
		tkmLayout = findViewById(R.id.TKM_LinearLayout);
		// The status text view is attached before any deal, so the initGame calls in onStart can
		// write to it.
		gameView = (SolitaireView) findViewById(R.id.mainView);
		gameView.setStatusView((TextView) findViewById(R.id.mainTextView));
		packageName = getApplicationContext().getPackageName();

		// Google Analytics initialize
		initAnalytics();

		// Progress dialog used during sign-in
		progressDialog = new ProgressDialog(this);
		// ColorDrawable(0) is fully transparent, so only the dialog's content is drawn.
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		progressDialog.setMessage("Signing in  ....");
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so no options menu entries appear.
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false, so no menu item is handled here.
		return false;
	}

	protected void onPause() {
		super.onPause();
		// Pausing the view is tied to the activity's pause, and resumeGame below reverses it.
		gameView.pauseGame();
	}

	protected void onResume() {
		super.onResume();
		gameView.resumeGame();
	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Adds nothing to the bundle; the game persists through saveGame in onStop and the
		// preference flags read in onStart.
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Runs after onCreate each time the activity becomes visible, including on returns from the
	 * Play Games screens, so every branch must leave a dealt or loaded game.
	 */
	public void onStart() {
		super.onStart();
		// If the game was started from the main menu, set up a new game.
		if (preferences.getBoolean("FromMain", false)) {
			gameView.initGame(gameType);
			SharedPreferences.Editor editor = getSharedPrefs().edit();
			// Cleared with a synchronous commit so a later onStart takes one of the other branches
			// instead of dealing again.
			editor.putBoolean("FromMain", false);
			editor.commit();
			firstTime();
			return;
		}
        
		// If there is a saved game, set up for a continue.
		if (preferences.getBoolean("SolitaireSaveValid", false)) {
			SharedPreferences.Editor editor = getSharedPrefs().edit();
			// The flag is cleared before loading, so a given save is offered once even if loading
			// fails.
			editor.putBoolean("SolitaireSaveValid", false);
			editor.commit();
			
			// First-time help is shown after a new game from the menu and after a successful
			// load; the failed-load and no-save paths return or skip it.
			if (!gameView.loadSave()) {
				// Falls back to the last stored type, or gameType if none, so a failed load still
				// leaves a dealt game.
				gameView.initGame(preferences.getInt("LastType", gameType));
				return;
			}

			// Check to see if we should display the first-time help.
			firstTime();
			
		} else {
			// With no valid save, a fresh deal of the last played type is made; no help is shown
			// on this path.
			gameView.initGame(preferences.getInt("LastType", gameType));
		}
	}

	protected void onStop() {
		super.onStop();
		// Saving depends only on gameActive, so every stop after onCreate saves except one that
		// follows the Back button.
		if (gameActive)
			gameView.saveGame();
	}
}
