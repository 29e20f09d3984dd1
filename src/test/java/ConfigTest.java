/*
 * Drives the configuration menu and its interface submenu with key presses on a booted FW and
 * checks the settings they change. boot() puts a 40x30 PNG on the disk, starts the MIDlet and
 * walks from the player into the configuration menu. The methods run in name order: the first ends
 * back in that menu, and the second starts there, changes settings and leaves so that they are
 * written to smp.cfg.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 23 and 24: the configuration menu and the interface menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfigTest {

    /**
     * Encodes a blank 40x30 image as PNG; the background check later reads the width 40 back from
     * bgi.
     */
    static byte[] png() throws Exception {
        java.awt.image.BufferedImage i = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(i, "png", b);
        return b.toByteArray();
    }

    @BeforeClass
    public static void boot() throws Exception {
        Phone.write("0:/Pics/bg.png", png());
        Phone.boot("FW");
        Phone.until(() -> interfaces.scr == 1);
        // -4 opens the main menu, two downs reach its third item and select opens the
        // configuration menu, the same path MenuTest takes.
        Phone.press(-4, -60, -60, -26);
        Phone.until(() -> Phone.in("drawconfigurationmenu"));
    }

    @Test
    public void aInterfaceMenu() throws Exception {
        Phone.press(-26);
        Phone.until(() -> Phone.in("drawinterfacemenu"));
        Phone.press(-26);
        Phone.until(() -> Phone.in("drawsetbackgroundimage") && filesystem.files[0].equals("0:/"));
        Phone.press(-26);
        Phone.select("Pics/", () -> filesystem.mf_pos);
        Phone.press(-26);
        Phone.select("bg.png", () -> filesystem.mf_pos);
        Phone.press(-26);
        Phone.until(() -> configuration.bgp.equals("0:/Pics/bg.png") && configuration.bgi.getWidth() == 40);
        Phone.press(-4);
        Phone.until(() -> !Phone.in("drawsetbackgroundimage"));
        // With the cursor still on the background row, the left soft key clears bgp back to empty.
        Phone.press(-1);
        Phone.until(() -> configuration.bgp.equals(""));

        Phone.press(-60, -26);
        Phone.until(() -> Phone.in("drawsetcolor"));
        Phone.press(54, -62, 52, -60, 54);
        assertEquals(160, configuration.colors[0][0]);
        assertEquals(165, configuration.colors[0][1]);
        Phone.press(-4);
        Phone.until(() -> !Phone.in("drawsetcolor"));
        // Leaving with -4 keeps red at 155, not the 160 shown while editing; the second edit ends
        // at 145, and the left soft key then brings back 155.
        assertEquals(155, configuration.colors[0][0]);
        Phone.press(-26, 52, -26);
        Phone.until(() -> !Phone.in("drawsetcolor"));
        assertEquals(145, configuration.colors[0][0]);
        Phone.press(-1);
        assertEquals(155, configuration.colors[0][0]);

        for (int i = 0; i < 6; i++) Phone.press(-60);
        Phone.press(-26);
        // Six downs reach the save/load row, whose file list opens in the folder the background
        // image came from.
        Phone.until(() -> Phone.in("drawsaveloadcolors") && filesystem.curdir.equals("0:/Pics/"));
        Phone.press(-1);
        Phone.type("mine", "\u0413\u043e\u0442\u043e\u0432\u043e");
        Phone.until(() -> filesystem.nfiles == 1);
        // Zeroing one channel before loading mine.col makes the load visible: the wait ends only
        // when the saved 114 comes back.
        configuration.colors[1][1] = 0;
        Phone.select("mine.col", () -> filesystem.mf_pos);
        Phone.press(-26);
        Phone.until(() -> configuration.colors[1][1] == 114);
        Phone.press(-4);
        Phone.until(() -> !Phone.in("drawsaveloadcolors"));
        Phone.press(-4);
        Phone.until(() -> !Phone.in("drawinterfacemenu"));
    }

    @Test
    public void bSettingsChangeAndAreSavedOnLeaving() throws Exception {
        Phone.press(-60, -62, -60, -62, -60, -62);
        for (int i = 0; i < 7; i++) Phone.press(-60, -26);
        assertEquals(15, configuration.step_vol);
        assertEquals(3, configuration.speed_seek);
        assertEquals(1, configuration.time_zone);
        Phone.press(-4);
        Phone.until(() -> !Phone.in("drawconfigurationmenu") && Phone.file("0:/Misc/smp.cfg").exists());
        String cfg = Phone.read("0:/Misc/smp.cfg");
        // Right after SMPCFG come step_vol 15 and speed_seek 3 as char codes, matching the values
        // asserted above.
        assertEquals("SMPCFG" + (char) 15 + (char) 3 + "1" + (char) 1 + "100010", cfg.substring(0, 16));
    }
}
