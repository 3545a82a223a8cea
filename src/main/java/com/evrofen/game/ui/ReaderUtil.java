/*
 * Loading groups each section's key/value lines by title, turns them into ranged values and reads
 * count, shape and options from them. restart draws a delay, a duration and an emission rate.
 * update waits out the delay, runs the duration timer, emits into a fixed array of maxCount slots
 * and ages and moves the live particles. draw calls update itself, then renders each live particle
 * with its tint, scale, alpha and rotation taken from its curves. Copies share value objects, tint
 * and sprite with their source but hold their own particles and timers.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A particle emitter read from the single-image effect text format: a name line, then sections
 * headed "- Name -" holding "key: value" lines (times in ms, angles in degrees), then
 * "- Image Path -" and the image file. Ranged values pick a start between lowMin and lowMax and an
 * end between highMin and highMax, and move between them along the scaling/timeline curve.
 */
public class ReaderUtil {
    /** A ranged value with its curve over the life of a particle or the emitter's duration. */
    static class Value {
        /**
         * False makes start and spawnSize give 0 and makes draw skip the scale and transparency
         * curves.
         */
        boolean active;
        float lowMin, lowMax, highMin, highMax;
        boolean relative;
        /**
         * The default curve is one point of scale 1 at time 0, so scale returns 1 for any percent.
         */
        float[] scaling = {1};
        float[] timeline = {0};

        float newLow() {
            return lowMin + (lowMax - lowMin) * MathUtils.random();
        }

        /** The distance from low to a random high value. */
        float newDiff(float low) {
            float high = highMin + (highMax - highMin) * MathUtils.random();
            // With relative the drawn high is the distance itself, otherwise the distance reaches
            // it: low 10 and high 30 give 20, or 30 when relative.
            return relative ? high : high - low;
        }

        /**
         * Requires scaling to have at least as many entries as timeline.
         */
        float scale(float percent) {
            int end = 0;
            // Finds the first point past percent and interpolates linearly from the one before it:
            // timeline {0, 0.5, 1} and scaling {0, 1, 0.5} at 0.75 give 1 + (0.5 - 1) * 0.5 =
            // 0.75. Before the first point the first scale holds; at or past the last, the last
            // scale holds.
            while (end < timeline.length && timeline[end] <= percent) {
                end++;
            }
            if (end == 0) {
                return scaling[0];
            }
            if (end == timeline.length) {
                return scaling[end - 1];
            }
            int start = end - 1;
            float f = (percent - timeline[start]) / (timeline[end] - timeline[start]);
            return scaling[start] + (scaling[end] - scaling[start]) * f;
        }
    }

    static class Particle {
        /**
         * Lives are in ms; a slot is live while currentLife is above 0.
         */
        float x, y, life, currentLife;
        /**
         * Each quantity is a start plus a diff that its curve scales over the particle's life.
         */
        float velocity, velocityDiff, angle, angleDiff, rotation, rotationDiff;
        float scale, scaleDiff, wind, windDiff, gravity, gravityDiff, alpha, alphaDiff;
    }

    /**
     * Keyed by section title; value() adds any missing name.
     */
    private final ObjectMap<String, Value> values = new ObjectMap<String, Value>();
    private ColorTimeline tint = new ColorTimeline();
    private boolean continuous, additive, aligned;
    private int minCount, maxCount;
    private String imagePath;
    private String shape = "point";
    private Sprite sprite;

    /**
     * Slots stay null until first used; activeCount counts those with currentLife above 0.
     */
    private Particle[] particles;
    private int activeCount;
    private float x, y;
    /**
     * Delay and duration timers are in ms.
     */
    private float delay, delayTimer, duration, durationTimer, emission, emissionDiff, emissionDelta;
    private boolean firstUpdate, stopped;

    public ReaderUtil(BufferedReader reader) throws IOException {
        load(reader, true);
    }

    /** Reads the emitter; without readImage the "- Image Path -" lines are left in the reader. */
    protected ReaderUtil(BufferedReader reader, boolean readImage) throws IOException {
        load(reader, readImage);
    }

    /** A copy that shares the loaded settings and sprite but has its own particles. */
    protected ReaderUtil(ReaderUtil from) {
        // The map entries are copied but the value objects are shared, so a change to one
        // emitter's value reaches the other.
        values.putAll(from.values);
        tint = from.tint;
        continuous = from.continuous;
        additive = from.additive;
        aligned = from.aligned;
        minCount = from.minCount;
        maxCount = from.maxCount;
        imagePath = from.imagePath;
        shape = from.shape;
        sprite = from.sprite;
        // Gives the copy its own slots and freshly drawn timers.
        init();
    }

    private void load(BufferedReader reader, boolean readImage) throws IOException {
        // The first line is the emitter name and is discarded.
        if (reader.readLine() == null) {
            throw new IOException("Missing emitter");
        }
        ObjectMap<String, ObjectMap<String, String>> sections = new ObjectMap<String, ObjectMap<String, String>>();
        ObjectMap<String, String> entries = null;
        while (true) {
            // reset rewinds to here only if no more than 1024 characters were read after the mark.
            reader.mark(1024);
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            line = line.trim();
            if (line.length() == 0) {
                // A blank line ends this emitter and is pushed back into the reader.
                reader.reset();
                break;
            }
            if (line.startsWith("- ") && line.endsWith(" -")) {
                String title = line.substring(2, line.length() - 2).trim();
                // Lines after the Tint header are ignored here, since the tint reads its own
                // lines.
                entries = null;
                if (title.equals("Image Path")) {
                    if (readImage) {
                        imagePath = reader.readLine();
                    } else {
                        reader.reset();
                    }
                    break;
                } else if (title.equals("Tint")) {
                    tint.load(reader);
                } else {
                    entries = new ObjectMap<String, String>();
                    sections.put(title, entries);
                }
            } else if (entries != null && line.indexOf(':') > 0) {
                entries.put(line.substring(0, line.indexOf(':')).trim(), line.substring(line.indexOf(':') + 1).trim());
            }
        }
        for (ObjectMap.Entry<String, ObjectMap<String, String>> section : sections) {
            values.put(section.key, toValue(section.value));
        }
        // "X Scale" falls back to the same value object as "Scale".
        if (!values.containsKey("X Scale") && values.containsKey("Scale")) {
            values.put("X Scale", values.get("Scale"));
        }
        // Absent sections read as empty, giving counts 0, a point shape and all options false.
        ObjectMap<String, String> count = sections.get("Count", new ObjectMap<String, String>());
        minCount = Integer.parseInt(count.get("min", "0"));
        maxCount = Integer.parseInt(count.get("max", "0"));
        shape = sections.get("Spawn Shape", new ObjectMap<String, String>()).get("shape", "point");
        ObjectMap<String, String> options = sections.get("Options", new ObjectMap<String, String>());
        continuous = Boolean.parseBoolean(options.get("continuous"));
        additive = Boolean.parseBoolean(options.get("additive"));
        aligned = Boolean.parseBoolean(options.get("aligned"));
        init();
    }

    private static Value toValue(ObjectMap<String, String> e) {
        Value v = new Value();
        // Active unless an "active" key is present and not "true".
        v.active = !e.containsKey("active") || Boolean.parseBoolean(e.get("active"));
        v.lowMin = Float.parseFloat(e.get("lowMin", "0"));
        // The ends default in a chain, so a section with only "lowMin: 5" is the constant 5.
        v.lowMax = Float.parseFloat(e.get("lowMax", e.get("lowMin", "0")));
        v.highMin = Float.parseFloat(e.get("highMin", String.valueOf(v.lowMin)));
        v.highMax = Float.parseFloat(e.get("highMax", String.valueOf(v.highMin)));
        v.relative = Boolean.parseBoolean(e.get("relative"));
        // When scalingCount is present, timelineCount and every indexed key must be present as
        // well, or parsing throws.
        if (e.containsKey("scalingCount")) {
            v.scaling = new float[Integer.parseInt(e.get("scalingCount"))];
            for (int i = 0; i < v.scaling.length; i++) {
                v.scaling[i] = Float.parseFloat(e.get("scaling" + i));
            }
            v.timeline = new float[Integer.parseInt(e.get("timelineCount"))];
            for (int i = 0; i < v.timeline.length; i++) {
                v.timeline[i] = Float.parseFloat(e.get("timeline" + i));
            }
        }
        return v;
    }

    private Value value(String name) {
        Value v = values.get(name);
        // A missing name gets an inactive value that is all zeros with scale 1.
        if (v == null) {
            v = new Value();
            values.put(name, v);
        }
        return v;
    }

    private void init() {
        particles = new Particle[Math.max(maxCount, 0)];
        activeCount = 0;
        restart();
    }

    /**
     * Returns the text after the first colon, trimmed; with no colon that is the whole line. name
     * only goes into the error message.
     */
    public static String readString(BufferedReader reader, String name) throws IOException {
        String line = reader.readLine();
        if (line == null) {
            throw new IOException("Missing value: " + name);
        }
        return line.substring(line.indexOf(':') + 1).trim();
    }

    public static boolean readBoolean(BufferedReader reader, String name) throws IOException {
        return Boolean.parseBoolean(readString(reader, name));
    }

    public static int readInt(BufferedReader reader, String name) throws IOException {
        return Integer.parseInt(readString(reader, name));
    }

    public static float readFloat(BufferedReader reader, String name) throws IOException {
        return Float.parseFloat(readString(reader, name));
    }

    public void restart() {
        Value d = value("Delay");
        // Missing or inactive Delay means no delay.
        delay = d.active ? d.newLow() : 0;
        delayTimer = 0;
        // Duration is at least 1 ms, so the duration percent never divides by zero.
        duration = Math.max(value("Duration").newLow(), 1);
        durationTimer = 0;
        Value e = value("Emission");
        emission = e.newLow();
        emissionDiff = e.newDiff(emission);
        emissionDelta = 0;
        firstUpdate = true;
        stopped = false;
    }

    /** Stops emitting; the particles already out live on. */
    public void stop() {
        stopped = true;
        // Filling the duration timer sends the next update to the branch that stops emission.
        durationTimer = duration;
    }

    public boolean isFinished() {
        // A continuous emitter counts as finished only after stop.
        return delayTimer >= delay && durationTimer >= duration && activeCount == 0 && (!continuous || stopped);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    /** Advances by delta seconds times timeScale. */
    public void update(float delta, float timeScale) {
        // Delta in seconds becomes ms: 0.016 s at scale 1 is 16 ms.
        float ms = delta * timeScale * 1000;
        if (delayTimer < delay) {
            delayTimer += ms;
        } else {
            if (firstUpdate) {
                firstUpdate = false;
                // The first update after the delay adds a burst of minCount.
                addParticles(minCount);
            }
            boolean emitting = !stopped;
            if (durationTimer < duration) {
                durationTimer += ms;
            } else if (continuous && !stopped) {
                durationTimer = 0;
            } else {
                emitting = false;
            }
            if (emitting) {
                emissionDelta += ms;
                // The rate per second follows the emission curve over the emitter's duration.
                float perSecond = emission + emissionDiff * value("Emission").scale(durationTimer / duration);
                if (perSecond > 0) {
                    float every = 1000 / perSecond;
                    if (emissionDelta >= every) {
                        // At 50 per second a particle is due every 20 ms; 45 ms of backlog adds 2
                        // and keeps 5.
                        int n = (int) (emissionDelta / every);
                        emissionDelta -= n * every;
                        addParticles(n);
                    }
                }
                if (activeCount < minCount) {
                    addParticles(minCount - activeCount);
                }
            }
        }
        float seconds = ms / 1000;
        // Particles keep ageing during the delay and after emission ends.
        for (int i = 0; i < particles.length; i++) {
            Particle p = particles[i];
            if (p != null && p.currentLife > 0) {
                p.currentLife -= ms;
                if (p.currentLife <= 0) {
                    activeCount--;
                } else {
                    move(p, seconds);
                }
            }
        }
    }

    private void addParticles(int n) {
        float percent = durationTimer / duration;
        // New particles go into free slots in order; once all maxCount slots are live the rest of
        // n are dropped.
        for (int i = 0; i < particles.length && n > 0; i++) {
            if (particles[i] == null) {
                particles[i] = new Particle();
            }
            Particle p = particles[i];
            if (p.currentLife > 0) {
                continue;
            }
            n--;
            activeCount++;
            Value life = value("Life");
            float low = life.newLow();
            // Life is drawn at the current duration percent and is at least 1 ms.
            p.life = p.currentLife = Math.max(1, low + life.newDiff(low) * life.scale(percent));
            // Each start call leaves its diff in the diff field, so the diff must be read right
            // after that call.
            p.velocity = start(p, "Velocity");
            p.velocityDiff = diff;
            p.angle = start(p, "Angle");
            p.angleDiff = diff;
            p.rotation = start(p, "Rotation");
            p.rotationDiff = diff;
            p.scale = start(p, "X Scale");
            p.scaleDiff = diff;
            p.wind = start(p, "Wind");
            p.windDiff = diff;
            p.gravity = start(p, "Gravity");
            p.gravityDiff = diff;
            p.alpha = start(p, "Transparency");
            p.alphaDiff = diff;
            float w = spawnSize("Spawn Width", percent);
            float h = spawnSize("Spawn Height", percent);
            p.x = x + value("X Offset").newLow();
            p.y = y + value("Y Offset").newLow();
            // A line puts the same t on both axes, so spawns lie on the diagonal of the w by h box
            // centred on the emitter; other shapes pick each axis independently, so w 100 gives x
            // offsets from -50 to 50.
            if (!shape.equals("point")) {
                float t = MathUtils.random();
                boolean line = shape.equals("line");
                p.x += (line ? t : MathUtils.random()) * w - w / 2;
                p.y += (line ? t : MathUtils.random()) * h - h / 2;
            }
        }
    }

    /**
     * Scratch output of start for the next line to read.
     */
    private float diff;

    /** The start of a scaled value for a new particle; its diff is left in {@link #diff}. */
    private float start(Particle p, String name) {
        Value v = value(name);
        if (!v.active) {
            diff = 0;
            return 0;
        }
        float low = v.newLow();
        diff = v.newDiff(low);
        return low;
    }

    private float spawnSize(String name, float percent) {
        Value v = value(name);
        if (!v.active) {
            return 0;
        }
        float low = v.newLow();
        return low + v.newDiff(low) * v.scale(percent);
    }

    private void move(Particle p, float seconds) {
        // The share of life used: life 1000 with 250 left gives 0.75.
        float percent = 1 - p.currentLife / p.life;
        float angle = p.angle + p.angleDiff * value("Angle").scale(percent);
        float velocity = (p.velocity + p.velocityDiff * value("Velocity").scale(percent)) * seconds;
        float vx = velocity * MathUtils.cosDeg(angle);
        float vy = velocity * MathUtils.sinDeg(angle);
        // Wind and gravity add a per-second speed along x and y, not an acceleration.
        vx += (p.wind + p.windDiff * value("Wind").scale(percent)) * seconds;
        vy += (p.gravity + p.gravityDiff * value("Gravity").scale(percent)) * seconds;
        p.x += vx;
        p.y += vy;
    }

    public void draw(Batch batch, float delta) {
        // Every draw advances the emitter by delta before rendering.
        update(delta, 1);
        if (sprite == null || activeCount == 0) {
            return;
        }
        // The batch's blend functions are saved so the additive mode can be undone.
        int src = batch.getBlendSrcFunc();
        int dst = batch.getBlendDstFunc();
        if (additive) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        }
        float w = sprite.getRegionWidth();
        float h = sprite.getRegionHeight();
        for (int i = 0; i < particles.length; i++) {
            Particle p = particles[i];
            if (p == null || p.currentLife <= 0) {
                continue;
            }
            float percent = 1 - p.currentLife / p.life;
            float[] color = tint.sample(percent);
            Value scaleValue = value("X Scale");
            // Dividing by the region width makes X Scale a size in pixels: 64 on a 32 px region
            // scales by 2 on both axes.
            float scale = scaleValue.active ? (p.scale + p.scaleDiff * scaleValue.scale(percent)) / w : 1;
            float alpha = value("Transparency").active ? p.alpha + p.alphaDiff * value("Transparency").scale(percent) : 1;
            float rotation = p.rotation + p.rotationDiff * value("Rotation").scale(percent);
            if (aligned) {
                // Aligned particles also turn with their direction of travel.
                rotation += p.angle + p.angleDiff * value("Angle").scale(percent);
            }
            batch.setColor(color[0], color[1], color[2], MathUtils.clamp(alpha, 0, 1));
            // Drawn centred on the particle and rotated about its centre.
            batch.draw(sprite, p.x - w / 2, p.y - h / 2, w / 2, h / 2, w, h, scale, scale, rotation);
        }
        batch.setColor(1, 1, 1, 1);
        batch.setBlendFunction(src, dst);
    }
}
