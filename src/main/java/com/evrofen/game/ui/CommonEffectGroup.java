package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Regions of the common atlas, dialogs, and dimming layers drawn in black from one white pixel.
 */
public class CommonEffectGroup {
    public final TextureAtlas atlas;
    public final TextureRegion closeRegion;
    private final TextureRegion white;

    public CommonEffectGroup(GameAssets ga, AssetManager am, TextureAtlas at) {
        this.atlas = at;
        closeRegion = at.findRegion("close2");
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        white = new TextureRegion(new Texture(pixmap));
        pixmap.dispose();
    }

    public TextureRegion findRegion(String name) {
        return atlas.findRegion(name);
    }

    /** Index -1 is the region without an index. */
    public TextureRegion findRegion(String name, int index) {
        return atlas.findRegion(name, index);
    }

    public Drawable getDrawable(String name) {
        return new TextureRegionDrawable(atlas.findRegion(name));
    }

    /** A full-screen dialog on a dark nine-patch, whose colour callers may change. */
    public Dialog createDialog() {
        NinePatchDrawable background = new NinePatchDrawable(new NinePatch(white, 0, 0, 0, 0))
                .tint(new Color(0, 0, 0, 0.85f));
        background.setMinWidth(540);
        background.setMinHeight(960);
        return fillable(new Dialog("", new Window.WindowStyle(GameAssets.INSTANCE.fonts.labelFont, Color.WHITE,
                background)));
    }

    /** A dialog with no background of its own. */
    public Dialog createPlainDialog() {
        return fillable(new Dialog("", new Window.WindowStyle(GameAssets.INSTANCE.fonts.labelFont, Color.WHITE, null)));
    }

    /** The game fills a dialog's own table, so the content and button cells a new Dialog holds are taken out. */
    private static Dialog fillable(Dialog dialog) {
        dialog.clearChildren();
        return dialog;
    }

    /** Black at the given alpha, filling whatever it is drawn in. */
    public Drawable createSolid(float alpha) {
        return new TextureRegionDrawable(white).tint(new Color(0, 0, 0, alpha));
    }

    /** Like createSolid, with a minimum size. */
    public Drawable createBackground(int width, int height, float alpha) {
        Drawable drawable = createSolid(alpha);
        drawable.setMinWidth(width);
        drawable.setMinHeight(height);
        return drawable;
    }

    public Drawable getLabelBackground() {
        return createSolid(0.5f);
    }

    /** A width x height layer, dark only over the given band. */
    public Drawable createGradient(final int width, final int height, final BaseData band) {
        BaseDrawable drawable = new BaseDrawable() {
            @Override
            public void draw(Batch batch, float x, float y, float w, float h) {
                dim(batch, x + band.x, y + band.y, band.width, band.height);
            }
        };
        drawable.setMinWidth(width);
        drawable.setMinHeight(height);
        return drawable;
    }

    /** A width x height dark layer with the given hole left clear. */
    public Drawable createMask(final int width, final int height, final BaseData hole) {
        BaseDrawable drawable = new BaseDrawable() {
            @Override
            public void draw(Batch batch, float x, float y, float w, float h) {
                dim(batch, x, y, w, hole.y);
                dim(batch, x, y + hole.y + hole.height, w, h - hole.y - hole.height);
                dim(batch, x, y + hole.y, hole.x, hole.height);
                dim(batch, x + hole.x + hole.width, y + hole.y, w - hole.x - hole.width, hole.height);
            }
        };
        drawable.setMinWidth(width);
        drawable.setMinHeight(height);
        return drawable;
    }

    private void dim(Batch batch, float x, float y, float w, float h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        Color old = batch.getColor().cpy();
        batch.setColor(0, 0, 0, 0.6f * old.a);
        batch.draw(white, x, y, w, h);
        batch.setColor(old);
    }
}
