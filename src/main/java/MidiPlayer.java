/*
 * Plays MIDI music through the Mobile Media API, keeping one shared Player and all state in static
 * fields. The constructor must run first. It checks each base name against ResourcePack, appends
 * ".mid" when that resource exists and ".unknown" otherwise, and counts both kinds. play maps a
 * sound id through GameScreen2.soundList to a track index and reuses the open player when that
 * track is already loaded. stop and setVolume act on the same player, and currentTrack holds its
 * track index, or -1.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class MidiPlayer {
    public static boolean enabled = true;
    private static boolean muted = false;
    private static Player player;
    private static String midiNames[];
    private static int currentTrack = -1;
    private static int trackCount;
    private static int midiCount;

    private static int unknownCount;

    private static int volume;
    private static boolean singleTrack;

    private static boolean failed = false;
    
    public MidiPlayer(String[] names) {
         midiNames = names;
         trackCount = names.length;
         midiCount = 0;

         unknownCount = 0;
        for (int i = 0; i < trackCount; i++) {
            if (ResourcePack.exists((new StringBuffer()).append(midiNames[i])
                    .append(".mid").toString())) {
                midiNames[i] = (new StringBuffer()).append(midiNames[i])
                        .append(".mid").toString();
                midiCount++;
            } else {
                midiNames[i] = (new StringBuffer()).append(midiNames[i])
                        .append(".unknown").toString();
                unknownCount++;
            }
        }
        // Every name falls into exactly one of the two counts, so this holds only when exactly one
        // ".mid" was found; for example, {"a","b"} with only a.mid present gives 2 - 1 = 1.
        if (midiCount == 1 && trackCount - unknownCount == 1) {
            singleTrack = true;
        }
    }

/**
 * Plays the track mapped to the given sound id.
 * 
 * @param i
 */
    public static void play(int i) 
    { 
        try {

            int j;
            if ((j = GameScreen2.soundList[i]) == -1 || !enabled || failed) 
                return;
            
            if (muted) setVolume(0);
            Object object = new Object();
            if (j >= midiCount) 
                return;
            
            // Player.STARTED is 400, so a running track is replaced only when its playCounts entry
            // is not above the requested id's entry. With no player, a player that is not started,
            // or no current track, playback always goes ahead.
            if (player == null || player.getState() != 400
                    || currentTrack == -1
                    || GameScreen2.playCounts[currentTrack] <= GameScreen2.playCounts[i]
                    ) {
                if (j != currentTrack || player == null) {
                    if (player != null) {
                        player.stop();
                        player.close();
                        player = null;
                    }
                    // If "s.pk2" is found in a pack or in the jar, the track bytes come from
                    // ResourcePack.loadBytes; otherwise they are streamed from the jar root.
                    InputStream inputstream = (ResourcePack.exists((new StringBuffer()).append("s.pk2").toString())) ? new ByteArrayInputStream(ResourcePack.loadBytes(midiNames[j])) : object.getClass()
                            .getResourceAsStream(
                                    (new StringBuffer()).append("/").append(midiNames[j])
                                            .toString());
            player = Manager.createPlayer(inputstream, "audio/midi");
                    player.realize();
                    setVolume(GameScreen2.musicVolume);
                    // A loop flag of 0 gives a loop count of -1, which MMAPI plays endlessly; any
                    // other flag plays the track once.
                    player.setLoopCount((GameScreen2.loopFlags[j] == 0) ? -1 : 1);
                }
                player.start();
                currentTrack = j;
                return;
            }
        } catch (MediaException mediaException) {
            // A MediaException sets failed, which turns every later play call into a no-op; other
            // exceptions only end this call.
            failed = true;
            return;
        } catch (Exception exception2) {
            return;
        }
        return;

    }
/**
 * Stops the current track; with a single track only id 0 stops it.
 * 
 * @param i
 */
    public static void stop(int i) {
        if (singleTrack && i != 0)
            return;
        try {
            if (player != null) {
                player.stop();
                // The player is deallocated rather than closed, but resetting currentTrack to -1
                // makes the next play close it and build a new one.
                player.deallocate();
            }
            currentTrack = -1;

            return;
        } catch (Exception exception1) {
            return;
        }
     
    }
/**
 * Sets the player volume; 0 mutes.
 * 
 * @param i
 */
    public static void setVolume(int i) {
        muted = i == 0;
        volume = i * 100 / 100;
        try {
            if (player != null) {
                VolumeControl volumecontrol = (VolumeControl) ((Controllable) player)
                        .getControl("javax.microedition.media.control.VolumeControl");
                volumecontrol.setLevel(volume);
            }
            return;
        } catch (Exception exception1) {
        }
        return;
    }
}
