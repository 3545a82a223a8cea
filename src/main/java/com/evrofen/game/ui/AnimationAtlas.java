/*
 * Builds the frame lists and Animation objects for several effects from the animation atlas, all
 * at construction, plus five colour-tint animations taken from the bubble regions of its owner.
 * The owner's bubbleEffects must already be set when this runs, because the tint loop reads it;
 * GameAssets.initAllEffects creates the bubble group just before this one. The ti, bomb and
 * thunder animations use AnimationModes.EFFECT_MODE, and the coin and tint animations use
 * CYCLE_MODE.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class AnimationAtlas {
    final GameAssets owner;
    public final TextureAtlas atlas;
    public final Array<TextureRegion> tiFrames;
    public final Animation<TextureRegion> tiAnimation;
    public final Array<TextureRegion> bombFrames;
    public final Animation<TextureRegion> bombAnimation;
    public final Array<TextureRegion> thunderFrames;
    public final Animation<TextureRegion> thunderAnimation;
    public final Array<TextureRegion> coinFrames;
    public final Animation<TextureRegion> coinAnimation;

    public final Array<Array<TextureRegion>> tintFrames;
    public final Animation<TextureRegion>[] tintAnimations;

    public AnimationAtlas(GameAssets ga, AssetManager am, TextureAtlas at) {
        this.owner = ga;
        this.atlas = at;
        tiFrames = new Array();
        // Indices 1 to 4 give four frames named ti/ti; an index the atlas lacks adds null to the
        // list.
        for (int i = 1; i < 5; i++) {
            tiFrames.add(atlas.findRegion("ti/ti", i));
        }
        tiAnimation = new Animation<TextureRegion>(.1f, tiFrames, AnimationModes.EFFECT_MODE);

        bombFrames = new Array();
        for (int i = 1; i < 5; i++) {
            bombFrames.add(atlas.findRegion("zi/zi", i));
        }
        bombAnimation = new Animation<TextureRegion>(.1f, bombFrames, AnimationModes.EFFECT_MODE);

        thunderFrames = new Array();
        for (int i = 1; i < 5; i++) {
            thunderFrames.add(atlas.findRegion("th/th", i));
        }
        // At .025 seconds a frame the four thunder frames last 0.1 seconds, a quarter of the ti
        // and bomb runs, where four frames at .1 give 0.4.
        thunderAnimation = new Animation<TextureRegion>(.025f, thunderFrames, AnimationModes.EFFECT_MODE);

        coinFrames = new Array<>();
        // Unlike the effects above, coin frames start at index 0, so there are ten of them, and
        // one cycle at .05 takes 0.5 seconds.
        for (int i = 0; i < 10; i++) {
            coinFrames.add(atlas.findRegion("coin/coin", i));
        }
        coinAnimation = new Animation<TextureRegion>(.05f, coinFrames, AnimationModes.CYCLE_MODE);



        tintFrames = new Array<>(5);
        for (int i = 0; i < 5; i++) {
            // Only the first five colour types are read, so COLOR_TYPES must hold at least five
            // entries.
            int id = BubbleCatalog.COLOR_TYPES.get(i).getId();
            tintFrames.add(new Array<>());
            // The inner loop adds the same region five times, so each tint animation shows one
            // still image over a 0.25-second cycle.
            for (int j = 0; j < 5; j++) {
                TextureRegion region = owner.bubbleEffects.bubbleRegions.get(id);
                tintFrames.get(i).add(region);
            }
        }

        tintAnimations = new Animation[5];
        for (int i = 0 ; i < 5 ; i++){
            tintAnimations[i] = new Animation<TextureRegion>(.05f, tintFrames.get(i), AnimationModes.CYCLE_MODE);
        }
    }

    public TextureRegion findRegion(String key){
        return atlas.findRegion(key);
    }
}
