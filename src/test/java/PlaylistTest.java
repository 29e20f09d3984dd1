/*
 * Drives the booted FW program through its playlist by key presses. After each step it waits on
 * the program's static fields: interfaces.scr for the screen shown, and smp_all for the list and
 * the player. The tests share one boot and run in name order, so each rests on what the one before
 * left. cAddFilesByBrowsing builds the list b, a, b, c that
 * dSavePlaylistUnderANameOrOverAListedFile writes, and dSave leaves the browser in 0:/Lists/,
 * where eLoadAnM3u starts. The screens seen are 1 the player, 4 the playlist, 5 its menu, 3 adding
 * files, 9 saving and 8 loading.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 14 to 18: the playlist, its menu, adding files, saving and loading lists.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlaylistTest {

    @BeforeClass
    public static void boot() throws Exception {
        String list = "";
        for (String n : new String[] {"a", "b", "c"}) {
            Phone.wav("0:/Music/" + n + ".wav", 5);
            // Each name is repeated four times in a row, so the 12 entries are 1-4 a.wav, 5-8
            // b.wav and 9-12 c.wav.
            list += "0:/Music/" + n + ".wav|0:/Music/" + n + ".wav|0:/Music/" + n + ".wav|0:/Music/" + n + ".wav|";
        }
        // old.smp only has to be a listed .smp file: dSavePlaylistUnderANameOrOverAListedFile
        // saves over it and compares it with mine.smp.
        Phone.write("0:/Lists/old.smp", "SMP\1\1001001x|".getBytes("ISO-8859-1"));
        // A backslash path, a missing file and a plain path; eLoadAnM3u expects only b.wav and
        // c.wav to be taken.
        Phone.write("0:/Lists/x.m3u", "#EXTM3U\r\n0:\\Music\\b.wav\r\n0:/Music/none.wav\r\n0:/Music/c.wav\r\n".getBytes("ISO-8859-1"));
        // The header is laid out as saveplaylist writes it (see RulesTest): SMP, mode 1, volume
        // 50, count 012 and position 001.
        Phone.write("0:/Misc/PlayList.smp", ("SMP" + (char) 1 + (char) 50 + "012001" + list).getBytes("ISO-8859-1"));
        Phone.boot("FW");
        // FW reads PlayList.smp at start, so waiting for npf 12 puts the list in place before key
        // 48 opens the playlist screen (scr 4).
        Phone.until(() -> interfaces.scr == 1 && smp_all.npf == 12);
        Phone.press(48);
        Phone.until(() -> interfaces.scr == 4);
    }

    /**
     * Opens the playlist menu and presses item n: 1 add, 2 clear, 3 save, 4 load.
     */
    private static void menu(int n) throws Exception {
        // -1 opens the playlist menu, and the wait for scr 5 comes before any -60 press.
        Phone.press(-1);
        Phone.until(() -> interfaces.scr == 5);
        while (smp_all.plm_pos != n) Phone.press(-60);
        Phone.press(-26);
    }

    @Test
    public void aPlaylistKeys() throws Exception {
        // From lpos 1, key 54 puts the cursor on entry 11 of 12.
        Phone.press(54);
        Phone.until(() -> smp_all.lpos == 11);
        // After key 52 and three -60 steps the cursor is on entry 4, the last of the four a.wav
        // entries.
        Phone.press(52, -60, -60, -60);
        Phone.until(() -> smp_all.lpos == 4);
        // -26 starts the entry under the cursor, so playing becomes 4.
        Phone.press(-26);
        Phone.until(() -> smp_all.playing == 4 && Lib_wwm.is_playing() == 1);
        // Key 55 swaps entries 4 and 5: a.wav goes to index 4 and b.wav to index 3, and both the
        // cursor and playing follow the moved track to 5.
        Phone.press(55);
        Phone.until(() -> smp_all.playing == 5 && smp_all.lpos == 5);
        assertEquals("0:/Music/b.wav", smp_all.playlist[3]);
        assertEquals("a.wav", smp_all.plf[4]);
        // Key 49 moves it back up, returning playing and the cursor to 4.
        Phone.press(49);
        Phone.until(() -> smp_all.playing == 4 && smp_all.lpos == 4);
        // -4 deletes the playing entry 4. The list drops to 11, playing goes to 0 because its
        // track is gone, and the b.wav from entry 5 slides into index 3.
        Phone.press(-4);
        Phone.until(() -> smp_all.npf == 11 && smp_all.playing == 0);
        assertEquals("0:/Music/b.wav", smp_all.playlist[3]);
        // -12 goes to the player and 48 comes back, so bPlaylistMenuItems starts on the playlist
        // screen.
        Phone.press(-12);
        Phone.until(() -> interfaces.scr == 1);
        Phone.press(48);
        Phone.until(() -> interfaces.scr == 4);
    }

    @Test
    public void bPlaylistMenuItems() throws Exception {
        // Items 1, 3 and 4 open the add (scr 3), save (scr 9) and load (scr 8) screens, and -4
        // returns from each to the playlist.
        menu(1);
        Phone.until(() -> interfaces.scr == 3);
        Phone.press(-4);
        Phone.until(() -> interfaces.scr == 4);
        menu(3);
        Phone.until(() -> interfaces.scr == 9);
        Phone.press(-4);
        Phone.until(() -> interfaces.scr == 4);
        menu(4);
        Phone.until(() -> interfaces.scr == 8);
        Phone.press(-4);
        Phone.until(() -> interfaces.scr == 4);
        // Item 2 clears the list to zero entries.
        menu(2);
        Phone.until(() -> interfaces.scr == 4 && smp_all.npf == 0);
        // On the empty list, -26 and a held -39 start nothing: npf and playing stay 0.
        Phone.press(-26);
        Phone.hold(-39, 100);
        assertEquals(0, smp_all.npf);
        assertEquals(0, smp_all.playing);
    }

    @Test
    public void cAddFilesByBrowsing() throws Exception {
        menu(1);
        // The add browser opens on the drive list, whose first entry is 0:/.
        Phone.until(() -> interfaces.scr == 3 && filesystem.files[0].equals("0:/"));
        Phone.press(-26);
        Phone.until(() -> filesystem.curdir.equals("0:/"));
        Phone.select("Music/", () -> filesystem.mf_pos);
        Phone.press(-26);
        Phone.until(() -> filesystem.curdir.equals("0:/Music/"));
        Phone.select("b.wav", () -> filesystem.mf_pos);
        // -26 on a file adds just that file to the empty list.
        Phone.press(-26);
        Phone.until(() -> smp_all.npf == 1);
        assertEquals("0:/Music/b.wav", smp_all.playlist[0]);
        // -1 in the same folder adds its three files after b.wav, giving b, a, b, c: npf is 4 with
        // c.wav at index 3.
        Phone.press(-1);
        Phone.until(() -> smp_all.npf == 4);
        assertEquals("0:/Music/c.wav", smp_all.playlist[3]);
        // 52 goes up to 0:/ and -4 leaves the browser for the playlist.
        Phone.press(52);
        Phone.until(() -> filesystem.curdir.equals("0:/"));
        Phone.press(-4);
        Phone.until(() -> interfaces.scr == 4);
    }

    @Test
    public void dSavePlaylistUnderANameOrOverAListedFile() throws Exception {
        menu(3);
        Phone.until(() -> interfaces.scr == 9);
        Phone.select("Lists/", () -> filesystem.mf_pos);
        Phone.press(-26);
        Phone.until(() -> filesystem.curdir.equals("0:/Lists/"));
        // In 0:/Lists/, -1 starts naming a new file; Phone.type enters mine and confirms with the
        // given label, and the file appears as mine.smp.
        Phone.press(-1);
        Phone.type("mine", "\u0413\u043e\u0442\u043e\u0432\u043e");
        Phone.until(() -> interfaces.scr == 4 && Phone.file("0:/Lists/mine.smp").exists());
        String saved = Phone.read("0:/Lists/mine.smp");
        // Only the tail is checked, because the header carries mode, volume and counts; the
        // entries are the list built in cAddFilesByBrowsing.
        assertTrue(saved.endsWith("0:/Music/b.wav|0:/Music/a.wav|0:/Music/b.wav|0:/Music/c.wav|"));
        menu(3);
        // 0:/Lists/ now holds three files: old.smp, x.m3u and mine.smp.
        Phone.until(() -> interfaces.scr == 9 && filesystem.nfiles == 3);
        Phone.select("old.smp", () -> filesystem.mf_pos);
        // -26 on a listed .smp saves over it without asking for a name, so old.smp ends up equal
        // to mine.smp.
        Phone.press(-26);
        Phone.until(() -> interfaces.scr == 4);
        assertEquals(saved, Phone.read("0:/Lists/old.smp"));
        menu(3);
        Phone.until(() -> interfaces.scr == 9);
        Phone.press(52);
        Phone.select("Music/", () -> filesystem.mf_pos);
        Phone.press(-26);
        // Waiting until opendir is no longer running makes the next keys land on the Music
        // listing.
        Phone.until(() -> filesystem.curdir.equals("0:/Music/") && !Phone.in("opendir"));
        // -26 and 52 inside Music must not write a list there, so the folder still holds only its
        // three wav files.
        Phone.press(-26, 52);
        assertEquals(3, Phone.file("0:/Music").list().length);
        // Going back into 0:/Lists/ before -4 leaves the browser in the folder where eLoadAnM3u
        // expects it.
        Phone.select("Lists/", () -> filesystem.mf_pos);
        Phone.press(-26, -4);
    }

    @Test
    public void eLoadAnM3u() throws Exception {
        menu(4);
        // The load screen opens in 0:/Lists/, as dSavePlaylistUnderANameOrOverAListedFile left it.
        Phone.until(() -> interfaces.scr == 8 && filesystem.curdir.equals("0:/Lists/"));
        Phone.select("x.m3u", () -> filesystem.mf_pos);
        Phone.press(-26);
        // Loading replaces the four entries rather than adding to them: b.wav comes from the
        // backslash line and c.wav is kept, while none.wav is dropped.
        Phone.until(() -> interfaces.scr == 4 && smp_all.npf == 2);
        assertEquals("0:/Music/b.wav", smp_all.playlist[0]);
        assertEquals("0:/Music/c.wav", smp_all.playlist[1]);
    }
}
