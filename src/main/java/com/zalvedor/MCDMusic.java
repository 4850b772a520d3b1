package com.zalvedor;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * One background track through a MediaPlayer. A path is a file when absolute, else an asset inside
 * the APK. Stop releases the player, so after it only preload or play have a track to act on.
 */
public class MCDMusic
{
	private Context m_Context = null;
	private MediaPlayer m_BackgroundPlayer = null;
	private String m_CurrentPath = null;
	private boolean m_Paused = false;
	private float m_BackgroundVolume = 1.0f;

	public MCDMusic(Context ctx)
	{
		m_Context = ctx;
	}

	public float getBackgroundVolume()
	{
		return m_BackgroundVolume;
	}

	public boolean isBackgroundMusicPlaying()
	{
		return m_BackgroundPlayer != null && m_BackgroundPlayer.isPlaying();
	}

	/** Prepares the track unless it is the current one; another current track is released. */
	public boolean preloadBackgroundMusic(String path)
	{
		if (m_BackgroundPlayer == null || !path.equals(m_CurrentPath))
		{
			stopBackgroundMusic();
			m_BackgroundPlayer = createPlayer(path);
			if (m_BackgroundPlayer != null)
				m_CurrentPath = path;
		}
		return m_BackgroundPlayer != null;
	}

	/** Plays the track from its start. */
	public boolean playBackgroundMusic(String path, boolean loop)
	{
		if (!preloadBackgroundMusic(path))
			return false;
		m_BackgroundPlayer.setLooping(loop);
		return rewindBackgroundMusic();
	}

	public boolean stopBackgroundMusic()
	{
		if (m_BackgroundPlayer == null)
			return false;
		m_BackgroundPlayer.release();
		m_BackgroundPlayer = null;
		m_CurrentPath = null;
		m_Paused = false;
		return true;
	}

	public boolean pauseBackgroundMusic()
	{
		if (!isBackgroundMusicPlaying())
			return false;
		m_BackgroundPlayer.pause();
		m_Paused = true;
		return true;
	}

	public boolean resumeBackgroundMusic()
	{
		if (m_BackgroundPlayer == null || !m_Paused)
			return false;
		m_BackgroundPlayer.start();
		m_Paused = false;
		return true;
	}

	public boolean rewindBackgroundMusic()
	{
		if (m_BackgroundPlayer == null)
			return false;
		m_BackgroundPlayer.seekTo(0);
		m_BackgroundPlayer.start();
		m_Paused = false;
		return true;
	}

	private MediaPlayer createPlayer(String path)
	{
		MediaPlayer player = new MediaPlayer();
		try
		{
			if (path.startsWith("/"))
			{
				player.setDataSource(path);
			}
			else
			{
				AssetFileDescriptor afd = m_Context.getAssets().openFd(path);
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			}
			player.setVolume(m_BackgroundVolume, m_BackgroundVolume);
			player.prepare();
			return player;
		}
		catch (Exception e)
		{
			MCDLog.error(e.getMessage());
			player.release();
			return null;
		}
	}
}
