package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.OrderedMap;
import com.evrofen.game.bubble.game.model.PlayData;

/**
 * One level of the map (its point, goal kind, star scores and board JSON) and, in the statics, the
 * whole map read from levels/map.json: stacked backgrounds, decorations and all levels.
 */
public class LevelInfo {
	public static final IntMap<LevelInfo> levels = new IntMap<LevelInfo>();
	/** The points drawn on the map; the same entries as levels. */
	public static final IntMap<LevelInfo> points = levels;
	/** Background textures stacked bottom to top, keyed by file name. */
	public static final OrderedMap<String, Texture> backgrounds = new OrderedMap<String, Texture>();
	public static final IntMap<MapDecorate> decorates = new IntMap<MapDecorate>();
	public static float mapWidth;
	public static float mapHeight;
	public static int maxLevel;

	/** Goal kind of a level: code = main type * 10 + sub type. */
	public static class StageType {
		public final int code;

		StageType(int code) {
			this.code = code;
		}
	}

	private int level;
	private final Vector2 position = new Vector2();
	private float flagOffset;
	private int levelType;
	private StageType stageType;
	private final int[] starScores = new int[3];
	private int mysticFlags;
	private int superBoxFlags;
	private int finishFlags;
	/** The level's own JSON: its board and, on boss levels, "boss": {"pic", "hits"}. */
	public JsonValue json;

	public static void load(FileHandle file) {
		JsonValue root = new JsonReader().parse(file);
		for (JsonValue bg : root.get("backgrounds")) {
			Texture texture = new Texture(Gdx.files.internal(bg.asString()));
			backgrounds.put(bg.asString(), texture);
			mapWidth = texture.getWidth();
			mapHeight += texture.getHeight();
		}
		for (JsonValue d : root.get("decorates")) {
			decorates.put(decorates.size, new MapDecorate(d.getString("region"), d.getFloat("x"), d.getFloat("y")));
		}
		for (JsonValue l : root.get("levels")) {
			LevelInfo info = new LevelInfo();
			info.level = l.getInt("level");
			info.position.set(l.getFloat("x"), l.getFloat("y"));
			info.flagOffset = l.getFloat("flag");
			info.levelType = l.getInt("type");
			info.stageType = new StageType(l.getInt("stage"));
			int[] stars = l.get("stars").asIntArray();
			System.arraycopy(stars, 0, info.starScores, 0, 3);
			info.mysticFlags = l.getInt("mystic");
			info.superBoxFlags = l.getInt("superbox");
			info.finishFlags = l.getInt("finish");
			info.json = l.get("json");
			levels.put(info.level, info);
			maxLevel = Math.max(maxLevel, info.level);
		}
	}

	public static void reset() {
		for (Texture texture : backgrounds.values()) {
			texture.dispose();
		}
		backgrounds.clear();
		decorates.clear();
		levels.clear();
		mapWidth = 0;
		mapHeight = 0;
		maxLevel = 0;
	}

	public static int getMaxLevel() {
		return maxLevel;
	}

	public static int getLastLevel() {
		return maxLevel;
	}

	/** The map pane is 920 high (960 less the 40 top bar), so this is its largest scrollY. */
	public static float getScrollRange() {
		return mapHeight - 920;
	}

	/**
	 * A button centred on the point, named "level_"+level, with a "level_num" label and this
	 * LevelInfo as user object. Locked levels are tinted gray; open ones show their stars.
	 */
	public ImageButton createButton(PressFeedbackListener listener) {
		ImageButton button = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.mapEffects.findRegion("point")));
		button.setName("level_" + level);
		button.setUserObject(this);
		button.setPosition(position.x - button.getWidth() / 2, position.y - button.getHeight() / 2);
		NumberLabel num = new NumberLabel(GameAssets.INSTANCE.numberEffects.toolFont, "", "x", -4, 0);
		num.setName("level_num");
		num.setValue(level);
		num.setTouchable(Touchable.disabled);
		num.setPosition(button.getWidth() / 2 - num.getPrefWidth() / 2, button.getHeight() / 2 - num.getPrefHeight() / 2);
		button.addActor(num);
		button.addListener(listener);
		if (PlayData.hasLevelData(level)) {
			updateButton(button, PlayData.getLevelData(level).getStar());
		} else {
			button.getImage().setColor(Color.GRAY);
			num.setColor(Color.GRAY);
		}
		return button;
	}

	/**
	 * Shows three stars under an open level's button, the first stars of them lit.
	 */
	public static void updateButton(ImageButton button, int stars) {
		Actor old = button.findActor("stars");
		if (old != null) {
			old.remove();
		}
		Group group = new Group();
		group.setName("stars");
		group.setTouchable(Touchable.disabled);
		for (int i = 0; i < 3; i++) {
			Image star = new Image(GameAssets.INSTANCE.mapEffects.findRegion("star"));
			star.setPosition(button.getWidth() / 2 + (i - 1.5f) * star.getWidth(), -star.getHeight() / 2);
			star.setColor(i < stars ? Color.WHITE : Color.DARK_GRAY);
			group.addActor(star);
		}
		button.addActor(group);
	}

	public Vector2 getPosition() {
		return position;
	}

	public float getFlagOffset() {
		return flagOffset;
	}

	public int getLevel() {
		return level;
	}

	public int getLevelNumber() {
		return level;
	}

	public StageType getStageType() {
		return stageType;
	}

	public boolean isBoss() {
		return json.has("boss");
	}

	public int getStarScore(int i) {
		return starScores[i];
	}

	public int getMysticFlags() {
		return mysticFlags;
	}

	public int getSuperBoxFlags() {
		return superBoxFlags;
	}

	public int getFinishFlags() {
		return finishFlags;
	}

	/** 1 marks the guide level. */
	public int getLevelType() {
		return levelType;
	}
}
