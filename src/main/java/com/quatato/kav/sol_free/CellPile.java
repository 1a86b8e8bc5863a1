package com.quatato.kav.sol_free;

/*%	##########################################################################################################
%	A free cell of Freecell: it holds one card.
%	##########################################################################################################
%*/
class CellPile extends Pile {
	@Override
	public boolean canDrop( Drag drag, int margin ) {
		Card objectBottomCard = drag.getBottomCard();
		float fMidX = objectBottomCard.getX() + ( Card.width / 2 );
		float fMidY = objectBottomCard.getY() + ( Card.height / 2 );
		return ( containsPoint( fMidX, fMidY, margin ) && ( drag.getCount() == 1 ) && ( cardCount == 0 ) );
	}
	
	@Override
	public boolean isValidBase( Card objectCard ) {
		return ( cardCount == 0 );
	}
}
