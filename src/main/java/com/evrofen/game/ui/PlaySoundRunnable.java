/*
 * Runnable that holds a sound name and passes it to SoundPlayer.play each time it runs.
 */
package com.evrofen.game.ui;

final class PlaySoundRunnable
        implements Runnable
{
    final String soundName;

    PlaySoundRunnable(String s)
    {
        super();
        soundName = s;
    }

    @Override
    public void run()
    {
        SoundPlayer.play(soundName);
    }
}
