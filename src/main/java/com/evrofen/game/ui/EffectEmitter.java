package com.evrofen.game.ui;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * An emitter as ParticleEffectGroup reads it: the image path lines are left for the group to read
 * and set. The copy constructor gives an effect instance its own particles.
 */
public class EffectEmitter extends ReaderUtil {
    public EffectEmitter(BufferedReader reader) throws IOException {
        super(reader, false);
    }

    public EffectEmitter(ReaderUtil from) {
        super(from);
    }
}
