/*
 * Static factory for scene2d actions: scale, fade and move sequences built from libGDX Actions,
 * plus wrappers that turn the package's callback tasks and a sound runnable into actions. Every
 * call builds new action objects, so each result belongs to a single actor. Durations are in
 * seconds.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;

public class EffectActions {
    /**
     * The three steps take eight, eight and twelve times the last frame's delta, so at 60 frames a
     * second (delta about 0.0167) the pop lasts about 0.47 seconds. Its length is fixed by the
     * frame rate at the moment the action is built.
     */
    public static Action popIn() {
        return Actions.sequence(
                Actions.scaleTo(0f, 0f),
                Actions.fadeIn(0f),
                Actions.scaleTo(0.6f, 0.6f, Gdx.graphics.getDeltaTime() * 8),
                Actions.scaleTo(1.2f, 1.2f, Gdx.graphics.getDeltaTime() * 8),
                Actions.scaleTo(1f, 1f, Gdx.graphics.getDeltaTime() * 12));
    }

    /**
     * Moves by tdx on the y axis only, between two 0.1-second fades, so the whole run lasts
     * duration plus 0.2 seconds.
     */
    public static Action fadeMovePulse(float tdx, float duration) {
        return Actions.sequence(
                Actions.fadeIn(.1f),
                Actions.moveBy(0, tdx, duration),
                Actions.fadeOut(.1f));
    }

    /**
     * Scales by dx, dy and then by the same amounts negated, so the actor ends at its starting
     * scale after twice duration.
     */
    public static Action pulseScale(float dx, float dy, float duration) {
        return Actions.sequence(
                Actions.scaleBy(dx, dy, duration),
                Actions.scaleBy(-dx, -dy, duration));
    }

    /**
     * Snaps the actor to x ax and y ay + dy in 0.01 seconds, drops it by dy to ay, then lifts it
     * by 0.06 times dy: with ay 100 and dy 50 it goes to 150, then 100, then 103.
     */
    public static Action jumpMove(float ax, float ay, float tgx, float dy, float duration){
        MoveToAction moveAct = Actions.moveTo(ax, ay + dy , .01f);

        MoveByAction m1 = Actions.moveBy(0, -1* dy, duration, Interpolation.exp10In);
        ScaleByAction s1 = Actions.scaleBy(0.3f, -0.5f, duration, Interpolation.exp10In);
        Actions.parallel(m1, s1);

        ScaleByAction s2 = Actions.scaleBy(-0.3f, 0.5f, duration, Interpolation.exp10Out);
        MoveByAction m2 = Actions.moveBy(0, 0.06f * dy, duration, Interpolation.exp10Out);
        Actions.parallel(m2, s2);

        // only the moves are sequenced; the parallel groups above are not used
        return Actions.sequence(moveAct, m1, m2);
    }

    public static Action removeActorAction(Actor actor) {
        return ActionFactory.create(new RemoveActorTask(actor));
    }

    /**
     * The task sets visibility on whatever actor runs the action.
     */
    public static Action setVisibleAction(Actor actor, boolean visible) {
        return ActionFactory.create(new SetVisibleTask(visible));
    }

    /**
     * The sound plays when the action runs, not when it is built.
     */
    public static Action playSoundAction(String soundName) {
        return Actions.run(new PlaySoundRunnable(soundName));
    }

    /**
     * Pulses by 0.2 over 0.7 seconds each way with no end; it stops only when the action is
     * removed from the actor.
     */
    public static Action repeatPulse() {
        return Actions.repeat(RepeatAction.FOREVER, pulseScale(0.2f, 0.2f, .7f));

    }

    /**
     * Hides and collapses the actor over 0.01 seconds, waits duration minus 0.05 seconds, then
     * shows it and grows it by 1 + dx, 1 + dy with exp10In easing.
     */
    public static Action flashScale(float dx, float dy, float duration){
        Action hide = Actions.alpha(0, .01f);
        Action collapse = Actions.scaleBy(-1,-1, .01f);
        Action show = Actions.alpha(1, .01f);
        Action grow = Actions.scaleBy(1 + dx, 1 + dy, duration, Interpolation.exp10In);
        Action shrinkBack = Actions.scaleBy(-dx, -dy, .01f);
        return Actions.sequence( Actions.parallel(hide,collapse),Actions.delay(duration - 0.05f), show, grow, collapse , shrinkBack);
    }

    /**
     * dy is first raised by ay, so with ay 20 and dy 30 the actor jumps down 50, rises 100 and
     * falls 50, ending where it started; each of the two eased legs takes duration.
     */
    public static Action slideUpDown(float ax, float ay, float tgx, float dy, float duration) {
        float mdy = 50;
        dy += ay;
        return Actions.sequence(
                Actions.moveBy(0, -dy, .01f),
                Actions.moveBy(0, dy + mdy, duration, Interpolation.exp10In),
                Actions.moveBy(0, -mdy, duration, Interpolation.exp10Out)
        );
    }

    /**
     * Wraps DisableTouchTask, so running the action clears MapScreen.isTouchable.
     */
    public static Action disableTouchAction() {
        return ActionFactory.create(new DisableTouchTask());
    }

    public static Action repeatPulseForever(float x, float y, float dur) {
        return Actions.repeat(RepeatAction.FOREVER, pulseScale(x, y, dur));
    }
}
