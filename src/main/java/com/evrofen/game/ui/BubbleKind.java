package com.evrofen.game.ui;

/**
 * Bubble kinds. The five colours (ids 0-4) are shot and matched; the others are placed by the
 * level's board or by items. The code is the character a board row uses for the kind.
 */
public enum BubbleKind {
	COLOR0('0', null, 0), COLOR1('1', null, 0), COLOR2('2', null, 0), COLOR3('3', null, 0), COLOR4('4', null, 0),
	KEY('k', "ball_k", 500), GOLD('g', "ball_g", 50), BOMB('z', "ball_z", 0), RAINBOW('r', "ball_r", 0),
	METAL('s', "ball_d", 0), THUNDER('t', "ball_n", 0),
	MUSHROOM0('a', "mushroom0", 100), MUSHROOM1('b', "mushroom1", 100), MUSHROOM2('c', "mushroom2", 100),
	MUSHROOM3('d', "mushroom3", 100), MUSHROOM4('e', "mushroom4", 100),
	BOSS('B', null, 100);

	public final char code;
	/**
	 * Region in bubble.pack; the colours use bubbleEffects.bubbleRegions by id.
	 */
	public final String regionName;
	private final int bonus;

	BubbleKind(char code, String regionName, int bonus) {
		this.code = code;
		this.regionName = regionName;
		this.bonus = bonus;
	}

	public int getId() {
		return ordinal();
	}

	public static BubbleKind fromCode(char code) {
		for (BubbleKind kind : values()) {
			if (kind.code == code) {
				return kind;
			}
		}
		return null;
	}

	public boolean isColor() {
		return ordinal() <= COLOR4.ordinal();
	}

	public boolean isMetal() {
		return this == METAL;
	}

	public boolean isRainbow() {
		return this == RAINBOW;
	}

	/**
	 * Colours the shooter may load, from those still on the board.
	 */
	public boolean isAttachable() {
		return isColor();
	}

	/**
	 * 0-4 for a mushroom, else -1.
	 */
	public int getMushroom() {
		return ordinal() >= MUSHROOM0.ordinal() && ordinal() <= MUSHROOM4.ordinal() ? ordinal() - MUSHROOM0.ordinal() : -1;
	}

	/**
	 * Points for collecting this kind.
	 */
	public int getCollectScore() {
		return bonus;
	}

	/**
	 * Points for a hit on, or a landing of, this kind.
	 */
	public int getHitScore() {
		return bonus;
	}
}
