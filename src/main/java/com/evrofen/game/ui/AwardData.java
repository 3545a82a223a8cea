package com.evrofen.game.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * The login award calendar: its days, each day's button, reward and tip, and the day now shown.
 * The lists stay null until LoadAwardManager.loadData fills them.
 */
public class AwardData {
	private int days;
	private int classes;
	ArrayList<AwardPoint> points;
	ArrayList<LoadAwardData> awards;
	ArrayList<TipData> tips;
	private AwardPoint currentPoint;
	private LoadAwardData currentAward;
	private TipData currentTip;

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getClasses() {
		return classes;
	}

	public void setClasses(int classes) {
		this.classes = classes;
	}

	public List<AwardPoint> getPoints() {
		return points;
	}

	public List<LoadAwardData> getAwards() {
		return awards;
	}

	public List<TipData> getTips() {
		return tips;
	}

	public AwardPoint getCurrentPoint() {
		return currentPoint;
	}

	public void setCurrentPoint(AwardPoint currentPoint) {
		this.currentPoint = currentPoint;
	}

	public void setCurrentAward(LoadAwardData currentAward) {
		this.currentAward = currentAward;
	}

	public void setCurrentTip(TipData currentTip) {
		this.currentTip = currentTip;
	}
}
