/*
 * Holds one shared MIDI player, created on the first getInstance call. playMusic stops any
 * previous player, then loads the bundled MIDI resource, realizes, prefetches and rewinds it, and
 * starts it looping forever. stopMusic deallocates and closes the player. Both methods are
 * synchronized on the instance, so a stop cannot interleave with a start.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer {

    private Player player = null;

    private static MusicPlayer instance;

    public static MusicPlayer getInstance(){
      if(instance==null)  instance=new MusicPlayer();
      return instance;
    }

    public final synchronized void playMusic() {
        try{
        String type = "audio/midi";
        String name = "/music/dw.mid";
        
        stopMusic();

        /* create the MIDI player */
            player = Manager.createPlayer(getClass().getResourceAsStream(name), type);
        }catch(Exception ex){
        }
        // Each stage has its own try, so a failure in one does not skip the next. If creation
        // failed, player is null and each later call throws an exception that is caught.
        try{
            player.realize();
        }catch(Exception ex){
        }
        try{
            player.prefetch();
            player.setMediaTime(0);
        }catch(Exception ex){
        }
        try{
            player.setLoopCount(-1);
            player.start();
        }catch(Exception ex){
        }
    }

    public final synchronized void stopMusic() {
      // Stop/deallocate MIDI player
        try{
          player.deallocate();
        }catch(Exception ex){
        }
        try{
          player.close();
        }catch(Exception ex){
        }
        player = null;
    }
}
