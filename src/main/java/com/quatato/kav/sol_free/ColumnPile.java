/*
 * A table column leaves its drop test to its Rules: the drag must lie over the column, must be no
 * longer than the rules let move onto it, and its bottom card must fit the column's top card or
 * its empty space.
 */
package com.quatato.kav.sol_free;

/*%	##########################################################################################################
%	A column of the table: it builds down by the rules of its game.
%	##########################################################################################################
%*/
class ColumnPile extends Pile {
	private final Rules rules;
	
	ColumnPile( Rules rules ) {
		this.rules = rules;
	}
	
	/*%	##########################################################################################################
	%	This function returns whether the cards in the drag pile can be dropped on this pile.
	%	Arguments:	drag (Drag):	The drag pile.
	%				margin (int):	Passed on to the hit test of this pile.
	%	Returns:		bool:			Whether they can be dropped.
	%	##########################################################################################################
	%*/
	@Override
	public boolean canDrop( Drag drag, int margin ) {
		// Passing this pile to maxMove lets Freecell leave the target out of the empty columns
		// that double the count, so moving a run into an empty column allows fewer cards.
		return ( isUnder( drag, margin ) && ( drag.getCount() <= rules.maxMove( this ) ) && isValidBase( drag.getBottomCard() ) );
	}
	
	/*%	##########################################################################################################
	%	This function returns true if the given card can be placed on this pile: on an empty pile any card, or
	%	only a King where the rules say so; else a card that follows the top card.
	%	Arguments:	objectCard (Card): The card object to check.
	%	Returns:		bool:			Whether it can be accepted.
	%	##########################################################################################################
	%*/
	@Override
	public boolean isValidBase( Card objectCard ) {
		if( cardCount == 0 )
			return ( !rules.kingOnEmpty() || ( objectCard.getValue() == 13 ) );
		return rules.follows( cards[ cardCount - 1 ], objectCard );
	}
}
