/*
 * Plays media files through one shared MMAPI Player held in static fields, with extras for .mp3
 * files. For these it keeps a file handle open, estimates the byte rate from the first frame
 * header, and can restart playback part way in. open_file calls close_player, sets up the player
 * and starts it. play_mp_from restarts an mp3 by briefly overwriting its first 10 bytes with a tag
 * header whose size is the start offset, then writing the saved bytes back. The remaining methods
 * query or adjust the current player.
 */
import com.siemens.mp.io.File;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.FramePositioningControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

public class Lib_wwm {

    private static Player player;
    private static VolumeControl volumeControl;
    private static VideoControl videoControl;
    private static FramePositioningControl framePositioning;
    /**
     * mp3File and fd form the handle that check_mp opens. readFile, writeFile and play_mp_from use
     * it until close_player closes it.
     */
    private static File mp3File;
    private static int mediaSize;
    /**
     * Set to true only by a successful check_mp, and it gates play_mp_from.
     */
    private static boolean seekable;
    private static int fd;
    private static String currentFileName;
    /**
     * Derived from the first frame's bitrate. It stays 0 when no frame with a known rate is found,
     * which makes scaleOffset return 0.
     */
    private static int bytesPerSecond;
    private static int lengthSeconds;
    // MPEG bitrates in kbit/s, indexed by version bit, layer bits and bitrate index
    private static int[] bitrateTable = new int[]{
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 8, 16, 24, 32, 40, 48, 56,
            64, 80, 96, 112, 128, 144, 160, 0,
            0, 8, 16, 24, 32, 40, 48, 56,
            64, 80, 96, 112, 128, 144, 160, 0,
            0, 32, 48, 56, 64, 80, 96, 112,
            128, 144, 160, 176, 192, 224, 256, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 32, 40, 48, 56, 64, 80, 96,
            112, 128, 160, 192, 224, 256, 320, 0,
            0, 32, 48, 56, 64, 80, 96, 112,
            128, 160, 192, 224, 256, 320, 384, 0,
            0, 32, 64, 96, 128, 160, 192, 224,
            256, 288, 320, 352, 384, 416, 448, 0
    };
    /**
     * The level play_mp_from applies to each new player. set_vol updates it and open_file resets
     * it to 50.
     */
    private static int volume;

    private static byte[] tmpHeader;

    /**
     * Seeks on the shared handle, then reads. Any error yields 0 and leaves buf as it was.
     */
    private static int readFile(int offset, byte[] buf, int first, int size) {

        int i = 0;
        try {
            mp3File.seek(fd, offset);
            i = mp3File.read(fd, buf, first, size);
        } catch (Exception e) {
        }
        return i;
    }

    private static int writeFile(int offset, byte[] buf, int first, int size) {

        int i = 0;
        try {

            mp3File.seek(fd, offset);
            i = mp3File.write(fd, buf, first, size);

        } catch (Exception e) {
        }
        return i;
    }

    /**
     * Treats sec as thousandths of a second, e.g. 30000 at 16000 bytes per second gives 30000 *
     * 16000 / 1000 = 480000. Any result below 16 is raised to 16, while sec <= 0 or an unknown
     * rate gives 0.
     */
    private static int scaleOffset(int sec) {
        if (sec <= 0) {
            return 0;
        }
        if (bytesPerSecond == 0) {
            return 0;
        }

        int i = (int) ((float) sec * bytesPerSecond / 1000);

        if (i < 16) {
            i = 16;
        }

        return i;
    }

    /**
     * Walks the player down one state at a time, rereading the state after each step. STARTED
     * (400) stops to PREFETCHED, deallocate drops it to REALIZED, and then close runs. The fields
     * are reset even if a step throws.
     */
    public static void close_player() {
        try {

            if (player != null) {

                if (player.getState() == 400) {
                    player.stop();
                }
                if (player.getState() == 300) { //PREFETCHED
                    player.deallocate();
                }
                if (player.getState() == 200) { //REALIZED
                    player.close();
                } else if (player.getState() == 100) { //UNREALIZED
                    player.close();
                }
                // check_mp leaves the handle open, whether or not it set seekable.
                if (mp3File != null) {
                    mp3File.close(fd);
                    mp3File = null;
                }

            }
        } catch (Exception e) {
        }

        player = null;
        lengthSeconds = 0;
        seekable = false;
    }

    /**
     * Returns true for any ".mp3" name that raises no exception, even when no rate is found. It
     * reads the first 4096 bytes, moves past an ID3 header, and sets the rate and length from the
     * first frame sync.
     */
    private static boolean check_mp(String fName) {
        int k = 0;
        boolean res = false;
        res = fName.toLowerCase().endsWith(".mp3");
        if (!res) {
            return res;
        }
        try {
            mp3File = new File();
            fd = mp3File.open(fName);
            k = mp3File.length(fd);
            byte[] tmp = new byte[4096];
            readFile(0, tmp, 0, tmp.length);

            if (tmp[0] == 'I' && tmp[1] == 'D' && tmp[2] == '3') {
                // Each size byte carries 7 bits, e.g. 0, 0, 2, 1 gives (2 << 7) | 1 = 257. The
                // buffer is then refilled from that offset.
                int tagSize = (tmp[6] << 21) | (tmp[7] << 14) | (tmp[8] << 7) | tmp[9];
                readFile(tagSize, tmp, 0, tmp.length); //skip it
            }

            // look for the first frame sync and take its bitrate
            for (int q = 0; q < 3500; q++) {
                if (((tmp[q] & 0xFF) == 255) && ((tmp[q + 1] & 0xE0) == 224)) {
                    // The index takes bits 3..1 of the second byte and the high nibble of the
                    // third, giving 0..127. For example, 0xFF 0xFB 0x90 gives (0x0A << 3) | 9 =
                    // 89, whose entry is 128, so 16000 bytes per second. A 4,000,000-byte file
                    // then gets 250 seconds.
                    int br = ((tmp[q + 1] & 0x000E) << 3) | ((tmp[q + 2] & 0x00F0) >> 4);
                    br = bitrateTable[br];
                    if (br != 0) {
                        bytesPerSecond = br * 1000 / 8;
                        lengthSeconds = k / bytesPerSecond;
                    }

                    break;
                }

            }
            tmp = null;
        } catch (Exception e) {
            res = false;
        }
        return res;

    }

    /**
     * Does nothing unless check_mp marked the file seekable, because it writes through the handle
     * check_mp left open.
     */
    public static void play_mp_from(int sec) throws Exception {

        if (!(seekable && currentFileName.toLowerCase().endsWith(".mp3"))) {
            return;
        }
        if (sec < 0) {
            sec = 0;
        }

        int k;
        stop_play();
        if (player != null) player.close();
        k = mp3File.length(fd);
        tmpHeader = new byte[10];

        readFile(0, tmpHeader, 0, tmpHeader.length);

        int offset = scaleOffset(sec);

        byte[] newTag = new byte[10];
        newTag[0] = 'I';
        newTag[1] = 'D';
        newTag[2] = '3';
        newTag[3] = 3;
        newTag[4] = 0;
        newTag[5] = 0;
        // The size is written as four 7-bit groups, e.g. 480000 gives 0, 29, 38, 0 (29 * 16384 +
        // 38 * 128 = 480000).
        newTag[6] = (byte) ((offset >> 21) & 127);
        newTag[7] = (byte) ((offset >> 14) & 127);
        newTag[8] = (byte) ((offset >> 7) & 127);
        newTag[9] = (byte) ((offset) & 127);

        writeFile(0, newTag, 0, newTag.length); //set start from the point

        try {
            player = Manager.createPlayer("file:///" + currentFileName);
            player.realize();
            player.prefetch();

            volumeControl = (VolumeControl) player.getControl("VolumeControl");
            if (volumeControl != null) {
                volumeControl.setLevel(volume);
            }
            player.start();
        } catch (Exception e) {
        }

        // Once the temporary header is written, this runs even when creating or starting the
        // player threw.
        writeFile(0, tmpHeader, 0, tmpHeader.length); //restore old values in header
        tmpHeader = null;
    }

    /**
     * res ends as 2 when the player has a VideoControl and 1 otherwise. It is 0 when a step throws
     * or, for audio, when a state check fails. fault == 1 runs check_mp first. start_play runs
     * whether or not setup succeeded.
     */
    public static int open_file(String fname, int fault, int scr_h, int scr_w) {
        int res = 1;
        seekable = false;
        currentFileName = fname;
        bytesPerSecond = 0;
        lengthSeconds = 0;
        volume = 50;
        try {
            close_player();

            if (fault == 1) {
                seekable = check_mp(fname);
            }

            player = Manager.createPlayer("file:///" + fname);
            player.realize();

            volumeControl = (VolumeControl) player.getControl("VolumeControl");
            if (volumeControl != null) {
                volumeControl.setLevel(0);
            }

            if (player.getState() != player.REALIZED) {
                res = 0;
            }
            player.prefetch();
            if (player.getState() != player.PREFETCHED) {
                res = 0;
            }

            videoControl = (VideoControl) player.getControl("VideoControl");

            if (lengthSeconds < 1) {
                // getDuration is in microseconds, so 185,500,000 gives 185 + 1 = 186 seconds. An
                // unknown duration (-1) gives 1.
                lengthSeconds = (int) (player.getDuration() / 1000000F) + 1;
            }

            if (videoControl != null) {
                res = 2; // video
                videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, FW.CD);
                int source_h = videoControl.getSourceHeight();
                int source_w = videoControl.getSourceWidth();
                if (source_h > scr_h) {
                    source_h = scr_h;
                }
                if (source_w > scr_w) {
                    source_w = scr_w;
                }
                // Centres the picture after clipping it to the screen, e.g. 176x144 on a 240x320
                // screen lands at (32, 88).
                int dis_loc_w = scr_w / 2 - source_w / 2;
                int dis_loc_h = scr_h / 2 - source_h / 2;
                videoControl.setDisplayLocation(dis_loc_w, dis_loc_h);
                videoControl.setDisplaySize(source_w, source_h);
                framePositioning = (FramePositioningControl) player.getControl("FramePositioningControl");
            }
        } catch (Exception e) {
            res = 0; // bad file
        }

        start_play();
        return res;

    }

    public static void set_vol(int v) {
        volume = v;
        if (volumeControl != null) {
            volumeControl.setLevel(v);
        }
    }

    /**
     * Returns 0 when start throws, which includes the case of no player.
     */
    public static int start_play() {
        try {
            player.start();
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int stop_play() { // stop player only

        try {
            if (player == null) {
                return 0;
            }
            // Returns 1 only when it actually stopped a started player.
            if (player.getState() != player.STARTED) {
                return 0;
            }
            player.stop();
            return 1;
        } catch (MediaException e) {
            return 0;
        }
    }

    public static int is_playing() {
        if (player == null) {
            return 0;
        }
        if (player.getState() != player.STARTED) {
            return 0;
        }
        return 1;
    }

    public static void vis_video(int m) {
        // An audio track has no VideoControl: nothing to show or hide.
        if (videoControl == null) return;
        if (m != 0) {
            videoControl.setVisible(true);
        } else {
            videoControl.setVisible(false);
        }
    }

    /**
     * m_sec * 1000 is the microseconds value mapTimeToFrame takes. Returns the frame that seek
     * reached, or 0 without video frame positioning.
     */
    public static int go_video_pos(int m_sec) {
        int res = 0;
        if (videoControl != null) {
            if (framePositioning != null) {
                int nn = framePositioning
                        .mapTimeToFrame((long) ((float) m_sec *
                                1000));
                res = framePositioning.seek(nn);
            }
        }
        return res;
    }

    public static int get_mp_length() {
        return lengthSeconds;
    }

    public static int media_seekable() {
        int res = 0;
        if (seekable) {
            res = 1;
        }
        return res;
    }

    /**
     * Returns 0 when setMediaTime throws, which includes the case of no player.
     */
    public static int set_media_time(int m_sec) {
        int res = 1;
        try {
            player.setMediaTime(m_sec * 1000L);
        } catch (Exception e) {
            res = 0;
        }
        return res;
    }

    /**
     * Duration in milliseconds, or 0 without a player. An unknown duration (-1) also becomes 0
     * after the division.
     */
    public static int get_dur() {
        int s, r = 0;
        s = -1;
        if (player != null) {
            s = (int) (player.getDuration() / 1000);
            r = s;
        }
        return r;
    }


}
