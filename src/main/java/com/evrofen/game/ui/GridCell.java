package com.evrofen.game.ui;

/**
 * A row and column of the hex board.
 */
public class GridCell {
	public int row;
	public int col;

	public GridCell(int row, int col) {
		this.row = row;
		this.col = col;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GridCell && ((GridCell) o).row == row && ((GridCell) o).col == col;
	}

	@Override
	public int hashCode() {
		return row * 31 + col;
	}
}
