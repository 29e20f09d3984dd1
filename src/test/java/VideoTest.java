/*
 * Builds minimal 3GP files in memory and boots FW with a playlist of a video clip, a wav file and
 * a video without a length. It then drives the video screen (scr 10) by keys, checking pause,
 * seeking, volume, leaving and returning, and moving on to the next track.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 25: a 3GP with a video track opens the video screen.
 */
public class VideoTest {

    /**
     * A box is a four-byte big-endian size that counts the 8-byte header, then the four-char type,
     * then the contents in order; empty contents give size 8.
     */
    private static byte[] box(String type, byte[]... content) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] c : content) b.write(c);
        int n = b.size() + 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(type.getBytes("ISO-8859-1"));
        b.writeTo(out);
        return out.toByteArray();
    }

    /**
     * Each int becomes four big-endian bytes, highest byte first.
     */
    private static byte[] ints(int... v) {
        byte[] b = new byte[v.length * 4];
        for (int i = 0; i < v.length; i++) for (int j = 0; j < 4; j++) b[i * 4 + j] = (byte) (v[i] >> (24 - 8 * j));
        return b;
    }

    /**
     * moov with a 20 s mvhd (none when length is false) and one track whose handler is "vide", 96x80.
     */
    static byte[] clip(boolean length) throws Exception {
        // mvhd holds version/flags 0, creation and modification times 0, timescale 1000 and
        // duration 20000, which is 20 s; 80 zero bytes fill out the box.
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, 20000), new byte[80]);
        // tkhd holds 76 zero bytes, then width 96 and height 80 as 16.16 fixed point.
        byte[] tkhd = box("tkhd", new byte[76], ints(96 << 16, 80 << 16));
        // hdlr holds version/flags and pre-defined 0, handler type vide, then 13 zero bytes.
        byte[] hdlr = box("hdlr", ints(0, 0), "vide".getBytes(), new byte[13]);
        // With length false, moov holds only the track, so no duration is given.
        return box("moov", length ? mvhd : new byte[0], box("trak", tkhd, box("mdia", hdlr)));
    }

    @BeforeClass
    public static void boot() throws Exception {
        Phone.write("0:/Video/clip.3gp", clip(true));
        Phone.write("0:/Video/nolength.3gp", clip(false));
        Phone.wav("0:/Music/a.wav", 5);
        // Entry 1 is the clip, entry 2 the wav, and entry 3 the clip without mvhd.
        Phone.write("0:/Misc/PlayList.smp", ("SMP" + (char) 1 + (char) 50 + "003001" + "0:/Video/clip.3gp|0:/Music/a.wav|0:/Video/nolength.3gp|").getBytes("ISO-8859-1"));
        Phone.boot("FW");
        Phone.until(() -> interfaces.scr == 1 && smp_all.npf == 3);
    }

    @Test
    public void videoScreenKeys() throws Exception {
        // Key 50 opens the clip on the video screen and plays it; m_len comes out as 21 for the 20
        // s duration.
        Phone.press(50);
        Phone.until(() -> interfaces.scr == 10 && smp_all.video == -1 && Lib_wwm.is_playing() == 1);
        assertEquals(21, smp_all.m_len);
        // Key 53 toggles pause, as the three presses show.
        Phone.press(53);
        Phone.until(() -> smp_all.pause == -1 && Lib_wwm.is_playing() == 0);
        Phone.press(53);
        Phone.until(() -> smp_all.pause == 0 && Lib_wwm.is_playing() == 1);
        Phone.press(53);
        Phone.until(() -> smp_all.pause == -1);
        // Holding 54 for 700 ms seeks forward past 8 and leaves the clip playing with pause
        // cleared.
        Phone.hold(54, 700);
        Phone.until(() -> smp_all.m_pos > 8 && Lib_wwm.is_playing() == 1 && smp_all.pause == 0);
        int vol = smp_all.vol;
        Phone.press(-13);
        Phone.until(() -> smp_all.vol == vol + 10);
        // -4 goes to the player; -11 there shows the video again and -4 hides it.
        Phone.press(-4);
        Phone.until(() -> interfaces.scr == 1);
        Phone.press(-11);
        Phone.until(() -> Phone.in("drawvideoplayer"));
        Phone.press(-4);
        Phone.until(() -> !Phone.in("drawvideoplayer") && interfaces.scr == 1);
        Phone.press(-11);
        Phone.until(() -> Phone.in("drawvideoplayer"));
        // A short press of 54 moves on to the wav, entry 2, and returns to the player.
        Phone.press(54);
        Phone.until(() -> smp_all.playing == 2 && smp_all.video == 0 && interfaces.scr == 1);
        // 56 brings up the video screen even for the wav, and 54 there leaves it without changing
        // track.
        Phone.press(56);
        Phone.until(() -> interfaces.scr == 10);
        Phone.press(54);
        Phone.until(() -> smp_all.playing == 2 && interfaces.scr == 1);
        Phone.press(-4);
        Phone.until(() -> interfaces.scr == 2);
        // a video of unknown length: holding 6 seeks nowhere and the keys go on working
        Phone.press(-4, 50);
        Phone.until(() -> smp_all.playing == 3 && interfaces.scr == 10 && smp_all.m_len == 0);
        Phone.hold(54, 700);
        Phone.press(-4);
        Phone.until(() -> interfaces.scr == 1);
    }
}
