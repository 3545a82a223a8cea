/*
 * Enumerates kinds of result; the constants carry no behaviour of their own.
 */
package com.evrofen.game.ui;

public enum ResultType {
	NORMAL, RESTART, NEXT_LEVEL, UPGRADE
}
