/*
 * A particle effect made of a list of emitters. It reads every emitter's settings from one text
 * file, then gives each emitter a sprite, either from an atlas or from loose image files, and
 * passes restart, update, draw, stop and finished checks to all emitters in list order. Loading
 * must come before the sprite step, because both sprite methods walk the emitters the file
 * produced. Textures are disposed only when they were read from image files, since atlas sprites
 * belong to the atlas.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ParticleEffectGroup extends EffectGroup {
    protected boolean ownsTextures;
    protected final Array<ReaderUtil> emitters;

    public ParticleEffectGroup() {
        // Starts empty with room for eight emitters; loadEffects fills the list.
        emitters = new Array(8);
    }

    /**
     * Wraps each emitter of the source group in a new EffectEmitter, in the same order.
     * ownsTextures stays false, so disposing the copy frees no textures.
     */
    public ParticleEffectGroup(EffectGroup effect) {
        emitters = new Array(true, effect.getEffects().size);

        for (int i = 0, n = effect.getEffects().size; i < n; i++)
            emitters.add(new EffectEmitter(effect.getEffects().get(i)));
    }

    @Override
    public void restartAll() {
        for (int i = 0, n = emitters.size; i < n; i++)
            emitters.get(i).restart();
    }

    @Override
    public void updateAll(float delta, float timescale) {
        for (int i = 0, n = emitters.size; i < n; i++)
            emitters.get(i).update(delta, timescale);
    }

    @Override
    public void loadEffects(FileHandle effectFile) {
        InputStream input = effectFile.read();
        // Clearing first makes a reload replace the emitters rather than append to them.
        emitters.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(input), 512);
            do {
                // Each pass reads one emitter block, skips one line, and takes the line after it
                // as the emitter's image path.
                EffectEmitter emitter = new EffectEmitter(reader);
                reader.readLine();
                emitter.setImagePath(reader.readLine());
                emitters.add(emitter);
            } while (reader.readLine() != null && reader.readLine() != null);
        } catch (IOException ex) {
            throw new GdxRuntimeException("Error loading effect: " + effectFile, ex);
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }

    @Override
    public void loadEffectsWithTextures(FileHandle effectFile, FileHandle imagesDir) {
        loadEffects(effectFile);
        loadTextures(imagesDir);
    }

    @Override
    public void loadEffectsWithAtlas(FileHandle effectFile, TextureAtlas atlas) {
        loadEffects(effectFile);
        assignAtlas(atlas);
    }

    @Override
    public void drawAll(Batch batch, float dt) {
        for (int i = 0, n = emitters.size; i < n; i++)
            emitters.get(i).draw(batch, dt);
    }

    @Override
    public void assignAtlas(TextureAtlas atlas) {
        for (int i = 0, n = emitters.size; i < n; i++) {
            ReaderUtil effect = emitters.get(i);
            String imageName = effect.getImagePath();
            // An emitter with no image path keeps whatever sprite it already had.
            if (imageName == null) continue;
            // Turns backslashes into slashes and cuts the path to its file name without extension,
            // so particles\spark.png looks up the region spark.
            imageName = new File(imageName.replace('\\', '/')).getName();
            int lastDotIndex = imageName.lastIndexOf('.');
            if (lastDotIndex != -1) imageName = imageName.substring(0, lastDotIndex);
            Sprite sprite = atlas.createSprite(imageName);
            if (sprite == null)
                throw new IllegalArgumentException("SpriteSheet missing image: " + imageName);
            effect.setSprite(sprite);
        }
    }

    @Override
    public void stopAll() {
        for (int i = 0, n = emitters.size; i < n; i++)
            emitters.get(i).stop();
    }

    @Override
    public void loadTextures(FileHandle imagesDir) {
        // Marks the textures as owned, so dispose frees them.
        ownsTextures = true;
        for (int i = 0, n = emitters.size; i < n; i++) {
            ReaderUtil effect = emitters.get(i);
            String imagePath = effect.getImagePath();
            if (imagePath == null) continue;
            // Only the file name of the stored path is kept, so a\b\spark.png is read from
            // imagesDir/spark.png.
            FileHandle file = imagesDir.child(new File(imagePath.replace('\\', '/')).getName());
            effect.setSprite(new Sprite(loadTexture(file)));
        }
    }

    @Override
    protected Texture loadTexture(FileHandle file) {
        // false asks for no mipmaps.
        return new Texture(file, false);
    }

    @Override
    public boolean allFinished() {
        for (int i = 0, n = emitters.size; i < n; i++)
            if (!emitters.get(i).isFinished()) return false;
        return true;
    }

    @Override
    public Array<ReaderUtil> getEffects() {
        // Returns the live list, so changes the caller makes alter this group.
        return emitters;
    }

    @Override
    public void dispose() {
        // Each emitter's sprite has its own texture in this case, so each texture is disposed
        // once.
        if (ownsTextures)
            for (int i = 0, n = emitters.size; i < n; i++)
                emitters.get(i).getSprite().getTexture().dispose();
    }
}
