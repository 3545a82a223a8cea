package com.evrofen.game.ui;

/**
 * The player's record of one level: its id, best score and stars, plus the score of the run in
 * progress. Only id, high score and star are saved.
 */
public class LevelData {
	private int id;
	private int highScore;
	private int star;
	private int score;
	private LevelInfo levelInfo;

	/**
	 * A fresh record for the level; info may be null while the map is not loaded yet.
	 */
	public static LevelData create(LevelInfo info) {
		LevelData data = new LevelData();
		data.setLevelInfo(info);
		if (info != null) {
			data.setId(info.getLevel());
		}
		return data;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getHighScore() {
		return highScore;
	}

	public void setHighScore(int highScore) {
		this.highScore = highScore;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getStars() {
		return star;
	}

	public void setStars(int stars) {
		this.star = stars;
	}

	public void setLevelInfo(LevelInfo levelInfo) {
		this.levelInfo = levelInfo;
	}

	public int getScore() {
		return score;
	}

	/**
	 * The best score of all runs is kept as the high score.
	 */
	public void setScore(int score) {
		this.score = score;
		if (score > highScore) {
			highScore = score;
		}
	}
}
