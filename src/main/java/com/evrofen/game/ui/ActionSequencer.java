package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Group that, once armed, queues one action built from its slots 0 up to the current step.
 */
public class ActionSequencer extends Group {

    private int stage;
    private boolean running;
    private Action firstAction;
    private Action secondAction;
    private Action thirdAction;

    public ActionSequencer() {

    }

    public void setStage(int step) {
        stage = step;
    }

    /**
     * Steps other than 0, 1 or 2 are ignored.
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
            // Running is cleared after queuing, so one arming adds one action; a step outside 0..2
            // queues nothing and stays armed.
            switch (stage) {
                case 0:
                    addAction(firstAction);
                    running = false;
                    break;
                case 1:
                    addAction(Actions.sequence(Actions.delay(0.5f), firstAction, secondAction));
                    running = false;
                    break;
                case 2:
                    addAction(Actions.sequence(Actions.delay(0.5f), firstAction, secondAction, thirdAction));
                    running = false;
                    break;
            }
        }

        super.act(delta);
    }
}
