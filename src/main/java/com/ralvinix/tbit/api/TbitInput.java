/*
 * Parses T'BIT text lines into bytes, one line at a time. extractBytesFromLine stops at a comment
 * marker, skips separators, rejects anything but '0' or '1', and feeds each bit into a fresh
 * BitWriterAndEndianSwapper that fills bytes from the most significant bit. getLastResult then
 * reverses the byte order into a buffer of the output length, with an optional zero gap byte after
 * every insertPadAfterBytes bytes. extractBytesFromLine must run before getLastResult, and each
 * call replaces the previous result.
 */
package com.ralvinix.tbit.api;

import java.util.Arrays;

/**
 * An internal parser for T'BIT numbers, stored as lines in T'BIT files.
 *
 */
public class TbitInput {
	public final static int NO_PADDING = 0;

	private final int outputEncodingLengthInBytes;
	private final int tbitEncodingLengthInBytes;
	private final int insertPadAfterBytes;
	private BitWriterAndEndianSwapper writerAndEndianSwapper;

	private static class BitWriterAndEndianSwapper {
		private byte[] inputBytesInBigEndianOrder;
		private int currentlyWritingByteNumber;
		private int currentlyWritingBitNumber;
		private final int insertPadAfterBytes;
		private final int numberOfBytesInOutput;

		BitWriterAndEndianSwapper(int numberOfBytesToStore, int numberOfBytesProvided, int insertPadAfterBytes) {
			inputBytesInBigEndianOrder = new byte[numberOfBytesProvided];
			Arrays.fill(inputBytesInBigEndianOrder, (byte) 0);
			currentlyWritingByteNumber = 0;
			// Writing starts at bit 7, so the first bit of a line becomes the most significant bit
			// of the first byte.
			currentlyWritingBitNumber = 7;

			numberOfBytesInOutput = numberOfBytesToStore;
			this.insertPadAfterBytes = insertPadAfterBytes;
		}

		private void moveToNextBit() {
			currentlyWritingBitNumber--;

			if (currentlyWritingBitNumber < 0) {
				currentlyWritingByteNumber++;
				currentlyWritingBitNumber = 7;
			}
		}

		/**
		 * A line shorter than the encoding leaves the remaining low bits zero, so "101" in a
		 * 1-byte encoding gives 0xA0.
		 */
		void pushBit(int bitValue) {
			if (bitValue == 1) {
				inputBytesInBigEndianOrder[currentlyWritingByteNumber] |= (1 << currentlyWritingBitNumber);
			}

			moveToNextBit();
		}

		private byte[] convertToLittleEndianAndInjectPadding(byte[] fromBytesInBigEndianOrder) {
			byte[] result = new byte[numberOfBytesInOutput];
			int inputLen = fromBytesInBigEndianOrder.length;
			int padCount = 0;
			int padOffsetFix = 0;
			Arrays.fill(result, (byte) 0);
			// Input bytes are copied last to first, and each time padCount reaches
			// insertPadAfterBytes the later bytes shift one slot up, leaving a zero byte; for
			// example, b0..b3 with a pad after 2 and an output length of 6 gives b3 b2 0 b1 b0 0.
			for (int eachByteIndex = 0; eachByteIndex < inputLen; eachByteIndex++) {
				byte eachByte = fromBytesInBigEndianOrder[inputLen - 1 - eachByteIndex];
				result[eachByteIndex + padOffsetFix] = eachByte;
				padCount++;
				if (insertPadAfterBytes != NO_PADDING && padCount == insertPadAfterBytes) {
					padCount = 0;
					padOffsetFix++;
				}
			}

			return result;
		}

		byte[] getBytes() {
			return convertToLittleEndianAndInjectPadding(inputBytesInBigEndianOrder);
		}
	}

	public TbitInput(int tbitEncodingLengthInBytes, int outputEncodingLengthInBytes, int insertPadAfterBytes) {
		this.tbitEncodingLengthInBytes = tbitEncodingLengthInBytes;
		this.outputEncodingLengthInBytes = outputEncodingLengthInBytes;
		this.insertPadAfterBytes = insertPadAfterBytes;
	}

	/**
	 * Checked before each bit is stored, so a line may hold up to 8 times
	 * tbitEncodingLengthInBytes bits and the next bit throws.
	 */
	private void ensureThatWeDontHaveEnoughBitsYet(int foundUpToNow, String tbitLine) throws TbitNumberTooLongException {
		if (foundUpToNow >= 8 * tbitEncodingLengthInBytes) {
			throw new TbitNumberTooLongException(tbitLine, tbitEncodingLengthInBytes);
		}
	}

	public boolean extractBytesFromLine(String tbitLine)
			throws TbitNumberTooLongException, TbitIllegalCharacterException {
		// A new writer for each line means every result starts from zeroed bytes.
		writerAndEndianSwapper = new BitWriterAndEndianSwapper(outputEncodingLengthInBytes, tbitEncodingLengthInBytes,
				insertPadAfterBytes);
		int bitsFound = 0;

		for (int eachCharIndex = 0; eachCharIndex < tbitLine.length(); eachCharIndex++) {
			char eachChar = tbitLine.charAt(eachCharIndex);

			// comments are unconditionally skipped
			if (TbitComment.isACommentMarker(eachChar)) {
				break;
			}

			// skip separators (ie. '.', white spaces, etc.)
			if (TbitOutput.isALegalSeparator(eachChar)) {
				continue;
			}

			if (eachChar == '0') {
				ensureThatWeDontHaveEnoughBitsYet(bitsFound, tbitLine);
				writerAndEndianSwapper.pushBit(0);
				bitsFound++;
			} else if (eachChar == '1') {
				ensureThatWeDontHaveEnoughBitsYet(bitsFound, tbitLine);
				writerAndEndianSwapper.pushBit(1);
				bitsFound++;
			} else {
				// invalid character
				throw new TbitIllegalCharacterException(tbitLine, eachChar);
			}
		}

		// False for blank or comment-only lines, so callers can skip them.
		return bitsFound != 0;
	}

	public byte[] getLastResult() {
		return writerAndEndianSwapper.getBytes();
	}
}
