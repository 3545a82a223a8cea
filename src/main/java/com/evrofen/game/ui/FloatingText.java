/*
 * Pooled label for short pop-up text: obtain() takes an instance from the libGDX pool, one of the
 * two animations plays it, and the animation's last action detaches it and frees it back to the
 * pool, which calls reset(). Callers must drop their reference once an animation starts, since the
 * pool can hand the same object out again.
 */
package com.evrofen.game.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class FloatingText extends NumberLabel implements Pool.Poolable {

    /**
     * Shared by every caller through Pools, so clearPool discards spare instances for all of them.
     */
    private static Pool<FloatingText> pool = Pools.get(FloatingText.class);

    public static FloatingText obtain() {
        return pool.obtain();
    }

    public static void clearPool() {
        if (pool != null) {
            pool.clear();
        }
    }

    public FloatingText() {
        super(GameAssets.INSTANCE.numberEffects.style, "", "x", -8, 4);

        // Height is 90% of a board cell, so the text scales with the cell size.
        final float baseSize = GameConfig.cellSize * 0.9f;
        setHeight(baseSize);
    }

    /**
     * The total time:FADE_TIME+HOLD_TIME+FADE_TIME.
     */
    public void playShowAnimation() {
        // With these values the text lives 1.0 s before it is recycled.
        final float FADE_TIME = 0.25f;
        final float HOLD_TIME = 0.5f;
        AlphaAction fadeInAction = Actions.fadeIn(FADE_TIME);
        DelayAction delayAction = Actions.delay(HOLD_TIME);
        AlphaAction fadeOutAction = Actions.fadeOut(FADE_TIME);
        RunnableAction onFinishAction = Actions.run(new TextRecycleOnFinish(this));
        this.addAction(sequence(parallel(fadeInAction), delayAction, fadeOutAction, onFinishAction));
    }

    public void recycle() {
        pool.free(this);
    }

    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        super.draw(spriteBatch, parentAlpha);
    }

    /**
     * Rises 6.5 units over 0.75 s while the scale grows by 0.3 for 0.35 s and shrinks back over
     * 0.4 s, ending with the move; then a 0.25 s fade and recycle, 1.0 s in all.
     */
    public void floatUpAndFade() {
        float moveDistance = 6.5f;
        final float moveTime = 0.75f;
        MoveByAction moveAction = Actions.moveBy(0, moveDistance, moveTime);
        ScaleByAction scale1 = Actions.scaleBy(0.3f, 0.3f, 0.35f);
        ScaleByAction scale2 = Actions.scaleBy(-0.3f, -0.3f, 0.4f);
        SequenceAction sequenceAction = sequence(scale1, scale2);
        ParallelAction parallelAction = parallel(moveAction, sequenceAction);
        AlphaAction fadeAction = Actions.fadeOut(0.25f);
        RunnableAction recycleAction = Actions.run(new FloatTextRecycleTask(this));
        this.addAction(sequence(parallelAction, fadeAction, recycleAction));
    }

    @Override
    public void reset() {     
        this.setValue("");
        this.setX(0);
        this.setY(0);
        this.setColor(Color.WHITE);
        this.setVisible(true);
        this.setRotation(0);
        this.clearActions();
        this.remove();
    }
}
