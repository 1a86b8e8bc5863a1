/*
 * Holds one deal and the moves on it, while the subclasses supply how it is dealt and what builds
 * on what. The view fills the piles with newDeal or setState, lifts cards with pick, then calls
 * drop or cancel, followed by autoMove and isWon. Each move first pushes the getState text from
 * before it, which undo restores through setState. layout must run once to set the card size and
 * pile places; layoutCards then positions the cards after each move.
 */
package com.quatato.kav.sol_free;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/*%	##########################################################################################################
%	The rules of a game and the deal being played: its piles, its seed and its Undo steps.
%	##########################################################################################################
%*/
abstract class Rules {
	Pile stock;	// The stock and the waste, or null where the game has none.
	Pile waste;
	Pile[] cells;
	Pile[] foundations;
	Pile[] columns;
	Pile[] piles;	// Every pile, in the order of the saved game: stock, waste, cells, foundations, columns.
	long seed;
	int passes = 0;	// How many times the waste went back to the stock.
	boolean vegas = false;
	/**
	 * Each entry is getState text from before a move, newest last.
	 */
	ArrayList<String> undoStack = new ArrayList<String>();
	/**
	 * The view height from the last layout, which bounds how far columns may fan.
	 */
	private int height;
	
	/*%	##########################################################################################################
	%	This function makes the rules of a game type with the given options.
	%	Arguments:	iType (int):				3 Freecell, 4 Forty Thieves, else Solitaire.
	%				bDealThree (bool):		Solitaire deals 3 cards, else 1.
	%				bNormal (bool):			Solitaire scores Normal, else Vegas.
	%	Returns:		Rules:					The rules.
	%	##########################################################################################################
	%*/
	static Rules create( int iType, boolean bDealThree, boolean bNormal ) {
		if( iType == 3 )
			return new FreecellRules();
		if( iType == 4 )
			return new FortyThievesRules();
		return new SolitaireRules( bDealThree, bNormal );
	}
	
	/**
	 * Each ColumnPile gets this Rules so that its drop test can ask the subclass for maxMove,
	 * follows and kingOnEmpty; when bStock is false, stock and waste stay null.
	 */
	Rules( int iColumns, int iFoundations, int iCells, boolean bStock ) {
		ArrayList<Pile> listPiles = new ArrayList<Pile>();
		if( bStock )
		{
			stock = new Pile();
			waste = new Pile();
			listPiles.add( stock );
			listPiles.add( waste );
		}
		cells = new Pile[ iCells ];
		for( int i = 0; i < iCells; i++ )
			listPiles.add( cells[ i ] = new CellPile() );
		foundations = new Pile[ iFoundations ];
		for( int i = 0; i < iFoundations; i++ )
			listPiles.add( foundations[ i ] = new TableauPile() );
		columns = new Pile[ iColumns ];
		for( int i = 0; i < iColumns; i++ )
			listPiles.add( columns[ i ] = new ColumnPile( this ) );
		// The array order fixes both the saved text and which piles layout puts in the top row, so
		// adding or moving a pile changes both.
		piles = listPiles.toArray( new Pile[ 0 ] );
	}
	
	// The name of the rules, the prefix of their stats keys.
	abstract String getName();
	
	// Lays a shuffled deck out on the piles.
	abstract void deal( ArrayList<Card> listDeck );
	
	int getDecks() {
		return 1;
	}
	
	// Whether the upper card may lie on the lower one in a column: one lower, in the other colour.
	boolean follows( Card objectLower, Card objectUpper ) {
		return ( ( objectUpper.getValue() == objectLower.getValue() - 1 ) && ( objectUpper.isRed() != objectLower.isRed() ) );
	}
	
	boolean kingOnEmpty() {
		return false;
	}
	
	// How many cards may move onto the target at once (null: onto a pile that is not empty).
	int maxMove( Pile target ) {
		return 104;
	}
	
	// How many cards a tap on the stock deals.
	int getDealCount() {
		return 1;
	}
	
	// Whether the waste may go back to the stock.
	boolean canRedeal() {
		return false;
	}
	
	int getScore() {
		// Each foundation card earns 5 against the 52 paid in, so 10 cards give -52 + 50 = -2.
		return -52 + ( 5 * Drag.foundationCards );
	}
	
	boolean isWon() {
		// The game is won when every foundation holds 13 cards: 52 with four foundations, 104 with
		// Forty Thieves' eight.
		return ( Drag.foundationCards == 13 * foundations.length );
	}
	
	/*%	##########################################################################################################
	%	This function deals a new game from the given seed: the same seed deals the same game.
	%	Arguments:	lSeed (long):	The seed of the shuffle.
	%	Returns:		(none).
	%	##########################################################################################################
	%*/
	void newDeal( long lSeed ) {
		seed = lSeed;
		passes = 0;
		undoStack.clear();
		Drag.foundationCards = 0;
		for( Pile objectPile : piles )
			objectPile.cardCount = 0;
		ArrayList<Card> listDeck = new ArrayList<Card>();
		// Values cycle from 1 to 13 and suits from 0 to 3, and a second deck repeats the first 52
		// cards, so the deck order, and with it the shuffle, depends only on the seed.
		for( int i = 0; i < 52 * getDecks(); i++ )
			listDeck.add( new Card( i % 13 + 1, ( i / 13 ) % 4 ) );
		Collections.shuffle( listDeck, new Random( lSeed ) );
		deal( listDeck );
	}
	
	// Deals the last card of the deck onto the pile, face up or down.
	static void dealCard( ArrayList<Card> listDeck, Pile objectPile, boolean bFaceUp ) {
		Card objectCard = listDeck.remove( listDeck.size() - 1 );
		objectCard.faceUp = bFaceUp;
		objectPile.addCard( objectCard );
	}
	
	/*%	##########################################################################################################
	%	This function taps the stock: it deals to the waste, or turns the waste over where the rules allow.
	%	Returns:		bool:			Whether anything changed.
	%	##########################################################################################################
	%*/
	boolean tapStock() {
		// The view calls this only when stock is not null. It deals up to getDealCount cards face
		// up, fewer when the stock runs short: with deal 3 and 2 cards left, both move.
		if( stock.cardCount > 0 )
		{
			undoStack.add( getState() );
			for( int i = 0; ( i < getDealCount() ) && ( stock.cardCount > 0 ); i++ )
				moveCard( stock, waste, true );
			return true;
		}
		if( ( waste.cardCount == 0 ) || !canRedeal() )
			return false;
		undoStack.add( getState() );
		passes++;
		// The top waste card moves first, which reverses the pile back: a waste of a, b, c with c
		// on top becomes a stock of c, b, a with a on top, so the next deal starts again with a.
		while( waste.cardCount > 0 )
			moveCard( waste, stock, false );
		return true;
	}
	
	private static void moveCard( Pile from, Pile to, boolean bFaceUp ) {
		Card objectCard = from.cards[ --from.cardCount ];
		objectCard.faceUp = bFaceUp;
		to.addCard( objectCard );
	}
	
	/*%	##########################################################################################################
	%	This function returns whether the cards of the pile from the given index up may be picked up: the top
	%	card of the waste or a cell, or a face-up run of a column that follows its rules and may move at once.
	%	Arguments:	objectPile (Pile):	The pile.
	%				iIndex (int):			The index of the lowest card.
	%	Returns:		bool:					Whether they may move.
	%	##########################################################################################################
	%*/
	boolean canPick( Pile objectPile, int iIndex ) {
		if( ( objectPile == waste ) || ( objectPile instanceof CellPile ) )
			return ( iIndex == objectPile.cardCount - 1 );
		// Any pile other than the waste, a cell or a ColumnPile is refused, and so is a run longer
		// than maxMove(null); in Forty Thieves this leaves only the top card.
		if( !( objectPile instanceof ColumnPile ) || ( objectPile.cardCount - iIndex > maxMove( null ) ) )
			return false;
		for( int i = iIndex; i < objectPile.cardCount; i++ )
		{
			// Every card of the run must be face up and fit on the card below it, so a Solitaire
			// run of 7, 6, 5 in alternating colours lifts from the 7, while a face-down card
			// anywhere in it stops the lift.
			if( !objectPile.cards[ i ].faceUp || ( ( i > iIndex ) && !follows( objectPile.cards[ i - 1 ], objectPile.cards[ i ] ) ) )
				return false;
		}
		return true;
	}
	
	// Picks up the cards from the index up, or returns null where they may not move.
	Drag pick( Pile objectPile, int iIndex ) {
		// getState runs before the Drag constructor lifts the cards, so the Undo text still has
		// them in place.
		return canPick( objectPile, iIndex ) ? new Drag( objectPile, iIndex, getState() ) : null;
	}
	
	/*%	##########################################################################################################
	%	This function puts the dragged cards on the target pile as one move, and turns up the card that they
	%	uncovered.
	%	Arguments:	drag (Drag):			The drag pile.
	%				target (Pile):		The pile that accepted it.
	%	Returns:		(none).
	%	##########################################################################################################
	%*/
	void drop( Drag drag, Pile target ) {
		// A null state, as autoMove passes, adds no Undo step, so one undo takes back the auto
		// moves together with the move before them.
		if( drag.state != null )
			undoStack.add( drag.state );
		for( int i = 0; i < drag.cardCount; i++ )
			target.addCard( drag.cards[ i ] );
		// Turning up the source's new top card is what reveals a face-down card in a Solitaire
		// column.
		Card objectTopCard = drag.source.getTopCard();
		if( objectTopCard != null )
			objectTopCard.faceUp = true;
	}
	
	// Puts the dragged cards back where they came from.
	void cancel( Drag drag ) {
		for( int i = 0; i < drag.cardCount; i++ )
			drag.source.addCard( drag.cards[ i ] );
	}
	
	// Sends one dragged card to a foundation that accepts it; returns whether one did.
	boolean toFoundation( Drag drag ) {
		for( Pile objectFoundation : foundations )
		{
			// The first foundation in array order that accepts the card takes it, and drop then
			// turns up the card it uncovered.
			if( ( drag.getCount() == 1 ) && objectFoundation.isValidBase( drag.getBottomCard() ) )
			{
				drop( drag, objectFoundation );
				return true;
			}
		}
		return false;
	}
	
	/*%	##########################################################################################################
	%	This function moves one top card that a foundation accepts there, as part of the move before it.
	%	Returns:		bool:			Whether a card moved.
	%	##########################################################################################################
	%*/
	boolean autoMove() {
		for( Pile objectPile : piles )
		{
			Card objectCard = objectPile.getTopCard();
			if( ( objectPile == stock ) || ( objectPile instanceof TableauPile ) || ( objectCard == null ) || !objectCard.faceUp )
				continue;
			// Makes a trial lift with a null state; if no foundation takes the card it goes
			// straight back. Only one card moves per call, so the view calls again until this
			// returns false.
			Drag drag = new Drag( objectPile, objectPile.cardCount - 1, null );
			if( toFoundation( drag ) )
				return true;
			cancel( drag );
		}
		return false;
	}
	
	boolean undo() {
		if( undoStack.isEmpty() )
			return false;
		setState( undoStack.remove( undoStack.size() - 1 ) );
		return true;
	}
	
	/*%	##########################################################################################################
	%	This function writes the game as text: the passes, then each pile's cards as codes.
	%	Returns:		String:			The game.
	%	##########################################################################################################
	%*/
	String getState() {
		// Writes the passes, then one section per pile in piles order, each led by a bar, with
		// comma-separated codes: passes 0, a stock of codes 5 and 12 and an empty waste begin
		// 0|5,12||.
		StringBuilder builder = new StringBuilder().append( passes );
		for( Pile objectPile : piles )
		{
			builder.append( '|' );
			for( int i = 0; i < objectPile.cardCount; i++ )
				builder.append( ( i > 0 ) ? "," : "" ).append( objectPile.cards[ i ].getCode() );
		}
		return builder.toString();
	}
	
	/*%	##########################################################################################################
	%	This function sets the game from text that getState wrote.
	%	Arguments:	sState (String):	The game.
	%	Returns:		(none). Throws on text that getState could not have written.
	%	##########################################################################################################
	%*/
	void setState( String sState ) {
		// The limit of -1 keeps empty trailing sections, so a game whose last piles are empty
		// still splits into one more part than there are piles.
		String[] asPiles = sState.split( "\\|", -1 );
		if( asPiles.length != piles.length + 1 )
			throw new IllegalArgumentException( "Bad game" );
		// Bad numbers or codes throw from here on, after some piles may already be reset; loadSave
		// parses into a Rules it has just made, so such a throw leaves the game in play as it was.
		passes = Integer.parseInt( asPiles[ 0 ] );
		Drag.foundationCards = 0;
		for( int i = 0; i < piles.length; i++ )
		{
			piles[ i ].cardCount = 0;
			// An empty section means an empty pile; splitting it would yield one empty string,
			// which parseInt rejects.
			if( asPiles[ i + 1 ].length() > 0 )
				for( String sCode : asPiles[ i + 1 ].split( "," ) )
					piles[ i ].addCard( Card.fromCode( Integer.parseInt( sCode ) ) );
		}
	}
	
	/*%	##########################################################################################################
	%	This function sizes the cards to the view and places the piles: one slot of the width for each column,
	%	the columns below a top row that holds the stock, waste and cells on the left and the foundations on
	%	the right.
	%	Arguments:	iWidth, iHeight (int):	The size of the view.
	%				bBig (bool):				Big cards fill their slot.
	%	Returns:		(none).
	%	##########################################################################################################
	%*/
	void layout( int iWidth, int iHeight, boolean bBig ) {
		// The slot is an integer width: a 700-pixel view with 7 columns gives 100. Big cards are
		// then 98 by 147 and small ones 75 by 112, centred in the slot at offsets of 1 and 12.
		int iSlot = iWidth / columns.length;
		Card.width = bBig ? iSlot - 2 : ( iSlot * 3 / 4 );
		Card.height = Card.width * 3 / 2;
		height = iHeight;
		int iTop = piles.length - columns.length;
		for( int i = 0; i < piles.length; i++ )
		{
			// Columns take slots from 0 on. Top-row piles keep their index, except the
			// foundations, which shift right by columns.length - iTop: in Solitaire iTop is 6, so
			// foundations 2 to 5 land in slots 3 to 6, beside the stock and waste in slots 0 and
			// 1.
			int iPos = ( i >= iTop ) ? i - iTop : ( ( piles[ i ] instanceof TableauPile ) ? i + columns.length - iTop : i );
			piles[ i ].pileX = iPos * iSlot + ( iSlot - Card.width ) / 2;
			piles[ i ].pileY = ( i >= iTop ) ? Card.height + 8 : 4;
		}
		layoutCards();
	}
	
	// Places the cards of every pile: columns fan out to fit the height, the other piles stack.
	void layoutCards() {
		for( Pile objectPile : piles )
		{
			if( !( objectPile instanceof ColumnPile ) )
			{
				objectPile.layoutCards( 0, 0 );
				continue;
			}
			float fDown = Card.height / 8f;
			float fUp = Card.height / 4f;
			float fFan = 0;
			for( int i = 0; i < objectPile.cardCount - 1; i++ )
				fFan += objectPile.cards[ i ].faceUp ? fUp : fDown;
			// The room is the view height below the column less one card height; a room of zero or
			// less, as before layout has set height, leaves the steps unscaled.
			float fRoom = height - objectPile.pileY - Card.height;
			// For example, a Card.height of 120 gives steps of 15 and 30. Fourteen face-up cards
			// fan 13 * 30 = 390, and with 352 of room the steps shrink by 352 / 390, about 0.9, so
			// the last card ends at the bottom of the view.
			float fScale = ( ( fFan > fRoom ) && ( fRoom > 0 ) ) ? fRoom / fFan : 1;
			objectPile.layoutCards( fDown * fScale, fUp * fScale );
		}
	}
}
