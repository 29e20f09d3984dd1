/*
 * Stand-in for the phone's media player: it plays against the clock and makes no sound (these
 * machines have no audio device). The media time advances while it is STARTED; at the media's end
 * it stops by itself (PREFETCHED). The duration comes from the file: WAV/AU through javax.sound,
 * MIDI through MidiSystem, MP3 through mp3spi, 3GP/MP4 from the mvhd box. A 3GP/MP4 with a video
 * track also offers VideoControl and FramePositioningControl.
 */
package javax.microedition.media;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;

import javax.microedition.media.control.FramePositioningControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;
import javax.sound.midi.MidiSystem;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * Keeps the player's state and a media time derived from the wall clock since the last start or
 * seek; realize() reads the duration and video size once, and the control getters hand back the
 * player itself.
 */
class ClockPlayer implements Player, VolumeControl, VideoControl, FramePositioningControl {

    /**
     * Frames map to media time at this fixed rate here, unlike MMAPI, where frame positions follow
     * the media's own frames.
     */
    private static final int FPS = 15;

    private final File file;
    private int state = UNREALIZED;
    private long duration = TIME_UNKNOWN;
    private long mediaTime;
    private long startedAt;
    private int level = 100;
    private boolean muted;
    private int videoWidth, videoHeight, trackWidth, trackHeight;
    private boolean visible;
    private int displayX, displayY, displayWidth, displayHeight;

    ClockPlayer(File file) {
        this.file = file;
    }

    public void realize() throws MediaException {
        if (state == CLOSED) throw new IllegalStateException("closed");
        if (state != UNREALIZED) return;
        String name = file.getName().toLowerCase();
        try {
            if (name.endsWith(".mid")) {
                duration = MidiSystem.getMidiFileFormat(file).getMicrosecondLength();
            } else if (name.endsWith(".3gp") || name.endsWith(".mp4")) {
                byte[] b = new byte[(int) file.length()];
                RandomAccessFile r = new RandomAccessFile(file, "r");
                r.readFully(b);
                r.close();
                readBoxes(b, 0, b.length, false);
            } else {
                AudioFileFormat f = AudioSystem.getAudioFileFormat(file);
                Object d = f.properties().get("duration");
                if (d instanceof Long) duration = ((Long) d).longValue();
                else if (f.getFrameLength() > 0) duration = (long) (f.getFrameLength() * 1000000.0 / f.getFormat().getFrameRate());
            }
        } catch (Exception e) {
            duration = TIME_UNKNOWN;
        }
        state = REALIZED;
    }

    /**
     * Reads the boxes in b[from..to): the duration from mvhd, the size of a track whose handler is
     * "vide" from its tkhd.
     */
    private void readBoxes(byte[] b, int from, int to, boolean inTrack) {
        for (int at = from; at + 8 <= to; ) {
            int size = readInt(b, at);
            String type = new String(b, at + 4, 4);
            if (size < 8 || at + size > to) return;
            int p = at + 8;
            if (type.equals("moov") || type.equals("mdia")) readBoxes(b, p, at + size, inTrack);
            if (type.equals("trak")) readBoxes(b, p, at + size, true);
            if (type.equals("mvhd")) {
                boolean v1 = b[p] == 1;
                long scale = readInt(b, p + (v1 ? 20 : 12)) & 0xffffffffL;
                long d = v1 ? ((long) readInt(b, p + 24) << 32) | (readInt(b, p + 28) & 0xffffffffL)
                        : readInt(b, p + 16) & 0xffffffffL;
                if (scale > 0) duration = d * 1000000L / scale;
            }
            if (type.equals("tkhd") && inTrack) {
                trackWidth = readInt(b, at + size - 8) >>> 16;
                trackHeight = readInt(b, at + size - 4) >>> 16;
            }
            if (type.equals("hdlr") && inTrack && new String(b, p + 8, 4).equals("vide")) {
                videoWidth = trackWidth;
                videoHeight = trackHeight;
            }
            at += size;
        }
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    public void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) state = PREFETCHED;
    }

    public void start() throws MediaException {
        prefetch();
        if (state == PREFETCHED) {
            startedAt = System.currentTimeMillis();
            state = STARTED;
        }
    }

    public void stop() {
        if (getState() == STARTED) {
            mediaTime = getMediaTime();
            state = PREFETCHED;
        }
    }

    public void deallocate() {
        stop();
        if (state == PREFETCHED) state = REALIZED;
    }

    public void close() {
        state = CLOSED;
    }

    public long setMediaTime(long now) throws MediaException {
        if (state == UNREALIZED || state == CLOSED) throw new IllegalStateException("not realized");
        if (now < 0) now = 0;
        if (duration != TIME_UNKNOWN && now > duration) now = duration;
        mediaTime = now;
        startedAt = System.currentTimeMillis();
        return now;
    }

    public long getMediaTime() {
        if (state != STARTED) return mediaTime;
        long t = mediaTime + (System.currentTimeMillis() - startedAt) * 1000;
        return duration != TIME_UNKNOWN && t > duration ? duration : t;
    }

    /**
     * A STARTED player that has reached the media's end is stopped here.
     */
    public int getState() {
        if (state == STARTED && duration != TIME_UNKNOWN && getMediaTime() >= duration) {
            mediaTime = duration;
            state = PREFETCHED;
        }
        return state;
    }

    public long getDuration() {
        return duration;
    }

    public String getContentType() {
        return videoWidth > 0 ? "video/3gpp" : "audio/" + file.getName().substring(file.getName().lastIndexOf('.') + 1);
    }

    /**
     * The loop count is ignored, so the media always runs once, unlike MMAPI, which repeats
     * playback count times (-1 for ever).
     */
    public void setLoopCount(int count) {
    }

    /**
     * The listener is dropped and no events such as END_OF_MEDIA are ever sent, unlike MMAPI,
     * which delivers player events to registered listeners.
     */
    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public Control getControl(String type) {
        if (type.endsWith("VolumeControl")) return this;
        if (videoWidth > 0 && (type.endsWith("VideoControl") || type.endsWith("FramePositioningControl"))) return this;
        return null;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public int setLevel(int l) {
        level = l < 0 ? 0 : l > 100 ? 100 : l;
        return level;
    }

    public int getLevel() {
        return level;
    }

    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }

    public void setDisplayLocation(int x, int y) {
        displayX = x;
        displayY = y;
    }

    public void setDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public int getSourceWidth() {
        return videoWidth;
    }

    public int getSourceHeight() {
        return videoHeight;
    }

    public int seek(int frame) {
        try {
            return mapTimeToFrame(setMediaTime(frame * 1000000L / FPS));
        } catch (MediaException e) {
            return 0;
        }
    }

    public int mapTimeToFrame(long t) {
        return (int) (t * FPS / 1000000L);
    }
}
