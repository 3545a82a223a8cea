/*
 * Marker interface with no members beyond Disposable's dispose.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.utils.Disposable;

public interface DisposableResource extends Disposable {

}
