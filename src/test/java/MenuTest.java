/*
 * Walks the main menu from the player: item 1 back to the player, the file manager, the
 * configuration menu, About, Hide and Exit. boot() loads a one-track playlist at volume 50 and
 * records platform requests the emulator reports. Methods run in name order, so the z test, which
 * ends the MIDlet, comes last.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/**
 * Jobs 10 to 13: the main menu, About, Hide and Exit (last, as it ends the MIDlet).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    /**
     * Hide hands its choices to the phone as native: URLs; these show up here as messages.
     */
    static final Vector<String> requests = new Vector<String>();

    @BeforeClass
    public static void boot() throws Exception {
        Phone.wav("0:/Music/a.wav", 5);
        Phone.write("0:/Misc/PlayList.smp", ("SMP" + (char) 1 + (char) 50 + "001001" + "0:/Music/a.wav|").getBytes("ISO-8859-1"));
        Message.addListener((level, title, text, e) -> requests.add(title + " " + text));
        Phone.boot("FW");
        Phone.until(() -> interfaces.scr == 1 && smp_all.npf == 1);
    }

    /**
     * From the player: opens the main menu and moves its cursor to item n (1..6).
     */
    private static void item(int n) throws Exception {
        // mmpos is 1-based and starts wherever the menu's cursor was left, so the loop moves down
        // until it reaches n.
        Phone.press(-4);
        Phone.until(() -> interfaces.scr == 2);
        while (smp_all.mmpos != n) Phone.press(-60);
    }

    @Test
    public void aboutShowsUntilAKey() throws Exception {
        item(4);
        Phone.press(-26);
        Phone.until(() -> Phone.in("drawabout"));
        Phone.press(53);
        Phone.until(() -> Phone.in("drawmainmenu") && !Phone.in("drawabout"));
        Phone.press(-4);
        Phone.until(() -> interfaces.scr == 1);
    }

    @Test
    public void hideOpensThePhoneMenuByCursorOrDigit() throws Exception {
        item(5);
        Phone.press(-26);
        Phone.until(() -> Phone.in("drawhideplayer"));
        // A digit picks a Hide entry at once and closes the screen; the cursor and the left soft
        // key pick another.
        Phone.press(51);
        Phone.until(() -> requests.toString().contains("native:ELSE_SUFFUNUMNU"));
        Phone.until(() -> !Phone.in("drawhideplayer"));
        Phone.press(-26);
        Phone.until(() -> Phone.in("drawhideplayer"));
        Phone.press(-60, -1);
        Phone.until(() -> requests.toString().contains("native:RECD_RECORDMENU"));
        Phone.press(-4);
        Phone.until(() -> interfaces.scr == 1);
    }

    @Test
    public void mainMenuOpensItsScreens() throws Exception {
        item(1);
        Phone.press(-26);
        Phone.until(() -> interfaces.scr == 1);
        item(2);
        Phone.press(-26);
        Phone.until(() -> interfaces.scr == 6);
        // -12 leaves the file manager for the main menu, whose cursor is still on item 2, so one
        // down reaches the configuration menu.
        Phone.press(-12);
        Phone.until(() -> interfaces.scr == 2);
        Phone.press(-60, -26);
        Phone.until(() -> Phone.in("drawconfigurationmenu"));
        Phone.press(-4);
        Phone.until(() -> !Phone.in("drawconfigurationmenu"));
        Phone.press(-4);
        Phone.until(() -> interfaces.scr == 1);
    }

    @Test
    public void zExitSavesSettingsAndPlaylistAndEnds() throws Exception {
        Phone.press(-59);
        Phone.until(() -> smp_all.vol == 60);
        // Deleting the playlist file first means its presence afterwards can only come from Exit.
        Phone.file("0:/Misc/PlayList.smp").delete();
        item(6);
        Phone.press(-26);
        Phone.until(() -> MIDletBridge.getCurrentMIDlet() != FW.fw);
        assertTrue(Phone.file("0:/Misc/smp.cfg").exists());
        // The char after "SMP" and the one following it hold the volume: 60 after the -59 press
        // that raised 50, as saved on exit.
        assertEquals("SMP" + (char) 1 + (char) 60 + "001001" + "0:/Music/a.wav|",
                Phone.read("0:/Misc/PlayList.smp"));
    }
}
