/*
 * Single shared holder for UI state: the current stage, a boolean flag, a mode and a count, each
 * set or read through plain accessors. QuitSaveListener clears the flag here and StageOpenListener
 * reads the stage from here.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * UI 状态
 */
public class UiState {
    public static final UiState instance = new UiState();
    private Stage stage;
    private boolean flag = false;
    private int mode = 0;
    private int count = 0;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getMode() {
        return mode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Stage getStage() {
        return stage;
    }
}
