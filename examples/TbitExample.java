import com.ralvinix.tbit.converter.BinaryToTbitConverter;
import com.ralvinix.tbit.converter.TbitToBinaryConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Writes a binary file as T'BIT text, then reads that text back and prints the decoded bytes in hex.
 *
 * Usage: java -cp target/classes examples/TbitExample.java <binary file> <encoding length in bytes>
 */
public class TbitExample {
	public static void main(String[] args) throws Exception {
		int encodingLengthInBytes = Integer.parseInt(args[1]);
		ByteArrayOutputStream tbitText = new ByteArrayOutputStream();

		try (InputStream binaryFile = new FileInputStream(args[0])) {
			BinaryToTbitConverter.withEncodingLength(encodingLengthInBytes).readFromStream(binaryFile)
					.writeTo(tbitText);
		}
		System.out.print(tbitText.toString("UTF-8"));

		StringBuilder hex = new StringBuilder();
		for (byte eachByte : TbitToBinaryConverter.withEncodingLength(encodingLengthInBytes)
				.readFromStream(new ByteArrayInputStream(tbitText.toByteArray()))) {
			hex.append(String.format("%02x ", eachByte));
		}
		System.out.println(hex.toString().trim());
	}
}
