/*
 * Boots FW on a disk holding one wav file, a one-entry PlayList.smp (mode 3, volume 40) and an
 * smp.cfg record (step 20, seek speed 4). It then checks that the list, player settings and
 * configuration were read, that colour 0 is 154 as standartcolor sets it, and that the player
 * draws colour 0 at the screen centre.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 1: FW starts, reads smp.cfg and PlayList.smp, and draws the player.
 */
public class StartTest {

    @Test
    public void startsReadsSettingsAndPlaylistAndDrawsThePlayer() throws Exception {
        Phone.wav("0:/Music/a.wav", 3);
        Phone.write("0:/Misc/PlayList.smp", ("SMP" + (char) 3 + (char) 40 + "001001" + "0:/Music/a.wav|").getBytes("ISO-8859-1"));
        Phone.write("0:/Misc/smp.cfg", ("SMPCFG" + (char) 20 + (char) 4 + "0" + (char) 2 + "011101" + "00000"
                + "MMMMMMMMMMMMMMMMMM" + (char) 0).getBytes("ISO-8859-1"));
        Phone.boot("FW");
        Phone.until(() -> interfaces.scr == 1 && smp_all.npf == 1);
        assertEquals(3, smp_all.mode);
        assertEquals(40, smp_all.vol);
        assertEquals("a.wav", smp_all.plf[0]);
        assertEquals(20, configuration.step_vol);
        assertEquals(4, configuration.speed_seek);
        assertEquals(154, configuration.colors[0][0]);
        Phone.until(() -> Phone.pixel(interfaces.sw / 2, interfaces.sh / 2) == Phone.colour(0) && Phone.in("drawplayer"));
    }
}
