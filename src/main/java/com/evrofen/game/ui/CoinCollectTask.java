/*
 * Ends a coin's flight: it removes and releases the coin actor and plays the coin sound. It then
 * spawns a particle effect in GameWorldController.hintLayer at the stored position, offset by the
 * coin's origin.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.math.Vector2;

class CoinCollectTask implements Runnable {
	final GameConfig owner;
	final EffectActor coin;
	final Vector2 position;

	CoinCollectTask(final GameConfig owner, EffectActor coin, Vector2 position) {
		this.owner = owner;
		this.coin = coin;
		this.position = position;
	}

	@Override
	public void run() {
		coin.remove();
		coin.release();
		SoundPlayer.play("coin_in.mp3");
		ParticleEffects.spawn("gc.p", GameWorldController.hintLayer,
				position.x + coin.getOriginX(), position.y + coin.getOriginY());
	}
}
