package com.evrofen.game.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Collection of {@link ReaderUtil} instances. Can be used
 * to load and draw a set of {@link ReaderUtil} instances. */
public class EffectGroup implements Disposable
{
	private final Array<ReaderUtil> effects = new Array<ReaderUtil>( 8 );
	private boolean texturesLoaded;

	/** Restarts all effects. */
	public void restartAll()
	{
		for( int i = 0, n = effects.size; i < n; i++ )
			effects.get( i ).restart();
	}

	/** Calls {@link ReaderUtil#update(float, float)} for each {@link ReaderUtil} instance. */
	public void updateAll( float delta, float scale )
	{
		for( int i = 0, n = effects.size; i < n; i++ )
			effects.get( i ).update( delta, scale );
	}

	/**
	 * Replaces any effects already held. Each ReaderUtil reads its own block from the shared
	 * reader.
	 */
	public void loadEffects( FileHandle effectFile )
	{
		InputStream input = effectFile.read();
		effects.clear();
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader( new InputStreamReader( input ), 512 );
			// The body runs at least once, so even an empty file creates one effect. After each
			// block, two lines are consumed as the separator, and the loop stops when either read
			// reaches EOF.
			do
			{
				ReaderUtil effect = new ReaderUtil( reader );
				effects.add( effect );
			}
			while( reader.readLine() != null && reader.readLine() != null ); // Read empty line or EOF.
		}
		catch( IOException ex )
		{
			// IOException is rethrown unchecked, with the file name in the message.
			throw new GdxRuntimeException( "Error loading effect: " + effectFile, ex );
		}
		finally
		{
			// Closing the reader also closes the input stream opened above.
			StreamUtils.closeQuietly( reader );
		}
	}

	/** Calls {@link EffectGroup#loadEffects(FileHandle)} and {@link EffectGroup#loadTextures(FileHandle)}.
	 * @param effectFile The file which is used to load the effects.
	 * @param imagesDir The directory which is used to load the textures. */
	public void loadEffectsWithTextures( FileHandle effectFile, FileHandle imagesDir )
	{
		// Effects must be loaded first, since loadTextures iterates over them.
		loadEffects( effectFile );
		loadTextures( imagesDir );
	}

	/** Calls {@link EffectGroup#loadEffectsWithAtlasPrefix(FileHandle, TextureAtlas, String)} without a prefix.
	 * @param effectFile The file which is used to load the effects.
	 * @param atlas The atlas which is used to load the {@link Sprite} instances. */
	public void loadEffectsWithAtlas( FileHandle effectFile, TextureAtlas atlas )
	{
		loadEffectsWithAtlasPrefix( effectFile, atlas, null );
	}

	/** Calls {@link EffectGroup#loadEffects(FileHandle)} and {@link EffectGroup#assignAtlasPrefix(TextureAtlas, String)}.
	 * @param effectFile The file which is used to load the effects
	 * @param atlas The atlas which is used to load the {@link Sprite} instances
	 * @param prefix The prefix attached to the name of the effect to form the sprite name. */
	public void loadEffectsWithAtlasPrefix( FileHandle effectFile, TextureAtlas atlas, String prefix )
	{
		// Effects must be loaded first, since the atlas lookup iterates over them.
		loadEffects( effectFile );
		assignAtlasPrefix( atlas, prefix );
	}

	/** Draws all effects in this group.
	 * @param batch The {@link Batch} instance to draw all effects with. */
	public void drawAll( Batch batch, float delta )
	{
		for( int i = 0, n = effects.size; i < n; i++ )
		{
			effects.get( i ).draw( batch, delta );
		}
	}

	/** Calls {@link EffectGroup#assignAtlasPrefix(TextureAtlas, String)} without a prefix.
	 * @param atlas The atlas which is used to load the {@link Sprite} instance of each {@link ReaderUtil}. */
	public void assignAtlas( TextureAtlas atlas )
	{
		assignAtlasPrefix( atlas, null );
	}

	/** Iterates through all {@link ReaderUtil} instances of this {@link EffectGroup}, gets their image paths and resolves their names
	 * to a region in the passed {@link TextureAtlas}. If there is a directory in the path, it is stripped. If there is an
	 * extension to the name, it is stripped. A prefix is added to the beginning of the name to form the name of a sprite in the atlas.
	 * @param atlas The atlas which is used to load the {@link Sprite} instance of each {@link ReaderUtil}.
	 * @param prefix The prefix attached to the name of the effect to form the sprite name. */
	public void assignAtlasPrefix( TextureAtlas atlas, String prefix )
	{
		for( int i = 0, n = effects.size; i < n; i++ )
		{
			ReaderUtil effect = effects.get( i );
			String imagePath = effect.getImagePath();
			if( imagePath != null )
			{
				// Backslashes become slashes so getName strips Windows-style directories too, e.g.
				// "fx\\spark.png" gives "spark".
				imagePath = imagePath.replace( '\\', '/' );
				File imageFile = new File( imagePath );
				String imageName = imageFile.getName();
				int lastDotIndex = imageName.lastIndexOf( '.' );
				if( lastDotIndex != -1 )
					imageName = imageName.substring( 0, lastDotIndex );
				if( prefix != null )
					imageName = prefix + imageName;

				// createSprite returns null for an unknown region; that null is turned into an
				// exception here, so missing art fails at load time.
				Sprite sprite = atlas.createSprite( imageName );
				if( sprite == null )
					throw new IllegalArgumentException( "SpriteSheet missing image: " + imageName );
				effect.setSprite( sprite );
			}
		}
	}

	/** Calls {@link ReaderUtil#stop()} for each {@link ReaderUtil} instance. */
	public void stopAll()
	{
		for( int i = 0, n = effects.size; i < n; i++ )
			effects.get( i ).stop();
	}

	/** Iterates through all {@link ReaderUtil} instances of this {@link EffectGroup}, gets their image paths and loads the
	 * {@link Texture} for the file. If there is a directory in the path, it is stripped. The {@link Texture} for each image is then
	 * loaded from the given directory and is used for the {@link Sprite} of each {@link ReaderUtil}. The {@link Texture}s are
	 * disposed when the {@link EffectGroup} is disposed.
	 * @param imagesDir The directory which is used to load the textures. */
	public void loadTextures( FileHandle imagesDir )
	{
		// This flag makes dispose release the texture of every effect's sprite.
		texturesLoaded = true;
		for( int i = 0, n = effects.size; i < n; i++ )
		{
			ReaderUtil effect = effects.get( i );
			String imagePath = effect.getImagePath();
			if( imagePath == null )
				continue;
			imagePath = imagePath.replace( '\\', '/' );
			File imageFile = new File( imagePath );
			// Each effect gets its own Texture, even when two effects name the same image.
			effect.setSprite( new Sprite( loadTexture( imagesDir.child( imageFile.getName() ) ) ) );
		}
	}

	protected Texture loadTexture( FileHandle file )
	{
		// The second argument disables mipmap generation.
		return new Texture( file, false );
	}

	/** Indicates whether all the effects are finished. */
	public boolean allFinished()
	{
		for( int i = 0, n = effects.size; i < n; i++ )
		{
			if( !effects.get( i ).isFinished() )
				return false;
		}
		return true;
	}

	/** Returns the {@link ReaderUtil}s in this EffectGroup. */
	public Array<ReaderUtil> getEffects()
	{
		// Returns the live array, not a copy.
		return effects;
	}

	/** Disposes the sprite textures of all effects if they were loaded through {@link EffectGroup#loadTextures(FileHandle)}. */
	@Override
	public void dispose()
	{
		// Sprites from an atlas are left alone; their textures belong to the atlas.
		if( texturesLoaded )
		{
			for( int i = 0, n = effects.size; i < n; i++ )
				effects.get( i ).getSprite().getTexture().dispose();
		}
	}
}
