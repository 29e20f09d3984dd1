import com.siemens.mp.io.file.FileConnection;
import com.siemens.mp.io.file.FileSystemRegistry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;

public class Lib_sfs {

    /**
     * Holds the last connection any method opened and is shared by all of them, so two calls
     * running at once would overwrite each other's handle.
     */
    private static FileConnection fileConnection = null;
    private static DataInputStream inputStream = null;
    private static DataOutputStream outputStream = null;

    /**
     * Closes what a call that failed half way left open.
     */
    private static void close_all() {
        try {
            if (inputStream != null) inputStream.close();
            if (outputStream != null) outputStream.close();
            if (fileConnection != null) fileConnection.close();
        } catch (Exception e) {
        }
    }

    /**
     * Creates an empty file. Any error is swallowed, so the caller gets no sign of failure.
     */
    public static void create_file(String name) {
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            fileConnection.create();
            fileConnection.close();
        } catch (Exception e) {
            close_all();
        }
    }

    /**
     * Same pattern with mkdir; nothing is reported back.
     */
    public static void create_dir(String name) {
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            fileConnection.mkdir();
            fileConnection.close();
        } catch (Exception e) {
            close_all();
        }
    }

    /**
     * Same pattern with delete; nothing is reported back.
     */
    public static void delete_file(String name) {
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            fileConnection.delete();
            fileConnection.close();
        } catch (Exception e) {
            close_all();
        }
    }

    /**
     * Returns 1 when the path exists, and 0 when it does not or when opening fails, so 0 alone
     * does not prove the path is absent.
     */
    public static int file_exists(String name) {
        int tt = 0;
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            if (fileConnection.exists()) tt = 1;
            fileConnection.close();
            return tt;
        } catch (Exception e) {
            close_all();
            return 0;
        }
    }

    /**
     * Returns the file's byte count, or -1 on error. The long size is cast to int, so sizes above
     * 2^31 - 1 bytes wrap.
     */
    public static int file_size(String name) {
        int tt = 0;
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            tt = (int) fileConnection.fileSize();
            fileConnection.close();
            return tt;
        } catch (Exception e) {
            close_all();
            return -1;
        }
    }

    /**
     * Total size of the file system holding the path, or -1 on error, cast to int as in file_size.
     */
    public static int disk_size(String name) {
        int tt = 0;
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            tt = (int) fileConnection.totalSize();
            fileConnection.close();
            return tt;
        } catch (Exception e) {
            close_all();
            return -1;
        }
    }

    /**
     * Free bytes on that file system, or -1 on error.
     */
    public static int disk_free(String name) {
        int tt = 0;
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            tt = (int) fileConnection.availableSize();
            fileConnection.close();
            return tt;
        } catch (Exception e) {
            close_all();
            return -1;
        }
    }

    /**
     * directorySize(true) also counts subdirectories; -1 on error.
     */
    public static int dir_size(String name) {
        int tt = 0;
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            tt = (int) fileConnection.directorySize(true);
            fileConnection.close();
            return tt;
        } catch (Exception e) {
            close_all();
            return -1;
        }
    }

    public static void rename_file(String name, String newName) {
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            fileConnection.rename(newName);
            fileConnection.close();
        } catch (Exception e) {
            close_all();
        }
    }

    /**
     * Reads the whole file into a buffer sized by fileSize, then decodes it by code_type. Type 1
     * maps bytes the way write_file's code_type 1 writes them, type 2 decodes UTF-8 lead bytes,
     * and any other value turns each byte into a char. An empty file and an error both return "".
     */
    public static String read_file(String name, int code_type) {
        StringBuffer dd = new StringBuffer();
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            int sizeF = (int) fileConnection.fileSize();
            byte[] buf = new byte[sizeF];
            inputStream = fileConnection.openDataInputStream();
            inputStream.readFully(buf, 0, sizeF);
            if (code_type == 1) {
                // Uses the same mapping as Lib_mp3.bytesToWin, e.g. -64 gives 1040.
                for (int i = 0; i < sizeF; ++i) {
                    byte bb = buf[i];
                    char c;
                    if (bb >= 0)
                        c = (char) bb;
                    else if (bb == -88)
                        c = (char) 1025;
                    else if (bb == -72)
                        c = (char) 1105;
                    else
                        c = (char) (1024 | ((bb & 0x7F) - 48));
                    dd.append(c);
                }
            } else if (code_type == 2) {
                for (int i = 0; i < sizeF; ++i) {
                    byte bb = buf[i];
                    char c = 0;
                    // The lead byte picks the length: 0xxxxxxx is one byte, 110xxxxx two, 1110xxxx
                    // three and 11110xxx four. Each following byte adds 6 bits, e.g. 0xD0 0x90
                    // gives (0x10 << 6) | 0x10 = 1040.
                    if ((bb & 0x80) == 0x00) c = (char) bb;
                    else if ((bb & 0xE0) == 0xC0) {
                        c |= ((bb & 0x1F) << 6);
                        // buf[++i] consumes continuation bytes. A sequence cut off at the end of
                        // the buffer throws, and the catch turns the whole read into "".
                        c |= ((buf[++i] & 0x3F) << 0);
                    } else if ((bb & 0xF0) == 0xE0) {
                        // For example, 0xE2 0x82 0xAC gives 8192 | 128 | 44 = 8364.
                        c |= ((bb & 0x0F) << 12);
                        c |= ((buf[++i] & 0x3F) << 6);
                        c |= ((buf[++i] & 0x3F) << 0);
                    } else if ((bb & 0xF8) == 0xF0) {
                        c |= ((bb & 0x07) << 18);
                        c |= ((buf[++i] & 0x3F) << 12);
                        c |= ((buf[++i] & 0x3F) << 6);
                        c |= ((buf[++i] & 0x3F) << 0);
                    } else c = '?';
                    dd.append(c);
                }
            } else
                for (int i = 0; i < sizeF; ++i) {
                    byte bb = buf[i];
                    // Casting a negative byte to char sign-extends it, e.g. -23 becomes 65513
                    // rather than 233.
                    char c = (char) bb;
                    dd.append(c);
                }
            inputStream.close();
            fileConnection.close();
            return dd.toString();
        } catch (Exception e) {
            close_all();
            return "";
        }
    }

    /**
     * Creates the file when it is missing, or empties it, then writes one byte per char of dd from
     * the start of the file.
     */
    public static void write_file(String name, String dd, int code_type) {
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            if (!fileConnection.exists()) fileConnection.create();
            else fileConnection.truncate(0);
            outputStream = fileConnection.openDataOutputStream();
            byte[] buf = new byte[dd.length()];
            if (code_type == 1) {
                for (int i = 0; i < buf.length; ++i) {
                    char c = dd.charAt(i);
                    // Chars above 255 are shifted down by 0x350, e.g. 1040 - 848 = 192, which
                    // read_file with code_type 1 turns back into 1040; 1025 and 1105 are the
                    // bytes -88 and -72 that it reads them from. Other chars keep their low 8 bits.
                    if (c == 1025) buf[i] = -88;
                    else if (c == 1105) buf[i] = -72;
                    else if (c > 255) buf[i] = (byte) (c - 0x350);
                    else
                        buf[i] = (byte) (c);
                }

            } else {
                // Keeps only the low 8 bits, e.g. 65513 becomes -23, so chars from read_file's
                // default branch round-trip.
                for (int i = 0; i < buf.length; ++i) {
                    char c = dd.charAt(i);
                    buf[i] = (byte) (c);
                }
            }
            outputStream.write(buf, 0, buf.length);
            outputStream.flush();
            outputStream.close();
            fileConnection.close();
        } catch (Exception e) {
            close_all();
        }
    }

    /**
     * Returns directory entries, each followed by '|', e.g. "a/|b/|". An empty listing and an
     * error both give "". Only hidden == 1 lists hidden entries too.
     */
    public static String get_dirs(String name, int hidden) {
        StringBuffer dd = new StringBuffer();

        boolean b = false;
        if (hidden == 1) b = true;
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            Enumeration en = fileConnection.list("*.*", b);
            fileConnection.close();
            while (en.hasMoreElements()) {
                String ss = (String) en.nextElement();
                if (ss.endsWith("/")) dd.append(ss).append('|');
            }
            return dd.toString();
        } catch (Exception e) {
            close_all();
            return "";
        }
    }

    /**
     * Works like get_dirs but keeps entries without a trailing '/', e.g. "a.txt|b.mp3|". hidden ==
     * 1 includes hidden files.
     */
    public static String get_files(String name, int hidden) {
        StringBuffer dd = new StringBuffer();

        boolean b = false;
        if (hidden == 1) b = true;
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            Enumeration en = fileConnection.list("*.*", b);
            fileConnection.close();
            while (en.hasMoreElements()) {
                String ss = (String) en.nextElement();
                if (!ss.endsWith("/")) dd.append(ss).append('|');
            }
            return dd.toString();
        } catch (Exception e) {
            close_all();
            return "";
        }
    }

    /**
     * Lists the file system roots with '|' after each. No connection is opened, so an error only
     * returns "".
     */
    public static String get_roots() {
        StringBuffer dd = new StringBuffer();
        try {
            Enumeration en = FileSystemRegistry.listRoots();
            while (en.hasMoreElements()) {
                String ss = (String) en.nextElement();
                dd.append(ss).append('|');
            }
            return dd.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns 1 when hidden, and 0 when not hidden or on error.
     */
    public static int is_hidden(String name) {
        int tt = 0;

        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            if (fileConnection.isHidden()) tt = 1;
            fileConnection.close();
            return tt;
        } catch (Exception e) {
            close_all();
            return 0;
        }
    }

    /**
     * Starts at 1 and drops to 0 when canWrite is true, so a non-writable file gives 1. An error
     * gives 0, the same as a writable file.
     */
    public static int is_read_only(String name) {
        int tt = 1;

        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            if (fileConnection.canWrite()) tt = 0;
            fileConnection.close();
            return tt;
        } catch (Exception e) {
            close_all();
            return 0;
        }
    }

    /**
     * Only hid == 1 hides the file; any other value makes it visible.
     */
    public static void set_hidden(String name, int hid) {
        boolean b = false;
        if (hid == 1) b = true;
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            fileConnection.setHidden(b);
            fileConnection.close();
        } catch (Exception e) {
            close_all();
        }
    }

    /**
     * read_only == 0 makes the file writable and every other value makes it read-only, matching
     * the 0/1 returned by is_read_only.
     */
    public static void set_read_only(String name, int read_only) {
        boolean b = false;
        if (read_only == 0) b = true;
        try {
            fileConnection = (FileConnection) Connector.open("file:///" + name);
            fileConnection.setWritable(b);
            fileConnection.close();
        } catch (Exception e) {
            close_all();
        }
    }


}
