/*
 * Plays sound files through one static SoundPool. init must run before playSound, since it creates
 * the pool and fetches the AudioManager; after release, init is needed again. All state is static,
 * and getInstance only hands out a lazily created object.
 */
package VelreLia.Main;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public final class SoundPlayer {

    private static SoundPlayer instance;
    private static SoundPool soundPool;
    private static HashMap< Integer, Integer > soundPoolMap;
    private static AudioManager audioManager;
    private static Context context;
    private static int soundID = -1;
    private static String currentFile = "";

    private SoundPlayer() {}

    public synchronized static SoundPlayer getInstance() {
        if ( instance == null ) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public static void init( Context context ) {
        SoundPlayer.context = context;
        // A pool of at most 4 simultaneous streams on the music stream.
        soundPool = new SoundPool( 4, AudioManager.STREAM_MUSIC, 0 );
        soundPoolMap = new HashMap< Integer, Integer >();
        audioManager = (AudioManager) SoundPlayer.context.getSystemService( Context.AUDIO_SERVICE );
    }

    static void playSound( String file ) {
        if ( !currentFile.equals( file ) ) {
            if ( soundID >= 0 ) {
                soundPool.unload( soundID );
            }
            // Files are looked up under AppState.appDir in a "Sound Files" folder; load returns an
            // id at once while decoding goes on in the background.
            soundID = soundPool.load( AppState.appDir + "/Sound Files/" + file, 1 );
        }
        // Volume is the music stream's current level as a fraction of its maximum, so 9 of 15
        // gives 0.6 on both channels.
        float volume = (float) audioManager.getStreamVolume( AudioManager.STREAM_MUSIC ) / audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );

        int streamID = 0;
        int tryCount = 0;

        // the sound may still be loading; retry until it plays
        while ( streamID == 0 && tryCount < 20 ) {
            AppState.sleep( 100 );
            streamID = soundPool.play( soundID, volume, volume, 1, 5, 1f );
            ++tryCount;
        }
    }

    public static void release() {
        // Any exception during teardown is ignored.
        try {
            if ( soundPool != null ) {
                soundPool.release();
            }
            soundPool = null;
            if ( soundPoolMap != null ) {
                soundPoolMap.clear();
            }
            if ( audioManager != null ) {
                audioManager.unloadSoundEffects();
            }
            instance = null;
        } catch ( Exception e ) {

        }
    }
}
