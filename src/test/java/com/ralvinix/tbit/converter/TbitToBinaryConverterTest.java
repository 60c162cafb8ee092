/*
 * Checks the bytes the text-to-binary converter reads from T'BIT text, the null it returns for a
 * string with no bits, and the exact messages it raises for bad input.
 */
package com.ralvinix.tbit.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ralvinix.tbit.api.TbitException;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import org.junit.Test;

public class TbitToBinaryConverterTest {

	private static void assertRejected(String tbitString, String message) {
		try {
			TbitToBinaryConverter.withEncodingLength(1).readFromString(tbitString);
			// fail throws an AssertionError, which the catch for TbitException does not take, so
			// input that is accepted fails the test.
			fail("'" + tbitString + "' was accepted");
		} catch (TbitException expected) {
			assertEquals(message, expected.getMessage());
		}
	}

	@Test
	public void readsAStreamWithPaddingSkippingCommentsAndSlashLines() throws Exception {
		String text = "// 11111111 skipped\n"
				+ "# a comment line\n"
				+ "\n"
				+ "\t00000001.00000010 00000011.00000100 # trailing comment\t\n"
				+ "0000 0000.0000 0000.0000 0000.1111 1111\n";

		// The 4-byte number 0x01020304 comes out little-endian as five bytes with a zero after the
		// first two: 04 03 00 02 01. The second line gives FF 00 00 00 00.
		assertEquals(Arrays.asList((byte) 4, (byte) 3, (byte) 0, (byte) 2, (byte) 1,
				(byte) 0xFF, (byte) 0, (byte) 0, (byte) 0, (byte) 0),
				TbitToBinaryConverter.encodingFromTo(4, 5).puttingAPaddingByteAfterEvery(2)
						.readFromStream(new ByteArrayInputStream(text.getBytes("UTF-8"))));
	}

	@Test
	public void readsOneStringAsLittleEndianBytes() throws Exception {
		assertArrayEquals(new byte[] { 0x34, 0x12 },
				TbitToBinaryConverter.withEncodingLength(2).readFromString("0001 0010.0011 0100"));
	}

	@Test
	public void aStringWithNoBitsGivesNull() throws Exception {
		assertNull(TbitToBinaryConverter.withEncodingLength(1).readFromString(" . # 0101"));
	}

	@Test
	public void rejectsIllegalCharactersAndTooLongNumbers() {
		assertRejected("10a1", "'10a1' contains illegal character 'a'");
		assertRejected("0101\t0101", "'0101\t0101' contains illegal character '\t'");
		// Nine bits are more than the 8 bits of a one-byte encoding.
		assertRejected("1 0000 0000", "invalid TBIT encoding '1 0000 0000': encodes more than 8 bits");
	}
}
