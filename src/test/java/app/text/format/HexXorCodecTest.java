package app.text.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexXorCodecTest {

	@Test
	public void encodingIsReadBackByDecoding() {
		String encoded = HexXorCodec.encoding("pass1234!");
		assertEquals(18, encoded.length());
		assertEquals("pass1234!", HexXorCodec.decoding(encoded));
	}
}
