package com.quatato.kav.sol_free;

class TableauPile extends Pile {
	/*%	##########################################################################################################
	%	This function adds the given card to this pile.
	%	Arguments:	objectCard (Card):	The card object to add.
	%	Returns:		(none).
	%	##########################################################################################################
	%*/
	@Override
	public void addCard( Card objectCard ) {
		super.addCard(objectCard);
		// Every added card is reported to Drag after the base class has stored it.
		Drag.updatePile( 2,this);
	}

	/*%	##########################################################################################################
	%	This function returns whether the card in the drag pile can be dropped on this pile.
	%	Arguments:	drag (Drag):	The drag pile.
	%				margin (int):	Passed on to the hit test of this pile.
	%	Returns:		bool:			Whether it can be dropped.
	%	##########################################################################################################
	%*/
	
	@Override
	public boolean canDrop( Drag drag ,int margin) {
		// The drop point is the centre of the bottom dragged card. It must fall inside this pile's
		// area, widened by margin.
		Card objectBottomCard = drag.getBottomCard();
		
		float fMidX = objectBottomCard.getX() + ( Card.width / 2 );
		float fMidY = objectBottomCard.getY() + ( Card.height / 2 );
		
		Card objectTopCard = null;
		float fTopY = pileY;
		
		// With an empty pile, there is no top card to compare against.
		if( cardCount > 0 )
		{
			objectTopCard = cards[ cardCount - 1 ];
			fTopY = objectTopCard.getY();
		}
		
		//	Return a combination of whether the bottom dragged card is on this pile and whether we can put it on it.
		return ( containsPoint( fMidX, fMidY,margin ) && ( drag.getCount() == 1 ) &&
			( ( ( objectTopCard == null ) && ( objectBottomCard.getValue() == 1 ) ) || 
				( ( objectTopCard != null ) && ( objectBottomCard.getSuit() == objectTopCard.getSuit() ) && ( objectBottomCard.getValue() == objectTopCard.getValue() + 1 ) ) ) );
	}
	
	/*%	##########################################################################################################
	%	This function returns true if the given card can be placed on this pile. 
	%	An empty pile only accepts a card of value 1. If there is a card, ensures suit matches and value is 1 higher.
	%	Arguments:	objectCard (Card): The card object to check.
	%	Returns:		bool:			Whether it can be accepted.
	%	##########################################################################################################
	%*/
	@Override
	public boolean isValidBase( Card objectCard ) {
		// Applies the same suit and value rule as canDrop, without the position and drag-count
		// checks.
		Card objectTopCard = null;
		if( cardCount > 0 )
		{
			objectTopCard = cards[ cardCount - 1 ];
		}
		return ( ( ( objectTopCard == null ) && ( objectCard.getValue() == 1 ) ) || 
				( ( objectTopCard != null ) && ( objectCard.getSuit() == objectTopCard.getSuit() ) && ( objectCard.getValue() == objectTopCard.getValue() + 1 ) ) );
	}
}
