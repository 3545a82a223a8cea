/*
 * Runnable that spawns the star.p particle effect in the group at half the image's width and half
 * its height.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class StarEffectRunnable implements Runnable {

    final Group group;
    final Image image;

    StarEffectRunnable(Group group, Image image) {
        this.group = group;
        this.image = image;
    }

    @Override
    public void run() {
        ParticleEffects.spawn("star.p", group, image.getWidth() / 2, image.getHeight() / 2);
    }
}
