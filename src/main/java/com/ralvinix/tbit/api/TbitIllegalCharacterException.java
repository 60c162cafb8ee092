/*
 * Reports a T'BIT line holding a character other than a bit, separator or comment marker.
 */
package com.ralvinix.tbit.api;

public class TbitIllegalCharacterException extends TbitException {

	TbitIllegalCharacterException(String tbitEncoding, char illegalChar) {
		super("'" + tbitEncoding + "' contains illegal character '" + illegalChar + "'");
	}
}
