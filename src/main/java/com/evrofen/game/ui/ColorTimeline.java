/*
 * Colour track that turns a progress value into an RGB colour by linear blending between
 * keyframes. Keys live in a times array and a flat colors array with three floats (r, g, b) per
 * key, so key i's colour starts at colors[i * 3]. load reads both arrays from the text reader
 * after the inherited fields, copyFrom deep-copies them, and sample does the lookup.
 */
package com.evrofen.game.ui;

import java.io.BufferedReader;
import java.io.IOException;

public class ColorTimeline
extends Timeline {
    private static float[] tmpColor = new float[4];
    /**
     * With this single white key at time 0, sample returns white for any percent until load or
     * copyFrom replaces the arrays.
     */
    private float[] colors = new float[]{1.0f, 1.0f, 1.0f};
    float[] times = new float[]{0.0f};

    public ColorTimeline() {
        this.alwaysActive = true;
    }

    /**
     * New arrays are allocated, so this timeline never shares key arrays with the source.
     */
    public void copyFrom(ColorTimeline that) {
        super.copyFrom(that);
        this.colors = new float[that.colors.length];
        System.arraycopy(that.colors, 0, this.colors, 0, this.colors.length);
        this.times = new float[that.times.length];
        System.arraycopy(that.times, 0, this.times, 0, this.times.length);
    }

    @Override
    public void load(BufferedReader reader) throws IOException {
        super.load(reader);
        // Key data is read only for an active track; colorsCount must be three times timelineCount
        // for sample to index correctly.
        if (this.active) {
            int i;
            this.colors = new float[ReaderUtil.readInt(reader, "colorsCount")];
            for (i = 0; i < this.colors.length; ++i) {
                this.colors[i] = ReaderUtil.readFloat(reader, "colors" + i);
            }
            this.times = new float[ReaderUtil.readInt(reader, "timelineCount")];
            for (i = 0; i < this.times.length; ++i) {
                this.times[i] = ReaderUtil.readFloat(reader, "timeline" + i);
            }
        }
    }

    /**
     * Returns the static tmpColor, which the next sample call on any ColorTimeline overwrites, so
     * copy the values before sampling again.
     */
    public float[] sample(float percent) {
        int index0;
        float[] percents = this.times;
        int len = percents.length;
        int index1 = -1;
        index0 = 0;
        // Finds index0, the last key whose time is not above percent, and index1, the first key
        // after it; e.g. times {0, 0.5, 1} and percent 0.75 give index0 1 and index1 2.
        for (int i = 1; i < len; ++i) {
            if (percents[i] > percent) {
                index1 = i;
                break;
            }
            index0 = i;
        }
        float startPercent = percents[index0];
        int start = index0 * 3;
        float r = this.colors[start];
        float g = this.colors[start + 1];
        float b = this.colors[start + 2];
        // No later key (percent at or past the last key, or only one key), so that key's colour is
        // returned unblended.
        if (index1 == -1) {
            ColorTimeline.tmpColor[0] = r;
            ColorTimeline.tmpColor[1] = g;
            ColorTimeline.tmpColor[2] = b;
            return tmpColor;
        }
        // In the example, factor is (0.75 - 0.5) / (1 - 0.5) = 0.5, halfway between the colours of
        // keys 1 and 2.
        float factor = (percent - startPercent) / (percents[index1] - startPercent);
        int end = index1 * 3;
        ColorTimeline.tmpColor[0] = r + (this.colors[end] - r) * factor;
        ColorTimeline.tmpColor[1] = g + (this.colors[end + 1] - g) * factor;
        ColorTimeline.tmpColor[2] = b + (this.colors[end + 2] - b) * factor;
        return tmpColor;
    }
}
