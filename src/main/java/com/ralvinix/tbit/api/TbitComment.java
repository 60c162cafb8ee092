package com.ralvinix.tbit.api;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An internal representation of T'BIT format comments.
 *
 */

public class TbitComment implements WritableToOutputStream {
    private final static char commentMarker = '#';
    private StringBuilder data = new StringBuilder(120);

    /**
     * Package-private: comments are created through TbitOutput.addComment and always start with
     * the marker.
     */
    TbitComment() {
        data.append(commentMarker);
    }

	/**
	 * Adds a string to the current comment line, and returns this object
	 * in order to allow calls chaining.
	 * @param message the string to add on the current comment line
	 * @return this object
	 */
	public  TbitComment with(String message) {
		data.append(message);
		return this;
	}

	/**
	 * TbitInput ignores the rest of a line from this character on, so a comment may follow bits on
	 * the same line.
	 */
	public static boolean isACommentMarker(char thisCharacter) {
		return thisCharacter == commentMarker;
	}

	@Override
	public void writeTo(OutputStream output) throws IOException {
		output.write((data.toString() + "\n").getBytes("UTF-8"));
	}
}
