/*
 * Fills the Rules hooks with 8 columns, 4 foundations, 4 cells and no stock, and keeps the
 * inherited alternate-colour build; dealing round the columns gives the first four columns 7 cards
 * and the rest 6.
 */
package com.quatato.kav.sol_free;

import java.util.ArrayList;

/*%	##########################################################################################################
%	Freecell: all cards face up in eight columns, four free cells of one card each; any card on an empty
%	column; a run moves when the free cells and empty columns could carry it one card at a time.
%	##########################################################################################################
%*/
class FreecellRules extends Rules {
	FreecellRules() {
		super( 8, 4, 4, false );
	}
	
	@Override
	String getName() {
		return "Freecell";
	}
	
	@Override
	void deal( ArrayList<Card> listDeck ) {
		for( int i = 0; !listDeck.isEmpty(); i++ )
			dealCard( listDeck, columns[ i % 8 ], true );
	}
	
	@Override
	int maxMove( Pile target ) {
		// The count is one card, plus one per empty cell, doubled for each empty column other than
		// the target: 2 empty cells and 1 such column give (1 + 2) * 2 = 6. canPick passes null,
		// so every empty column counts there.
		int iFree = 1;
		for( Pile objectCell : cells )
			iFree += ( objectCell.cardCount == 0 ) ? 1 : 0;
		for( Pile objectColumn : columns )
			iFree *= ( ( objectColumn.cardCount == 0 ) && ( objectColumn != target ) ) ? 2 : 1;
		return iFree;
	}
}
