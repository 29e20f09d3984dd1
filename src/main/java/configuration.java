/*
 * Holds the player's settings as shared static fields and converts them to and from the smp.cfg
 * text file and separate color files. smp.cfg uses a fixed layout: the tag SMPCFG, one character
 * per setting, five filler characters, eighteen color characters, then a length character and the
 * background image path. loadconfiguration reads the same layout back, accepting each numeric
 * value only within its range and turning flag characters into the 0/-1 or 0/1 values the rest of
 * the program tests. Colors pass through colortostring and stringtocolor for both kinds of file.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class configuration {

    /**
     * Six rows of three values each; the row and column order is fixed by the loops in
     * colortostring and stringtocolor.
     */
    public static int[][] colors = new int[6][3]; //  THE TABLE OF COLORS FOR INTERFACES

    public static int check_exists = 0;
    public static int show_hidden = 0;
    public static int numbering_files = 0;
    public static int show_panels = 0;
    public static int sgold = 0;
    public static int bold_text = 0;
    public static int lock_vol_key = 0;
    public static String bgp = new String();
    public static Image bgi = Image.createImage(1, 1);
    public static int warning_mess = 0;
    public static int time_mode = 0;
    public static int id3v1_tags = 0;
    public static int step_vol;
    public static int speed_seek;
    public static int time_zone;

    public static String colortostring() throws Exception {
        int i;
        int j;
        String oldstring = "";
        for (i = 0; 5 >= i; i++) {
            for (j = 1; 3 >= j; j++) {
                // Each value is halved to fit in one character and doubled on read, so odd values
                // lose one: 155 is written as 77 and reloads as 154.
                oldstring += (char) (colors[i][j - 1] / 2);
            }
        }
        return oldstring;
    }

    public static void stringtocolor(String xs) throws Exception {
        int i;
        int j;
        int xc = 0;
        // Strings of any other length are ignored and the current colors stay.
        if (xs.length() == 18) {
            xc = 0;
            for (i = 0; 5 >= i; i++) {
                for (j = 1; 3 >= j; j++) {
                    colors[i][j - 1] = S.gc(xs, xc) * 2;
                    xc++;
                }
            }
        }
    }

    public static void standartcolor() throws Exception {
        colors[0][0] = 155;
        colors[0][1] = 155;
        colors[0][2] = 155;
        colors[1][0] = 115;
        colors[1][1] = 115;
        colors[1][2] = 115;
        colors[2][0] = 90;
        colors[2][1] = 70;
        colors[2][2] = 125;
        colors[3][0] = 100;
        colors[3][1] = 15;
        colors[3][2] = 35;
        colors[4][0] = 245;
        colors[4][1] = 175;
        colors[4][2] = 55;
        colors[5][0] = 15;
        colors[5][1] = 255;
        colors[5][2] = 15;
    }

    public static void loadconfiguration() throws Exception {
        int l = 0;
        int b = 0;
        String s = Lib_sfs.read_file("0:/Misc/smp.cfg", 1);
        // Values from index 6 on follow the order in which saveconfiguration writes them.
        // Out-of-range numbers keep the previous value; for example, a step_vol of 30 is ignored
        // because only 1 to 25 is accepted.
        if ((s.substring(0, 6)).compareTo("SMPCFG") == 0 & s.length() > 31) {
            b = S.gc(s, 6);
            if (b < 26 & b > 0) {
                step_vol = b;
            }
            b = S.gc(s, 7);
            if (b > 0 & b < 6) {
                speed_seek = b;
            }
            b = S.gc(s, 8);
            // Only 49, the code saveconfiguration writes for a set flag, turns a flag on; any
            // other value turns it off.
            if (b == 49) {
                check_exists = -1;
            } else {
                check_exists = 0;
            }
            b = S.gc(s, 9);
            // time_zone accepts only 1 to 23, so a saved 0 leaves the current value unchanged.
            if (b < 24 & b > 0) {
                time_zone = b;
            }
            b = S.gc(s, 10);
            if (b == 49) {
                show_hidden = 1;
            } else {
                show_hidden = 0;
            }
            b = S.gc(s, 11);
            if (b == 49) {
                show_panels = -1;
            } else {
                show_panels = 0;
            }
            b = S.gc(s, 12);
            if (b == 49) {
                numbering_files = -1;
            } else {
                numbering_files = 0;
            }
            b = S.gc(s, 13);
            if (b == 49) {
                bold_text = -1;
            } else {
                bold_text = 0;
                // When the flag is set, the bold font chosen in M.R stays.
                M.G.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
            }
            b = S.gc(s, 14);
            if (b == 49) {
                lock_vol_key = -1;
            } else {
                lock_vol_key = 0;
            }
            b = S.gc(s, 15);
            if (b == 49) {
                id3v1_tags = -1;
            } else {
                id3v1_tags = 0;
            }
            // Indices 16 to 20 hold the filler written by saveconfiguration, and the 18 color
            // characters occupy indices 21 to 38.
            stringtocolor(s.substring(21, 39));
            
            // Index 39 holds the path length and the path starts at index 40. Paths of 3
            // characters or fewer are skipped, and a path to a missing file is cleared so it is
            // not saved again.
            l = S.gc(s, 39);
            if (l > 3) {
                bgp = s.substring(40, 40 + l);
                if (Lib_sfs.file_exists(bgp) == 1) {
                    bgi = Image.createImage("file:///" + bgp);
                } else {
                    bgp = "";
                }
            }
        }
    }

    public static void saveconfiguration() throws Exception {
        String xs;
        // The old file is deleted before the new content is written.
        if (Lib_sfs.file_exists("0:/Misc/smp.cfg") == 1) {
            Lib_sfs.delete_file("0:/Misc/smp.cfg");
        }
        xs = "SMPCFG";
        xs += (char) step_vol;
        xs += (char) speed_seek;
        if (check_exists != 0) {
            xs += (char) 49;
        } else {
            xs += (char) 48;
        }
        xs += (char) time_zone;
        // show_hidden is written as set only when it equals 1, matching the 1/0 values
        // loadconfiguration gives it; the other flags count any nonzero value as set.
        if (show_hidden == 1) {
            xs += (char) 49;
        } else {
            xs += (char) 48;
        }
        if (show_panels != 0) {
            xs += (char) 49;
        } else {
            xs += (char) 48;
        }
        if (numbering_files != 0) {
            xs += (char) 49;
        } else {
            xs += (char) 48;
        }
        if (bold_text != 0) {
            xs += (char) 49;
        } else {
            xs += (char) 48;
        }
        if (lock_vol_key != 0) {
            xs += (char) 49;
        } else {
            xs += (char) 48;
        }
        if (id3v1_tags != 0) {
            xs += (char) 49;
        } else {
            xs += (char) 48;
        }
        // Five filler characters keep the colors at index 21, where loadconfiguration expects
        // them.
        xs += "00000";
        xs += colortostring();
        // The path length is stored as a single character and read back from index 39.
        xs += (char) bgp.length();
        xs += bgp;
        Lib_sfs.write_file("0:/Misc/smp.cfg", xs, 1);
    }

    public static void loadcolors(String ks) throws Exception {
        String s = Lib_sfs.read_file(ks, 1);
        // A color file is the tag smpcols followed by the 18 characters from colortostring, in the
        // form savecolors writes.
        if ((s.substring(0, 7)).compareTo("smpcols") == 0) {
            stringtocolor(s.substring(7, 25));
        }
    }

    public static void savecolors(String ks) throws Exception {
        if (Lib_sfs.file_exists(ks) == 1) {
            Lib_sfs.delete_file(ks);
        }
        Lib_sfs.write_file(ks, "smpcols" + colortostring(), 1);
    }

}
