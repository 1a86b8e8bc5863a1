/*
 * A free cell holds one card: canDrop succeeds only for a single dragged card over the cell while
 * it is empty, and isValidBase accepts any card only while the cell is empty.
 */
package com.quatato.kav.sol_free;

/*%	##########################################################################################################
%	A free cell of Freecell: it holds one card.
%	##########################################################################################################
%*/
class CellPile extends Pile {
	@Override
	public boolean canDrop( Drag drag, int margin ) {
		return ( isUnder( drag, margin ) && ( drag.getCount() == 1 ) && ( cardCount == 0 ) );
	}
	
	@Override
	public boolean isValidBase( Card objectCard ) {
		return ( cardCount == 0 );
	}
}
