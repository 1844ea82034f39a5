package hfg.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One shared SoundPool, with sounds looked up by string key.
 */
public final class SoundPlayer {
	
	/**
	 * Starts at 0, so playSound is silent until setVolume gets a positive value.
	 */
	private float volume;
	/**
	 * False by default: adding an existing key keeps the first sound. When true, the key points to
	 * the new sample and the earlier one is not unloaded here.
	 */
	private boolean replaceExistKey;
	private final HashMap<String,Integer> soundKeyMap;
	/** The stream id that the last playSound of each key started, for stopSound. */
	private final HashMap<String,Integer> streamKeyMap;
	private final SoundPool soundPool;	
	private static SoundPlayer instance;
	
	public static SoundPlayer getInstance()
	{
		if (instance == null) {
			instance = new SoundPlayer();
		}
		return instance;
	}
	
	private SoundPlayer()
	{		
		soundKeyMap = new HashMap<String,Integer>();
		streamKeyMap = new HashMap<String,Integer>();
		// At most three streams play at once.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
	}
	
	/**
	 * Release all resources and the singleton dies.
	 */
	public void release()
	{
		soundKeyMap.clear();
		// The pool cannot be reused; the next getInstance builds a new pool and an empty map.
		soundPool.release();
		instance = null;
	}
	
	/**
	 * Unload all added sound resources.
	 */
	public void unloadAll()
	{
		String key;
		int soundId;
		Iterator<String> it = soundKeyMap.keySet().iterator();	
		while (it.hasNext()) {
			key = it.next();
			soundId = soundKeyMap.get(key);
			if(soundId > 0) {
				soundPool.unload(soundId);
			}			
		}
		soundKeyMap.clear();
	}
	
	/**
	 * Unload the sound resource that added.
	 */
	public void unloadSound(String key)
	{
		// Unlike unload(String), the key stays mapped, so a later addSound with that key is
		// ignored unless replaceExistKey is set.
		if (soundKeyMap.containsKey(key)) 
		{
			int soundId = soundKeyMap.get(key);
			if(soundId > 0) {
				soundPool.unload(soundId);
			}
		}
	}
	
	public void setReplaceExistKey(boolean replace)
	{
		this.replaceExistKey = replace;
	}
	
	public void setVolume(float volume)
	{
		this.volume = volume;
	}
	
	/**
	 * Load the sound from an asset file descriptor.
	 * @param key
	 * @param afd
	 */
	public void addSound(String key, AssetFileDescriptor afd)
	{
		if (!soundKeyMap.containsKey(key) || this.replaceExistKey) 
		{
			// SoundPool loads in the background; playing the key right after adding it may give no
			// sound until loading ends.
			soundKeyMap.put(key, soundPool.load(afd, 1));			
		}		
	}
	
	/**
	 * Load the sound from the specified path.
	 * @param key
	 * @param filePath
	 */
	public void addSound(String key, String filePath)
	{
		if (!soundKeyMap.containsKey(key) || this.replaceExistKey) 
		{
			soundKeyMap.put(key, soundPool.load(filePath, 1));			
		}
	}
	
	/**
	 * Load the sound from the specified APK resource. 
	 * Note that the extension is dropped. 
	 * For example, if you want to play the sound from res/raw/explosion.mp3, 
	 * you would specify R.raw.explosion as the resource ID. 
	 * Note that this means you cannot have both an 'explosion.wav' and an 
	 * 'explosion.mp3' in the res/raw directory.
	 * @param key
	 * @param context
	 * @param resId
	 */
	public void addSound(String key, Context context, int resId)
	{
		if (!soundKeyMap.containsKey(key) || this.replaceExistKey) 
		{
			soundKeyMap.put(key, soundPool.load(context, resId, 1));
		}
	}
	
	/**
	 * Load the sound from a FileDescriptor.
	 * This version is useful if you store multiple sounds in a single 
	 * binary. The offset specifies the offset from the start of the file 
	 * and the length specifies the length of the sound within the file.
	 * @param key
	 * @param fd
	 * @param offset
	 * @param length
	 */
	public void addSound(String key, FileDescriptor fd, long offset, long length)
	{
		if (!soundKeyMap.containsKey(key) || this.replaceExistKey) 
		{
			soundKeyMap.put(key, soundPool.load(fd, offset, length, 1));
		}
	}

	public void unload(String key)
	{
		if (soundKeyMap.containsKey(key)) 
		{
			int snd_id = soundKeyMap.get(key);
			if(snd_id > 0) {
				soundPool.unload(snd_id);				
			}
			soundKeyMap.remove(key);
		}
	}

	public void stopSound(String key)
	{
		// playSound keeps only the positive stream ids that SoundPool.play gives.
		if (streamKeyMap.containsKey(key)) 
		{
			soundPool.stop(streamKeyMap.get(key));
		}
	}		
	
	public void playSound(String key)
	{
		if (soundKeyMap.containsKey(key)) 
		{
			int snd_id = soundKeyMap.get(key);
			if(snd_id > 0) {
				// Loop count 0 plays the sound once.
				int stream_id = play(snd_id, 0);
				if(stream_id > 0) {
					streamKeyMap.put(key, stream_id);
				}
			}
		}
	}	
	
	/**
	 * Play a sound from a sound ID.
	 * @return the stream id that SoundPool.play gives, 0 when nothing plays
	 */
	private int play(int sound_id, int cnt)
	{
		// Zero or negative volume skips playback entirely.
		if (volume <= 0) {
			return 0;
		}
		return soundPool.play(sound_id, volume, volume, 1, cnt, 1f);
	}
}
