/*
 * Writes a two-emitter effect file in the line-based text format and loads it into an EffectGroup.
 * It then checks that a ParticleEffectGroup built from that group runs to completion on its own
 * updates while the loaded group stays as loaded. Last, a ParticleEffectGroup reads the same file
 * by itself.
 */
package com.evrofen.game.ui;

import static org.junit.Assert.*;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Effect files in the single-image emitter text format, as EffectGroupLoader loads them and
 * ParticleActor copies them.
 */
public class ParticleFormatTest {
	/**
	 * Builds one emitter block with a 200 ms duration, at most 5 particles, 50 emitted per second
	 * and a 300 ms life, so everything it emits is gone within 500 ms. The image path line comes
	 * last.
	 */
	private static String emitter(String name, String image) {
		return name + "\n- Delay -\nactive: false\n- Duration - \nlowMin: 200.0\nlowMax: 200.0\n- Count - \nmin: 0\nmax: 5\n"
				+ "- Emission - \nlowMin: 0.0\nlowMax: 0.0\nhighMin: 50.0\nhighMax: 50.0\nrelative: false\n"
				+ "scalingCount: 1\nscaling0: 1.0\ntimelineCount: 1\ntimeline0: 0.0\n"
				+ "- Life - \nlowMin: 0.0\nlowMax: 0.0\nhighMin: 300.0\nhighMax: 300.0\nrelative: false\n"
				+ "scalingCount: 1\nscaling0: 1.0\ntimelineCount: 1\ntimeline0: 0.0\n"
				+ "- Tint - \ncolorsCount: 3\ncolors0: 1.0\ncolors1: 0.5\ncolors2: 0.0\ntimelineCount: 1\ntimeline0: 0.0\n"
				+ "- Options - \nattached: false\ncontinuous: false\naligned: false\nadditive: true\nbehind: false\n"
				+ "- Image Path -\n" + image + "\n";
	}

	@Test
	public void emittersLoadWithTheirImagesAndCopiesFinishOnTheirOwn() throws Exception {
		File file = File.createTempFile("effect", ".p");
		// Blank lines separate the two emitters. The backslash in the first path must come back
		// unchanged.
		Files.write(file.toPath(), (emitter("spark", "fx\\spark.png") + "\n\n" + emitter("dust", "dust.png")).getBytes("utf-8"));
		EffectGroup loaded = new EffectGroup();
		loaded.loadEffects(new FileHandle(file));
		assertEquals(2, loaded.getEffects().size);
		assertEquals("fx\\spark.png", loaded.getEffects().get(0).getImagePath());
		assertEquals("dust.png", loaded.getEffects().get(1).getImagePath());

		ParticleEffectGroup copy = new ParticleEffectGroup(loaded);
		assertFalse(copy.allFinished());
		// Ten steps of 0.1 s add up to 1 s, which is past the 200 ms duration plus the 300 ms
		// particle life.
		for (int i = 0; i < 10; i++) {
			copy.updateAll(0.1f, 1);
		}
		assertTrue(copy.allFinished());
		// Only the copy was updated, so the source group's emitters still count as unfinished.
		assertFalse(loaded.allFinished());

		ParticleEffectGroup reread = new ParticleEffectGroup();
		reread.loadEffects(new FileHandle(file));
		assertEquals("dust.png", reread.getEffects().get(1).getImagePath());
	}
}
