/*
 * Action callback that plays a one-shot pop on fromGroup, provided fromGroup is set. The sequence
 * shows the group, grows it by scaleX and scaleY over growTime, waits, fades it out, shrinks it
 * back, hides it, restores its alpha and then appends the idle action from GuiTools. act returns
 * true when the sequence was queued. It returns false, doing nothing, when fromGroup is null.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;

final class FadeScaleCallback implements ActionCallback {
    final Group fromGroup;
    final Group toGroup;
    final float scaleX;
    final float scaleY;
    final float growTime;

    FadeScaleCallback(Group fromGroup, Group toGroup, float scaleX, float scaleY, float growTime) {

        this.fromGroup = fromGroup;
        this.toGroup = toGroup;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.growTime = growTime;
    }

    @Override
    public boolean act(float delta, Actor actor) {

        if (fromGroup != null) {

            EffectActions.setVisibleAction(toGroup, false);

            Action setShow = EffectActions.setVisibleAction(fromGroup, true);
            AlphaAction fadeIn = Actions.fadeIn(0.2f);
            ScaleByAction scaleBy = Actions.scaleBy(scaleX, scaleY, growTime);
            DelayAction delay = Actions.delay(0.2f);
            AlphaAction fadeOut = Actions.fadeOut(0.2f);
            // The grow takes growTime; the reverse takes 0.01 s.
            ScaleByAction scaleBy2 = Actions.scaleBy(scaleX * -1.0f, scaleY * -1.0f, 0.01f);
            Action setHide = EffectActions.setVisibleAction(fromGroup, false);

            EffectActions.setVisibleAction(toGroup, true);

            // chain up action sequence and run
            fromGroup.addAction
                    (Actions.sequence(setShow, scaleBy, delay, fadeOut, scaleBy2, setHide, fadeIn, GuiTools.createIdleAction()));

            return true;
        }

        return false;
    }
}
