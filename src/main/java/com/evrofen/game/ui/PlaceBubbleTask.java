package com.evrofen.game.ui;

import com.badlogic.gdx.math.Vector2;

class PlaceBubbleTask implements Runnable {
	final GameConfig owner;
	final GridCell point;
	final BubbleKind cell;

	PlaceBubbleTask(final GameConfig owner, GridCell point, BubbleKind cell) {
		this.owner = owner;
		this.point = point;
		this.cell = cell;
	}

	@Override
	public void run() {
		int row = point.row;
		int col = point.col;
		// Does nothing if the cell is already occupied. Otherwise it places and lands the bubble,
		// raises maxRow when needed, and refreshes the board.
		if (owner.board.cells[row][col] == null) {
			Vector2 p = BoardGeometry.gridToPixel(row, col);
			Boss bubble = GameConfig.createBubble(cell, p);
			owner.board.cells[row][col] = bubble;
			owner.board.cells[row][col].setGridPosition(row, col);
			owner.bubbleLayer.addActor(bubble);
			owner.checkLanding(bubble);
			if (row > owner.board.maxRow) {
				owner.board.maxRow = row;
			}
			if (cell.isAttachable()) {
				// Each attachable cell is added to readyBalls only once.
				if (!owner.readyBalls.contains(cell)) {
					owner.readyBalls.add(cell);
				}
			}
			owner.refreshBoard();
		}
	}
}
