package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The loaded particle effects by file name (as listed in list.txt, e.g. "star.p"), and placing
 * them in a group as ParticleActors.
 */
public class ParticleEffects {
    private static final ObjectMap<String, EffectGroup> effects = new ObjectMap<String, EffectGroup>();

    /** Takes every effect named in the list from the asset manager, where AssetLoader queued it. */
    public static void loadList(String prefix, String listPath, String atlasName) {
        effects.clear();
        ParticleManager.clear();
        for (String name : AssetLoader.readLines(listPath)) {
            effects.put(name, AssetLoader.getManager().get(PathUtil.particlePath(name), EffectGroup.class));
        }
    }

    static EffectGroup get(String name) {
        return effects.get(name);
    }

    /** Plays the effect once at (x, y) in the parent; it leaves when it is done. */
    public static ParticleActor spawn(String name, Group parent, float x, float y) {
        return spawn(name, parent, x, y, false);
    }

    /** As spawn, and with loop the effect starts over each time it is done. */
    public static ParticleActor spawn(String name, Group parent, float x, float y, boolean loop) {
        ParticleActor actor = ParticleManager.obtain(name);
        actor.setLoop(loop);
        actor.setPosition(x, y);
        parent.addActor(actor);
        return actor;
    }
}
