/*
 * Holds the player's saved progress as static state shared by the whole game: levels reached,
 * energy, gold, score, item-ball counts and upgrade values, tutorial and login-award bitmasks, and
 * per-box taken flags. load() rebuilds this state from the JSON text returned by SaveFileCodec,
 * and save() writes it back by way of a temporary file. Call initMap() before load(), because box
 * flags read from the file are dropped while the flag maps are empty. LevelInfo.levels must be
 * filled before the level map is first touched, because getLevelDatas() seeds level 1 from it only
 * once. loadGuide() and saveGuide() separately move tutorial steps between JSON and the shared
 * GuidePoint.
 */
package com.evrofen.game.bubble.game.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.evrofen.game.bubble.screens.MapScreen;
import com.evrofen.game.ui.AwardData;
import com.evrofen.game.ui.DateRecord;
import com.evrofen.game.ui.GuidePoint;
import com.evrofen.game.ui.GuideStep;
import com.evrofen.game.ui.GuideView;
import com.evrofen.game.ui.JsonSaveWriter;
import com.evrofen.game.ui.LevelData;
import com.evrofen.game.ui.LevelInfo;
import com.evrofen.game.ui.LoadAwardManager;
import com.evrofen.game.ui.PayConstant;
import com.evrofen.game.ui.SaveFileCodec;
import com.evrofen.game.ui.SoundPlayer;
import com.evrofen.game.ui.TaskManager;

import java.io.StringWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlayData {

	public static final String TAG = PlayData.class.getName();

	public static final int BALL_PRODUCE_BASE = 1000;

	public static final int BALL_THUNDER_UP_RATE = 15;
	public static final int BALL_COLOR_UP_RATE = 40;
	public static final int BALL_BOMB_UP_NUM = 1;
	public static final int BALL_RAINBOW_UP_NUM = 4;
	
	public static final int BALL_GOLD_UP_NUM = 5;
	public static int maxStrengthenNum=3;

	public static int getMaxStrengthenNum() {
		return maxStrengthenNum;
	}

	public static void setMaxStrengthenNum(int maxStrengthenNum) {
		PlayData.maxStrengthenNum = maxStrengthenNum;
	}

	/**
	 * A path relative to libGDX local storage. save(), load() and isExistArchive() also use this
	 * name with "_tmp" appended as the staging copy.
	 */
	private static final String SAVE_FILE_NAME = ".s/fqhx_game_bubble_0";

	/**
	 * This value is only read by load() and written back unchanged by save(). Nothing here changes
	 * it.
	 */
	private static byte save_version = 0;

	/**
	 * cur_max_level is saved under the key "cur_max_evel". cur_play_level is not saved, and load()
	 * resets it to cur_max_level.
	 */
	private static int cur_max_level = 1;
	private static int cur_play_level = 1;

	/**
	 * addEnergy and setEnergy clamp only at zero. No bound against max_energy is applied in this
	 * class.
	 */
	private static int energy = 5;
	private static int max_energy = 5;

	private static int total_gold = 0;
	private static long total_score = 0;

	/**
	 * These per-level counts are never written to the save file. clearLevelBallCount() zeroes all
	 * three, and load() zeroes the rainbow and metal counts.
	 */
	private static int level_aiming_line = 0;
	private static int level_rainbow_count = 0;
	private static int level_metal_count = 0;
	private static int level_bomb_count = 0;

	/**
	 * Saved and loaded as an int under the key "is_buy_aiming_line".
	 */
	private static int buy_aiming_line = 1;
	private static int ball_rainbow_count = 0;
	private static int ball_metal_count = 0;
	private static int ball_bomb_count = 0;

	/**
	 * These public defaults are copied into the ball_* fields once, at class initialisation.
	 * Changing an init_* value later does not move the matching ball_* value.
	 */
	public static int init_color_rate = 30;
	public static int init_thunder_rate = 0;
	public static float init_bomb_circle = 2;
	public static int init_gold_value = 5;
	public static int init_rainbow_up_second = 4;

	private static int ball_color_rate = init_color_rate;
	private static int ball_thunder_rate = init_thunder_rate;
	private static float ball_bomb_circle = init_bomb_circle;
	private static int ball_rainbow_up_second = init_rainbow_up_second;
	private static int ball_gold_value = init_gold_value;

	/**
	 * Upgrade counters, each saved as "up_num" inside its item object under "items".
	 */
	private static int up_color_num = 0;
	private static int up_thunder_num = 0;
	private static int up_bomb_num = 0;
	private static int up_rainbow_num = 0;
	private static int up_gold_num = 0;
	/**
	 * load() reads this flag without a has() check, so a save without "is_first_buy_energy" makes
	 * the read throw.
	 */
	private static boolean isFirstBuyEnergy = true;
	private static DateRecord lastEnergyDate = new DateRecord();
	private static DateRecord lastDate = new DateRecord();
	
	private static boolean isBuyChangWan=false;

	public static boolean isBuyChangWan() {
		return isBuyChangWan;
	}

	public static void setBuyChangWan(boolean isBuyChangWan) {
		PlayData.isBuyChangWan = isBuyChangWan;
	}

	/**
	 * 幸运奖励标记
	 */
	public static int[] mysteryKey = { 28, 57, 86, 118 };
	/**
	 * Stays empty until initMap() runs. The getters and setters treat an empty map as not ready.
	 */
	private static HashMap<Integer, Boolean> mysteryTaken = new HashMap<Integer, Boolean>();
	public static int[] superKey = { 16, 39, 66, 99, 136, 145 };
	private static HashMap<Integer, Boolean> superBoxTaken = new HashMap<Integer, Boolean>();
	private static int spinTimes = 0;
	private static GuidePoint guidePoint = new GuidePoint();
	private static AwardData loadPoint = new AwardData();

	/**
	 * When this is true, save() stamps lastEnergyDate with the current time and then clears the
	 * flag. Setting it marks an energy change that needs a new timestamp.
	 */
	private static Boolean energyChanged = false;

	public static void addBallBombCircle(float add) {
		ball_bomb_circle += add;
	}

	/**
	 * This is the shared pattern of the add*Count methods: a change that would take the count
	 * below zero is refused, the count is left as it was, and the method returns false. Example:
	 * count 2 with add -3 returns false and the count stays 2.
	 */
	public static boolean addBallBombCount(int add) {
		boolean applied = false;
		if (ball_bomb_count + add >= 0) {
			ball_bomb_count += add;
			applied = true;
		}
		return applied;
	}

	public static boolean addBallMetalCount(int add) {
		boolean applied = false;
		if (ball_metal_count + add >= 0) {
			ball_metal_count += add;
			applied = true;
		}
		return applied;
	}

	public static boolean addBallRainbowCount(int add) {
		boolean applied = false;
		if (ball_rainbow_count + add >= 0) {
			ball_rainbow_count += add;
			applied = true;
		}
		return applied;
	}

	/**
	 * The increase is four times the argument. For example, level 2 adds 8 to the current value.
	 */
	public static void addBallRainbowUpSecond(int level) {
		ball_rainbow_up_second += (level * 4);
	}

	/**
	 * Unlike the count methods, a change that would go negative still takes effect here: energy is
	 * clamped to 0 and false is returned. Example: energy 1 with add -3 gives energy 0 and returns
	 * false.
	 */
	public static boolean addEnergy(int add) {
		boolean applied = false;
		if (energy + add >= 0) {
			energy += add;
			applied = true;
		}else{
			energy = 0;
		}
		return applied;
	}

	public static boolean addLevelBombCount(int add) {
		boolean applied = false;
		if (level_bomb_count + add >= 0) {
			level_bomb_count += add;
			applied = true;
		}
		return applied;
	}

	public static boolean addLevelMetalCount(int add) {
		boolean applied = false;
		if (level_metal_count + add >= 0) {
			level_metal_count += add;
			applied = true;
		}
		return applied;
	}

	public static boolean addLevelRainbowCount(int add) {
		boolean applied = false;
		if (level_rainbow_count + add >= 0) {
			level_rainbow_count += add;
			applied = true;
		}
		return applied;
	}

	public static void addSpinTimes(int times) {
		spinTimes += times;
	}

	/**
	 * A change that would go negative sets gold to 0. The coin sound plays only for a spend that
	 * fits. Example: gold 10 with add -4 leaves 6 and plays the sound; add -20 leaves 0 with no
	 * sound; add 0 plays nothing.
	 */
	public static void addTotalGold(int add) {
		if (total_gold + add >= 0) {
			total_gold += add;
			if (add < 0) {
				SoundPlayer.play("coin.mp3");
			}
		} else {
			total_gold = 0;
		}
		Gdx.app.debug(TAG, "game add gold: " + add);
		Gdx.app.debug(TAG, "game total gold: " + getTotalGold());
	}

	/**
	 * The score is not range-checked, so a negative add lowers it.
	 */
	public static void addTotalScore(int add) {
		total_score += add;
		Gdx.app.debug(TAG, "ball fall add score: " + add);
		Gdx.app.debug(TAG, "game total score: " + getTotalScore());
	}

	/**
	 * Clears the per-level counts only. The ball_* counts, which are saved, are not touched.
	 */
	public static void clearLevelBallCount() {
		setLevelRainbowCount(0);
		setLevelMetalCount(0);
		setLevelBombCount(0);
	}

	public static float getBallBombCircle() {
		return ball_bomb_circle;
	}

	public static int getBallBombCount() {
		return ball_bomb_count;
	}

	public static int getBallColorRate() {
		return ball_color_rate;
	}

	public static int getBallGoldValue() {
		return ball_gold_value;
	}

	public static int getBallMetalCount() {
		return ball_metal_count;
	}

	public static int getBallRainbowCount() {
		return ball_rainbow_count;
	}

	public static int getBallRainbowUpSecond() {
		return ball_rainbow_up_second;
	}

	public static int getBallThunderRate() {
		return ball_thunder_rate;
	}

	public static int getBuyAimingLine() {
		return buy_aiming_line;
	}

	public static int getCurMaxLevel() {
		return cur_max_level;
	}

	public static int getCurPlayLevel() {
		return cur_play_level;
	}

	/**
	 * Creates a LevelData from LevelInfo the first time a level is played, so that every later
	 * read returns the same instance.
	 */
	public static LevelData getCurPlayLevelData() {
		if (!hasLevelData(cur_play_level)) {
			getLevelDatas().put(cur_play_level, LevelData.create(LevelInfo.levels.get(cur_play_level)));
		}
		return getLevelData(cur_play_level);
	}

	public static LevelInfo getCurPlayLevelPoint() {
		return LevelInfo.levels.get(cur_play_level);
	}

	public static int getDayLucySpinTimes() {
		return dayLucySpinTimes;
	}

	public static int getEnergy() {
		return energy;
	}

	public static Boolean getEnergyChanged() {
		return energyChanged;
	}

	public static GuidePoint getGuidePoint() {
		return guidePoint;
	}

	public static Boolean getIsTeach() {
		return isTeach;
	}

	public static int getIsTeachInt() {
		return isTeachInt;
	}

	/**
	 * Tests bit `point` of isTeachInt. This works for points 0 to 30. Example: isTeachInt 5
	 * (binary 101) with point 2 gives compare 4, 4 & 5 = 4, and 4 >> 2 = 1, so the result is true.
	 * With point 1, 2 & 5 = 0, so the result is false.
	 */
	public static boolean getIsTeachPoint(int point) {
		boolean isSet = false;
		int compare = (int) Math.pow(2, point);
		int compareResult = (compare & isTeachInt) >> point;
		if (compareResult == 1) {
			isSet = true;
		}

		return isSet;
	}

	public static DateRecord getLastDate() {
		return lastDate;
	}

	public static DateRecord getLastEnergyDate() {
		return lastEnergyDate;
	}

	public static DateRecord getLastGetLoginAwardDate() {
		return lastGetLoginAwardDate;
	}

	public static int getLevelAimingLine() {
		return level_aiming_line;
	}

	public static int getLevelBombCount() {
		return level_bomb_count;
	}

	public static LevelData getLevelData(int id) {
		return getLevelDatas().get(id);
	}

	/**
	 * The map is created lazily and seeded with level 1 only at that moment. If this runs before
	 * LevelInfo.levels contains level 1, the map stays without it, because later calls find it
	 * non-null.
	 */
	public static IntMap<LevelData> getLevelDatas() {
		if (levelDatas == null) {
			levelDatas = new IntMap<LevelData>();
			if (LevelInfo.levels.containsKey(1)) {
				levelDatas.put(1, LevelData.create(LevelInfo.levels.get(1)));
			}
		}
		return levelDatas;
	}

	public static int getLevelMetalCount() {
		return level_metal_count;
	}

	public static LevelInfo getLevelPoint(int id) {
		return LevelInfo.levels.get(id);
	}

	public static int getLevelRainbowCount() {
		return level_rainbow_count;
	}

	public static int getClaimedLoadAwards() {
		return claimedLoadAwards;
	}

	/**
	 * Same bit test as getIsTeachPoint, applied to claimedLoadAwards. Index 0 to 30.
	 */
	public static boolean getLoadAwardIndex(int index) {
		boolean isSet = false;
		int compare = (int) Math.pow(2, index);
		// Example: claimedLoadAwards 6 (binary 110) with index 1 gives (2 & 6) >> 1 = 1, so the
		// result is true. With index 0 the result is false.
		int compareResult = (compare & claimedLoadAwards) >> index;
		if (compareResult == 1) {
			isSet = true;
		}
		return isSet;
	}

	public static int getMaxEnergy() {
		return max_energy;
	}

	public static int getSpinTimes() {
		return spinTimes;
	}

	public static int getTotalGold() {
		return total_gold;
	}

	/**
	 * With the default rates this is 0 + 30 = 30.
	 */
	public static int getTotalItemBallRate() {
		return getBallThunderRate() + getBallColorRate();
	}

	public static long getTotalScore() {
		return total_score;
	}

	public static int getUpBombNum() {
		return up_bomb_num;
	}

	public static int getUpColorNum() {
		return up_color_num;
	}

	public static int getUpGoldNum() {
		return up_gold_num;
	}

	public static int getUpRainbowNum() {
		return up_rainbow_num;
	}

	public static int getUpThunderNum() {
		return up_thunder_num;
	}

	public static boolean hasLevelData(int id) {
		return getLevelDatas().containsKey(id);
	}

	/**
	 * Registers every known box key with a false flag. Until this runs, the mysteryTaken and
	 * superBoxTaken getters report every box as taken and the setters do nothing.
	 */
	public static void initMap() {
		// Calling this again after load() puts every flag back to false, which discards the flags
		// restored from the file.
		mysteryTaken.put(mysteryKey[0], false);
		mysteryTaken.put(mysteryKey[1], false);
		mysteryTaken.put(mysteryKey[2], false);
		mysteryTaken.put(mysteryKey[3], false);
		for (int i = 0; i < superKey.length; i++) {
			superBoxTaken.put(superKey[i], false);

		}
	}
	
	public static boolean isExistArchive(){
		
		// A lone temp file counts as a save, because load() promotes it to the main file.
		return (Gdx.files.local(SAVE_FILE_NAME).exists() || Gdx.files.local(SAVE_FILE_NAME + "_tmp").exists());
	}

	public static boolean isFirstBuyEnergy() {
		return isFirstBuyEnergy;
	}

	/**
	 * Returns true ("already taken") for any key outside mysteryKey, or before initMap() has run.
	 * Callers therefore never see an unknown box as available.
	 */
	public static boolean isGetMysterious(int key) {
		boolean taken = true;
		if (isInArray(key, mysteryKey) && !mysteryTaken.isEmpty()) {
			taken = mysteryTaken.get(key);
		}
		return taken;
	}

	/**
	 * Applies the same rule as isGetMysterious, but uses superKey and superBoxTaken.
	 */
	public static boolean isGetSuperBox(int key) {
		boolean taken = true;
		if (isInArray(key, superKey) && !superBoxTaken.isEmpty()) {
			taken = superBoxTaken.get(key);
		}
		return taken;
	}

	public static boolean isGetTodayLoadAward() {
		return isGetTodayLoadAward;
	}

	/**
	 * A linear scan. The key arrays hold only a handful of entries.
	 */
	private static boolean isInArray(int key, int[] arr) {
		boolean found = false;
		for (int i = 0; i < arr.length; i++) {
			if (key == arr[i]) {
				found = true;
				break;
			}
		}
		return found;
	}

	public static boolean isRecordGetLoginAwardDate() {
		return isRecordGetLoginAwardDate;
	}

	public static void load() {
		// Only the rainbow and metal per-level counts are reset here. The level bomb count keeps
		// its current value.
		setLevelRainbowCount(0);
		setLevelMetalCount(0);
		FileHandle tmpFile = Gdx.files.local(SAVE_FILE_NAME + "_tmp");
		FileHandle file = Gdx.files.local(SAVE_FILE_NAME);
		// save() writes the temp file first, then deletes the main file, then moves the temp file
		// into place. If both files exist, the main file is kept and the temp copy is discarded.
		// If only the temp file exists, a save stopped after the delete, so the temp file is moved
		// into place.
		if (tmpFile.exists()) {
			try {
				if (file.exists()) {
					tmpFile.delete();
				} else {
					tmpFile.moveTo(file);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		// When there is no text (null or empty), every field keeps its current value and nothing
		// is parsed.
		String jsonString = SaveFileCodec.load(file);
		if (jsonString != null && jsonString.length() != 0) {
			JsonReader jsonReader = new JsonReader();
			JsonValue jsonValue = jsonReader.parse(jsonString);

			// Keys read without a has() check are required. libGDX JsonValue getters throw when
			// the named child is missing, and load() does not catch this, so the exception reaches
			// the caller.
			save_version = jsonValue.getByte("version");

			cur_max_level = jsonValue.getInt("cur_max_evel");
			cur_play_level = cur_max_level;

			max_energy = jsonValue.getInt("max_energy");
			energy = jsonValue.getInt("energy");

			total_gold = jsonValue.getInt("total_gold");
			total_score = jsonValue.getLong("total_score");
			// Keys guarded by has() are optional. A save that lacks one leaves the current value
			// of that field in place.
			if (jsonValue.has("is_teach_int")) {
				isTeachInt = jsonValue.getInt("is_teach_int");
			}
			if (jsonValue.has("is_teach")) {
				isTeach = jsonValue.getBoolean("is_teach");
			}
			isFirstBuyEnergy = jsonValue.getBoolean("is_first_buy_energy");
			if (jsonValue.has("is_buy_chang_wan")) {
				isBuyChangWan = jsonValue.getBoolean("is_buy_chang_wan");
			}
			if (jsonValue.has("is_buy_aiming_line")) {
				buy_aiming_line = jsonValue.getInt("is_buy_aiming_line");
			}

			if (jsonValue.has("spin_times")) {
				spinTimes = jsonValue.getInt("spin_times");
			}

			if (jsonValue.has("last_date")) {
				lastDate.parse(jsonValue.getString("last_date"));
			}
			if (jsonValue.has("last_energy_date")) {
				lastEnergyDate.parse(jsonValue.getString("last_energy_date"));
			}
			if (jsonValue.has("day_spin_times")) {
				dayLucySpinTimes = jsonValue.getInt("day_spin_times");
			}
			if (jsonValue.has("is_get_today_login_award")) {
				isGetTodayLoadAward = jsonValue.getBoolean("is_get_today_login_award");
			}
			if (jsonValue.has("last_get_login_award_date")) {
				// lastGetLoginAwardDate starts out null, so it is created here before it is parsed
				// into.
				if (lastGetLoginAwardDate == null) {
					lastGetLoginAwardDate = new DateRecord();
				}
				lastGetLoginAwardDate.parse(jsonValue.getString("last_get_login_award_date"));
			}
			if (jsonValue.has("get_all_load_award")) {
				claimedLoadAwards = jsonValue.getInt("get_all_load_award");
			}

			// The expected layout is an object of children named "0", "1" and so on, each holding
			// one field named by the box key with a boolean value, for example {"0":{"28":true}}.
			// This matches what save() writes.
			if (jsonValue.has("mysterious")) {
				JsonValue mysteriousValue = jsonValue.get("mysterious");
				int size = mysteriousValue.size;

				for (int i = 0; i < size; i++) {
					JsonValue mysteValue = mysteriousValue.get("" + i);
					String key = mysteValue.child().name;

					boolean win = mysteValue.getBoolean(key);
					// Only keys listed in mysteryKey are kept, and only once initMap() has filled
					// the map.
					setGetMysterious(Integer.parseInt(key), win);
				}
			}

			if (jsonValue.has("superbox")) {
				JsonValue superboxValue = jsonValue.get("superbox");
				int size = superboxValue.size;

				for (int i = 0; i < size; i++) {
					JsonValue superValue = superboxValue.get("" + i);

					String key = superValue.child().name;
					boolean win = superValue.getBoolean(key);
					setGetSuperBox(Integer.parseInt(key), win);
				}
			}

			// "items" and its sub-objects are required. Within them, only bomb "count" is
			// optional.
			JsonValue items = jsonValue.get("items");

			JsonValue metal = items.get("metal");
			ball_metal_count = metal.getInt("count");

			JsonValue rainbow = items.get("rainbow");
			ball_rainbow_count = rainbow.getInt("count");
			up_rainbow_num = rainbow.getInt("up_num");
			ball_rainbow_up_second = rainbow.getInt("up_second");

			JsonValue color = items.get("color");
			up_color_num = color.getInt("up_num");
			ball_color_rate = color.getInt("rate");

			JsonValue thunder = items.get("thunder");
			up_thunder_num = thunder.getInt("up_num");
			ball_thunder_rate = thunder.getInt("rate");

			JsonValue bomb = items.get("bomb");
			if (bomb.has("count")) {
				ball_bomb_count = bomb.getInt("count");
			}
			up_bomb_num = bomb.getInt("up_num");
			ball_bomb_circle = bomb.getFloat("circle");

			JsonValue gold = items.get("gold");
			up_gold_num = gold.getInt("up_num");
			ball_gold_value = gold.getInt("value");

			JsonValue levels = jsonValue.get("levels");

			// Makes sure levelDatas is non-null, because the loop below writes to the field
			// directly.
			getLevelDatas();

			// Entries are read by position, so the object keys that save() writes are not used.
			// Each saved level replaces any entry with the same id, including the seeded level 1.
			for (int i = 0; i < levels.size; i++) {
				JsonValue level = levels.get(i);
				LevelData ld = new LevelData();
				ld.setId(level.getInt("id"));
				ld.setHighScore(level.getInt("high_score"));
				ld.setStar(level.getInt("star"));
				// Links the saved entry to its static LevelInfo. This relies on LevelInfo.levels
				// being loaded already.
				ld.setLevelInfo(LevelInfo.levels.get(ld.getId()));
				levelDatas.put(ld.getId(), ld);
			}

			// Task and login-award progress are optional blocks. Their parsing is handed to the
			// singleton managers.
			if (jsonValue.has("tasks")) {
				JsonValue tasks = jsonValue.get("tasks");

				if (tasks.has("data")) {
					TaskManager.getInstance().loadProgress(tasks.get("data"));
				}
				if (tasks.has("last_date")) {
					TaskManager.getInstance().setResetTimeText(tasks.getString("last_date"));
				}
			}

			if (jsonValue.has("load")) {
				JsonValue load = jsonValue.get("load");

				if (load.has("num")) {
					LoadAwardManager.getInstance().loadNums(load.get("num"));
				}
				if (load.has("type")) {
					LoadAwardManager.getInstance().loadTypes(load.get("type"));
				}
			}

		}
	}

	/**
	 * A non-empty string must contain a "guides" array. The existing steps are cleared, and each
	 * entry is then appended in order. The touch, prompt and icon blocks are each optional, but
	 * once a block is present its coordinate and size fields are required.
	 */
	public static void loadGuide(String jsonString) {

		if (jsonString != null && jsonString.length() != 0) {

			JsonReader jsonReader = new JsonReader();
			JsonValue jsonValue = jsonReader.parse(jsonString);

			JsonValue guides = jsonValue.get("guides");

			// Guards against setGuidePoint(null) having been called earlier.
			if (guidePoint == null) {
				guidePoint = new GuidePoint();
			}
			guidePoint.setCapacity(guides.size);
			guidePoint.resetPoints();
			for (int i = 0; i < guides.size; i++) {
				JsonValue guide = guides.get(i);
				GuideStep step = new GuideStep();
				if (guide.has("teach_id")) {
					step.setPointId(guide.getInt("teach_id"));
				}
				if (guide.has("touch")) {
					JsonValue area = guide.get("touch");
					step.getArea().setX(area.getFloat("touch_x"));
					step.getArea().setY(area.getFloat("touch_y"));
					step.getArea().setWidth(area.getFloat("touch_width"));
					step.getArea().setHeight(area.getFloat("touch_height"));
					if (area.has("touch_particle")) {
						step.getArea().setFile(area.getString("touch_particle"));
					}
				}
				if (guide.has("prompt")) {
					JsonValue label = guide.get("prompt");
					step.getLabel().setX(label.getFloat("prompt_x"));
					step.getLabel().setY(label.getFloat("prompt_y"));
					step.getLabel().setWidth(label.getFloat("prompt_width"));
					step.getLabel().setHeight(label.getFloat("prompt_height"));
					if (label.has("prompt_text")) {
						step.getLabel().setText(label.getString("prompt_text"));
					}
					if (label.has("prompt_line")) {
						step.getLabel().setLine(label.getInt("prompt_line"));
					}
					if (label.has("prompt_size")) {
						step.getLabel().setScale(label.getFloat("prompt_size"));
					}
					if (label.has("prompt_color_r")) {
						step.getLabel().setColorR(label.getInt("prompt_color_r"));
					}
					if (label.has("prompt_color_g")) {
						step.getLabel().setColorG(label.getInt("prompt_color_g"));
					}
					if (label.has("prompt_color_b")) {
						step.getLabel().setColorB(label.getInt("prompt_color_b"));
					}
					if (label.has("prompt_color_a")) {
						step.getLabel().setColorA(label.getFloat("prompt_color_a"));
					}
					if (label.has("prompt_file")) {
						step.getLabel().setFile(label.getString("prompt_file"));
					}
				}
				if (guide.has("icon")) {
					JsonValue icon = guide.get("icon");
					step.getIcon().setX(icon.getFloat("icon_x"));
					step.getIcon().setY(icon.getFloat("icon_y"));
					step.getIcon().setWidth(icon.getFloat("icon_width"));
					step.getIcon().setHeight(icon.getFloat("icon_height"));
					if (icon.has("icon_file")) {
						step.getIcon().setFile(icon.getString("icon_file"));
					}
				}

				guidePoint.addPoint(step);
			}
		} else {
			// 禁用所有教学
			GuideView.tutorialDisabled = true;
		}
	}

	/**
	 * Works the same way as getCurPlayLevelData, but for any id: the entry is created only if it
	 * is absent.
	 */
	public static LevelData newLevelData(int id) {
		if (!hasLevelData(id)) {
			getLevelDatas().put(id, LevelData.create(LevelInfo.levels.get(id)));
		}
		return getLevelData(id);
	}

	/**
	 * First lifts the maximum up to the level being played, then advances it by one and reports
	 * "new_level" progress, unless it is already at LevelInfo.getMaxLevel(). Example: max 5, play
	 * 7, cap 10 gives 7, then 8, with progress +1. With max 10 and cap 10, it stays 10 and nothing
	 * is reported.
	 */
	public static void nextCurMaxLevel() {
		if (getCurMaxLevel() < getCurPlayLevel()) {
			cur_max_level = getCurPlayLevel();
		}
		if (getCurMaxLevel() < LevelInfo.getMaxLevel()) {
			cur_max_level++;
			TaskManager.getInstance().updateProgress("new_level", 1);
		} else {
			cur_max_level = LevelInfo.getMaxLevel();
		}
	}

	/**
	 * Advances by one but never past LevelInfo.getMaxLevel().
	 */
	public static void nextCurPlayLevel() {
		if (getCurPlayLevel() < LevelInfo.getMaxLevel()) {
			cur_play_level++;
		} else {
			cur_play_level = LevelInfo.getMaxLevel();
		}
	}

	/**
	 * Builds the whole save as JSON in memory, writes it to the temp file, then replaces the main
	 * file. The key names must match those read in load().
	 */
	public static void save() {

		try {
			StringWriter stringWriter = new StringWriter();
			JsonSaveWriter json = new JsonSaveWriter(stringWriter);
			json.beginRoot();
			json.set("version", save_version);
			json.set("cur_max_evel", cur_max_level);

			json.set("max_energy", max_energy);
			json.set("energy", energy);

			json.set("total_gold", total_gold);
			json.set("total_score", total_score);

			json.set("is_teach", isTeach);
			// When the tutorial flag is set, the bitmask is saved as 0, so the individual tutorial
			// points are not kept.
			if (isTeach) {
				json.set("is_teach_int", 0);
			} else {
				json.set("is_teach_int", isTeachInt);
			}
			json.set("is_first_buy_energy", isFirstBuyEnergy);
			json.set("is_buy_chang_wan", isBuyChangWan);
			json.set("is_buy_aiming_line", buy_aiming_line);

			json.set("spin_times", spinTimes);

			// lastDate is set to now on every save. It therefore records the time of the last
			// save.
			lastDate.setToNow();
			json.set("last_date", lastDate.toString());
			// lastEnergyDate moves only when an energy change was flagged. Otherwise the previous
			// stamp is written again.
			if (energyChanged) {
				lastEnergyDate.setToNow();
				json.set("last_energy_date", lastEnergyDate.toString());
				energyChanged = false;
			} else {
				json.set("last_energy_date", lastEnergyDate.toString());
			}
			json.set("day_spin_times", dayLucySpinTimes);
			json.set("is_get_today_login_award", isGetTodayLoadAward);
			// This one-shot flag makes the save stamp the login-award date as now and then clears
			// itself.
			if (isRecordGetLoginAwardDate) {
				lastGetLoginAwardDate.setToNow();
				json.set("last_get_login_award_date", lastGetLoginAwardDate);
				isRecordGetLoginAwardDate = false;
			} else {
				json.set("last_get_login_award_date", lastGetLoginAwardDate);
			}
			json.set("get_all_load_award", claimedLoadAwards);

			json.beginObject("mysterious");

			int size = mysteryTaken.size();
			int boxKey;
			boolean state;
			Iterator iter = mysteryTaken.entrySet().iterator();
			// The loop runs for size entries of the iterator. Each entry becomes child "i" with
			// one field named by its box key. HashMap order varies, but load() looks up the key by
			// name, so the order does not matter.
			for (int i = 0; i < size; i++) {
				Map.Entry boxEntry = (Map.Entry) iter.next();
				boxKey = Integer.parseInt((boxEntry.getKey()).toString());
				state = Boolean.valueOf(boxEntry.getValue().toString());

				json.beginObject("" + i);
				json.set("" + boxKey, state);
				json.endObject();
			}
			json.endObject();

			json.beginObject("superbox");

			int sizeSuper = superBoxTaken.size();
			int superBoxKey;
			boolean state_super;
			Iterator iterSuper = superBoxTaken.entrySet().iterator();
			for (int i = 0; i < sizeSuper; i++) {
				Map.Entry superBoxEntry = (Map.Entry) iterSuper.next();
				superBoxKey = Integer.parseInt((superBoxEntry.getKey()).toString());
				state_super = Boolean.valueOf(superBoxEntry.getValue()
						.toString());
				json.beginObject("" + i);
				json.set("" + superBoxKey, state_super);
				json.endObject();
			}
			json.endObject();

			json.beginObject("items");

			json.beginObject("metal");

			json.set("count", ball_metal_count);

			json.endObject();

			json.beginObject("rainbow");

			json.set("count", ball_rainbow_count);
			json.set("up_num", up_rainbow_num);
			json.set("up_second", ball_rainbow_up_second);

			json.endObject();

			json.beginObject("color");

			json.set("up_num", up_color_num);
			json.set("rate", ball_color_rate);

			json.endObject();

			json.beginObject("thunder");

			json.set("up_num", up_thunder_num);
			json.set("rate", ball_thunder_rate);

			json.endObject();

			json.beginObject("bomb");

			json.set("count", ball_bomb_count);
			json.set("up_num", up_bomb_num);
			json.set("circle", ball_bomb_circle);

			json.endObject();

			json.beginObject("gold");

			json.set("up_num", up_gold_num);
			json.set("value", ball_gold_value);

			json.endObject();

			json.endObject();

			json.beginObject("levels");

			// Makes sure levelDatas is non-null before its keys are read.
			getLevelDatas();
			IntMap.Keys levelSet = levelDatas.keys();
			levelSet.reset();
			while (levelSet.hasNext) {
				int n = levelSet.next();
				// Each level is written under its id as text. load() walks these children by
				// position.
				json.beginObject("" + n);
				LevelData ld = levelDatas.get(n);

				json.set("id", ld.getId());
				json.set("high_score", ld.getHighScore());
				json.set("star", ld.getStar());

				json.endObject();
			}

			json.endObject();

			json.beginObject("tasks");
			json.name("data");
			json.writeValue(TaskManager.getInstance().toJsonText());
			json.set("last_date", TaskManager.getInstance().getResetTime().toString());
			json.endObject();

			json.beginObject("load");
			// "num" and "type" each hold one child per award day ("0" to getDays()-1). Each day
			// object has one field per array index.
			json.beginObject("num");
			for (int i = 0; i < LoadAwardManager.getInstance().getData().getDays(); i++) {
				json.beginObject(i + "");
				for (int j = 0; j < LoadAwardManager.getInstance().getData().getAwards().get(i).getNums().length; j++) {
					json.set(j + "", LoadAwardManager.getInstance().getData().getAwards().get(i).getNums()[j]);
				}
				json.endObject();
			}
			json.endObject();

			json.beginObject("type");
			for (int i = 0; i < LoadAwardManager.getInstance().getData().getDays(); i++) {
				json.beginObject(i + "");
				for (int j = 0; j < LoadAwardManager.getInstance().getData().getAwards().get(i).getTypes().length; j++) {
					json.set(j + "", LoadAwardManager.getInstance().getData().getAwards().get(i).getTypes()[j]);

				}
				json.endObject();
			}
			json.endObject();
			json.endObject();
			json.close();

			String jsonString = stringWriter.toString();

			// The temp file is written completely before the main file is deleted. If the process
			// stops in between, load() recovers from whichever file is left.
			FileHandle tmpFile = Gdx.files.local(SAVE_FILE_NAME + "_tmp");
			SaveFileCodec.save(tmpFile, jsonString);

			FileHandle file = Gdx.files.local(SAVE_FILE_NAME);

			file.delete();

			tmpFile.moveTo(file);
		} catch (Exception ex) {
			Gdx.app.debug(TAG, "save error:" + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Writes the loaded guide steps to guide/guide.json as UTF-8, overwriting the file.
	 */
	public static void saveGuide() {

		try {
			StringWriter stringWriter = new StringWriter();
			JsonWriter json = new JsonWriter(stringWriter);

			json.object();
			{
				json.object("guides");
				// Steps are written under "guides" as children named by index. loadGuide() reads
				// them by position and size, so the file round-trips. Every field is written,
				// including those that are optional on load.
				for (int i = 0; i < guidePoint.getPoints().size(); i++) {
					json.object("" + i);

					GuideStep guide = guidePoint.getPoints().get(i);
					json.set("teach_id", guide.getPointId());
					json.object("touch");
					json.set("touch_x", guide.getArea().getX());
					json.set("touch_y", guide.getArea().getY());
					json.set("touch_width", guide.getArea().getWidth());
					json.set("touch_height", guide.getArea().getHeight());
					json.set("touch_particle", guide.getArea().getFile());
					json.pop();

					json.object("prompt");
					json.set("prompt_file", guide.getLabel().getFile());
					json.set("prompt_x", guide.getLabel().getX());
					json.set("prompt_y", guide.getLabel().getY());
					json.set("prompt_width", guide.getLabel().getWidth());
					json.set("prompt_height", guide.getLabel().getHeight());
					json.set("prompt_text", guide.getLabel().getText());
					json.set("prompt_line", guide.getLabel().getLine());
					json.set("prompt_size", guide.getLabel().getScale());
					json.set("prompt_color_r", guide.getLabel().getColorR());
					json.set("prompt_color_g", guide.getLabel().getColorG());
					json.set("prompt_color_b", guide.getLabel().getColorB());
					json.set("prompt_color_a", guide.getLabel().getColorA());
					json.pop();

					json.object("icon");
					json.set("icon_file", guide.getIcon().getFile());
					json.set("icon_x", guide.getIcon().getX());
					json.set("icon_y", guide.getIcon().getY());
					json.set("icon_width", guide.getIcon().getWidth());
					json.set("icon_height", guide.getIcon().getHeight());
					json.pop();
					json.pop();

				}
				json.pop();
			}

			json.pop();
			json.close();

			String jsonString = stringWriter.toString();
			// Writes to local storage. The boolean false replaces the file instead of appending to
			// it.
			Gdx.files.local("guide/guide.json").writeString(jsonString, false, "utf-8");
		} catch (Exception ex) {
			Gdx.app.debug(TAG, "save error:" + ex.getMessage());
			ex.printStackTrace();
		}
	}

	public static void sendPayTool(int product) {
		// If either list for the product is missing, nothing is granted.
		if (PayConstant.getPayNum(product) == null || PayConstant.getPayType(product) == null) {
			return;
		}
		// Walks the two lists in step using the size of the getPayNum list, handing each pair to
		// updateTools(int, int).
		for (int i = 0; i < PayConstant.getPayNum(product).size; i++) {

			updateTools(PayConstant.getPayNum(product).get(i), PayConstant.getPayType(product).get(i));

		}

	}

	public static void setBallBombCircle(float ball_bomb_circle) {
		PlayData.ball_bomb_circle = ball_bomb_circle;
	}

	public static void setBallBombCount(int ball_bomb_count) {
		PlayData.ball_bomb_count = ball_bomb_count;
	}

	public static void setBallColorRate(int ball_color_rate) {
		PlayData.ball_color_rate = ball_color_rate;
	}

	public static void setBallGoldValue(int ball_gold_value) {
		PlayData.ball_gold_value = ball_gold_value;
	}

	public static void setBallMetalCount(int ball_metal_count) {
		PlayData.ball_metal_count = ball_metal_count;
	}

	public static void setBallRainbowCount(int ball_rainbow_count) {
		PlayData.ball_rainbow_count = ball_rainbow_count;
	}

	public static void setBallRainbowUpSecond(int ball_rainbow_up_second) {
		PlayData.ball_rainbow_up_second = ball_rainbow_up_second;
	}

	public static void setBallThunderRate(int ball_thunder_rate) {
		PlayData.ball_thunder_rate = ball_thunder_rate;
	}

	public static void setBuyAimingLine(int buy_aiming_line) {
		PlayData.buy_aiming_line = buy_aiming_line;
	}

	/**
	 * The guard tests the stored value, not the argument. When the stored level is already at
	 * LevelInfo.getMaxLevel(), the argument is ignored and the cap is stored. Otherwise the
	 * argument is stored as given.
	 */
	public static void setCurMaxLevel(int cur_max_level) {
		if (getCurMaxLevel() < LevelInfo.getMaxLevel()) {
			PlayData.cur_max_level = cur_max_level;
		} else {
			PlayData.cur_max_level = LevelInfo.getMaxLevel();
		}
	}

	public static void setCurPlayLevel(int cur_play_level) {
		PlayData.cur_play_level = cur_play_level;
	}

	public static void setDayLucySpinTimes(int dayLucySpinTimes) {
		PlayData.dayLucySpinTimes = dayLucySpinTimes;
	}

	/**
	 * Zero and negative arguments both store 0.
	 */
	public static void setEnergy(int energy) {
		if (energy > 0) {
			PlayData.energy = energy;
		} else {
			PlayData.energy = 0;
		}
	}

	public static void setEnergyChanged(Boolean energyChanged) {
		PlayData.energyChanged = energyChanged;
	}

	public static void setFirstBuyEnergy(boolean isFirstBuyEnergy) {
		PlayData.isFirstBuyEnergy = isFirstBuyEnergy;
	}

	/**
	 * Ignores keys outside mysteryKey and any call made before initMap(). An unknown key can
	 * therefore never be added to the map.
	 */
	public static void setGetMysterious(int key, boolean value) {
		if (isInArray(key, mysteryKey) && !mysteryTaken.isEmpty()) {
			if (mysteryTaken.containsKey(key)) {
				mysteryTaken.remove(key);
			}
			mysteryTaken.put(key, value);
		}
	}

	/**
	 * Same guard as setGetMysterious, using superKey and superBoxTaken.
	 */
	public static void setGetSuperBox(int key, boolean value) {
		if (isInArray(key, superKey) && !superBoxTaken.isEmpty()) {
			if (superBoxTaken.containsKey(key)) {
				superBoxTaken.remove(key);
			}
			superBoxTaken.put(key, value);
		}
	}

	public static void setGetTodayLoadAward(boolean isGetTodayLoadAward) {
		PlayData.isGetTodayLoadAward = isGetTodayLoadAward;
	}

	public static void setGuidePoint(GuidePoint guidePoint) {
		PlayData.guidePoint = guidePoint;
	}

	public static void setIsTeach(Boolean isTeach) {
		PlayData.isTeach = isTeach;
	}

	public static void setIsTeachInt(int isTeachInt) {
		PlayData.isTeachInt = isTeachInt;
	}

	/**
	 * Sets bit `point` of isTeachInt, and setting it twice changes nothing. Example: isTeachInt 1
	 * with point 2 gives 4 | 1 = 5.
	 */
	public static void setIsTeachTrue(int point) {
		int compare = (int) Math.pow(2, point);
		isTeachInt = compare | isTeachInt;
	}

	public static void setLastDate(DateRecord lastDate) {
		PlayData.lastDate = lastDate;
	}

	public static void setLastEnergyDate(DateRecord lastEnergyDate) {
		PlayData.lastEnergyDate = lastEnergyDate;
	}

	public static void setLastGetLoginAwardDate(
			DateRecord lastGetLoginAwardDate) {
		PlayData.lastGetLoginAwardDate = lastGetLoginAwardDate;
	}

	public static void setLevelAimingLine(int level_aiming_line) {
		PlayData.level_aiming_line = level_aiming_line;
	}

	public static void setLevelBombCount(int level_bomb_count) {
		PlayData.level_bomb_count = level_bomb_count;
	}

	public static void setLevelDatas(IntMap<LevelData> levelDatas) {
		PlayData.levelDatas = levelDatas;
	}

	public static void setLevelMetalCount(int level_metal_count) {
		PlayData.level_metal_count = level_metal_count;
	}

	public static void setLevelRainbowCount(int level_rainbow_count) {
		PlayData.level_rainbow_count = level_rainbow_count;
	}

	/**
	 * Sets bit `index` of claimedLoadAwards, in the same way as setIsTeachTrue. Example: 0 with
	 * index 3 gives 8.
	 */
	public static void setLoadAward(int index) {
		int compare = (int) Math.pow(2, index);
		claimedLoadAwards = compare | claimedLoadAwards;
	}

	public static void setMaxEnergy(int max_energy) {
		PlayData.max_energy = max_energy;
	}

	public static void setRecordGetLoginAwardDate(
			boolean isRecordGetLoginAwardDate) {
		PlayData.isRecordGetLoginAwardDate = isRecordGetLoginAwardDate;
	}

	public static void setSpinTimes(int spinTimes) {
		PlayData.spinTimes = spinTimes;
	}

	public static void setTotalGold(int total_gold) {
		PlayData.total_gold = total_gold;
	}

	public static void setTotalScore(long total_score) {
		PlayData.total_score = total_score;
	}

	public static void setUpBombNum(int up_bomb_num) {
		PlayData.up_bomb_num = up_bomb_num;
	}

	public static void setUpColorNum(int up_color_num) {
		PlayData.up_color_num = up_color_num;
	}

	public static void setUpGoldNum(int up_gold_num) {
		PlayData.up_gold_num = up_gold_num;
	}

	public static void setUpRainbowNum(int up_rainbow_num) {
		PlayData.up_rainbow_num = up_rainbow_num;
	}

	public static void setUpThunderNum(int up_thunder_num) {
		PlayData.up_thunder_num = up_thunder_num;
	}

	/**
	 * Applies one reward by numeric type. Types 0, 1, 3 and 4 add to counts or gold through the
	 * checked add methods, and type 2 replaces max_energy with num. Type 5 ignores num, adds 3
	 * energy and flags the change so that the next save stamps last_energy_date. The map screen is
	 * refreshed after every type, including unknown ones.
	 */
	public static void updateTools(int producetype, int num) {
		switch (producetype) {

		case 0:
			addBallMetalCount(num);
			break;
		case 1:
			addBallRainbowCount(num);
			break;
		case 2:
			setMaxEnergy(num);
			break;
		case 3:
			addTotalGold(num);
			break;
		case 4:
			addBallBombCount(num);
			break;
		case 5:
			addEnergy(3);
			setEnergyChanged(true);
			break;
		default:
			Gdx.app.error(TAG, "updateTools type error");
			break;
		}

		if (MapScreen.me != null) {
			MapScreen.me.updateTaskNum();
		}
	}

	/**
	 * String-keyed version of updateTools. Here "energy" adds num and does not set energyChanged,
	 * and the map screen is not refreshed.
	 */
	public static void updateTools(String idString, int num) {

		if (idString.equals("metal")) {
			addBallMetalCount(num);
		} else if (idString.equals("rainbow")) {
			addBallRainbowCount(num);
		} else if (idString.equals("max_energy")) {
			setMaxEnergy(num);
		} else if (idString.equals("gold")) {
			addTotalGold(num);
		} else if (idString.equals("bomb")) {
			addBallBombCount(num);
		} else if (idString.equals("energy")) {
			addEnergy(num);
		} else {
			Gdx.app.error(TAG, "updateTools type error");
		}

	}

	private static Calendar lastCal = Calendar.getInstance();

	/**
	 * Created lazily by getLevelDatas(). Keyed by level id.
	 */
	private static IntMap<LevelData> levelDatas = null;

	/**
	 * The default of 100 applies until load() finds "day_spin_times".
	 */
	private static int dayLucySpinTimes = 100;

	/**
	 * One bit per login-award index, saved under "get_all_load_award".
	 */
	private static int claimedLoadAwards = 0;

	/**
	 * A one-shot request that save() consumes by stamping lastGetLoginAwardDate.
	 */
	private static boolean isRecordGetLoginAwardDate = false;

	private static DateRecord lastGetLoginAwardDate = null;

	/**
	 * Starts as true. load() overwrites it only when "is_get_today_login_award" is present.
	 */
	private static boolean isGetTodayLoadAward = true;

	public static Boolean isTeach = false;

	/**
	 * One bit per tutorial point, read by getIsTeachPoint and set by setIsTeachTrue.
	 */
	public static int isTeachInt = 0;

}
