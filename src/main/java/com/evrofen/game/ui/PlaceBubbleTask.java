package com.evrofen.game.ui;

import com.badlogic.gdx.math.Vector2;

class PlaceBubbleTask implements Runnable {
	final GameConfig owner;
	final GridCell point;
	final BallState2 cell;

	PlaceBubbleTask(final GameConfig owner, GridCell point, BallState2 cell) {
		this.owner = owner;
		this.point = point;
		this.cell = cell;
	}

	@Override
	public void run() {
		int r = point.row;
		int k = point.col;
		// Does nothing if the cell is already occupied. Otherwise it places and lands the bubble,
		// raises maxRow when needed, and refreshes the board.
		if (owner.board.cells[r][k] == null) {
			Vector2 p = BoardGeometry.gridToPixel(r, k);
			Boss bubble = GameConfig.createBubble(cell, p);
			owner.board.cells[r][k] = bubble;
			owner.board.cells[r][k].setGridPosition(r, k);
			owner.bubbleLayer.addActor(bubble);
			owner.checkLanding(bubble);
			if (r > owner.board.maxRow) {
				owner.board.maxRow = r;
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
