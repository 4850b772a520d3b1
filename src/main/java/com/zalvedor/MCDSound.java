package com.zalvedor;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Sound effects through one SoundPool. Sounds are kept by path, streams by the id play returned.
 * A path is a file when absolute, else an asset inside the APK.
 */
public class MCDSound
{
	private static final int MAX_STREAMS = 8;

	private Context m_Context = null;
	SoundPool m_SoundPool = null;
	private float m_EffectsVolume = 1.0f;
	private HashMap<String, Integer> m_SoundIds = new HashMap<String, Integer>();
	private HashSet<Integer> m_StreamIds = new HashSet<Integer>();

	public MCDSound(Context ctx)
	{
		m_Context = ctx;
		m_SoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	public float getEffectsVolume()
	{
		return m_EffectsVolume;
	}

	/** Returns the sound id, or 0 when the sound could not be loaded. */
	public int preloadEffect(String path)
	{
		Integer soundId = m_SoundIds.get(path);
		if (soundId != null)
			return soundId;
		int id = 0;
		try
		{
			if (path.startsWith("/"))
			{
				id = m_SoundPool.load(path, 1);
			}
			else
			{
				AssetFileDescriptor afd = m_Context.getAssets().openFd(path);
				id = m_SoundPool.load(afd, 1);
				afd.close();
			}
		}
		catch (Exception e)
		{
			MCDLog.error(e.getMessage());
		}
		if (id != 0)
			m_SoundIds.put(path, id);
		return id;
	}

	public boolean unloadEffect(String path)
	{
		Integer soundId = m_SoundIds.remove(path);
		if (soundId == null)
			return false;
		m_SoundPool.unload(soundId);
		return true;
	}

	/**
	 * Loads the sound if it was not preloaded. Pitch is the rate; pan (-1 left .. 1 right) and gain
	 * give the left and right volumes, scaled by the effects volume. Returns the stream id, 0 on
	 * failure.
	 */
	public int playEffect(String path, boolean loop, float pitch, float pan, float gain)
	{
		int soundId = preloadEffect(path);
		if (soundId == 0)
			return 0;
		float volume = gain * m_EffectsVolume;
		float left = pan > 0 ? volume * (1 - pan) : volume;
		float right = pan < 0 ? volume * (1 + pan) : volume;
		int streamId = m_SoundPool.play(soundId, left, right, 1, loop ? -1 : 0, pitch);
		if (streamId != 0)
			m_StreamIds.add(streamId);
		return streamId;
	}

	public boolean pauseEffect(int streamId)
	{
		if (!m_StreamIds.contains(streamId))
			return false;
		m_SoundPool.pause(streamId);
		return true;
	}

	public boolean resumeEffect(int streamId)
	{
		if (!m_StreamIds.contains(streamId))
			return false;
		m_SoundPool.resume(streamId);
		return true;
	}

	public boolean stopEffect(int streamId)
	{
		if (!m_StreamIds.remove(streamId))
			return false;
		m_SoundPool.stop(streamId);
		return true;
	}

	public void pauseAllEffects()
	{
		m_SoundPool.autoPause();
	}

	public void resumeAllEffects()
	{
		m_SoundPool.autoResume();
	}

	public void stopAllEffects()
	{
		for (int streamId : m_StreamIds)
			m_SoundPool.stop(streamId);
		m_StreamIds.clear();
	}
}
