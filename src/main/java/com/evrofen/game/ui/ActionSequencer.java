/*
 * A Group that stores up to three actions in slots 0 to 2 and, once armed, queues them on itself a
 * single time. setAction fills the slots and setStep chooses how far the run goes.
 * setRunning(true) arms the next act call, which queues the actions and then clears the flag. Step
 * 0 runs slot 0 alone. Steps 1 and 2 wait 0.5 s and then run slots 0 to 1 or 0 to 2 in order.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelegateAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

public class ActionSequencer extends Group {

    private int step;
    private boolean running;
    private Action firstAction;
    private Action secondAction;
    private Action thirdAction;

    public ActionSequencer() {

    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * A step outside 0 to 2 falls to the default branch and leaves every slot unchanged.
     */
    public void setAction(Action a, int step) {
        switch (step) {
            case 0:
                firstAction = a;
                break;
            case 1:
                secondAction = a;
                break;
            case 2:
                thirdAction = a;
                break;
            default:
                break;
        }
    }

    public void setRunning(boolean b) {
        running = b;
    }


    @Override
    public void act(float delta) {

        if (running)
        {
            switch (step) {
                case 0:
                    addAction(keep(firstAction));
                    // Clearing running right after queuing makes one setRunning(true) give exactly
                    // one run. A step outside 0 to 2 queues nothing and leaves running set.
                    running = false;
                    break;
                case 1:
                    // For step 1, slot 0 starts after the 0.5 s delay and slot 1 starts when slot
                    // 0 finishes.
                    addAction(Actions.sequence(Actions.delay(0.5f), keep(firstAction), keep(secondAction)));
                    running = false;
                    break;
                case 2:
                    addAction(Actions.sequence(Actions.delay(0.5f), keep(firstAction), keep(secondAction), keep(thirdAction)));
                    running = false;
                    break;
            }
        }

        // The actions are queued before super.act, so they already receive this frame's delta.
        super.act(delta);
    }

    /**
     * Takes a slot's action and the actions inside it out of their pools, so that finishing them
     * does not free them while the slot still holds them, and rewinds them for this run. A delay
     * from Actions.delay(float) wraps no action.
     */
    private static Action keep(Action action) {
        action.setPool(null);
        if (action instanceof ParallelAction) {
            for (Action inner : ((ParallelAction) action).getActions()) keep(inner);
        } else if (action instanceof DelegateAction && ((DelegateAction) action).getAction() != null) {
            keep(((DelegateAction) action).getAction());
        }
        action.restart();
        return action;
    }
}
