/*
 * Splits the strip into one region per cell, the digits first and then the extras, and draws the
 * current text one cell per character. Each glyph is scaled so its height is the set height, or
 * the cell height when none is set, and the preferred size follows from the text length and that
 * scale. Changing the text or height invalidates layout so parents pick up the new preferred size.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;

/**
 * Draws a short text from an image strip of equal cells: the digits 0-9, then the extra glyphs.
 * Characters with no cell leave a gap. The text is placed in the actor's bounds by an Align value,
 * so with no size the position is the text's anchor point. setHeight sets the glyph height.
 */
public class NumberLabel extends Widget {
	/**
	 * A character's index in this string is its cell index.
	 */
	private static final String DIGITS = "0123456789";
	private final TextureRegion[] glyphs;
	private final String extras;
	private final int spacing;
	/**
	 * Read only in draw, so a new value shows at the next draw without relayout.
	 */
	private int align;
	private String text = "";
	/**
	 * Zero or less means use the strip's cell height.
	 */
	private float textHeight;

	public NumberLabel(TextureRegion strip, String text, String extras, int spacing, int align) {
		this.extras = extras;
		this.spacing = spacing;
		this.align = align;
		int count = DIGITS.length() + extras.length();
		// Integer division: a 135 px strip with 10 digits and 3 extras gives 13 cells of 10 px,
		// and the last 5 px are unused.
		int cellWidth = strip.getRegionWidth() / count;
		glyphs = new TextureRegion[count];
		for (int i = 0; i < count; i++) {
			glyphs[i] = new TextureRegion(strip, i * cellWidth, 0, cellWidth, strip.getRegionHeight());
		}
		setValue(text);
	}

	public void setValue(int value) {
		setValue(String.valueOf(value));
	}

	public void setValue(String value) {
		// Null becomes empty text, which has preferred width 0 and draws nothing.
		text = value == null ? "" : value;
		invalidateHierarchy();
	}

	public void setAlign(int align) {
		this.align = align;
	}

	@Override
	public void setHeight(float height) {
		textHeight = height;
		super.setHeight(height);
		invalidateHierarchy();
	}

	private float glyphHeight() {
		// Every cell has the strip's height, so cell 0 stands for all.
		return textHeight > 0 ? textHeight : glyphs[0].getRegionHeight();
	}

	private float advance() {
		// The per-character step is the cell width plus spacing, scaled by the height ratio: a
		// 10x20 cell with spacing 2 at height 40 steps 24.
		return (glyphs[0].getRegionWidth() + spacing) * glyphHeight() / glyphs[0].getRegionHeight();
	}

	@Override
	public float getPrefWidth() {
		if (text.length() == 0) {
			return 0;
		}
		float scale = glyphHeight() / glyphs[0].getRegionHeight();
		// One step per gap plus one full glyph, so no trailing spacing: "123" in the example above
		// is 24 * 2 + 20 = 68.
		return advance() * (text.length() - 1) + glyphs[0].getRegionWidth() * scale;
	}

	@Override
	public float getPrefHeight() {
		return glyphHeight();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		validate();
		float sx = getScaleX();
		float sy = getScaleY();
		float w = getPrefWidth() * sx;
		float h = glyphHeight() * sy;
		float x = getX();
		float y = getY();
		if (Align.isRight(align)) {
			x += getWidth() - w;
		} else if (!Align.isLeft(align)) {
			x += (getWidth() - w) / 2;
		}
		if (Align.isTop(align)) {
			y += getHeight() - h;
		} else if (!Align.isBottom(align)) {
			y += (getHeight() - h) / 2;
		}
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float gw = glyphs[0].getRegionWidth() * h / glyphs[0].getRegionHeight();
		float step = advance() * sx;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Extras follow the 10 digits: with extras "+x", 'x' maps to cell 11.
			int index = DIGITS.indexOf(c);
			if (index < 0 && extras.indexOf(c) >= 0) {
				index = DIGITS.length() + extras.indexOf(c);
			}
			// Unknown characters draw nothing but still take their step.
			if (index >= 0) {
				batch.draw(glyphs[index], x + i * step, y, gw, h);
			}
		}
		// Puts the batch colour back so later draws are not tinted.
		batch.setColor(Color.WHITE);
	}
}
