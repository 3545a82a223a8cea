/*
 * Checks the save path end to end. Text from SaveFileCodec.encrypt is written to disk and comes
 * back through SaveFileCodec.load unchanged, and ByteCipher's string and cipher calls each undo
 * their partner. A save whose compressed payload was cut in half loads as null, and DateRecord
 * parses and prints its unpadded text form.
 */
package com.evrofen.game.ui;

import static org.junit.Assert.*;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

/**
 * The save-file codec through ByteCipher, and DateRecord's text form.
 */
public class SaveFormatTest {
	@Test
	public void codecRoundTripsTextThroughCipher() throws Exception {
		String json = "[{\"id\":3,\"name\":\"Pop 30 bubbles\",\"reward\":\"{gold:200}\"}]";
		String encoded = SaveFileCodec.encrypt(json);
		// The encoded form must not show any of the plain text.
		assertFalse(encoded.contains("Pop"));
		File file = File.createTempFile("save", ".json");
		Files.write(file.toPath(), encoded.getBytes("utf-8"));
		assertEquals(json, SaveFileCodec.load(new FileHandle(file)));

		// The bytes include zero, -1 and both byte extremes, so a sign or range slip in the string
		// conversion would show.
		byte[] data = { 0, 1, -1, 127, -128 };
		assertArrayEquals(data, ByteCipher.stringToBytes(ByteCipher.bytesToString(data)));
		assertArrayEquals(data, ByteCipher.decrypt("YOUR_SAVE_KEY_16", ByteCipher.encrypt("YOUR_SAVE_KEY_16", data)));
	}

	/** A save whose packed data ends early is read as no save, as a missing one is. */
	@Test(timeout = 10000)
	public void codecReadsASaveWithItsPackedDataCutShortAsNone() throws Exception {
		// The data is built in the layers load reads back: compressed, cut to half its length,
		// enciphered, turned into a string, then Base64. The test's timeout turns a load that
		// never returns on this input into a failure.
		byte[] packed = ZipCodec.compress("{\"total_gold\":777,\"energy\":5}".getBytes("utf-8"));
		byte[] cut = ByteCipher.encrypt("YOUR_SAVE_KEY_16", Arrays.copyOf(packed, packed.length / 2));
		File file = File.createTempFile("save", ".json");
		Files.write(file.toPath(), Base64Coder.encodeString(ByteCipher.bytesToString(cut)).getBytes("utf-8"));
		assertNull(SaveFileCodec.load(new FileHandle(file)));
	}

	@Test
	public void dateRecordReadsAndWritesUnpaddedTextWithZeroBasedMonth() {
		DateRecord date = new DateRecord();
		// Month 2 is stored as Calendar.FEBRUARY, which is 1, and single-digit hour, minute and
		// second parse without padding.
		date.parse("2024-2-29 7:5:9");
		assertEquals(2024, date.getYear());
		assertEquals(Calendar.FEBRUARY, date.getMonth());
		assertEquals(29, date.getDay());
		assertEquals("2024-2-29 7:5:9", date.toString());

		// Null and unparseable text both leave the previously parsed date in place.
		date.parse(null);
		date.parse("not a date");
		assertEquals("2024-2-29 7:5:9", date.toString());

		// A new DateRecord holds the current time, checked here to within one minute.
		DateRecord now = new DateRecord();
		assertTrue(Math.abs(System.currentTimeMillis() - now.getTimeInMillis()) < 60000);
	}
}
