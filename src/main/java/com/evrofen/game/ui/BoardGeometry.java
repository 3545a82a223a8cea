/*
 * Converts between staggered grid cells (row i, column j) and board pixels, where odd rows sit one
 * cellSize further right than even rows, and lists a cell's in-bounds neighbours on that layout.
 * pixelToGrid inverts gridToPixel and clamps any point to the nearest board cell, so callers
 * always get valid indices.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

public class BoardGeometry {

    /**
     * Rows grow downward from boardTop; for example cell (1, 2) lands at x = 2·columnSpacing +
     * 2·cellSize and y = boardTop − rowSpacing − cellSize.
     */
    public static Vector2 gridToPixel(int i, int j) {
        float x = j * GameConfig.columnSpacing + GameConfig.cellSize;
        x += (i % 2) * GameConfig.cellSize;

        float y = GameConfig.boardTop - i * GameConfig.rowSpacing - GameConfig.cellSize;

        final float HACKY_SCALE_OFFSET = 1;
        return new Vector2(x / HACKY_SCALE_OFFSET, y / HACKY_SCALE_OFFSET);
    }

    public static GridCell pixelToGrid(float x, float y) {
        x *= 1;
        // From here y is the distance below boardTop rather than a screen height.
        y = GameConfig.boardTop - 1 * y;

        int i;
        // Points less than half a row plus cellSize below boardTop map to row 0; the clamp below
        // keeps points off the top or bottom of the board on the first or last row.
        if (y > GameConfig.rowSpacing / 2 + GameConfig.cellSize) {
            i = Math.round((y - GameConfig.rowSpacing / 2) / GameConfig.rowSpacing);
        } else {
            i = 0;
        }

        if (i < 0) {
            i = 0;
        } else if (i >= BoardSize.rows) {
            i = BoardSize.rows - 1;
        }

        // The odd-row shift is removed using the clamped row's parity, so this must come after the
        // row clamp.
        x -= (i % 2) * GameConfig.cellSize;
        x -= GameConfig.cellSize;
        int j = Math.round(x / GameConfig.columnSpacing);
        if (j < 0) {
            j = 0;
        } else if (j >= BoardSize.columns) {
            j = BoardSize.columns - 1;
        }

        return new GridCell(i, j);
    }

    public static void addNeighbors(int i, int j, List<GridCell> ret) {
        {
            if (!isInBounds(i, j)) {
                return;
            }

            // On even rows the diagonal neighbours use columns j−1 and j, on odd rows j and j+1.
            // For example (2, 0) yields only (3, 0), (2, 1) and (1, 0). Cells are appended to ret,
            // which is never cleared.
            int rowOffset = (i % 2 == 0 ? -1 : 0);
            int x = j + rowOffset;
            if (isInBounds(i - 1, x)) {
                ret.add(new GridCell(i - 1, x));
            }

            if (isInBounds(i, j - 1)) {
                ret.add(new GridCell(i, j - 1));
            }

            if (isInBounds(i + 1, x)) {
                ret.add(new GridCell(i + 1, x));
            }

            rowOffset = (i % 2 == 0 ? 0 : 1);
            x = j + rowOffset;
            if (isInBounds(i + 1, x)) {
                ret.add(new GridCell(i + 1, x));
            }

            if (isInBounds(i, j + 1)) {
                ret.add(new GridCell(i, j + 1));
            }

            if (isInBounds(i - 1, x)) {
                ret.add(new GridCell(i - 1, x));
            }
        }
    }

    public static boolean isInBounds(int i, int j) {
        return i >= 0 && j >= 0 && i < BoardSize.rows && j < BoardSize.columns;
    }
}
