/*
 * Places a new bubble of the given kind into an empty board cell at that cell's pixel position. It
 * then adds the bubble to the bubble layer, checks its landing, tracks the deepest row and
 * refreshes the board.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.math.Vector2;

class PlaceBubbleTask implements Runnable {
	final GameConfig owner;
	final GridCell cell;
	final BubbleKind kind;

	PlaceBubbleTask(final GameConfig owner, GridCell cell, BubbleKind kind) {
		this.owner = owner;
		this.cell = cell;
		this.kind = kind;
	}

	@Override
	public void run() {
		int row = cell.row;
		int col = cell.col;
		// An occupied cell is left as it is and the whole task does nothing.
		if (owner.board.cells[row][col] == null) {
			Vector2 p = BoardGeometry.gridToPixel(row, col);
			Boss bubble = GameConfig.createBubble(kind, p);
			owner.board.cells[row][col] = bubble;
			owner.board.cells[row][col].setGridPosition(row, col);
			owner.bubbleLayer.addActor(bubble);
			owner.checkLanding(bubble);
			// maxRow only grows: placing at row 7 while maxRow is 5 raises it to 7.
			if (row > owner.board.maxRow) {
				owner.board.maxRow = row;
			}
			if (kind.isAttachable()) {
				// Each attachable kind is added to readyBalls only once.
				if (!owner.readyBalls.contains(kind)) {
					owner.readyBalls.add(kind);
				}
			}
			owner.refreshBoard();
		}
	}
}
