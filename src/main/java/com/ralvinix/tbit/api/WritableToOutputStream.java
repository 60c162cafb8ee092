/*
 * Lets comment and binary lines be written to a stream in order.
 */
package com.ralvinix.tbit.api;

import java.io.IOException;
import java.io.OutputStream;

interface WritableToOutputStream {
	public abstract void writeTo(OutputStream output) throws IOException, TbitException;
}
