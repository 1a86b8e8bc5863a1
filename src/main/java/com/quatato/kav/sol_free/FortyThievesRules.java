/*
 * Fills the Rules hooks for a two-deck game: the super call builds 10 columns, 8 foundations, no
 * cells and a stock. A maxMove of 1 also makes canPick lift only a column's top card, and the
 * inherited canRedeal and kingOnEmpty leave redeals off and let any card fill an empty column.
 */
package com.quatato.kav.sol_free;

import java.util.ArrayList;

/*%	##########################################################################################################
%	Forty Thieves: two decks, ten columns of four face-up cards building down in suit, one card at a time;
%	the stock deals one card to the waste and is never dealt again.
%	##########################################################################################################
%*/
class FortyThievesRules extends Rules {
	FortyThievesRules() {
		super( 10, 8, 0, true );
	}
	
	@Override
	String getName() {
		return "Forty Thieves";
	}
	
	@Override
	int getDecks() {
		return 2;
	}
	
	@Override
	void deal( ArrayList<Card> listDeck ) {
		// Forty cards go round the ten columns, four each, face up; the other 64 of the 104 fill
		// the stock face down.
		for( int i = 0; i < 40; i++ )
			dealCard( listDeck, columns[ i % 10 ], true );
		while( !listDeck.isEmpty() )
			dealCard( listDeck, stock, false );
	}
	
	@Override
	boolean follows( Card objectLower, Card objectUpper ) {
		return ( ( objectUpper.getValue() == objectLower.getValue() - 1 ) && ( objectUpper.getSuit() == objectLower.getSuit() ) );
	}
	
	@Override
	int maxMove( Pile target ) {
		return 1;
	}
}
