/*
 * Exercises the file manager: browsing, opening each kind of file, marks, copy, move, rename,
 * delete, new folder and the property screens. boot() writes sample files, records every platform
 * request the emulator reports, and opens the manager from the main menu at the drive list. The
 * tests have no fixed order, so each one reaches its folder through open(), which first backs out
 * to the drive list. Cursor positions such as fm_pos are 1-based, so files[fm_pos - 1] is the
 * entry under the cursor.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

/**
 * Jobs 19 to 22: the file manager, its file menu and marks, file operations and properties.
 */
public class FileManagerTest {

    /**
     * Title and text of each emulator message; platformRequest URLs show up here, so the tests can
     * see which file or native URL was handed to the phone.
     */
    static final Vector<String> requests = new Vector<String>();

    @BeforeClass
    public static void boot() throws Exception {
        Phone.wav("0:/Music/a.wav", 5);
        Phone.wav("0:/Music/b.wav", 5);
        Phone.write("0:/Music/list.smp", ("SMP" + (char) 1 + (char) 50 + "001001" + "0:/Music/b.wav|").getBytes("ISO-8859-1"));
        Phone.write("0:/Music/blue.col", ("smpcols" + "\0\0\77\0\0\77\0\0\77\0\0\77\0\0\77\0\0\77").getBytes("ISO-8859-1"));
        Phone.write("0:/Music/read.txt", "text".getBytes());
        Phone.write("0:/Music/two.m3u", "#EXTM3U\r\n0:\\Music\\a.wav\r\n0:\\Music\\b.wav".getBytes());
        Phone.write("0:/Music/empty.m3u", new byte[0]);
        Message.addListener((level, title, text, e) -> requests.add(title + " " + text));
        Phone.boot("FW");
        Phone.until(() -> interfaces.scr == 1);
        Phone.press(-4, -60, -26);
        // -4, down and select open the second main-menu item; the list's first entry is the drive
        // "0:/".
        Phone.until(() -> interfaces.scr == 6 && filesystem.files[0].equals("0:/"));
    }

    /**
     * Opens folder path from the drive list, one entry at a time.
     */
    private static void open(String... path) throws Exception {
        while (filesystem.fmdir.length() > 0) Phone.press(-4);
        // Each name is an entry of the list now shown, for example "0:/" and then "Music/", so
        // picking and entering them in turn walks one level at a time.
        for (String p : path) {
            Phone.select(p, () -> filesystem.fm_pos);
            Phone.press(-26);
        }
        Phone.until(() -> !Phone.in("opendir"));
    }

    /**
     * In the file manager: L, then item n of the menu (1 file, 2 operations, 3 properties) and
     * item sub of its submenu.
     */
    private static void menu(int n, int sub) throws Exception {
        // For example, menu(2, 3) presses L, one down, select, two downs and select.
        Phone.press(-1);
        for (int i = 1; i < n; i++) Phone.press(-60);
        Phone.press(-26);
        for (int i = 1; i < sub; i++) Phone.press(-60);
        Phone.press(-26);
    }

    @Test
    public void browseAndOpenFiles() throws Exception {
        open("0:/", "Music/");
        assertEquals("0:/Music/", filesystem.fmdir);
        Phone.select("a.wav", () -> filesystem.fm_pos);
        Phone.press(-26);
        Phone.until(() -> Phone.in("drawmusicfilemenu"));
        Phone.press(-26);
        // Starting the file from the music-file menu's first item leaves a one-track playlist that
        // is actually playing.
        Phone.until(() -> smp_all.npf == 1 && smp_all.playing == 1 && Lib_wwm.is_playing() == 1);
        Phone.select("b.wav", () -> filesystem.fm_pos);
        // The third item of that menu on b.wav leaves two tracks, with the second one playing.
        Phone.press(-26, -60, -60, -26);
        Phone.until(() -> smp_all.npf == 2 && smp_all.playing == 2);
        Phone.select("two.m3u", () -> filesystem.fm_pos);
        Phone.press(-26);
        // The m3u's backslash paths come back as "0:/Music/a.wav" in slot 0.
        Phone.until(() -> smp_all.npf == 2 && smp_all.playing == 1 && "0:/Music/a.wav".equals(smp_all.playlist[0]));
        Phone.select("empty.m3u", () -> filesystem.fm_pos);
        Phone.press(-26);
        // An empty m3u empties the playlist and stops playback, and the load must still finish.
        Phone.until(() -> smp_all.npf == 0 && smp_all.playing == 0 && !Phone.in("loadplaylist"));
        Phone.select("list.smp", () -> filesystem.fm_pos);
        Phone.press(-26);
        Phone.until(() -> smp_all.npf == 1 && smp_all.playing == 1 && "0:/Music/b.wav".equals(smp_all.playlist[0]));
        Phone.select("blue.col", () -> filesystem.fm_pos);
        Phone.press(-26);
        Phone.until(() -> configuration.colors[3][2] == 126);
        // Puts the default colours back so that later screens and tests don't run with the loaded
        // ones.
        configuration.standartcolor();
        Phone.select("read.txt", () -> filesystem.fm_pos);
        Phone.press(-26);
        Phone.until(() -> requests.toString().contains("file:///0:/Music/read.txt"));
        Phone.press(-11);
        assertEquals(-1, filesystem.mark);
        // -11 marks the entry under the cursor and sets mark to -1.
        assertEquals(1, filesystem.marking_files[filesystem.fm_pos - 1]);
        Phone.press(-4);
        Phone.until(() -> filesystem.fmdir.equals("0:/"));
        Phone.press(-4);
        Phone.until(() -> filesystem.fmdir.equals("") && filesystem.files[0].equals("0:/"));
    }

    @Test
    public void fileMenuMarks() throws Exception {
        Phone.write("0:/Marks/1.txt", new byte[1]);
        Phone.write("0:/Marks/2.txt", new byte[1]);
        Phone.write("0:/Marks/3.txt", new byte[1]);
        open("0:/", "Marks/");
        menu(1, 1);
        Phone.until(() -> filesystem.mark == -1 && filesystem.marking_files[0] == 1);
        Phone.press(-11);
        Phone.until(() -> filesystem.mark == 0 && filesystem.marking_files[0] == 0);
        menu(1, 1);
        Phone.until(() -> filesystem.mark == -1 && filesystem.marking_files[0] == 1);
        menu(1, 2);
        // The second file-menu item also marks entries 1 and 2; the third item clears the marks
        // and mark again.
        Phone.until(() -> filesystem.marking_files[1] == 1 && filesystem.marking_files[2] == 1);
        menu(1, 3);
        Phone.until(() -> filesystem.mark == 0 && filesystem.marking_files[0] == 0);
        Phone.file("0:/Marks/Empty").mkdirs();
        open("0:/", "Marks/", "Empty/");
        // In a folder with no files, -11 leaves mark at 0.
        Phone.press(-11);
        assertEquals(0, filesystem.mark);
    }

    @Test
    public void copyMoveRenameDeleteAndNewFolder() throws Exception {
        Phone.write("0:/Ops/copy.txt", "c".getBytes());
        Phone.write("0:/Ops/move.txt", "m".getBytes());
        Phone.write("0:/Ops/01 - Some Artist - Some Song.txt", "n".getBytes());
        Phone.write("0:/Ops/taken.txt", "t".getBytes());
        Phone.write("0:/Ops/ro.txt", "r".getBytes());
        // ro.txt is made read-only on the disk; the delete further down must remove it anyway.
        Phone.file("0:/Ops/ro.txt").setWritable(false);
        Phone.file("0:/To").mkdirs();
        Phone.file("0:/Ops/Old").mkdirs();
        open("0:/", "Ops/");
        Phone.select("copy.txt", () -> filesystem.fm_pos);
        menu(2, 2);
        Phone.select("move.txt", () -> filesystem.fm_pos);
        menu(2, 3);
        open("0:/", "To/");
        menu(2, 1);
        // Paste in To/ brings both files; the copy leaves its source and the move removes it.
        Phone.until(() -> filesystem.nfiles == 2);
        assertTrue(Phone.file("0:/To/copy.txt").exists() && Phone.file("0:/Ops/copy.txt").exists());
        assertTrue(Phone.file("0:/To/move.txt").exists() && !Phone.file("0:/Ops/move.txt").exists());

        open("0:/", "Ops/");
        Phone.select("01 - Some Artist - Some Song.txt", () -> filesystem.fm_pos);
        menu(2, 4);
        Phone.until(() -> FW.CD == FW.TB && FW.TB.getString().equals("01 - Some Artist - Some Song.txt"));
        // The name is taken, so a message is shown and the file stays unrenamed; 53 closes it and
        // the text box comes back for another name.
        Phone.type("taken.txt", "\u0413\u043e\u0442\u043e\u0432\u043e");
        Phone.until(() -> Phone.in("drawmessage"));
        Phone.press(53);
        Phone.type("new.txt", "\u0413\u043e\u0442\u043e\u0432\u043e");
        Phone.until(() -> Phone.file("0:/Ops/new.txt").exists() && !Phone.file("0:/Ops/01 - Some Artist - Some Song.txt").exists());
        // taken.txt still holds its own text, so the refused rename wrote nothing over it.
        assertEquals("t", Phone.read("0:/Ops/taken.txt"));

        Phone.select("ro.txt", () -> filesystem.fm_pos);
        menu(2, 5);
        Phone.until(() -> Phone.in("question"));
        // The left soft key answers yes to the delete question.
        Phone.press(-1);
        Phone.until(() -> !Phone.file("0:/Ops/ro.txt").exists());

        Phone.select("copy.txt", () -> filesystem.fm_pos);
        // Marks copy.txt and the entry below it, new.txt, so that a single delete removes both;
        // select is also a yes answer.
        Phone.press(-11, -60, -11);
        menu(2, 5);
        Phone.until(() -> Phone.in("question"));
        Phone.press(-26);
        Phone.until(() -> !Phone.file("0:/Ops/copy.txt").exists() && !Phone.file("0:/Ops/new.txt").exists());
        assertTrue(Phone.file("0:/Ops/taken.txt").exists());

        menu(2, 6);
        Phone.type("Sub/", "\u0413\u043e\u0442\u043e\u0432\u043e");
        // The new folder joins Old/ (ndirs 2) and the cursor is left on it.
        Phone.until(() -> Phone.file("0:/Ops/Sub").isDirectory() && filesystem.ndirs == 2);
        assertEquals("Sub/", filesystem.files[filesystem.fm_pos - 1]);
    }

    @Test
    public void propertiesOfAFileAndTheDisk() throws Exception {
        Phone.write("0:/Prop/p.txt", "12345".getBytes());
        open("0:/", "Prop/");
        menu(3, 1);
        Phone.until(() -> Phone.in("drawfileinfo"));
        // Two selects on the first two rows of the file info, then the left soft key leaves; the
        // file then reads as hidden and read-only.
        Phone.press(-26, -60, -26, -1);
        Phone.until(() -> !Phone.in("drawfileinfo"));
        assertEquals(1, Lib_sfs.is_hidden("0:/Prop/p.txt"));
        assertEquals(1, Lib_sfs.is_read_only("0:/Prop/p.txt"));
        menu(3, 2);
        Phone.until(() -> Phone.in("drawdiskinfo"));
        Phone.press(-4);
        Phone.until(() -> !Phone.in("drawdiskinfo"));
    }
}
