/*
 * Checks the exact text a T'BIT output of 8-bit numbers writes for comment lines and one number,
 * that this text decodes back to the byte 5, and that nothing more is written after flush.
 */
package com.ralvinix.tbit.api;

import static org.junit.Assert.assertEquals;

import com.ralvinix.tbit.converter.TbitToBinaryConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import org.junit.Test;

public class TbitOutputTest {

	@Test
	public void writesCommentsAndNumbersOnLinesOfTheirOwnThatReadBack() throws Exception {
		TbitOutput out = new TbitOutput(8);
		out.addComment().with(" first").with(" line");
		// Bits are given lowest first and written highest first, so 1,0,1,0 followed by four zeros
		// becomes 00000101, the value 5.
		out.addBinary().withBits(true, false, true, false).withBits(false, false, false, false);
		out.addComment().with(" end");
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		out.writeTo(stream);

		assertEquals("# first line\n00000101\n# end\n", stream.toString("UTF-8"));
		assertEquals(Collections.singletonList((byte) 5), TbitToBinaryConverter.withEncodingLength(1)
				.readFromStream(new ByteArrayInputStream(stream.toByteArray())));

		out.flush();
		stream.reset();
		out.writeTo(stream);
		assertEquals("", stream.toString("UTF-8"));
	}
}
