/*
 * Holds the cards lifted off a pile during a touch. Building one moves the cards from an index up
 * off the source into this pile, so those cards belong to no table pile until Rules drops or
 * cancels the drag. It also keeps the game text from before the lift for Undo, and a static count
 * of cards on the foundations.
 */
package com.quatato.kav.sol_free;

/*%	##########################################################################################################
%	The cards being dragged: a card taken from a pile with the cards over it.
%	##########################################################################################################
%*/
class Drag extends Pile {
	// The cards on the foundations, counted as updatePile reports them; Rules sets it back to 0 before it
	// lays out a deal or a saved game, and the win check and the Vegas score read it.
	static int foundationCards = 0;
	
	final Pile source;
	final String state;	// The game before the cards were taken, for Undo; null for a move that Undo takes back with the one before.
	
	/*%	##########################################################################################################
	%	Takes the cards from the given index up off the source pile.
	%	Arguments:	source (Pile):	The pile the cards come from.
	%				iIndex (int):		The index of the lowest card taken.
	%				state (String):	The game as it was, or null.
	%	##########################################################################################################
	%*/
	Drag( Pile source, int iIndex, String state ) {
		this.source = source;
		this.state = state;
		// The source's slots above iIndex are not cleared, only hidden by lowering its cardCount;
		// the order from bottom to top is kept, so cards[0] is the card that was at iIndex.
		for( int i = iIndex; i < source.cardCount; i++ )
			addCard( source.cards[ i ] );
		source.cardCount = iIndex;
	}
	
	// The card that lands on the target pile.
	Card getBottomCard() {
		return cards[ 0 ];
	}
	
	int getCount() {
		return cardCount;
	}
	
	void moveBy( float fX, float fY ) {
		// Every dragged card moves by the same touch delta, so the run keeps its fanned shape
		// while it follows the finger.
		for( int i = 0; i < cardCount; i++ )
			cards[ i ].setPosition( cards[ i ].getX() + fX, cards[ i ].getY() + fY );
	}
	
	/*%	##########################################################################################################
	%	This function is told of each card added to a pile.
	%	Arguments:	iKind (int):			The kind of pile: 2 is a foundation.
	%				objectPile (Pile):	The pile.
	%	Returns:		(none).
	%	##########################################################################################################
	%*/
	static void updatePile( int iKind, Pile objectPile ) {
		if( iKind == 2 )
			foundationCards++;
	}
}
