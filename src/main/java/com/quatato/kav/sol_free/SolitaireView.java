/*
 * Runs one game on screen. It builds the Rules from stored options or a save, and turns touches
 * into stock taps and drags that the Rules checks and applies. After each move it runs auto moves
 * and the win check, then lays out again, repaints and refreshes the status line. pauseGame and
 * resumeGame keep a clock of elapsed time plus the running stretch, and a self-posting tick shows
 * the time. Stats, options and the save live in the activity's preferences.
 */
package com.quatato.kav.sol_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

/**
 * The game screen: draws the deal of the current Rules and plays it by touch. Its settings and saved
 * game live in the Solitaire activity's preferences.
 */
public class SolitaireView extends View {
	// Table colours by "backGround" and card back colours by "cardBack", 0 to 3.
	static final int[] TABLE_COLOURS = { 0xFF1B5E20, 0xFF0D47A1, 0xFF5D4037, 0xFF37474F };
	static final int[] BACK_COLOURS = { 0xFFC62828, 0xFF6A1B9A, 0xFFEF6C00, 0xFF00838F };
	/**
	 * RANKS has an empty slot 0, so a card's value from 1 to 13 indexes it directly; SUITS follows
	 * Card's suit order.
	 */
	static final String[] RANKS = { "", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };
	static final String[] SUITS = { "\u2663", "\u2666", "\u2660", "\u2665" };
	
	private Rules rules;
	private int gameType;
	private TextView statusView;
	/**
	 * The cards under the finger, outside their piles until release; null when nothing is held.
	 */
	private Drag drag;
	private float lastX;
	private float lastY;
	/**
	 * Set by the gesture detector when the current event completes a fling.
	 */
	private boolean flung;
	private boolean won;
	private boolean running;
	private long elapsed;
	private long startTime;
	private final Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
	private final RectF rect = new RectF();
	private final GestureDetector gestureDetector;
	
	// Shows the time in the status line each second while the clock runs.
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			updateStatus();
			postDelayed( this, 1000 );
		}
	};
	
	public SolitaireView( Context context, AttributeSet attrs ) {
		super( context, attrs );
		gestureDetector = new GestureDetector( context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling( MotionEvent e1, MotionEvent e2, float fVelocityX, float fVelocityY ) {
				flung = true;
				return true;
			}
		} );
	}
	
	private Solitaire getActivity() {
		// The view must sit in a Solitaire activity; any other context makes this cast throw
		// ClassCastException.
		return (Solitaire) getContext();
	}
	
	private SharedPreferences getPrefs() {
		return getActivity().getSharedPrefs();
	}
	
	public void setStatusView( TextView textView ) {
		statusView = textView;
	}
	
	public Rules getRules() {
		return rules;
	}
	
	/**
	 * Deals a new game of the type (1 Solitaire, 3 Freecell, 4 Forty Thieves) with the rules that the
	 * stored options choose, and counts it as an attempt.
	 */
	public void initGame( int type ) {
		SharedPreferences prefs = getPrefs();
		gameType = type;
		rules = Rules.create( type, prefs.getBoolean( "SolitaireDealThree", true ), prefs.getBoolean( "SolitaireStyleNormal", true ) );
		rules.newDeal( new Random().nextLong() );
		String key = rules.getName() + "Attempts";
		int attempts = prefs.getInt( key, 0 ) + 1;
		// The attempt is counted under the rules name, such as FreecellAttempts, and commit writes
		// it before returning.
		prefs.edit().putInt( "LastType", type ).putInt( key, attempts ).commit();
		getActivity().unlockAchievements( key, attempts );
		startGame( 0 );
	}
	
	/** Deals the same game again from its start. */
	public void restartGame() {
		// The same seed deals the same game; the clock starts again from 0 and no attempt is
		// counted.
		rules.newDeal( rules.seed );
		startGame( 0 );
	}
	
	public void undo() {
		// Ignored while a drag is held, since the dragged cards sit outside every pile.
		if ( ( drag == null ) && rules.undo() )
			showMove();
	}
	
	// Sets up the view for a game that was dealt or loaded, with the time already played.
	private void startGame( long time ) {
		drag = null;
		won = false;
		elapsed = time;
		// startTime is also reset here because resumeGame does nothing when the clock is already
		// running, and the new game must count from now.
		startTime = SystemClock.uptimeMillis();
		layoutGame();
		resumeGame();
		showMove();
	}
	
	private void layoutGame() {
		if ( ( rules != null ) && ( getWidth() > 0 ) )
			rules.layout( getWidth(), getHeight(), getPrefs().getBoolean( "DisplayBigCards", true ) );
	}
	
	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
		super.onSizeChanged( w, h, oldw, oldh );
		layoutGame();
	}
	
	long getTime() {
		return elapsed + ( running ? SystemClock.uptimeMillis() - startTime : 0 );
	}
	
	public void pauseGame() {
		if ( running ) {
			// Folds the running stretch into elapsed before stopping, or getTime would lose it.
			elapsed = getTime();
			running = false;
			removeCallbacks( tick );
		}
	}
	
	public void resumeGame() {
		if ( !running && !won ) {
			startTime = SystemClock.uptimeMillis();
			running = true;
			postDelayed( tick, 1000 );
		}
	}
	
	// The status line: the Vegas score, the time played when "DisplayTime", and a win.
	private void updateStatus() {
		if ( ( statusView == null ) || ( rules == null ) )
			return;
		String status = rules.vegas ? "Score: $" + rules.getScore() + "   " : "";
		if ( getPrefs().getBoolean( "DisplayTime", true ) ) {
			long seconds = getTime() / 1000;
			status += String.format( "Time: %d:%02d   ", seconds / 60, seconds % 60 );
		}
		statusView.setText( ( status + ( won ? "You won!" : "" ) ).trim() );
	}
	
	// After a move: the auto moves that "AutoMoveLevel" 2 asks for, then the win check.
	private void afterMove() {
		if ( getPrefs().getInt( "AutoMoveLevel", 2 ) == 2 )
			while ( rules.autoMove() );
		// The won flag counts each win only once, even if afterMove runs again; the key is, for
		// example, SolitaireNormalDeal1Wins.
		if ( !won && rules.isWon() ) {
			pauseGame();
			won = true;
			String key = rules.getName() + "Wins";
			int wins = getPrefs().getInt( key, 0 ) + 1;
			getPrefs().edit().putInt( key, wins ).commit();
			getActivity().unlockAchievements( key, wins );
			getActivity().submitLeaderboardScore( key, wins );
		}
		showMove();
	}
	
	private void showMove() {
		rules.layoutCards();
		updateStatus();
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		if ( rules == null )
			return false;
		// Cleared before the detector sees this event, so at ACTION_UP it tells whether this very
		// gesture was a fling.
		flung = false;
		gestureDetector.onTouchEvent( event );
		float x = event.getX();
		float y = event.getY();
		switch ( event.getActionMasked() ) {
		case MotionEvent.ACTION_DOWN:
			// A touch on the stock taps it at once and starts no drag; anywhere else it lifts what
			// lies under the finger, or nothing.
			if ( ( rules.stock != null ) && rules.stock.containsPoint( x, y, 0 ) ) {
				if ( rules.tapStock() )
					afterMove();
			} else {
				drag = pickAt( x, y );
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if ( drag != null ) {
				// Moves by the delta since the last event, so the cards keep their offset from the
				// finger.
				drag.moveBy( x - lastX, y - lastY );
				lastX = x;
				lastY = y;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if ( drag != null )
				release();
			break;
		}
		return true;
	}
	
	// Picks up the card under the point with the cards over it, where it may move.
	private Drag pickAt( float x, float y ) {
		for ( Pile pile : rules.piles ) {
			// Each pile is searched from its top card down, so where fanned cards overlap, the one
			// drawn last wins; the search stops at the first hit even when that card may not move.
			for ( int i = pile.cardCount - 1; i >= 0; i-- ) {
				Card card = pile.cards[ i ];
				if ( ( x >= card.getX() ) && ( x < card.getX() + Card.width ) && ( y >= card.getY() ) && ( y < card.getY() + Card.height ) )
					return rules.pick( pile, i );
			}
		}
		return null;
	}
	
	// Drops the dragged cards: a fling sends a card to a foundation ("AutoMoveLevel" 1), else they go to
	// the pile that accepts them, or back.
	private void release() {
		Drag released = drag;
		drag = null;
		// A fling sends the card to a foundation only at AutoMoveLevel 1; a multi-card drag or a
		// fling that no foundation takes falls through to a normal drop.
		if ( flung && ( getPrefs().getInt( "AutoMoveLevel", 2 ) == 1 ) && rules.toFoundation( released ) ) {
			afterMove();
			return;
		}
		for ( Pile pile : rules.piles ) {
			// The source is skipped and the first accepting pile in piles order wins; a margin of
			// a quarter card width lets near misses count.
			if ( ( pile != released.source ) && pile.canDrop( released, Card.width / 4 ) ) {
				rules.drop( released, pile );
				afterMove();
				return;
			}
		}
		// When no pile takes the cards, they go home and showMove puts them back in place, with no
		// Undo step.
		rules.cancel( released );
		showMove();
	}
	
	@Override
	protected void onDraw( Canvas canvas ) {
		canvas.drawColor( TABLE_COLOURS[ getPrefs().getInt( "backGround", 0 ) & 3 ] );
		if ( rules == null )
			return;
		for ( Pile pile : rules.piles ) {
			if ( pile.cardCount == 0 ) {
				paint.setStyle( Paint.Style.STROKE );
				paint.setColor( Color.WHITE );
				rect.set( pile.pileX, pile.pileY, pile.pileX + Card.width, pile.pileY + Card.height );
				canvas.drawRoundRect( rect, 4, 4, paint );
			}
			for ( int i = 0; i < pile.cardCount; i++ )
				drawCard( canvas, pile.cards[ i ] );
		}
		// The drag is drawn last, so it sits over every pile.
		if ( drag != null )
			for ( int i = 0; i < drag.cardCount; i++ )
				drawCard( canvas, drag.cards[ i ] );
	}
	
	// A face shows its rank and suit in red or black on white; a back is filled in the "cardBack" colour.
	private void drawCard( Canvas canvas, Card card ) {
		rect.set( card.getX(), card.getY(), card.getX() + Card.width, card.getY() + Card.height );
		paint.setStyle( Paint.Style.FILL );
		paint.setColor( card.faceUp ? Color.WHITE : BACK_COLOURS[ getPrefs().getInt( "cardBack", 0 ) & 3 ] );
		canvas.drawRoundRect( rect, 4, 4, paint );
		paint.setStyle( Paint.Style.STROKE );
		paint.setColor( card.faceUp ? Color.BLACK : Color.WHITE );
		canvas.drawRoundRect( rect, 4, 4, paint );
		if ( card.faceUp ) {
			paint.setStyle( Paint.Style.FILL );
			paint.setColor( card.isRed() ? Color.RED : Color.BLACK );
			paint.setTextSize( Card.width / 3f );
			// The text is a third of the card width in size, with its baseline a third of the
			// width down from the card's top.
			canvas.drawText( RANKS[ card.getValue() ] + SUITS[ card.getSuit() ], card.getX() + 2, card.getY() + Card.width / 3f, paint );
		}
	}
	
	/**
	 * Saves the whole game into the preferences and marks the save valid.
	 */
	public void saveGame() {
		// SaveRules holds the name from which loadSave rebuilds the options and against which it
		// checks them.
		getPrefs().edit().putInt( "SaveType", gameType ).putString( "SaveRules", rules.getName() ).putString( "SaveGame", rules.getState() )
				.putLong( "SaveSeed", rules.seed ).putLong( "SaveTime", getTime() ).putBoolean( "SolitaireSaveValid", true ).commit();
	}
	
	/**
	 * Restores the saved game; returns false when nothing valid is stored.
	 */
	public boolean loadSave() {
		SharedPreferences prefs = getPrefs();
		String name = prefs.getString( "SaveRules", "" );
		int type = prefs.getInt( "SaveType", 0 );
		// The options come back from the name: ending in 3 means deal three, and containing Normal
		// means Normal scoring; Freecell and Forty Thieves ignore both.
		Rules loaded = Rules.create( type, name.endsWith( "3" ), name.contains( "Normal" ) );
		int cards = 0;
		try {
			// Parsed into a new Rules, so a bad save throws here and leaves the current game
			// alone; when nothing is stored, the empty text splits into one part and is refused.
			loaded.setState( prefs.getString( "SaveGame", "" ) );
		} catch ( RuntimeException e ) {
			return false;
		}
		for ( Pile pile : loaded.piles )
			cards += pile.cardCount;
		// The rebuilt name must match the stored one, and every card of the deck or decks must be
		// present, such as 104 for Forty Thieves.
		if ( !loaded.getName().equals( name ) || ( cards != 52 * loaded.getDecks() ) )
			return false;
		loaded.seed = prefs.getLong( "SaveSeed", 0 );
		rules = loaded;
		gameType = type;
		startGame( prefs.getLong( "SaveTime", 0 ) );
		return true;
	}
	
	/**
	 * Shows how to play the current game, once.
	 */
	public void displayHelp() {
		Toast.makeText( getContext(), ( gameType == 3 ) ? R.string.help_freecell : ( ( gameType == 4 ) ? R.string.help_fortythieves : R.string.help_solitaire ), Toast.LENGTH_LONG ).show();
		getPrefs().edit().putBoolean( "PlayedBefore", true ).commit();
	}
}
