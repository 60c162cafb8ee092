/*
 * Checked exception that each T'BIT number exception here extends.
 */
package com.ralvinix.tbit.api;

public class TbitException extends Exception {

	TbitException(String message) {
		super(message);
	}
}
