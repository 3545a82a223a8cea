package com.evrofen.game.ui;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Base of a particle value read from an effect file. A value that is always on (alwaysActive) has
 * no "active" line; any other reads it into active.
 */
public class Timeline {
    protected boolean alwaysActive;
    protected boolean active;

    public void copyFrom(Timeline that) {
        alwaysActive = that.alwaysActive;
        active = that.active;
    }

    public void load(BufferedReader reader) throws IOException {
        active = alwaysActive || ReaderUtil.readBoolean(reader, "active");
    }
}
