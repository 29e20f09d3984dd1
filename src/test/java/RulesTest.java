/*
 * Calls the program's static routines directly on a phone booted as Bare and checks their results
 * and the files they write. Each test starts from an empty, stopped list: the @Before method
 * closes the player, zeroes the list and play state, puts the cursor on 1 and turns check_exists
 * off. The three wav files made at boot are the names that list() and the playlist files refer to.
 * Tests write their own files under 0:/Misc/, 0:/Music/, 0:/In/ and 0:/Out/ and read them back
 * through Phone.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on, called as the program calls them (no M.R loop runs: see Bare).
 */
public class RulesTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.wav("0:/Music/a.wav", 1);
        Phone.wav("0:/Music/b.wav", 1);
        Phone.wav("0:/Music/c.wav", 1);
        Phone.boot("Bare");
    }

    @Before
    public void emptyList() throws Exception {
        // Closing the player first stops a track left playing by an earlier test from showing up
        // in is_playing here.
        Lib_wwm.close_player();
        smp_all.npf = smp_all.playing = smp_all.pause = smp_all.mute = 0;
        smp_all.lpos = 1;
        // A test that wants missing files dropped from an .smp list sets check_exists to -1
        // itself.
        configuration.check_exists = 0;
    }

    private static void list(String... names) throws Exception {
        // addfiletolist fills playlist with the full path and plf with the name alone, as the
        // later asserts on plf show.
        for (String n : names) smp_all.addfiletolist("0:/Music/" + n);
    }

    @Test
    public void playlistFileRoundTripAndHeaderLimits() throws Exception {
        list("a.wav", "b.wav", "c.wav");
        smp_all.mode = 3;
        smp_all.vol = 70;
        smp_all.playing = 2;
        smp_all.saveplaylist("0:/Misc/l.smp");
        // The header is SMP, one char for mode, one char for volume, the count in three digits and
        // the playing entry in three digits, then each path followed by |; here that is 3, 70, 003
        // and 002.
        assertEquals("SMP" + (char) 3 + (char) 70 + "003002" + "0:/Music/a.wav|0:/Music/b.wav|0:/Music/c.wav|", Phone.read("0:/Misc/l.smp"));
        smp_all.mode = 1;
        smp_all.vol = 10;
        smp_all.npf = 0;
        // Loading restores mode and volume from the header and puts the cursor on the saved entry
        // 2. It leaves playing at 0, so nothing starts.
        smp_all.loadplaylist("0:/Misc/l.smp");
        assertEquals(3, smp_all.npf);
        assertEquals("0:/Music/c.wav", smp_all.playlist[2]);
        assertEquals("b.wav", smp_all.plf[1]);
        assertEquals(3, smp_all.mode);
        assertEquals(70, smp_all.vol);
        assertEquals(2, smp_all.lpos);
        assertEquals(0, smp_all.playing);

        // mode 5 and vol 101 are not taken; the count stops the reading; a missing file is dropped
        // and the saved position moves down with it when check_exists is on
        Phone.write("0:/Misc/m.smp", ("SMP" + (char) 5 + (char) 101 + "002002" + "0:/Music/x.wav|0:/Music/b.wav|0:/Music/c.wav|").getBytes("ISO-8859-1"));
        configuration.check_exists = -1;
        smp_all.loadplaylist("0:/Misc/m.smp");
        // Trace: count 002 reads only x.wav and b.wav. x.wav is missing and dropped, leaving one
        // entry, and the saved position 2 drops to 1.
        assertEquals(1, smp_all.npf);
        assertEquals("0:/Music/b.wav", smp_all.playlist[0]);
        assertEquals(1, smp_all.lpos);
        assertEquals(3, smp_all.mode);
        assertEquals(70, smp_all.vol);
    }

    @Test
    public void m3uTakesExistingEntriesWithBackslashesAndNeedsItsHeader() throws Exception {
        Phone.write("0:/Misc/l.m3u", "#EXTM3U\r\n0:\\Music\\a.wav\r\n0:/Music/gone.wav\r\n0:/Music/c.wav\r\n".getBytes("ISO-8859-1"));
        // Backslashes become slashes, and gone.wav is dropped even though check_exists is 0 here,
        // so .m3u loading checks each file on its own.
        smp_all.loadplaylist("0:/Misc/l.m3u");
        assertEquals(2, smp_all.npf);
        assertEquals("0:/Music/a.wav", smp_all.playlist[0]);
        assertEquals("0:/Music/c.wav", smp_all.playlist[1]);

        Phone.write("0:/Misc/lf.m3u", "#EXTM3U\n0:/Music/a.wav\n0:/Music/b.wav\n".getBytes("ISO-8859-1"));
        // LF-only line ends are read too, and the new load replaces the two earlier entries rather
        // than adding to them.
        smp_all.loadplaylist("0:/Misc/lf.m3u");
        assertEquals(2, smp_all.npf);
        assertEquals("0:/Music/b.wav", smp_all.playlist[1]);

        Phone.write("0:/Misc/n.m3u", "0:/Music/a.wav\r\n0:/Music/b.wav\r\n0:/Music/c.wav\r\n".getBytes("ISO-8859-1"));
        // Without #EXTM3U as the first line nothing is taken: the list comes out empty with the
        // cursor on 1.
        smp_all.loadplaylist("0:/Misc/n.m3u");
        assertEquals(0, smp_all.npf);
        assertEquals(1, smp_all.lpos);
    }

    @Test
    public void settingsRoundTripAndRejectedValues() throws Exception {
        configuration.step_vol = 15;
        configuration.speed_seek = 4;
        configuration.time_zone = 3;
        configuration.check_exists = -1;
        configuration.show_hidden = 1;
        configuration.show_panels = 0;
        configuration.numbering_files = -1;
        configuration.bold_text = -1;
        configuration.lock_vol_key = -1;
        configuration.id3v1_tags = 0;
        // An empty bgp means no picture path is saved.
        configuration.bgp = "";
        configuration.saveconfiguration();
        // These lines give most fields other values before loading, so the array check shows those
        // fields came back from the file.
        configuration.step_vol = configuration.speed_seek = configuration.time_zone = 1;
        configuration.check_exists = configuration.show_hidden = configuration.lock_vol_key = 0;
        configuration.show_panels = configuration.id3v1_tags = -1;
        configuration.loadconfiguration();
        assertArrayEquals(new int[] {15, 4, 3, -1, 1, 0, -1, -1, -1, 0},
                new int[] {configuration.step_vol, configuration.speed_seek, configuration.time_zone,
                        configuration.check_exists, configuration.show_hidden, configuration.show_panels,
                        configuration.numbering_files, configuration.bold_text, configuration.lock_vol_key,
                        configuration.id3v1_tags});

        // 26, 6 and 24 are out of range and leave the values; a path to a missing picture is dropped
        String cfg = Phone.read("0:/Misc/smp.cfg");
        // Only the leading values and the end differ from the saved record: chars 10 to 38 are
        // copied back unchanged, and a picture path is added at the end.
        Phone.write("0:/Misc/smp.cfg", ("SMPCFG" + (char) 26 + (char) 6 + "1" + (char) 24 + cfg.substring(10, 39)
                + (char) 12 + "0:/Misc/x.png").getBytes("ISO-8859-1"));
        configuration.bgp = "";
        configuration.loadconfiguration();
        assertEquals(15, configuration.step_vol);
        assertEquals(4, configuration.speed_seek);
        assertEquals(3, configuration.time_zone);
        assertEquals("", configuration.bgp);

        // a record of 31 chars or fewer is ignored
        Phone.write("0:/Misc/smp.cfg", ("SMPCFG" + (char) 5 + (char) 1).getBytes("ISO-8859-1"));
        // Given the 8-char record, step_vol stays 15 instead of taking 5.
        configuration.loadconfiguration();
        assertEquals(15, configuration.step_vol);
    }

    @Test
    public void colourFilesAreStoredHalved() throws Exception {
        // standartcolor sets the built-in colours that savecolors writes; colors[0][0] is then set
        // to 1 so the load has something to restore.
        configuration.standartcolor();
        configuration.savecolors("0:/Misc/c.col");
        configuration.colors[0][0] = 1;
        configuration.loadcolors("0:/Misc/c.col");
        assertEquals(154, configuration.colors[0][0]);
        assertEquals(254, configuration.colors[5][1]);
        // Offset 7 + 3 * 3 + 2 = 18 lies past a 7-char header and three 3-byte colours, at the
        // third byte of the fourth colour. It holds 17, and 17 * 2 + 1 gives 35.
        assertEquals(35, Phone.read("0:/Misc/c.col").charAt(7 + 3 * 3 + 2) * 2 + 1);

        // The same colours behind a different 7-char header: loadcolors refuses the file, and
        // colors[0][0] keeps the 1 set before.
        Phone.write("0:/Misc/d.col", ("smpcolx" + Phone.read("0:/Misc/c.col").substring(7)).getBytes("ISO-8859-1"));
        configuration.colors[0][0] = 1;
        configuration.loadcolors("0:/Misc/d.col");
        assertEquals(1, configuration.colors[0][0]);
    }

    @Test
    public void checkextPerMode() throws Exception {
        // checkext gives -1 when the extension is taken in the given mode and 0 otherwise. Mode 1
        // takes mp3 in any case and 3gp but not smp; mode 2 takes m3u but not wav; mode 3 takes
        // png; mode 4 takes col but not colr.
        assertEquals(-1, filesystem.checkext("song.MP3", 1));
        assertEquals(-1, filesystem.checkext("clip.3gp", 1));
        assertEquals(0, filesystem.checkext("list.smp", 1));
        assertEquals(-1, filesystem.checkext("list.m3u", 2));
        assertEquals(0, filesystem.checkext("song.wav", 2));
        assertEquals(-1, filesystem.checkext("pic.png", 3));
        assertEquals(-1, filesystem.checkext("blue.col", 4));
        assertEquals(0, filesystem.checkext("blue.colr", 4));
        // A name that is only an extension is refused in mode 1, while mode 0 takes a name with no
        // extension at all.
        assertEquals(0, filesystem.checkext(".wav", 1));
        assertEquals(-1, filesystem.checkext("readme", 0));
    }

    @Test
    public void backdirAndGetfilename() throws Exception {
        // backdir returns the parent folder and leaves the last part in ldir. 0:/ has no parent,
        // so it returns an empty string and ldir holds 0:/ itself.
        assertEquals("0:/Music/", filesystem.backdir("0:/Music/Sub/"));
        assertEquals("Sub/", filesystem.ldir);
        assertEquals("", filesystem.backdir("0:/"));
        assertEquals("0:/", filesystem.ldir);
        // getfilename keeps what follows the last slash, or the whole name when there is none.
        assertEquals("b.wav", filesystem.getfilename("0:/Music/b.wav"));
        assertEquals("b.wav", filesystem.getfilename("b.wav"));
    }

    @Test
    public void sizetostringUnits() throws Exception {
        // 1024 still shows in bytes. 144044 / 1024 = 140.67 shows as 140,6, and 65597480 / 1048576
        // = 62.56 shows as 62,5: one decimal with a comma, cut rather than rounded.
        assertEquals("1024 \u0431.", smp_all.sizetostring(1024));
        assertEquals("140,6 \u041a\u0431.", smp_all.sizetostring(144044));
        assertEquals("62,5 \u041c\u0431.", smp_all.sizetostring(62 * 1048576 + 585768));
    }

    @Test
    public void readAndWriteFilesForCodeTypes0And1() throws Exception {
        // Code type 1 stores one byte per character: the char at offset 3 becomes byte 0xCF and
        // the one at offset 10 becomes 0xB8, and reading with type 1 gives the text back.
        Lib_sfs.write_file("0:/Misc/t.txt", "Ab \u041f\u0440\u0438\u0432\u0435\u0442 \u0451", 1);
        assertEquals("Ab \u041f\u0440\u0438\u0432\u0435\u0442 \u0451", Lib_sfs.read_file("0:/Misc/t.txt", 1));
        assertEquals((char) 0xCF, Phone.read("0:/Misc/t.txt").charAt(3));
        assertEquals((char) 0xB8, Phone.read("0:/Misc/t.txt").charAt(10));
        // Code type 0 passes bytes through, so all 256 values survive a read followed by a write.
        byte[] all = new byte[256];
        for (int i = 0; i < 256; i++) all[i] = (byte) i;
        Phone.write("0:/Misc/all.bin", all);
        Lib_sfs.write_file("0:/Misc/copy.bin", Lib_sfs.read_file("0:/Misc/all.bin", 0), 0);
        assertArrayEquals(all, java.nio.file.Files.readAllBytes(Phone.file("0:/Misc/copy.bin").toPath()));
        // A missing file reads as an empty string.
        assertEquals("", Lib_sfs.read_file("0:/Misc/none.txt", 0));
        // a shorter text written over a file leaves none of the old text behind
        Lib_sfs.write_file("0:/Misc/t.txt", "Ab", 1);
        assertEquals("Ab", Phone.read("0:/Misc/t.txt"));
    }

    @Test
    public void id3v1TagFoundAndNotFound() throws Exception {
        Phone.write("0:/Music/t.mp3", Phone.mp3(10, Phone.tag()));
        // get_tags returns 1 for a file ending in the block from Phone.tag() and fills the four
        // getters.
        assertEquals(1, Lib_mp3.get_tags("0:/Music/t.mp3"));
        assertEquals("Song", Lib_mp3.get_song());
        assertEquals("Band", Lib_mp3.get_artist());
        assertEquals("2007", Lib_mp3.get_year());
        assertEquals("Note", Lib_mp3.get_comment());
        // A zeroed 128-byte block gives 0 and empties the fields left by the previous call; a wav
        // file gives 0 as well.
        Phone.write("0:/Music/n.mp3", Phone.mp3(10, new byte[128]));
        assertEquals(0, Lib_mp3.get_tags("0:/Music/n.mp3"));
        assertEquals("", Lib_mp3.get_song());
        assertEquals(0, Lib_mp3.get_tags("0:/Music/a.wav"));
    }

    @Test
    public void mp3LengthFromBitrateAndPlayingFromAnOffset() throws Exception {
        File f = Phone.write("0:/Music/long.mp3", Phone.mp3(400, new byte[0]));
        byte[] before = java.nio.file.Files.readAllBytes(f.toPath());
        assertEquals(1, Lib_wwm.open_file("0:/Music/long.mp3", 1, interfaces.sh, interfaces.sw));
        // 400 * 417 = 166800 bytes at 16000 bytes a second gives 10 after integer division.
        assertEquals(400 * 417 / 16000, Lib_wwm.get_mp_length());
        int whole = Lib_wwm.get_dur();
        Lib_wwm.play_mp_from(5000);
        // the player was opened past an 80000-byte header (5 s at 16000 bytes a second), which is
        // then taken off again
        assertEquals(1, Lib_wwm.is_playing());
        // Starting 5000 ms in cuts the reported duration by about 5000, within 100.
        assertEquals(5000, whole - Lib_wwm.get_dur(), 100);
        assertArrayEquals(before, java.nio.file.Files.readAllBytes(f.toPath()));
    }

    @Test
    public void endtrackInEachMode() throws Exception {
        list("a.wav", "b.wav", "c.wav");
        smp_all.playing = 3;
        smp_all.mode = 1;
        // In mode 1, ending the last of three tracks stops playback: endtrack returns 0 and
        // playing goes to 0.
        assertEquals(0, smp_all.endtrack());
        assertEquals(0, smp_all.playing);

        // From track 1 it starts track 2; a second call while track 2 still plays changes nothing.
        smp_all.playing = 1;
        smp_all.endtrack();
        assertEquals(2, smp_all.playing);
        assertEquals(1, Lib_wwm.is_playing());
        assertEquals(0, smp_all.endtrack());
        assertEquals(2, smp_all.playing);

        Lib_wwm.stop_play();
        // With pause set, endtrack starts no track.
        smp_all.pause = -1;
        smp_all.endtrack();
        assertEquals(0, Lib_wwm.is_playing());
        smp_all.pause = 0;

        // Mode 2 starts the same track 2 again.
        smp_all.mode = 2;
        smp_all.endtrack();
        assertEquals(2, smp_all.playing);
        assertEquals(1, Lib_wwm.is_playing());

        Lib_wwm.stop_play();
        // Mode 3 wraps from the last track back to track 1.
        smp_all.mode = 3;
        smp_all.playing = 3;
        smp_all.endtrack();
        assertEquals(1, smp_all.playing);

        Lib_wwm.stop_play();
        smp_all.mode = 4;
        // Mode 4 returns -1 and picks a track in 1..3; which one is not fixed, hence the range
        // check.
        assertEquals(-1, smp_all.endtrack());
        assertTrue(smp_all.playing >= 1 && smp_all.playing <= 3);
    }

    @Test
    public void volumeStaysWithinBoundsAndUnmutes() throws Exception {
        configuration.step_vol = 10;
        smp_all.vol = 95;
        // With a step of 10, raising (-1) from 95 stops at 100 and lowering (0) from 5 stops at 0.
        smp_all.volume(-1);
        assertEquals(100, smp_all.vol);
        smp_all.vol = 5;
        smp_all.volume(0);
        assertEquals(0, smp_all.vol);
        smp_all.vol = 50;
        smp_all.mute = -1;
        // When muted, a raise only clears mute and leaves vol at 50.
        smp_all.volume(-1);
        assertEquals(0, smp_all.mute);
        assertEquals(50, smp_all.vol);
    }

    @Test
    public void delfileAndMoveKeepPlayingOnItsTrack() throws Exception {
        list("a.wav", "b.wav", "c.wav");
        smp_all.playing = 3;
        // Deleting entry 1 while track 3 plays shifts playing to 2, which still points at c.wav.
        smp_all.delfile(1, 1);
        assertEquals(2, smp_all.npf);
        assertEquals(2, smp_all.playing);
        assertEquals("c.wav", smp_all.plf[smp_all.playing - 1]);
        // move(2, 1) puts c.wav first, and playing and the cursor follow it to 1.
        smp_all.move(2, 1);
        assertEquals(1, smp_all.playing);
        assertEquals("c.wav", smp_all.plf[0]);
        assertEquals(1, smp_all.lpos);
        // Deleting the entry that is playing sets playing to 0, and b.wav moves to the front.
        smp_all.delfile(1, 1);
        assertEquals(0, smp_all.playing);
        assertEquals("b.wav", smp_all.plf[0]);
    }

    @Test
    public void insertfilesCopiesMovesAndSkipsANameAlreadyThere() throws Exception {
        Phone.write("0:/In/x.txt", "new".getBytes());
        Phone.write("0:/In/y.txt", "moved".getBytes());
        Phone.write("0:/Out/x.txt", "old".getBytes());
        Phone.write("0:/In/z.txt", "copied".getBytes());
        filesystem.fm_pos = 1;
        // A second argument of 1 marks a move and 0 marks a copy.
        filesystem.addfiletobuffer("0:/In/x.txt", 1);
        filesystem.addfiletobuffer("0:/In/y.txt", 1);
        filesystem.addfiletobuffer("0:/In/z.txt", 0);
        // x.txt already exists in 0:/Out/, so it is skipped: it is neither overwritten nor moved,
        // although it was marked to move. y.txt is moved and z.txt is copied. Afterwards the
        // buffer is empty and nfiles is 3, the number of files now in 0:/Out/.
        filesystem.insertfiles("0:/Out/");
        assertEquals("old", Phone.read("0:/Out/x.txt"));
        assertTrue(Phone.file("0:/In/x.txt").exists());
        assertEquals("moved", Phone.read("0:/Out/y.txt"));
        assertFalse(Phone.file("0:/In/y.txt").exists());
        assertEquals("copied", Phone.read("0:/Out/z.txt"));
        assertTrue(Phone.file("0:/In/z.txt").exists());
        assertEquals(0, filesystem.nfb);
        assertEquals(3, filesystem.nfiles);
    }
}
