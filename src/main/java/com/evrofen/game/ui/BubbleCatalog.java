package com.evrofen.game.ui;

import com.badlogic.gdx.utils.Array;

/**
 * The bubble colours, in id order.
 */
public class BubbleCatalog {
    public static final Array<BallState2> COLOR_TYPES = Array.with(BallState2.COLOR0, BallState2.COLOR1,
            BallState2.COLOR2, BallState2.COLOR3, BallState2.COLOR4);
}
