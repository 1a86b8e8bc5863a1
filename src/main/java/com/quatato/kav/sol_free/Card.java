/*
 * Holds one card's rank, suit, face and place on the table, and packs rank, suit and face into one
 * number from 0 to 103 so that a whole game can be written as text; the card size is static, so
 * every card is drawn the same size.
 */
package com.quatato.kav.sol_free;

class Card {
	// The size of every card, set by the view from its width.
	static int width = 40;
	static int height = 60;
	
	private final int value;	// 1 (Ace) to 13 (King)
	private final int suit;	// 0 clubs, 1 diamonds, 2 spades, 3 hearts: the odd suits are red
	boolean faceUp;
	private float x;
	private float y;
	
	Card( int value, int suit ) {
		this.value = value;
		this.suit = suit;
	}
	
	/*%	##########################################################################################################
	%	This function makes a card from its code in a saved game.
	%	Arguments:	iCode (int):	The code, as getCode returns it.
	%	Returns:		Card:			The card, face up when the code says so.
	%	##########################################################################################################
	%*/
	static Card fromCode( int iCode ) {
		if( ( iCode < 0 ) || ( iCode >= 104 ) )
			throw new IllegalArgumentException( "Bad card " + iCode );
		// There are two codes per card and 26 per suit: code 27 gives value 27 / 2 % 13 + 1 = 1
		// and suit 27 / 26 = 1, an Ace of diamonds, and because 27 is odd the card is face up.
		Card objectCard = new Card( ( iCode / 2 ) % 13 + 1, iCode / 26 );
		objectCard.faceUp = ( iCode % 2 == 1 );
		return objectCard;
	}
	
	int getCode() {
		// This is the inverse of fromCode, so a face-up Ace of diamonds gives (13 + 0) * 2 + 1 =
		// 27; the two copies of a card in a two-deck game share one code.
		return ( ( suit * 13 + value - 1 ) * 2 ) + ( faceUp ? 1 : 0 );
	}
	
	float getX() {
		return x;
	}
	
	float getY() {
		return y;
	}
	
	int getValue() {
		return value;
	}
	
	int getSuit() {
		return suit;
	}
	
	boolean isRed() {
		return ( suit % 2 == 1 );
	}
	
	void setPosition( float fX, float fY ) {
		x = fX;
		y = fY;
	}
}
