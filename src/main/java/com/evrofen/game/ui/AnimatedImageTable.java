/*
 * A pooled scene2d table that shows one animation as a single row of identical Image cells and
 * moves every cell to the same key frame as time passes. setAnimation must run before act,
 * getTotalWidth, getFrameHeight or reset, because each of them reads the stored animation. Tables
 * come from a shared pool through obtain and go back through release, and the pool calls reset on
 * the way in.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class AnimatedImageTable extends Table implements Pool.Poolable {
    private static Pool<AnimatedImageTable> pool = Pools.get(AnimatedImageTable.class);
    private Array<Image> frames = new Array<Image>();
    private int frameCount;
    private Animation<TextureRegion> animation;
    private float stateTime;

    public static AnimatedImageTable obtain() {
        return pool.obtain();
    }

    /**
     * Rebuilds the row from scratch, so a second call replaces the cells rather than adding to
     * them. A frameCount of 3 gives three cells, each showing the frame at the current stateTime,
     * and 0 leaves the table empty.
     */
    public void setAnimation(Animation<TextureRegion> animation, int frameCount) {
        this.frameCount = frameCount;
        clearChildren();
        frames.clear();
        row();
        for (int i = 0; i < frameCount; ++i) {
            frames.add(new Image(animation.getKeyFrame(stateTime)));
            add(frames.get(i)).fill();
        }
        this.animation = animation;
    }

    public void setFrameRegion(TextureRegion textureRegion) {
        for (Image image : frames) {
            if (image != null) {
                // Each cell gets its own drawable, but all of them wrap the same region.
                image.setDrawable(new TextureRegionDrawable(textureRegion));
            }
        }
    }

    @Override
    public void act(float delta) {
        // stateTime is changed only here, so neither setAnimation nor reset restarts the clock,
        // and a table taken back from the pool carries on from its old time.
        stateTime += delta;
        setFrameRegion(getAnimation().getKeyFrame(stateTime));
        super.act(delta);
    }

    public void release() {
        pool.free(this);
    }

    public float getTotalWidth() {
        // Assumes every cell is as wide as the first key frame: 3 cells of a 40-pixel frame give
        // 120.
        return frameCount * getAnimation().getKeyFrame(0).getRegionWidth();
    }



    public float getFrameHeight() {
        return getAnimation().getKeyFrame(0).getRegionHeight();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public Animation<TextureRegion> getAnimation() {
        return animation;
    }

    @Override
    public void reset() {
        clearActions();
        setPosition(0, 0);
        // Shows frame 0 at once, but because stateTime is kept, the next act jumps back to the
        // frame for the running time.
        setFrameRegion(getAnimation().getKeyFrame(0));
    }
}
