/*
 * Stores cards in a fixed array of 104 slots, enough for two decks, with cardCount marking the
 * live slots; it lays its cards out downward from its corner and answers the hit tests used for
 * tapping, picking and dropping.
 */
package com.quatato.kav.sol_free;

/*%	##########################################################################################################
%	A pile of cards at a place on the table. This base pile (the stock, the waste and a dragged pile) accepts
%	no card; the foundation (TableauPile), the column (ColumnPile) and the free cell (CellPile) have their rules.
%	##########################################################################################################
%*/
class Pile {
	Card[] cards = new Card[ 104 ];
	int cardCount = 0;
	float pileX;
	float pileY;
	
	public void addCard( Card objectCard ) {
		cards[ cardCount++ ] = objectCard;
	}
	
	Card getTopCard() {
		return ( cardCount > 0 ) ? cards[ cardCount - 1 ] : null;
	}
	
	/*%	##########################################################################################################
	%	This function returns whether the given point is on this pile: its place down to its last card.
	%	Arguments:	fX, fY (float):	The point.
	%				margin (int):	How far around the pile still counts.
	%	Returns:		bool:			Whether the point is on the pile.
	%	##########################################################################################################
	%*/
	boolean containsPoint( float fX, float fY, int margin ) {
		// The pile reaches from its corner to the bottom edge of its top card, so a fanned column
		// can be hit anywhere along its length; an empty pile is one card tall.
		float fBottom = ( ( cardCount > 0 ) ? cards[ cardCount - 1 ].getY() : pileY ) + Card.height;
		return ( ( fX >= pileX - margin ) && ( fX <= pileX + Card.width + margin ) && ( fY >= pileY - margin ) && ( fY <= fBottom + margin ) );
	}
	
	// Whether the centre of the bottom dragged card is on this pile, widened by margin.
	boolean isUnder( Drag drag, int margin ) {
		Card objectBottomCard = drag.getBottomCard();
		return containsPoint( objectBottomCard.getX() + ( Card.width / 2 ), objectBottomCard.getY() + ( Card.height / 2 ), margin );
	}
	
	public boolean canDrop( Drag drag, int margin ) {
		return false;
	}
	
	public boolean isValidBase( Card objectCard ) {
		return false;
	}
	
	/*%	##########################################################################################################
	%	This function places the cards of this pile, each the given step below the one under it.
	%	Arguments:	fDown (float):	The step after a face-down card.
	%				fUp (float):		The step after a face-up card.
	%	Returns:		(none).
	%	##########################################################################################################
	%*/
	void layoutCards( float fDown, float fUp ) {
		float fY = pileY;
		// Each step depends on that card's own face, so 3 face-down cards with steps of 10,
		// followed by face-up cards with steps of 20, put the first face-up card 30 below the
		// corner.
		for( int i = 0; i < cardCount; i++ )
		{
			cards[ i ].setPosition( pileX, fY );
			fY += cards[ i ].faceUp ? fUp : fDown;
		}
	}
}
