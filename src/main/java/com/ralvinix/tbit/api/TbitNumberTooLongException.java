/*
 * Reports a T'BIT line with too many bits; the message gives the limit as 8 bits per byte.
 */
package com.ralvinix.tbit.api;

public class TbitNumberTooLongException extends TbitException {

	TbitNumberTooLongException(String tbitEncoding, int encodingLengthInBytes) {
		super("invalid TBIT encoding '" + tbitEncoding +
				"': encodes more than " + (8 * encodingLengthInBytes) + " bits");
	}
}
