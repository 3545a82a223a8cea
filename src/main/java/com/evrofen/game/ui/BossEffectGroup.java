/*
 * Creates four separate BitmapFont objects from libGDX's built-in default font and frees all four
 * in dispose, after which none of them may be used.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Disposable;

/**
 * The game's fonts: libGDX's built-in font, so they load without the asset manager.
 */
public class BossEffectGroup implements Disposable {
    public final BitmapFont loadingTipFont;
    public final BitmapFont fpsFont;
    public final BitmapFont labelFont;
    public final BitmapFont tipFont;

    public BossEffectGroup(GameAssets ga) {
        loadingTipFont = new BitmapFont();
        fpsFont = new BitmapFont();
        labelFont = new BitmapFont();
        tipFont = new BitmapFont();
    }

    @Override
    public void dispose() {
        // Each default-built font loads its own texture, so each one is disposed.
        loadingTipFont.dispose();
        fpsFont.dispose();
        labelFont.dispose();
        tipFont.dispose();
    }
}
