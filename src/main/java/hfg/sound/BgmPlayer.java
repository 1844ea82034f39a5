package hfg.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * One shared, looping background-music player. getInstance creates it on first use; release()
 * drops it so the next call creates a new one.
 */
public final class BgmPlayer {

	private MediaPlayer mediaPlayer;
	/**
	 * Starts at 0, so play() and stop() do nothing until setVolume gets a positive value. It
	 * survives setBgm and is applied to each new player.
	 */
	private float volume;	
	private static BgmPlayer instance;		
	public static BgmPlayer getInstance()
	{
		if (instance == null) {
			instance = new BgmPlayer();
		}
		return instance;
	}
	
	private BgmPlayer()
	{}	

	/**
	 * Release all resources and the singleton dies.
	 */
	public void release()
	{
		// Fetch a new instance after this; the old object still holds the released MediaPlayer.
		if (mediaPlayer != null)
		{
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		instance = null;
	}	

	/**
	 * Sets the volume on this player. 
	 * This API is recommended for balancing the output of audio streams 
	 * within an application.
	 * @param volume
	 */
	public void setVolume(float volume)
	{
		this.volume = volume;
		if (mediaPlayer != null)
		{
			if (mediaPlayer.isPlaying()) { // Reset volume on the fly
				mediaPlayer.pause();
				mediaPlayer.setVolume(volume, volume);
				mediaPlayer.start();
			}
			else { // Set volume on the fly when paused
				mediaPlayer.setVolume(volume, volume);
			}
		}
	}
		
	/**
	 * Sets the data source as a file path or URL.
	 * @param filePath
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public void setBgm(String filePath) 
			throws IllegalStateException, IOException
	{
		// Every setBgm first stops and frees the old player, so at most one MediaPlayer is held.
		// Volume and looping are set before prepare().
		this.destroyPreviousMediaPlayer();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(filePath);
		configMediaPlayer();
		mediaPlayer.prepare();
	}
	
	/**
	 * Converts the given resource to a MediaPlayer. 
	 * The resource must be pre-prepared in the res/raw folder of the application. 
	 * The created MediaPlayer object is in the Prepared state, 
	 * so one could call start() directly after acquiring it 
	 * as demonstrated in the example below:
	 * <code>
	 *    MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.sound_file_1);
	 *    mediaPlayer.start(); // no need to call prepare(); create() does that for you
	 * <code>
	 * @param context
	 * @param resId
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public void setBgm(Context context, int resId)
			throws IllegalStateException, IOException
	{
		this.destroyPreviousMediaPlayer();
		// create() returns an already prepared player, or null on failure; the null checks
		// elsewhere then treat it as no track.
		mediaPlayer = MediaPlayer.create(context, resId);
		configMediaPlayer();
	}
	
	/**
	 * Sets the data source (FileDescriptor) to use. 
	 * It is the caller's responsibility to close the file descriptor. 
	 * It is safe to do so as soon as this call returns.
	 * @param fd
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public void setBgm(FileDescriptor fd)
			throws IllegalStateException, IOException
	{
		this.destroyPreviousMediaPlayer();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(fd);
		configMediaPlayer();
		mediaPlayer.prepare();
	}
	
	/**
	 * Sets the data source (FileDescriptor) to use. 
	 * It is the caller's responsibility to close the file descriptor. 
	 * It is safe to do so as soon as this call returns.
	 * @param fd the FileDescriptor for the file you want to play
	 * @param offset the offset into the file where the data to be played starts, 
	 * in bytes. It must be non-negative
	 * @param length the length in bytes of the data to be played. It must be non-negative.
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public void setBgm(FileDescriptor fd, long offset, long length)
			throws IllegalStateException, IOException
	{
		this.destroyPreviousMediaPlayer();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(fd, offset, length);
		configMediaPlayer();
		mediaPlayer.prepare();
	}	
	
	/**
	 * Sets the data source based on content in an asset file.
	 * @param afd
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public void setBgm(AssetFileDescriptor afd)
			throws IllegalArgumentException, IllegalStateException, IOException
	{
		this.destroyPreviousMediaPlayer();
		mediaPlayer = new MediaPlayer();
		// An asset descriptor points into a larger file, so its start offset and length must be
		// passed along, not the bare descriptor.
		mediaPlayer.setDataSource(afd.getFileDescriptor(), 
				afd.getStartOffset(), afd.getLength());
		configMediaPlayer();
		mediaPlayer.prepare();
	}
	
	/**
	 * Starts or resumes playback if it is not playing and the volume is above zero.
	 */
	public void play()
	{
		if(mediaPlayer != null && !mediaPlayer.isPlaying())
		{
			// At zero volume nothing starts at all, rather than playing silently.
			if (volume > 0) {
				mediaPlayer.start();
			}			
		}
	}	

	/**
	 * Stops playback if the volume is above zero.
	 * Calling stop does not release the resources associated with the player.
	 */
	public void stop()
	{
		if(mediaPlayer != null)
		{
			// At zero volume this does nothing, even if a track is still running.
			if (volume > 0) {
				mediaPlayer.stop();
			}
		}
	}	

	/**
	 * Pauses playback.
	 */
	public void pause()
	{
		if(mediaPlayer != null)
		{
			if(mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
	}
	
	
	private void configMediaPlayer() 
	{
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(volume, volume);
			mediaPlayer.setLooping(true);
		}
	}	
	
	private void destroyPreviousMediaPlayer()
	{
		if(mediaPlayer != null)
		{
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release(); 
			// Cleared so the null checks elsewhere see no player.
			mediaPlayer = null;
		}
	}
}
