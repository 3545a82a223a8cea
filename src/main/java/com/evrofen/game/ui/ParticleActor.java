package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;

/**
 * One playing copy of a particle effect, drawn at the actor's origin. A one-shot effect removes
 * itself and goes back to its pool when done; a looping one starts over. It takes no touches.
 */
public class ParticleActor extends Actor implements Pool.Poolable {
    private final String name;
    private final ParticleEffectGroup effect;
    private boolean loop;
    private boolean managed;

    ParticleActor(String name, ParticleEffectGroup effect) {
        this.name = name;
        this.effect = effect;
        setTouchable(Touchable.disabled);
    }

    public String getEffectName() {
        return name;
    }

    void setLoop(boolean loop) {
        this.loop = loop;
    }

    void setManaged(boolean managed) {
        this.managed = managed;
    }

    public ParticleActor place(float x, float y) {
        setPosition(x, y);
        return this;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!managed) {
            advance(delta);
        }
    }

    void advance(float delta) {
        effect.updateAll(delta, 1);
        if (effect.allFinished()) {
            if (loop || managed) {
                effect.restartAll();
            } else {
                free();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (ReaderUtil emitter : effect.getEffects()) {
            emitter.setPosition(getX() + getOriginX(), getY() + getOriginY());
        }
        effect.drawAll(batch, 0);
    }

    /** Stops emitting; the particles already out play on. */
    public void stop() {
        effect.stopAll();
    }

    /** Takes the actor off its parent and back to its pool. */
    public void free() {
        ParticleManager.free(this);
    }

    @Override
    public void reset() {
        remove();
        clearActions();
        setPosition(0, 0);
        setSize(0, 0);
        setOrigin(0, 0);
        loop = false;
        managed = false;
        effect.restartAll();
    }
}
