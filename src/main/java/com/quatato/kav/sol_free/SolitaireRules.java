/*
 * Sets up Klondike with 7 columns, 4 foundations and a stock. The name it builds, such as
 * SolitaireVegasDeal3, carries both options, and a saved game is checked against it.
 */
package com.quatato.kav.sol_free;

import java.util.ArrayList;

/*%	##########################################################################################################
%	Solitaire (Klondike): seven columns of 1 to 7 cards, the top one face up; only a King on an empty column;
%	the stock deals 3 or 1. Normal turns the waste over any number of times; Vegas scores and goes through
%	the stock once (deal 1) or three times (deal 3).
%	##########################################################################################################
%*/
class SolitaireRules extends Rules {
	private final boolean dealThree;
	
	SolitaireRules( boolean bDealThree, boolean bNormal ) {
		super( 7, 4, 0, true );
		dealThree = bDealThree;
		vegas = !bNormal;
	}
	
	@Override
	String getName() {
		return "Solitaire" + ( vegas ? "Vegas" : "Normal" ) + "Deal" + ( dealThree ? 3 : 1 );
	}
	
	@Override
	void deal( ArrayList<Card> listDeck ) {
		// Column i gets i + 1 cards with only the last one face up, 28 in all; the other 24 go to
		// the stock face down.
		for( int i = 0; i < 7; i++ )
			for( int j = 0; j <= i; j++ )
				dealCard( listDeck, columns[ i ], j == i );
		while( !listDeck.isEmpty() )
			dealCard( listDeck, stock, false );
	}
	
	@Override
	boolean kingOnEmpty() {
		return true;
	}
	
	@Override
	int getDealCount() {
		return dealThree ? 3 : 1;
	}
	
	@Override
	boolean canRedeal() {
		// Normal always allows a redeal. Vegas with deal 3 allows one while passes is 0 or 1, so
		// three trips through the stock, and Vegas with deal 1 allows none.
		return ( !vegas || ( passes < ( dealThree ? 2 : 0 ) ) );
	}
}
