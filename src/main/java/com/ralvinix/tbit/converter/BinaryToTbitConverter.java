package com.ralvinix.tbit.converter;

import com.ralvinix.tbit.api.TbitBinary;
import com.ralvinix.tbit.api.TbitOutput;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A fluent API developed to convert a {@link InputStream} containing binary numbers
 * to a list of matching T'BIT lines.
 *
 */

public final class BinaryToTbitConverter {

	/**
	 * Hidden helper to simplify the iteration over the bits of a data buffer.
	 */
	private static class BitReader implements Iterable<Integer> {
		final byte[] data;
		final int numberOfBitsToRead;

		BitReader(byte[] fromData, int bitsToRead) {
			data = fromData;
			numberOfBitsToRead = bitsToRead;
		}

		@Override
		public Iterator<Integer> iterator() {
			return new Iterator<Integer>() {
				private int currentBitIndex = 0;

				@Override
				public boolean hasNext() {
					return currentBitIndex < numberOfBitsToRead;
				}

				@Override
				public Integer next() {
					if (!hasNext()) {
						throw new NoSuchElementException();
					}

					// Bit i is bit i%8 of byte i/8 counted from the least significant, e.g. bit 9
					// is bit 1 of byte 1.
					int byteIndex = currentBitIndex / 8;
					int bitIndex = currentBitIndex % 8;
					currentBitIndex += 1;
					// Masking with 0x1 discards the sign extension of negative bytes.
					return (data[byteIndex] >> bitIndex) & 0x1;
				}
			};
		}
	}

	private final int inputEncodingLengthInBytes;
	private final int outputEncodingLengthInBytes;
	private final TbitOutput tbitOutput;

	private BinaryToTbitConverter(int inputLengthInBytes, int outputLengthInBytes) {
		inputEncodingLengthInBytes = inputLengthInBytes;
		outputEncodingLengthInBytes = outputLengthInBytes;
		// Every line needs 8 * output bytes bits before it can be written.
		tbitOutput = new TbitOutput(outputLengthInBytes * 8);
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
	public static BinaryToTbitConverter withEncodingLength(int encodingLengthInBytes) {
		return BinaryToTbitConverter.encodingFromTo(encodingLengthInBytes, encodingLengthInBytes);
	}

	/**
	 * Starts the specification of the encoding lengths to use for this conversion.
	 * Further configuration can be performed by calling the
	 * {@link #withEncodingLength(int)} method in case the input and output
	 * encodings will be the same, or other methods on the returned converter.
	 *
	 * @param inputEncodingLengthInBytes
	 *            the length of the input numbers, in bytes
	 * @param outputEncodingLengthInBytes
	 *            the length of the output numbers (this means each output TBIT
	 *            string will contain as many bits as this length multiplied by
	 *            8.)
	 * @return a converter to configure further.
	 */
	public static BinaryToTbitConverter encodingFromTo(int inputEncodingLengthInBytes,
			int outputEncodingLengthInBytes) {
		return new BinaryToTbitConverter(inputEncodingLengthInBytes, outputEncodingLengthInBytes);
	}

	/**
	 * Bits past the output length are dropped, keeping the low-order ones: 2 input bytes into 1
	 * output byte keep only buffer[0]. A longer output leaves the line too short, and writing it
	 * throws TbitNumberTooShortException. As TbitBinary prints in reverse push order, the line
	 * shows the most significant bit first: 0x05 becomes "00000101".
	 */
	private void encodeBufferInto(TbitBinary encoding, byte[] buffer) {
		BitReader bitReader = new BitReader(buffer, inputEncodingLengthInBytes * 8);

		for (int eachBit : bitReader) {
			if (encoding.lengthInBits() < 8 * outputEncodingLengthInBytes) {
				encoding.withBits(eachBit == 1);
			}
		}
	}

	/**
	 * Reads the provided data and encodes it in a {@link TbitOutput} internal
	 * representation of a T'BIT file.
	 *
	 * A new T'BIT number of the requested encoding length will be generated for
	 * each read that fills a whole input encoding; shorter reads produce no
	 * T'BIT number.
	 *
	 * The returned object is valid only until the next call of this method.
	 *
	 * @param inputStream
	 * @return a T'BIT file, represented as a {@link TbitOutput} object.
	 * @throws IOException
	 *             in case of problem encountered during the reading of the
	 *             stream.
	 */
	public TbitOutput readFromStream(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[inputEncodingLengthInBytes];
		int offset = 0;
		// The same TbitOutput is reused, so this empties the object returned by the previous call.
		tbitOutput.flush();
		int numberOfBytesRead;

		do {
			// The offset stays 0, so each read overwrites the buffer and a shorter read is
			// discarded rather than completed. The loop ends at end of stream (-1) or on a 0-byte
			// read.
			numberOfBytesRead = inputStream.read(buffer, offset, inputEncodingLengthInBytes);

			if (numberOfBytesRead == inputEncodingLengthInBytes) {
			    TbitBinary binaryEncoding = tbitOutput.addBinary();
				encodeBufferInto(binaryEncoding, buffer);
			}
		} while (numberOfBytesRead > 0);

		return tbitOutput;
	}
}
