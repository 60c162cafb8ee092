/*
 * Feeds the same five bytes through the binary-to-T'BIT converter with different read and write
 * lengths, then compares the text it writes or the error it raises when a written line is narrower
 * than the encoding needs.
 */
package com.ralvinix.tbit.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralvinix.tbit.api.TbitException;
import com.ralvinix.tbit.api.TbitNumberTooShortException;
import com.ralvinix.tbit.api.TbitOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;

public class BinaryToTbitConverterTest {
	private static final byte[] FIVE_BYTES = { 0x05, 0x01, 0x34, 0x12, 0x7F };

	private static String convert(BinaryToTbitConverter converter) throws IOException, TbitException {
		TbitOutput tbitOutput = converter.readFromStream(new ByteArrayInputStream(FIVE_BYTES));
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		tbitOutput.writeTo(text);
		return text.toString("UTF-8");
	}

	@Test
	public void writesLittleEndianNumbersMostSignificantBitFirstAndDropsTheTrailingPart() throws Exception {
		// Bytes 05 01 form 0x0105 and bytes 34 12 form 0x1234; the lone 7F cannot fill a two-byte
		// number, so it gives no line.
		assertEquals("0000000100000101\n0001001000110100\n", convert(BinaryToTbitConverter.withEncodingLength(2)));
	}

	@Test
	public void aShorterOutputKeepsTheLowBytes() throws Exception {
		// Each two-byte number is cut to its low byte, so the lines are 05 and 34.
		assertEquals("00000101\n00110100\n", convert(BinaryToTbitConverter.encodingFromTo(2, 1)));
	}

	@Test
	public void aLongerOutputIsTooShortToWrite() throws Exception {
		try {
			convert(BinaryToTbitConverter.encodingFromTo(1, 2));
			fail("a line of 8 bits was written for a 16-bit encoding");
		} catch (TbitNumberTooShortException expected) {
			assertEquals("binary number too short: 16 bits expected, but got only 8", expected.getMessage());
		}
	}
}
