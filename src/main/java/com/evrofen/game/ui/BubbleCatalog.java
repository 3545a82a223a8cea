package com.evrofen.game.ui;

import com.badlogic.gdx.utils.Array;

/**
 * The bubble colours, in id order.
 */
public class BubbleCatalog {
    public static final Array<BubbleKind> COLOR_TYPES = Array.with(BubbleKind.COLOR0, BubbleKind.COLOR1,
            BubbleKind.COLOR2, BubbleKind.COLOR3, BubbleKind.COLOR4);
}
