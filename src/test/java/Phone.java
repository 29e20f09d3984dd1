import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import static org.junit.Assert.assertEquals;

import org.microemu.app.Headless;

/**
 * Test helper: starts a MIDlet in MicroEmulator without a window, on a stand-in disk in a temporary
 * folder, and presses keys as the user does.
 */
public class Phone {

    public static File disk;

    /**
     * Makes the disk; call write() for files that must be there at the start, then boot().
     */
    public static File disk() throws Exception {
        if (disk == null) {
            disk = Files.createTempDirectory("phone").toFile();
            new File(disk, "0:/Misc").mkdirs();
            System.setProperty("siemens.disk", disk.getPath());
        }
        return disk;
    }

    public static void boot(String midlet) throws Exception {
        disk();
        Headless.main(new String[] {"--device", "siemens/device.xml", "--appclassloader", "system",
                "--rms", "memory", midlet});
        until(() -> M.G != null && interfaces.mp > 0);
        Thread.sleep(300);
    }

    /**
     * Waits up to 20 s for the condition.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: pause=" + smp_all.pause + " isp=" + Lib_wwm.is_playing() + " plpos=" + smp_all.plpos + " playing=" + smp_all.playing + " scr=" + interfaces.scr + " kc=" + M.KC + " mode=" + smp_all.mode + " R=" + in("R"));
            Thread.sleep(20);
        }
    }

    /**
     * Presses and releases a key, and waits until the program has taken it.
     */
    public static void press(int... keys) throws Exception {
        for (int k : keys) {
            M.T.keyPressed(k);
            M.T.keyReleased(k);
            until(() -> M.KC == 0);
            Thread.sleep(150);
        }
    }

    /**
     * Holds a key down for ms.
     */
    public static void hold(int key, long ms) throws Exception {
        M.T.keyPressed(key);
        Thread.sleep(ms);
        M.T.keyReleased(key);
        Thread.sleep(300);
    }

    /**
     * Moves the player's cursor to button n (1..5) and presses it.
     */
    public static void button(int n) throws Exception {
        for (int i = 0; i < 4; i++) press(-61);
        for (int i = 1; i < n; i++) press(-62);
        press(-26);
    }

    /**
     * True while M.R runs inside the named method (a screen with a loop of its own).
     */
    public static boolean in(String method) {
        for (StackTraceElement[] s : Thread.getAllStackTraces().values()) {
            boolean r = false, m = false;
            for (StackTraceElement e : s) {
                r |= e.getClassName().equals("M") && e.getMethodName().equals("R");
                m |= e.getMethodName().equals(method);
            }
            if (r && m) return true;
        }
        return false;
    }

    /**
     * Types text into the text box now shown and presses its command with the given label.
     */
    public static void type(String text, String command) throws Exception {
        until(() -> FW.TB != null && FW.CD == FW.TB);
        FW.TB.setString(text);
        java.lang.reflect.Method m = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        for (Object c : (java.util.Vector<?>) m.invoke(FW.TB)) {
            if (((javax.microedition.lcdui.Command) c).getLabel().equals(command)) FW.fw.commandAction((javax.microedition.lcdui.Command) c, FW.TB);
        }
        until(() -> FW.CD == M.T);
    }

    /**
     * Moves the cursor (read by position()) down until it stands on name in filesystem.files.
     */
    public static void select(String name, Callable<Integer> position) throws Exception {
        for (int i = 0; i < 30 && !filesystem.files[position.call() - 1].equals(name); i++) press(-60);
        assertEquals(name, filesystem.files[position.call() - 1]);
    }

    public static File file(String path) throws Exception {
        return new File(disk(), path);
    }

    public static File write(String path, byte[] data) throws Exception {
        File f = file(path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        return f;
    }

    /**
     * A silent 8 kHz mono WAV of the given seconds.
     */
    public static File wav(String path, int seconds) throws Exception {
        byte[] pcm = new byte[8000 * seconds];
        AudioFormat f = new AudioFormat(8000, 8, 1, true, false);
        File out = file(path);
        out.getParentFile().mkdirs();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), f, pcm.length), AudioFileFormat.Type.WAVE, out);
        return out;
    }

    /**
     * n MPEG-1 layer III frames at 128 kbit/s, 44.1 kHz (417 bytes each), then tail.
     */
    public static byte[] mp3(int n, byte[] tail) {
        byte[] b = new byte[n * 417 + tail.length];
        for (int i = 0; i < n; i++) {
            b[i * 417] = (byte) 0xFF;
            b[i * 417 + 1] = (byte) 0xFB;
            b[i * 417 + 2] = (byte) 0x90;
            b[i * 417 + 3] = (byte) 0x64;
        }
        System.arraycopy(tail, 0, b, n * 417, tail.length);
        return b;
    }

    /**
     * A file of the disk, one char a byte.
     */
    public static String read(String path) throws Exception {
        return new String(Files.readAllBytes(file(path).toPath()), "ISO-8859-1");
    }

    /**
     * A 128-byte ID3v1 tag: song "Song", artist "Band", album "Album", year 2007, comment "Note".
     */
    public static byte[] tag() throws Exception {
        String pad = "                              ";
        return ("TAG" + ("Song" + pad).substring(0, 30) + ("Band" + pad).substring(0, 30) + ("Album" + pad).substring(0, 30)
                + "2007" + ("Note" + pad).substring(0, 30) + "\0").getBytes("ISO-8859-1");
    }

    /**
     * The colour at (x, y) of what the program drew on M.I.
     */
    public static int pixel(int x, int y) {
        int[] rgb = new int[1];
        M.I.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    public static int colour(int n) {
        return (configuration.colors[n][0] << 16) | (configuration.colors[n][1] << 8) | configuration.colors[n][2];
    }
}
