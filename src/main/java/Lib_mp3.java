/*
 * Reads the 128-byte block at the end of an .mp3 or .aac file and, when that block starts with
 * "TAG", splits it into fixed-width text fields kept in static strings. get_tags must run first.
 * The getters then return the fields of the last file it read, or "" after a miss or an error.
 */
import com.siemens.mp.io.file.FileConnection;

import java.io.DataInputStream;

import javax.microedition.io.Connector;

public class Lib_mp3 {

    private static FileConnection fileConnection = null;
    private static DataInputStream inputStream = null;
    private static String artist;
    private static String song;
    private static String album;
    private static String year;
    private static String comment;

    /**
     * Maps each byte to a char. Bytes 0..127 stay as they are, and -88 and -72 become 1025 and
     * 1105. Other bytes become (bb & 0x7F) - 48 ORed into 1024, e.g. -64 gives 64 - 48 = 16, so
     * 1040.
     */
    private static String bytesToWin(byte[] buf, int len) {
        try {
            StringBuffer tbl = new StringBuffer();
            char c;
            for (int i = 0; i < len; ++i) {
                byte bb = buf[i];
                if (bb >= 0)
                    c = (char) bb;
                else if (bb == -88)
                    c = (char) 1025;
                else if (bb == -72)
                    c = (char) 1105;
                else
                    c = (char) (1024 | ((bb & 0x7F) - 48));
                tbl.append(c);
            }
            return tbl.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int get_tags(String fName) {
        int tt = 0;
        // Cleared first, so a file without the tag keeps no fields from an earlier call.
        artist = "";
        song = "";
        album = "";
        year = "";
        comment = "";
        try {
            if (fName.toLowerCase().endsWith(".mp3") || fName.toLowerCase().endsWith(".aac")) {
                fileConnection = (FileConnection) Connector.open("file:///" + fName);
                int sizeF = (int) fileConnection.fileSize();
                byte[] buf = new byte[128];
                inputStream = fileConnection.openDataInputStream();
                // Skips to the last 128 bytes. A file shorter than that makes readFully fail, and
                // the catch returns 0.
                inputStream.skip(sizeF - 128);
                inputStream.readFully(buf);
                inputStream.close();
                fileConnection.close();
                String nn = bytesToWin(buf, 128);
                if (nn.substring(0, 3).equals("TAG")) {
                    tt = 1;
                    // Fixed widths: 30 bytes each for song, artist, album and comment, and 4 for
                    // year. trim drops the padding.
                    song = nn.substring(3, 33).trim();
                    artist = nn.substring(33, 63).trim();
                    album = nn.substring(63, 93).trim();
                    year = nn.substring(93, 97).trim();
                    comment = nn.substring(97, 127).trim();
                }
                return tt;
            }
        } catch (Exception e) {
            try {
                fileConnection.close();
                inputStream.close();
            } catch (Exception e2) {
            }
            return 0;
        }
        return tt;
    }

    public static String get_song() {
        return song;
    }

    public static String get_artist() {
        return artist;
    }

    public static String get_album() {
        return album;
    }

    public static String get_year() {
        return year;
    }

    public static String get_comment() {
        return comment;
    }

}
