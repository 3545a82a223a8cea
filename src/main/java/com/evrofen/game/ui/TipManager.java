/*
 * Shows rotating tips on a stage. load reads tip.json into a static list of TipData, and show
 * builds one wrapped label for a tip and adds it to the stage. update swaps the label's text and
 * position to a random tip once the passed delta exceeds the current tip's display time. load must
 * run before show, and show before update, since update uses the label; release drops the tips and
 * the instance.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class TipManager {
    /**
     * Set from the file's is_changed value; when true, show starts at a random tip instead of the
     * first.
     */
    private static boolean changed;

    public static void setChanged(boolean isChanged) {
        changed = isChanged;
    }

    private static TipManager instance = null;
    private static Array<TipData> tips; //所有数据
    private static int tipCount;
    private Label label;
    private float timer;
    private int currentIndex;

    private TipManager() {
        this.timer = 0;
        this.currentIndex = 0;
    }

    public static TipManager getInstance() {
        if (instance == null) {
            instance = new TipManager();
        }
        return instance;
    }

    public static void release() {
        if (tips != null) {
            tips.clear();
            tips = null;
        }
        instance = null;
    }

    public static void load() {
        if (tips == null) {
            tips = new Array<TipData>();
        }
        // A null or empty file returns before parsing and leaves tips as it was.
        FileHandle handle = Gdx.files.internal(PathUtil.resolvePath("tip.json"));
        String content = null;
        try {
            content = handle.readString("utf-8");
            if (content == null) {
                return;
            }
            if (content.length() == 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonValue jsonMap = new JsonReader().parse(content);
        if (jsonMap.has("is_changed")) {
            TipManager.setChanged(jsonMap.getBoolean("is_changed"));  //是否改变
        }
        JsonValue tipsList = jsonMap.get("tips");
        // tipCount is set from this file alone, while tips is only appended to here.
        tipCount = tipsList.size;
        // Each entry must have x, y, show_second, color and text; id and scale are optional and
        // stay 0 when absent.
        for (int i = 0; i < tipsList.size; i++) {
            JsonValue tipSub = tipsList.get(i);
            TipData tipData = new TipData();
            if (tipSub.has("id")) {
                tipData.setId(tipSub.getInt("id"));   //id
            }
            tipData.setX(tipSub.getFloat("x"));
            tipData.setY(tipSub.getFloat("y"));
            if (tipSub.has("scale")) {
                tipData.setScale(tipSub.getFloat("scale"));
            }
            tipData.setShowSecond(tipSub.getFloat("show_second"));

            String colorText = tipSub.getString("color");
            tipData.setColorHex(colorText);
            tipData.setText(tipSub.getString("text"));
            tips.add(tipData);
        }
    }

    public void show(Stage stage) {
        // MathUtils.random(n) includes n, so random(tipCount - 1) picks from 0 to tipCount-1; with
        // 4 tips, that is 0 to 3.
        int index = 0;
        if (isChanged()) {
            index = MathUtils.random(tipCount - 1);
        }
        currentIndex = index;
        // The label is built only once. Later show calls reuse it with its first text, colour and
        // position and only add it to the stage again.
        if (label == null) {
            Label.LabelStyle labelStyle = new Label.LabelStyle(GameAssets.INSTANCE.fonts.loadingTipFont, new Color(tips.get(index).getColor()));
            label = new Label(tips.get(index).getText(), labelStyle);
            label.setAlignment(Align.center);
            label.setWrap(true);
            // A wrapped label has no width of its own; this one wraps within the screen less margins.
            label.setWidth(480);
            label.setHeight(label.getPrefHeight());
            label.setFontScale(1.0f);
            label.setOrigin(Align.center);
            // Both coordinates 0 means centred: 270 - 480/2 puts the left edge at 30, at height
            // 400.
            if (tips.get(index).getX() == 0 && tips.get(index).getY() == 0) {
                label.setPosition(270 - label.getWidth() / 2, 400);
            } else {
                label.setPosition(tips.get(index).getX(), tips.get(index).getY());
            }
        }
        stage.addActor(label);
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean update(float delta) {
        // Switches only when the passed delta exceeds the showSecond of the tip at currentIndex,
        // and returns true when it switched; the label colour is kept.
        if (delta > tips.get(currentIndex).getShowSecond()) {
            int index = MathUtils.random(tipCount - 1);
            label.setText(tips.get(index).getText());
            // Placed as show() places a tip: centred when x and y are both 0, else at its x and y.
            if (tips.get(index).getX() == 0 && tips.get(index).getY() == 0) {
                label.setPosition(270 - label.getWidth() / 2, 400);
            } else {
                label.setPosition(tips.get(index).getX(), tips.get(index).getY());
            }
            label.invalidate();
            return true;
        }
        return false;
    }
}
