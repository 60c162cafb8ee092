package com.ralvinix.tbit.api;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Stack;

/**
 * An internal representation of binary numbers in T'BIT format, that can be
 * serialized as T'BIT text representation using a stream.
 *
 */
public class TbitBinary implements WritableToOutputStream {
	/**
	 * Minimum number of bits a line needs before it can be written; extra bits are accepted and
	 * written too.
	 */
	private final int numberOfEncodingBits;

	/**
	 * Last bit pushed is printed first.
	 */
	private final Stack<Character> data = new Stack<Character>();

	public TbitBinary(int numberOfBits) {
		numberOfEncodingBits = numberOfBits;
	}

	/**
	 * Appends the given bits to this TBIT binary string. The string must
	 * contain at least as many digits as required by the initial encoding
	 * parameters before it can be written.
	 *
	 * @param bits
	 *            a sequence of bits (booleans)
	 * @return this object
	 */
	public TbitBinary withBits(boolean... bits) {
		for (boolean eachBit : bits) {
			data.push(eachBit ? '1' : '0');
		}

		return this;
	}

	private void assertThatWeHaveEnoughBits() throws TbitNumberTooShortException {
		if (data.size() < numberOfEncodingBits) {
			throw new TbitNumberTooShortException(numberOfEncodingBits, data.size());
		}
	}

	/**
	 * Popping empties the stack, so bits come out in reverse push order. A second call finds no
	 * bits and throws, unless the encoding length is zero.
	 */
	public String getStringRepresentation() throws TbitNumberTooShortException {
		assertThatWeHaveEnoughBits();

		// One extra char for the trailing newline.
		StringBuilder builder = new StringBuilder(data.size() + 1);

		while (!data.isEmpty()) {
			builder.append(data.pop());
		}

		builder.append("\n");
		return builder.toString();
	}

	/**
	 * Outputs a TBIT binary string, as bits are provided. That is, by default,
	 * one TBIT line can store the data provided using multiple calls to
	 * {@link #withBits(boolean...)} till the encoding size is met.
	 *
	 * An exception is thrown if this method is called before enough bits were
	 * provided to construct a string with as many bits as initially required.
	 */
	@Override
	public void writeTo(OutputStream output) throws IOException, TbitException {
		output.write(getStringRepresentation().getBytes("UTF-8"));
	}

	/**
	 * Drops to zero once the line has been written.
	 */
	public int lengthInBits() {
		return data.size();
	}
}
