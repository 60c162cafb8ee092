package com.ralvinix.tbit.converter;

import com.ralvinix.tbit.api.TbitException;
import com.ralvinix.tbit.api.TbitIllegalCharacterException;
import com.ralvinix.tbit.api.TbitInput;
import com.ralvinix.tbit.api.TbitNumberTooLongException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * A fluent API developed to convert {@link InputStream} working as streams of
 * T'BIT {@link String}'s into a {@link List} of bytes.
 *
 */
public final class TbitToBinaryConverter {

	private final int inputEncodingLengthInBytes;
	private final int outputEncodingLengthInBytes;
	/**
	 * Defaults to NO_PADDING until puttingAPaddingByteAfterEvery is called.
	 */
	private int insertPadAfterBytes = TbitInput.NO_PADDING;

	private TbitToBinaryConverter(int inputEncodingLengthInBytes, int outputEncodingLengthInBytes) {
		this.inputEncodingLengthInBytes = inputEncodingLengthInBytes;
		this.outputEncodingLengthInBytes = outputEncodingLengthInBytes;
	}

	/**
	 * Starts the specification of the encoding lengths to use for this conversion.
	 * This method is only useful in the case both the input and the output encoding
	 * should have the same length.
	 * Further configuration can be performed by calling the
	 * {@link #encodingFromTo(int, int)} method.
	 *
	 * @param encodingLengthInBytes
	 *            the length of the input and output numbers, in bytes
	 * @return a converter to configure further.
	 */
	public static TbitToBinaryConverter withEncodingLength(int encodingLengthInBytes) {
		return TbitToBinaryConverter.encodingFromTo(encodingLengthInBytes, encodingLengthInBytes);
	}

	/**
	 * Starts the specification of the encoding lengths to use for this conversion.
	 * Further configuration can be performed by calling the
	 * {@link #withEncodingLength(int)} method in case the input and output
	 * encodings will be the same, or other methods on the returned converter.
	 *
	 * @param inputLengthInBytes
	 *            the length of the input numbers, in bytes (this means each input
	 *            TBIT string will contain as many bits as this length multiplied
	 *            by 8).
	 * @param outputLengthInBytes
	 *            the length of the output numbers.
	 * @return a converter to configure further.
	 */
	public static TbitToBinaryConverter encodingFromTo(int inputLengthInBytes, int outputLengthInBytes) {
		return new TbitToBinaryConverter(inputLengthInBytes, outputLengthInBytes);
	}

	/**
	 * A zero interval disables padding. The output length must leave room for the pad bytes: 4
	 * input bytes with a pad after every 2 need an output length of at least 5.
	 */
	public TbitToBinaryConverter puttingAPaddingByteAfterEvery(int insertPadAfterBytes) {
		this.insertPadAfterBytes = insertPadAfterBytes;
		return this;
	}

	/**
	 * Reads the T'BIT file and converts each bit appropriately to generate a
	 * continuous stream of bytes that can be written in a {@link OutputStream}.
	 *
	 * Lines starting with "//" are skipped.
	 *
	 * @param inputStream
	 * @return the list of bytes in order of appearance in the T'BIT file
	 * @throws IOException
	 *             in case of problem encountered during the reading of the
	 *             stream.
	 * @throws TbitException
	 *             in case of invalid T'BIT encoding.
	 */
	public List<Byte> readFromStream(InputStream inputStream) throws IOException, TbitException {
		// Grows by outputEncodingLengthInBytes for every line holding at least one bit.
		List<Byte> result = new ArrayList<>();

		try {
			// One parser serves all lines; it resets its bit writer per line.
			TbitInput tbitInput = new TbitInput(inputEncodingLengthInBytes, outputEncodingLengthInBytes,
					insertPadAfterBytes);
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String eachLine;

			while ((eachLine = reader.readLine()) != null) {
				// trim removes leading and trailing tabs and control characters, which the parser
				// would otherwise reject; "//" is only recognised at the start of the trimmed
				// line.
				eachLine = eachLine.trim();

				if (eachLine.startsWith("//")) {
					continue;
				}

				// Lines without bits, such as blank or '#'-only lines, add nothing. Any format
				// error aborts the whole read, and the bytes collected so far are not returned.
				if (tbitInput.extractBytesFromLine(eachLine)) {
					byte[] bytes = tbitInput.getLastResult();

					for (byte eachByte : bytes) {
						result.add(eachByte);
					}
				}
			}

		} catch (UnsupportedEncodingException ex) {
			// nothing should happen here: UTF-8 encoded is always supported (JRE specs)
		}

		return result;
	}

	/**
	 * Reads the T'BIT string with the configuration provided in previous calls.
	 *
	 * @param tbitString
	 *            the tbit string to decode.
	 * @return a byte array containing the converted binary data, or null if the
	 *         string holds no bits.
	 * @throws TbitNumberTooLongException
	 *             in case the string encodes too many bits.
	 * @throws TbitIllegalCharacterException
	 *             in case the string contains an invalid character.
	 */
	public byte[] readFromString(String tbitString) throws TbitNumberTooLongException, TbitIllegalCharacterException {
		// No trimming and no "//" skipping here, so a leading "//" throws on '/'. The result is
		// null for empty, separator-only or '#'-started strings.
		TbitInput tbitInput = new TbitInput(inputEncodingLengthInBytes, outputEncodingLengthInBytes, insertPadAfterBytes);
		if (tbitInput.extractBytesFromLine(tbitString))
			return tbitInput.getLastResult();
		return null;
	}
}
