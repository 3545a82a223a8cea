/*
 * Finds the digit strips and the badge by name in the given atlas, then builds the shared labels
 * from those strips. Each factory method returns a new NumberLabel on every call, pairing a strip
 * with its extra glyph and two numeric arguments.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The number atlas: digit strips for NumberLabel (style and toolFont hold 0-9 and "x", goldFont
 * 0-9, energyFont 0-9 and "/", in equal cells), the badge, the shared labels and label factories.
 */
public class NumberEffectGroup {
    public final TextureAtlas atlas;
    public final TextureRegion style;
    public final TextureRegion goldFont;
    public final TextureRegion toolFont;
    public final TextureRegion energyFont;
    public final TextureRegion badgeRegion;
    public final NumberLabel goldLabel;
    public final NumberLabel scoreLabel;
    public final NumberLabel energyLabel;
    public final NumberLabel pointLabel;
    public final NumberLabel levelNumber;
    public final NumberLabel energyNumber;

    public NumberEffectGroup(GameAssets ga, AssetManager am, TextureAtlas at) {
        this.atlas = at;
        style = at.findRegion("num_white");
        goldFont = at.findRegion("num_gold");
        toolFont = at.findRegion("num_small");
        energyFont = at.findRegion("num_energy");
        badgeRegion = at.findRegion("badge");
        // The labels are built after the region fields are set, because the factories read those
        // fields. If they were built earlier, the labels would get null strips.
        goldLabel = createGoldLabel();
        scoreLabel = createScoreLabel();
        // energyLabel and energyNumber are separate instances, built with the same arguments as
        // obtainMushLabel uses.
        energyLabel = new NumberLabel(energyFont, "", "/", -4, 0);
        // pointLabel and levelNumber each get their own instance from obtainLabel.
        pointLabel = obtainLabel();
        levelNumber = obtainLabel();
        energyNumber = new NumberLabel(energyFont, "", "/", -4, 0);
    }

    public TextureRegion findRegion(String name) {
        return atlas.findRegion(name);
    }

    /**
     * Uses the same arguments as createScoreLabel: the white strip with "x".
     */
    public NumberLabel obtainLabel() {
        return new NumberLabel(style, "", "x", -8, 0);
    }

    public NumberLabel obtainSmallLabel() {
        NumberLabel label = obtainLabel();
        // The scale applies to the whole label, so a label 100 wide draws 70 wide.
        label.setScale(0.7f);
        return label;
    }

    public NumberLabel obtainBadgeLabel() {
        // Differs from createCountLabel only in its last argument, 1 instead of 0.
        return new NumberLabel(toolFont, "", "x", -4, 1);
    }

    public NumberLabel obtainMushLabel() {
        return new NumberLabel(energyFont, "", "/", -4, 0);
    }

    public NumberLabel createPriceNumber() {
        // createPriceNumber, createPriceLabel and createGoldLabel build identical gold labels with
        // no extra glyph.
        return new NumberLabel(goldFont, "", "", -8, 0);
    }

    public NumberLabel createTaskNumber() {
        // Built with the same arguments as createCountLabel.
        return new NumberLabel(toolFont, "", "x", -4, 0);
    }

    public NumberLabel createPriceLabel() {
        return new NumberLabel(goldFont, "", "", -8, 0);
    }

    public NumberLabel createScoreLabel() {
        return new NumberLabel(style, "", "x", -8, 0);
    }

    public NumberLabel createGoldLabel() {
        return new NumberLabel(goldFont, "", "", -8, 0);
    }

    public NumberLabel createCountLabel() {
        return new NumberLabel(toolFont, "", "x", -4, 0);
    }
}
