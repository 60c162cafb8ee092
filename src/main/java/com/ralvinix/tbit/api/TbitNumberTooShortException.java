/*
 * Reports writing a binary line before it holds the expected bit count; the message shows both
 * counts.
 */
package com.ralvinix.tbit.api;

public class TbitNumberTooShortException extends TbitException {

	TbitNumberTooShortException(int encodingLengthInBits, int actualLengthInBits) {
		super("binary number too short: " + encodingLengthInBits
				+ " bits expected, but got only " + actualLengthInBits);
	}
}
