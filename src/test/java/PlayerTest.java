/*
 * Drives the player screen with keys and checks its state in smp_all against what Lib_wwm reports.
 * The playlist holds two 5-second WAVs, a 70-second WAV and an MP3 with an ID3v1 tag. After each
 * test, button 2 stops playback, so every test starts with nothing playing.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 2 to 9: the player screen, driven by keys.
 */
public class PlayerTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.wav("0:/Music/a.wav", 5);
        Phone.wav("0:/Music/b.wav", 5);
        Phone.wav("0:/Music/long.wav", 70);
        Phone.write("0:/Music/t.mp3", Phone.mp3(100, Phone.tag()));
        Phone.write("0:/Misc/PlayList.smp", ("SMP" + (char) 1 + (char) 50 + "004001"
                + "0:/Music/a.wav|0:/Music/b.wav|0:/Music/long.wav|0:/Music/t.mp3|").getBytes("ISO-8859-1"));
        Phone.boot("FW");
        Phone.until(() -> interfaces.scr == 1 && smp_all.npf == 4);
    }

    @After
    public void stop() throws Exception {
        // Button 2 stops playback and resets playing to 0 for the next test.
        Phone.button(2);
        Phone.until(() -> smp_all.playing == 0 && Lib_wwm.is_playing() == 0);
    }

    @Test
    public void playPauseAndStop() throws Exception {
        Phone.button(4);
        // Button 4 plays the track at the list cursor, lpos, and m_len takes the length Lib_wwm
        // reports.
        Phone.until(() -> smp_all.playing == smp_all.lpos && Lib_wwm.is_playing() == 1);
        assertEquals(Lib_wwm.get_mp_length(), smp_all.m_len);
        assertTrue(smp_all.m_len > 1);
        Phone.press(-26);
        Phone.until(() -> smp_all.pause == -1 && Lib_wwm.is_playing() == 0);
        Phone.press(-26);
        Phone.until(() -> smp_all.pause == 0 && Lib_wwm.is_playing() == 1);
    }

    @Test
    public void nextPreviousAndPlayModes() throws Exception {
        // 50 moves to the next track, from 0 to 1 and then to 2; 56 moves back.
        Phone.press(50);
        Phone.until(() -> smp_all.playing == 1);
        Phone.press(50);
        Phone.until(() -> smp_all.playing == 2);
        Phone.press(56);
        Phone.until(() -> smp_all.playing == 1);
        Phone.button(5);
        Phone.until(() -> smp_all.playing == 2);
        Phone.button(3);
        Phone.until(() -> smp_all.playing == 1);
        for (int mode : new int[] {2, 3}) {
            // Button 1 steps the play mode, here from 2 to 3.
            Phone.button(1);
            Phone.until(() -> smp_all.mode == mode);
        }
        // in loop mode the end of a track starts the next one
        Phone.until(() -> smp_all.playing == 2 && Lib_wwm.is_playing() == 1);
        // The cursor is still on button 1, so two selects bring the mode back to 1.
        Phone.press(-26, -26);
        Phone.until(() -> smp_all.mode == 1);
    }

    @Test
    public void volumeStepsMutesAndHoldingASideKeySwitchesTrack() throws Exception {
        int vol = smp_all.vol;
        Phone.press(-59);
        Phone.until(() -> smp_all.vol == vol + 10);
        Phone.press(-14);
        Phone.until(() -> smp_all.vol == vol);
        Phone.press(42);
        Phone.until(() -> smp_all.mute == -1);
        Phone.press(42);
        Phone.until(() -> smp_all.mute == 0);
        // A short -59 or -14 press changes volume by 10, while holding -13 switches track and
        // leaves the volume as it was.
        Phone.hold(-13, 800);
        Phone.until(() -> smp_all.playing == 1);
        assertEquals(vol, smp_all.vol);
    }

    private static void playLong() throws Exception {
        Phone.press(50, 50, 50);
        Phone.until(() -> smp_all.playing == 3 && smp_all.m_pos >= 1);
    }

    @Test
    public void seekForwardAndBackByHolding3And1() throws Exception {
        playLong();
        Phone.button(4);
        Phone.until(() -> smp_all.pause == -1);
        // Holding 3 seeks forward past 15 s and ends the pause; holding 1 then seeks back below 5
        // s.
        Phone.hold(51, 600);
        Phone.until(() -> smp_all.m_pos > 15 && Lib_wwm.is_playing() == 1 && smp_all.pause == 0);
        Phone.hold(49, 1000);
        Phone.until(() -> smp_all.m_pos < 5 && Lib_wwm.is_playing() == 1);
    }

    @Test
    public void goToAMinute() throws Exception {
        playLong();
        Phone.button(4);
        Phone.until(() -> smp_all.pause == -1);
        Phone.press(-1);
        Phone.until(() -> interfaces.scr == 7);
        // The minute is typed as two digits, 0 and 1, so playback jumps to 60 s and resumes.
        Phone.press(48, 49);
        Phone.until(() -> interfaces.scr == 1 && smp_all.m_pos >= 60);
        assertEquals(1, Lib_wwm.is_playing());
        assertEquals(0, smp_all.pause);
    }

    @Test
    public void keyLockLetsOnlyHashAndVolumeThrough() throws Exception {
        Phone.hold(35, 900);
        Phone.until(() -> smp_all.key_lock == -1);
        int vol = smp_all.vol;
        // While locked, -4, 50 and -59 change nothing: same screen, no track, same volume; -14
        // still lowers the volume by 10.
        Phone.press(-4, 50, -59);
        assertEquals(1, interfaces.scr);
        assertEquals(0, smp_all.playing);
        assertEquals(vol, smp_all.vol);
        Phone.press(-14);
        Phone.until(() -> smp_all.vol == vol - 10);
        Phone.hold(35, 900);
        Phone.until(() -> smp_all.key_lock == 0);
        Phone.press(-13);
    }

    @Test
    public void id3v1TagsShownForAnMp3() throws Exception {
        // With nothing playing, 56 goes back to the last track, the tagged MP3.
        Phone.press(56);
        Phone.until(() -> smp_all.playing == 4);
        assertEquals("Song", smp_all.track);
        assertEquals("Band", smp_all.artist);
        assertEquals("Album", smp_all.album);
        assertEquals("2007", smp_all.year);
        assertEquals("Note", smp_all.comment);
    }

    @Test
    public void headsetKeyShortAndLong() throws Exception {
        // A short headset press starts track 1; holding it pauses and resumes; holding it after a
        // stop plays the cursor's track.
        Phone.press(-39);
        Phone.until(() -> smp_all.playing == 1 && Lib_wwm.is_playing() == 1);
        Phone.hold(-39, 900);
        Phone.until(() -> smp_all.pause == -1 && Lib_wwm.is_playing() == 0);
        Phone.hold(-39, 900);
        Phone.until(() -> smp_all.pause == 0 && Lib_wwm.is_playing() == 1);
        Phone.button(2);
        Phone.hold(-39, 900);
        Phone.until(() -> smp_all.playing == smp_all.lpos && Lib_wwm.is_playing() == 1);
    }
}
