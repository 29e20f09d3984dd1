/*
 * Checks that iconifying the emulator window, which calls FW.pauseApp, stops playback and that
 * restoring it, which calls startApp again, plays on from where it stopped. The playlist holds one
 * 30-second WAV.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 26: the emulator window iconified (pauseApp) stops playback; restored (startApp) it plays
 * on from the saved position.
 */
public class InterruptTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.wav("0:/Music/long.wav", 30);
        Phone.write("0:/Misc/PlayList.smp", ("SMP" + (char) 1 + (char) 50 + "001001" + "0:/Music/long.wav|").getBytes("ISO-8859-1"));
        Phone.boot("FW");
        Phone.until(() -> interfaces.scr == 1 && smp_all.npf == 1);
    }

    /**
     * The media time of the player that Lib_wwm holds, in seconds.
     */
    private static long mediaSeconds() throws Exception {
        // Reads Lib_wwm's private static player field through reflection; getMediaTime is in
        // microseconds.
        java.lang.reflect.Field f = Lib_wwm.class.getDeclaredField("player");
        f.setAccessible(true);
        return ((javax.microedition.media.Player) f.get(null)).getMediaTime() / 1000000;
    }

    @Test
    public void pauseStopsAndResumePlaysOn() throws Exception {
        // A pause and resume with nothing playing; the two -4 presses then show the screens still
        // react to keys afterwards.
        MIDletBridge.getMIDletAccess(FW.fw).pauseApp();
        Thread.sleep(500);
        MIDletBridge.getMIDletAccess(FW.fw).startApp();
        Phone.press(-4);
        Phone.until(() -> interfaces.scr == 2);
        Phone.press(-4);
        Phone.until(() -> interfaces.scr == 1);

        Phone.button(4);
        Phone.until(() -> smp_all.m_pos >= 3);
        MIDletBridge.getMIDletAccess(FW.fw).pauseApp();
        Phone.until(() -> Lib_wwm.is_playing() == 0);
        int at = smp_all.m_pos;
        Thread.sleep(2000);
        MIDletBridge.getMIDletAccess(FW.fw).startApp();
        Phone.until(() -> Lib_wwm.is_playing() == 1);
        // After a 2 s pause the position has moved at most 1 s, so time did not run on while
        // paused.
        assertTrue(smp_all.m_pos <= at + 1);
        assertEquals(at, mediaSeconds(), 1);
    }
}
