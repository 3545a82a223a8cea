/*
 * Checks hex-grid geometry. Odd rows sit shifted right, so a cell's neighbours depend on its row
 * parity and are cut off at the board edges. Every cell's centre converts to pixels and back to
 * the same cell, and stays inside a board 540 wide.
 */
package com.evrofen.game.ui;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class BoardGeometryTest {
	private static List<GridCell> neighbours(int row, int col) {
		List<GridCell> list = new ArrayList<GridCell>();
		BoardGeometry.addNeighbors(row, col, list);
		return list;
	}

	@Test
	public void neighboursFollowTheOddRowShiftAndStopAtTheEdges() {
		List<GridCell> even = neighbours(2, 3);
		assertEquals(6, even.size());
		assertTrue(even.contains(new GridCell(1, 2)));
		assertTrue(even.contains(new GridCell(1, 3)));
		assertTrue(even.contains(new GridCell(3, 2)));
		// Row 1 is odd, so its neighbours in the rows above and below lie at columns 3 and 4,
		// while even row 2 uses columns 2 and 3.
		List<GridCell> odd = neighbours(1, 3);
		assertTrue(odd.contains(new GridCell(0, 3)));
		assertTrue(odd.contains(new GridCell(0, 4)));
		assertTrue(odd.contains(new GridCell(2, 4)));
		assertEquals(2, neighbours(0, 0).size());
		assertEquals(3, neighbours(1, BoardSize.columns - 1).size());
	}

	@Test
	public void everyCellCentreMapsBackToItsCell() {
		for (int i = 0; i < BoardSize.rows; i++)
			for (int j = 0; j < BoardSize.columns; j++) {
				Vector2 p = BoardGeometry.gridToPixel(i, j);
				assertEquals(new GridCell(i, j), BoardGeometry.pixelToGrid(p.x, p.y));
				// The centre must lie at least one cellSize from either side, within 0.01 of the 0
				// and 540 edges.
				assertTrue(p.x - GameConfig.cellSize >= -0.01f && p.x + GameConfig.cellSize <= 540.01f);
			}
	}
}
