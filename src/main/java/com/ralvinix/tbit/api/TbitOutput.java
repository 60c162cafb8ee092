package com.ralvinix.tbit.api;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An internal representation of T'BIT files.
 *
 */
public class TbitOutput {
	/**
	 * Minimum bit count for every binary line this output creates.
	 */
	private final int encodingLengthInBits;
	private final List<WritableToOutputStream> contents = new ArrayList<>();
	private final static String aBlankLine = "";

	/**
	 * Creates an internal representation for T'BIT files using the provided
	 * encoding size
	 *
	 */
	public TbitOutput(int usingEncodingLengthInBits) {
		encodingLengthInBits = usingEncodingLengthInBits;
	}

	/**
	 * Creates a comment line in the T'BIT output. The comment line will be
	 * written in the target stream once {@link #writeTo(OutputStream)} is
	 * called.
	 *
	 * @return a comment content
	 */
	public TbitComment addComment() {
		TbitComment newComment = new TbitComment();
		contents.add(newComment);
		return newComment;
	}

	/**
	 * Creates a new binary TBIT line to write in the target stream once
	 * {@link #writeTo(OutputStream)} is called.
	 *
	 * By default, a single line can store as many bits as the encoding size.
	 * More details on the way bits are being spread among lines: see
	 * {@link TbitBinary#withBits(boolean...)}
	 *
	 * @return a binary content
	 */
	public TbitBinary addBinary() {
		TbitBinary newBinary = new TbitBinary(encodingLengthInBits);
		contents.add(newBinary);
		return newBinary;
	}

	/**
	 * Outputs the constructed T'BIT representation into a stream
	 *
	 * @param output
	 *            a {@link OutputStream} to write in
	 * @throws IOException
	 * @throws TbitException
	 */
	public void writeTo(OutputStream output) throws IOException, TbitException {
		// Writing a binary line consumes its bits, so writing the same output twice throws
		// TbitNumberTooShortException on the second pass unless the encoding length is zero.
		for (WritableToOutputStream eachLine : contents) {
			eachLine.writeTo(output);
		}

		output.write(aBlankLine.getBytes("UTF-8"));
	}

	/**
	 * Removes all content that was given to this {@link TbitOutput}.
	 *
	 * Note that this instance remains usable.
	 */
	public void flush() {
		// Only the list is cleared; the stream is untouched, and objects handed out earlier are no
		// longer written.
		contents.clear();
	}

	/**
	 * Defines which separators must be allowed in a string that is supposed to
	 * be a T'BIT number.
	 */
	public static boolean isALegalSeparator(char thisCharacter) {
		// Character.isSpaceChar accepts Unicode space, line and paragraph separators but not tab,
		// so tabs inside a number are rejected.
		return Character.isSpaceChar(thisCharacter) || thisCharacter == '.';
	}
}
