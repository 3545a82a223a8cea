/*
 * Keeps one pool per effect name, built on first request, and lists the actors handed out by
 * create. updateAll advances each listed actor by the frame's delta; free takes an actor off that
 * list and returns it to its name's pool. clear drops all pools and the list, as happens when
 * effects are reloaded.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

/**
 * Pools ParticleActors per effect. Effects made with create are driven by updateAll each frame,
 * whether or not they are on a stage at the time.
 */
public class ParticleManager {
    private static final ObjectMap<String, Pool<ParticleActor>> pools = new ObjectMap<String, Pool<ParticleActor>>();
    private static final Array<ParticleActor> managed = new Array<ParticleActor>();

    static ParticleActor obtain(final String name) {
        Pool<ParticleActor> pool = pools.get(name);
        if (pool == null) {
            pool = new Pool<ParticleActor>() {
                @Override
                protected ParticleActor newObject() {
                    // Each new actor wraps the loaded effect in its own group, so pooled copies
                    // play independently.
                    return new ParticleActor(name, new ParticleEffectGroup(ParticleEffects.get(name)));
                }
            };
            pools.put(name, pool);
        }
        return pool.obtain();
    }

    static void free(ParticleActor actor) {
        // Matches by identity; an actor not in the list is simply returned to its pool.
        managed.removeValue(actor, true);
        pools.get(actor.getEffectName()).free(actor);
    }

    static void clear() {
        pools.clear();
        managed.clear();
    }

    public static ParticleActor create(String name) {
        ParticleActor actor = obtain(name);
        // Managed actors restart when done instead of freeing themselves, and act no longer
        // advances them.
        actor.setManaged(true);
        managed.add(actor);
        return actor;
    }

    public static void updateAll() {
        float delta = Gdx.graphics.getDeltaTime();
        for (int i = managed.size - 1; i >= 0; i--) {
            managed.get(i).advance(delta);
        }
    }
}
