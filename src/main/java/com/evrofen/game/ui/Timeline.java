package com.evrofen.game.ui;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Base of a particle value read from an effect file. A value that is always on (isColor) has no
 * "active" line; any other reads it into hasColors.
 */
public class Timeline {
    protected boolean isColor;
    protected boolean hasColors;

    public void copyFrom(Timeline that) {
        isColor = that.isColor;
        hasColors = that.hasColors;
    }

    public void load(BufferedReader reader) throws IOException {
        hasColors = isColor || ParticleEmitter.readBoolean(reader, "active");
    }
}
