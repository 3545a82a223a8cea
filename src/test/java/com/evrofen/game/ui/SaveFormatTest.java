package com.evrofen.game.ui;

import static org.junit.Assert.*;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.nio.file.Files;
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
		assertFalse(encoded.contains("Pop"));
		File file = File.createTempFile("save", ".json");
		Files.write(file.toPath(), encoded.getBytes("utf-8"));
		assertEquals(json, SaveFileCodec.load(new FileHandle(file)));

		byte[] data = { 0, 1, -1, 127, -128 };
		assertArrayEquals(data, ByteCipher.stringToBytes(ByteCipher.bytesToString(data)));
		assertArrayEquals(data, ByteCipher.decrypt("YOUR_SAVE_KEY_16", ByteCipher.encrypt("YOUR_SAVE_KEY_16", data)));
	}

	@Test
	public void dateRecordReadsAndWritesUnpaddedTextWithZeroBasedMonth() {
		DateRecord date = new DateRecord();
		date.parse("2024-2-29 7:5:9");
		assertEquals(2024, date.getYear());
		assertEquals(Calendar.FEBRUARY, date.getMonth());
		assertEquals(29, date.getDay());
		assertEquals("2024-2-29 7:5:9", date.toString());

		date.parse(null);
		date.parse("not a date");
		assertEquals("2024-2-29 7:5:9", date.toString());

		DateRecord now = new DateRecord();
		assertTrue(Math.abs(System.currentTimeMillis() - now.getTimeInMillis()) < 60000);
	}
}
