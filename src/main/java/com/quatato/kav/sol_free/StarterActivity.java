/*
 * Runs the solitaire start menu. Taps on the menu buttons go through onClick, which either opens a
 * dialog (stats, help, buy, invite) or starts the TanLin exit animation and posts launchRunnable
 * to open the chosen game or the options screen one second later. onCreate must run first, because
 * it creates the interstitial ad, tracker, handler, interpolators and the SharedPreferences
 * instance that every other method uses. Play statistics, the launch counter and the rated,
 * deleted and FromMain flags are kept in the "SolitairePreferences" file. Quitting or pressing
 * back signs out of games services, shows or reloads an interstitial ad and finishes.
 */
package com.quatato.kav.sol_free;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.example.games.basegameutils.BaseGameActivity;

/**
 * The activity is its own click listener: onCreate registers it on each menu button, and onClick
 * dispatches on the view id.
 */
public class StarterActivity extends BaseGameActivity implements OnClickListener
{
/**
 * Posted by onClick with a one-second delay so the layout's exit animation can play before the
 * next screen starts. launchGame reads gameType when the runnable runs, not when it is posted, so
 * the value from the most recent tap is used.
 */
Runnable launchRunnable = new Runnable( )
	{
	   @Override
	   public void run( )
	   { 
	    	launchGame();
	   }
	};
	
	/**
	 * Screen to open: 1 Solitaire, 3 Freecell, 4 Forty Thieves, 10 the options screen. onClick
	 * sets it, and launchGame passes game values on as the GameType extra.
	 */
	private int gameType;
	/**
	 * Created in onCreate. It delays launchRunnable and is handed to the TanLin layout, which
	 * posts its animation-end messages to it.
	 */
	Handler handler;
	/**
	 * Both interpolators are loaded in onCreate from animation resources and passed to TanLin for
	 * its entry and exit animations.
	 */
	private Interpolator interpIn;
	private Interpolator interpOut;
	/* Common pieces that we'll need while working with preferences */
	SharedPreferences prefs;
	/**
	 * Application package id, set in onCreate and used to build the store links for rating and
	 * invites.
	 */
	private String packageName;
	/**
	 * Launch count as stored before this launch, read in trackOpened before it is incremented.
	 */
	private int openCount;
	/*call the analytics lib*/
	Tracker tracker;

	 /**
	  * Created in onCreate; loadAd and showAd call it without a null check.
	  */
	 InterstitialAd interstitialAd = null;
	
	/**
	 * Launches a game of solitaire.
	 * Uses the values in 'gameType' to determine which game to start
	 * And sets a flag in preferences to indicate that the game is being launched from the main menu
	 */
	final void launchGame( )	
	{
	   	// 10 opens the options screen instead of a game
	   	if (gameType!=10)
    	{
    		// commit writes synchronously, so the FromMain flag is stored before Solitaire starts;
    		// the other preference writes here use the asynchronous apply.
    		final Editor editor = prefs.edit();
     	   editor.putBoolean("FromMain", true);
     	   editor.commit( );     
	    	Intent intent = new Intent(this, Solitaire.class);
	    	intent.putExtra("GameType", gameType);
    		startActivity(intent);
    		// Finishing keeps this menu off the back stack once the game is open.
    		finish();
    	}
    	else
    	{
         	// The options path passes no extras and does not set FromMain.
         	Intent preferencesIntent = new Intent(this,NewOptions.class);
			startActivity(preferencesIntent);
			finish();
    	}
	}
	/**
	 * Tracks the number of times the application has been launched.
	 * Also displays the 'rate me' dialog at 20,40,60 and 80 plays to ask the user for a rating
	 */
		private void trackOpened(){
			// The count is read before it is incremented, so the first launch reads 0 and stores
			// 1. The check therefore sees the number of earlier launches, and the dialog appears
			// on the 21st, 41st, 61st and 81st launch.
			openCount=prefs.getInt("Opened", 0);

			// rated becomes true only through the yes button of the rate dialog; after that the
			// dialog is never offered again.
			boolean rated =prefs.getBoolean("rated", false);

			//show the dialog at these times
			if(rated==false&(openCount==20||openCount==40||openCount==60||openCount==80))
			{
				
				showRateDialog();
			}
			//update the numebr of times the game has been started
			final Editor editor1 = prefs.edit();
			// The counter keeps growing past 80, but no further dialogs match.
			editor1.putInt( "Opened", openCount+1 );
				editor1.apply( );
		      
		}
		/**
		 * Resets the game statistics and marks them as deleted.
		 * Normal and Vegas stats are tracked separately for wins and losses. However, these are recombined  on the stats dialog
		 */
		private void resetStats()
		{
			// Zeroes all twelve attempt and win counters that showStats reads and stores deleted
			// as true. onCreate therefore runs this only until that flag has been written.
			SharedPreferences.Editor editor = prefs.edit();
	        editor.putInt("SolitaireNormalDeal1Attempts" , 0);
		    editor.putInt("SolitaireVegasDeal1Attempts" , 0);
			editor.putInt("SolitaireNormalDeal1Wins", 0);
	        editor.putInt("SolitaireVegasDeal1Wins" , 0);
			editor.putInt("SolitaireNormalDeal3Attempts", 0);
			editor.putInt("SolitaireVegasDeal3Attempts", 0);
			editor.putInt("SolitaireNormalDeal3Wins", 0);
			editor.putInt("SolitaireVegasDeal3Wins", 0);
			
	        editor.putInt("FreecellAttempts", 0);
		    editor.putInt("FreecellWins", 0 );
		    editor.putInt("Forty ThievesAttempts", 0);
		    editor.putInt("Forty ThievesWins", 0 );
		    editor.putBoolean("deleted", true);
			editor.apply( );
		}

	    /**
	     * Sends a single screen-view hit named StarterView to the default tracker.
	     */
	    private void trackScreen()
	    {
	  	  // Set screen name.
	  	  tracker.setScreenName("StarterView");

	  	  // Send a screen view.
	  	  tracker.send(new HitBuilders.ScreenViewBuilder().build());

	  	  // Asks Google Analytics to send queued hits now rather than at its next scheduled
	  	  // dispatch.
	  	  GoogleAnalytics.getInstance(this).dispatchLocalHits();
	    }
		  /**
		   * Starts loading a new interstitial with a default request; showAd checks the result
		   * later through isLoaded.
		   */
		  private void loadAd() {
			  AdRequest adRequest = new AdRequest.Builder().build();
			  interstitialAd.loadAd(adRequest);	
		  }
	  /**
	   * If the interstitial ad is loaded, it is shown and another ad is loaded.
	   * If it is not, we just need to load the ad for future use
	   */
	  private void showAd()
	  {
		  // If no ad has finished loading, nothing is shown and only a new load starts, so an exit
		  // can happen without any ad.
		  if (interstitialAd.isLoaded())
		  {
			  interstitialAd.show();
			  loadAd();
		  }
		  else{
			  loadAd();
		  }
	  }	
	  /**
	   * Displays the dialog that prompts users to buy Solitaire Pro
	   */
	private void showBuyDialog()
	{

		
	   	 final Dialog buyDialog = new Dialog(this);
	   	// The transparent window background and the cleared dim flag leave only the dialog layout
	   	// drawn over an undimmed menu.
	   	buyDialog.getWindow().setBackgroundDrawableResource(
	                android.R.color.transparent);
	   	// requestFeature must run before setContentView, which is why the window is configured
	   	// first.
	   	buyDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	   	 buyDialog.setContentView(R.layout.dialog_buypro);
	   	 buyDialog.setCancelable(true);
	   	 buyDialog.setCanceledOnTouchOutside(true);
	   	 buyDialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	   	 View buyButton = buyDialog.findViewById(R.id.YesBuyButton);
	   	 buyButton.setOnClickListener(new OnClickListener ( )
	   	 {
	   	 public void onClick(View v) {
	   		buyDialog.dismiss();

				// Tries the market: scheme first. If no app handles it, ActivityNotFoundException
				// switches to the web store page for the same id.
				final Intent buyProIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + Statistics.BUYPRO_ID));

				try
				{
					startActivity(buyProIntent);
				}
				catch (ActivityNotFoundException e1)
				{
					final Intent upsellIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + Statistics.BUYPRO_ID));
					startActivity(upsellIntent);
				}	   		

	   	 }
	   	 });
	   	 buyDialog.show();	
	}
/**
 * Launches the help dialog
 */
private void showHelp()
{
   	 // Plain cancelable dialog whose only button dismisses it.
   	 final Dialog helpDialog = new Dialog(this);
   	 helpDialog.setContentView(R.layout.help_dialog);
   	 helpDialog.setCancelable(true);
   	 View okButton = helpDialog.findViewById(R.id.Help_ExitButton);
   	 okButton.setOnClickListener(new OnClickListener ( )
   	 {
   	 public void onClick(View v) {
   		helpDialog.dismiss();
   	 }
   	 });
   	 helpDialog.show();
	
}
/**
 * Loads the stats from Preferences and displays them on the stats dialog
 */
private void showStats()
{
   	 final Dialog statsDialog = new Dialog(this);
   	 statsDialog.setContentView(R.layout.stats_new);
   	 statsDialog.setCancelable(true);
    	// Each key defaults to 0 when absent, so a fresh install shows all zeros.
    	int s1wins = prefs.getInt("SolitaireNormalDeal1Wins", 0);
    	int s1losses = prefs.getInt("SolitaireNormalDeal1Attempts", 0);
    	int s1Vwins = prefs.getInt("SolitaireVegasDeal1Wins", 0);
    	int s1Vlosses = prefs.getInt("SolitaireVegasDeal1Attempts", 0);
    	int s3wins =  prefs.getInt("SolitaireNormalDeal3Wins", 0);
    	int s3losses = prefs.getInt("SolitaireNormalDeal3Attempts", 0);
    	int s3Vwins = prefs.getInt("SolitaireVegasDeal3Wins", 0);
    	int s3Vlosses = prefs.getInt("SolitaireVegasDeal3Attempts", 0);
    	int freecellWins = prefs.getInt("FreecellWins", 0);
    	int freecellLosses = prefs.getInt("FreecellAttempts", 0);
    	int fortyThievesWins = prefs.getInt("Forty ThievesWins", 0);
    	int fortyThievesLosses = prefs.getInt("Forty ThievesAttempts", 0);

    	// Normal and Vegas counts are summed for each deal type. The Attempts values serve as game
    	// totals, and the losses shown are totals minus wins.
    	int deal1Games=s1Vlosses + s1losses;
    	int deal1Wins= s1wins+s1Vwins;
    	int deal3Games=s3losses+ s3Vlosses;
    	int deal3Wins=s3wins+s3Vwins;
    	
	    ((TextView)statsDialog.findViewById(R.id.WinText01)).setText(String.valueOf(deal1Wins));
	    ((TextView)statsDialog.findViewById(R.id.WinText02)).setText(String.valueOf(deal3Wins));
	    ((TextView)statsDialog.findViewById(R.id.WinText03)).setText(String.valueOf(freecellWins));
	    ((TextView)statsDialog.findViewById(R.id.WinText04)).setText(String.valueOf(fortyThievesWins));
	    
	    ((TextView)statsDialog.findViewById(R.id.LossText01)).setText(String.valueOf(deal1Games - deal1Wins));
	    ((TextView)statsDialog.findViewById(R.id.LossText02)).setText(String.valueOf(deal3Games - deal3Wins));
	    ((TextView)statsDialog.findViewById(R.id.LossText03)).setText(String.valueOf(freecellLosses - freecellWins));
	    ((TextView)statsDialog.findViewById(R.id.LossText04)).setText(String.valueOf(fortyThievesLosses - fortyThievesWins));


	    // The percentage uses integer math to two decimals. With 3 wins in 8 games, 100*3/8 = 37
	    // and 10000*3/8 = 3750, and 3750 % 100 = 50, giving "37.50". With no wins the field is
	    // left untouched, which also avoids dividing by a zero total.
	    if( deal1Wins > 0)
	    {
	        ((TextView) statsDialog.findViewById( R.id.WinPCTText01)).setText(String.format( "%d.%02d", ( 100 * deal1Wins) / deal1Games, (10000 * deal1Wins / deal1Games) % 100));
	    }

	    if( deal3Wins > 0)
	    {
	        ((TextView) statsDialog.findViewById( R.id.WinPCTText02)).setText(String.format( "%d.%02d", ( 100 * deal3Wins) / deal3Games, (10000 * deal3Wins / deal3Games) % 100));
	    }
	    // Freecell and Forty Thieves divide directly by their own Attempts counts, since they have
	    // no Normal/Vegas split.
	    if( freecellWins > 0)
	    {
	        ((TextView) statsDialog.findViewById( R.id.WinPCTText03)).setText(String.format( "%d.%02d", ( 100 * freecellWins) / freecellLosses, (10000 * freecellWins / freecellLosses) % 100));
	    }
	    if( fortyThievesWins > 0)
	    {
	        ((TextView) statsDialog.findViewById( R.id.WinPCTText04)).setText(String.format( "%d.%02d", ( 100 * fortyThievesWins) / fortyThievesLosses, (10000 * fortyThievesWins / fortyThievesLosses) % 100));
	    }
 	
	    View closeButton =statsDialog.findViewById(R.id.Stats_ExitButton);
	    closeButton.setOnClickListener(new OnClickListener(){

			public void onClick( View v ) {
				statsDialog.dismiss();
			}
	    	
	    }          
	    );

	    View inviteButn =statsDialog.findViewById(R.id.Invite_ExitButton);
	    inviteButn.setOnClickListener(new OnClickListener(){

			public void onClick( View v ) {
				
				// The invite dialog is a separate Dialog, so it stays open after the stats dialog
				// is dismissed.
				showInviteDialog();
				statsDialog.dismiss();
			}
	    	
	    }            
	    );


   	 statsDialog.show();
	
}
	/**
	 * Yes opens the share chooser through SendMail and then closes the dialog; No only closes it.
	 */
	final void showInviteDialog()
	{

	   	 final Dialog inviteDialog = new Dialog(this);

		   				inviteDialog.setCancelable(true);
					   	 inviteDialog.setContentView(R.layout.dialog_invite);
					    	View yesButton =inviteDialog.findViewById(R.id.YesButton);
					    	yesButton.setOnClickListener(new OnClickListener(){
		
					   			public void onClick( View v ) {
						   			SendMail();
									inviteDialog.dismiss();					   			}
					    	}     );
					    	View noButton =inviteDialog.findViewById(R.id.NoButton);
					    	noButton.setOnClickListener(new OnClickListener(){
		
					   			public void onClick( View v ) {
						   		  		inviteDialog.dismiss();						   			}
					    	}     );
					    	inviteDialog.show();
	}
	   /**
	    * Launches an intent to send an invite to another android user
	    */
	   final void SendMail()
	   {
			try {
				// Builds a plain-text share with the app name as subject and a Play Store link
				// built from packageName. Any exception is caught and ignored, so on failure
				// nothing is shared and no message appears.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
			    sendIntent.setType("text/plain");
			    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				sendIntent.putExtra(Intent.EXTRA_TEXT,   "\n I Invite you to play this game \n\n" +
			    		    "https://play.google.com/store/apps/details?id=" + packageName
			    		   + "\n\n" );
			    // The chooser makes the user pick the sending app each time.
			    startActivity(Intent.createChooser(sendIntent, "choose one"));
			} catch(Exception e) {
			}
			   
		   }

	private void signOutIfSignedIn()
	{
		// isSignedIn and signOut come from BaseGameActivity; no sign-out is attempted without a
		// session.
		if (isSignedIn())
		{
			signOut();
		}
	}
	/**
	 * Opens this app's store page, falling back to the browser if the market app is missing
	 */
	   final void rateApp()
	   {
		// Uses the same market-then-web fallback as the buy and rate dialogs, but does not set the
		// rated flag.
		try
	 	{
			Intent appIntent = new Intent(Intent.ACTION_VIEW ,Uri.parse("market://details?id=" + packageName ));
			startActivity(appIntent);
	 	}
	 	catch (ActivityNotFoundException e)
	 	{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
			startActivity(browserIntent);
	 	}
		   
	   }
/**
 * Sign-in callbacks required by BaseGameActivity; the menu does nothing on either outcome.
 */
@Override
public void onSignInFailed() {
}
@Override
public void onSignInSucceeded() {
}
/*Start the animations*/
public void startLayoutAnimation()
{
	((TanLin)findViewById(R.id.TK_LinearLayout)).setCurrentLayoutState(1);
	((TanLin)findViewById(R.id.TK_LinearLayout)).setInterpolators(interpIn, interpOut);
	((TanLin)findViewById(R.id.TK_LinearLayout)).setActivityHandler(handler);
	((TanLin)findViewById(R.id.TK_LinearLayout)).setAnimationsActive(true);
	((TanLin)findViewById(R.id.TK_LinearLayout)).startExitAnimation();
}
/**
 * The rate app dialog
 */
public void showRateDialog()
{
   	 // Uses the MyAnimation_Window style and sets up the window the same way as showBuyDialog,
   	 // with requestFeature again called before setContentView.
   	 final Dialog rateDialog = new Dialog(this,R.style.MyAnimation_Window);
   	rateDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
   	rateDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

	
   	 rateDialog.setContentView(R.layout.dialogue_rate);
   	 rateDialog.setCancelable(true);
   	 rateDialog.setCanceledOnTouchOutside(true);
	 rateDialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);

   	 View yesButton = rateDialog.findViewById(R.id.YesButton);
   	 yesButton.setOnClickListener(new OnClickListener ( )
   	 {
   	 public void onClick(View v) {
   		rateDialog.dismiss();
	   	// rated is stored before the store opens, so trackOpened stops offering the dialog even if
	   	// neither store intent succeeds.
	   	final Editor editor = prefs.edit();
		   editor.putBoolean("rated", true);
		   	editor.apply();	
		try
	 	{
			Intent appIntent = new Intent(Intent.ACTION_VIEW ,Uri.parse("market://details?id=" + packageName ));
			startActivity(appIntent);
	 	}
	 	catch (ActivityNotFoundException e)
	 	{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
			startActivity(browserIntent);
	 	}  		

   	 }
   	 });

   	 // Later only dismisses the dialog; rated stays false, so the dialog returns at the next
   	 // 20-launch step.
   	 View later = rateDialog.findViewById(R.id.NoButton);
   	 later.setOnClickListener(new OnClickListener ( )
   	 {
   	 public void onClick(View v) {
   		rateDialog.dismiss();
   	 }
   	 });
   	 rateDialog.show();	
}
@Override
protected void onActivityResult(int requestCode,int resultCode, Intent data){
	// Only forwards to BaseGameActivity; this activity handles no results itself.
	super.onActivityResult(requestCode, resultCode, data);
	
}
@Override
public void onBackPressed() {
	// Runs the base back handling, then the same sign-out, ad and finish steps as the Quit button.
	super.onBackPressed();
	signOutIfSignedIn();
	showAd();
	finish();
}
@Override
public void onClick(View v) {
	// Game and options buttons start the exit animation, set gameType and post launchRunnable
	// after 1000 ms; dialog buttons open at once. Every button except Quit sends a GameType event
	// to Analytics, with the button name as the action.
	switch (v.getId()){
	case R.id.Options :
	{
		startLayoutAnimation();		
		// 10 makes launchGame open the options screen instead of a game.
		gameType = 10;
		
		handler.postDelayed(launchRunnable, 1000);

		tracker.send(new HitBuilders.EventBuilder().setCategory("GameType").setAction("Options").setLabel("clicked").build());

	
		break;
	}
	case R.id.Solitaire:
	{
		startLayoutAnimation();				
		gameType = 1;
		handler.postDelayed(launchRunnable, 1000);

		tracker.send(new HitBuilders.EventBuilder().setCategory("GameType").setAction("Solitaire").setLabel("clicked").build());
		break;
	}
	case R.id.Quit:
	{
		// Quit follows the same steps as the back button: the sign-out, the interstitial, then
		// finish().
		signOutIfSignedIn();
		showAd();
		finish();
		break;
	}
	
	case R.id.Stats:
	{

		showStats();
		tracker.send(new HitBuilders.EventBuilder().setCategory("GameType").setAction("Stats").setLabel("clicked").build());
		break;
	}
	case R.id.Help:
	{

		showHelp();
		tracker.send(new HitBuilders.EventBuilder().setCategory("GameType").setAction("Help").setLabel("clicked").build());
		break;
	}
	case R.id.BuyPro:
	{

		showBuyDialog();
     	tracker.send(new HitBuilders.EventBuilder().setCategory("GameType").setAction("BuyPro").setLabel("clicked").build());	
		break;
	}
	case R.id.FortyThieves:
	{
		startLayoutAnimation();
		gameType = 4;
		handler.postDelayed(launchRunnable, 1000);

		tracker.send(new HitBuilders.EventBuilder().setCategory("GameType").setAction("FortyThieves").setLabel("clicked").build());	

		break;
	}
	case R.id.Freecell:
	{
		startLayoutAnimation();
		gameType = 3;
		handler.postDelayed(launchRunnable, 1000);
		tracker.send(new HitBuilders.EventBuilder().setCategory("GameType").setAction("FreeCell").setLabel("clicked").build());

		break;
	}
	
	}	
}
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate( savedInstanceState );
    // The layout must be set before findViewById is used below.
    setContentView(R.layout.starter_activity);
//Load up the ads
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    // Loading starts at creation so that an ad may be ready by the time the user exits.
    loadAd();
	/*set up our views*/
    tracker =(MyApplication.getInstance()).getDefaultTracker();	
	findViewById(R.id.Solitaire).setOnClickListener(this);
	findViewById(R.id.Freecell).setOnClickListener(this);	
	findViewById(R.id.FortyThieves).setOnClickListener(this);
	findViewById(R.id.Options).setOnClickListener(this);
	findViewById(R.id.BuyPro).setOnClickListener(this);
	findViewById(R.id.Help).setOnClickListener(this);	
	findViewById(R.id.Quit).setOnClickListener(this);	
	 	findViewById(R.id.Stats).setOnClickListener(this);

	// A Handler created on the main thread uses its looper, so the delayed launch runs on the UI
	// thread.
	handler = new Handler();
	interpIn = AnimationUtils.loadInterpolator( this, R.anim.interp_in);
	interpOut = AnimationUtils.loadInterpolator( this, R.anim.interp_out);
    // prefs and packageName must be set before resetStats, trackOpened and any click handler read
    // them.
    prefs = getSharedPreferences("SolitairePreferences", Context.MODE_PRIVATE);
    this.packageName = getApplicationContext( ).getPackageName( );
    trackScreen();


	// Counters are zeroed only while deleted has never been stored as true.
	if (!prefs.getBoolean("deleted", false)) resetStats( );
	// Runs last and may show the rate dialog on top of the menu.
	trackOpened();
}
}
