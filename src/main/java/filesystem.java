/**
 * Lists directories and files for the file manager and file menu, and copies or moves buffered
 * files into a directory. opendir fills the shared files array with subdirectory names first and
 * accepted file names after them. It then resets both cursors, and on screen 6 moves the
 * file-manager cursor to the entry named by ldir. backdir and insertfiles set ldir before a
 * listing so the cursor lands on the directory just left or on the previous entry. Files to paste
 * are queued with addfiletobuffer and written by insertfiles, which then relists the target;
 * checks return -1 for true and 0 for false.
 */
public class filesystem {

    public static String[] files = new String[999]; // current directory: files & subdirs
    public static int ndirs = 0; // number of subdirs in current directory
    public static int nfiles = 0; // number of files in current directory
    public static int mf_pos = 0; // trackpointers of a group: smpfilemenu
    public static int fm_pos = 0; // trackpointers of a group: filemanager
    public static int ncf = 0;
    public static String curdir = new String(); // path of current directory
    public static String ldir = new String(); // (last directory) - using for back in filemanager menu, filemenu
    public static String fmdir = new String(); // required dir: filemanager
    public static int mark = 0; // using mark in filemanager
    public static String[] files_buffer = new String[99]; // list of inserting files
    public static int[] file_remove = new int[99]; // flags: remove buffered file after inserting
    public static int[] marking_files = new int[999];
    public static int nfb = 0;

    static {
        // M.IC must already be allocated by M.R when this class is first used, because IC[0] is
        // the counter that fills all 999 slots with empty strings.
        M.IC[0] = 0;
        while (true) {
            files[M.IC[0]] = new String();
            M.IC[0]++;
            if (M.IC[0] > 998) break;
        }
        ndirs = 0;
        nfiles = 0;
        mf_pos = 0;
        fm_pos = 0;
        ncf = 0;
        curdir = new String();
        ldir = new String();
        fmdir = new String();
        mark = 0;
        files_buffer = new String[99];
        M.IC[0] = 0;
        do {
            files_buffer[M.IC[0]] = new String();
            M.IC[0]++;
        } while (M.IC[0] <= 98);
        file_remove = new int[99];
        marking_files = new int[999];
        nfb = 0;

    }

    public static void addfiletobuffer(String xs, int remove) throws Exception {
        // At most 99 entries are kept; later calls are ignored.
        if (nfb < 99) { 
            nfb++;
            files_buffer[nfb-1] = xs;
            file_remove[nfb-1] = remove;
        }
    }

    public static void insertfiles(String dir) throws Exception {
        String ks;
        String ls;
        int i = 0;
        for(i = 1; nfb>=i; i++) {
            String s = files_buffer[i-1];
            // Entries whose last code is 47, and sources that are missing, are skipped.
            if(S.gc(s, s.length() - 1) != 47 & fileexists(s) != 0) {
                ks = Lib_sfs.read_file(s, 0);
                ls = getfilename(s);
                // fileexists gives -1 or 0, so ~ turns an existing target into 0 and a missing one
                // into -1. A file already in the target is therefore never overwritten, and its
                // source is kept even when marked for removal.
                if((~fileexists(dir + ls) != 0)) { //  file doesn't exist in target directory
                    Lib_sfs.write_file(dir+ls, ks, 0);
                    // A remove flag of 1 makes the copy a move by deleting the source after
                    // writing.
                    if(file_remove[i-1] == 1) {
                        Lib_sfs.delete_file(s);
                    }
                }
            }
        }
        // ldir takes the entry under the file-manager cursor so opendir puts the cursor back on
        // it; fm_pos must be at least 1 here.
        ldir = files[fm_pos-1];
        opendir(dir,0);
        nfb = 0;
    }

    public static int checkext(String xs, int mode) throws Exception {
        int r = 0;
        int l=0;
        int b = 0;
        l = xs.length();
        r = 0;
        // A name counts only if it is longer than 4 characters and has code 46 fourth from the
        // end. The last three characters are then compared in lower case: for an 8-character name
        // index 4 is checked and characters 5 to 7 are compared, so an upper-case MP3 passes mode
        // 1.
        if(l > 4 & S.gc(xs, l - 4) == 46) {
            b = l - 3;
            xs = xs.substring(b, l);
            xs = xs.toLowerCase();
            if(mode == 1) if(xs.compareTo("wav")==0 | xs.compareTo("mp3")==0 | xs.compareTo("amr")==0 | xs.compareTo("aac")==0 | xs.compareTo("mid")==0 | xs.compareTo("3gp")==0 | xs.compareTo("mp4")==0) r = -1;
            if(mode == 2)  if(xs.compareTo("smp")==0 | xs.compareTo("m3u")==0) r = -1;
            if(mode == 3)  if(xs.compareTo("jpg")==0 | xs.compareTo("gif")==0 | xs.compareTo("bmp")==0 | xs.compareTo("png")==0) r = -1;
            if(mode == 4)  if(xs.compareTo("col")==0) r = -1;
        }
        if(mode == 0) r = -1; // mode 0 accepts all files
        return r;
    }

    public static String backdir(String xcdir) throws Exception {
        String xs;
        // The scan starts one before the last character so a trailing separator is skipped; a
        // match only at index 0 counts as none.
        int l = xcdir.length() - 2;
        int i = 0;
        int b = 0;
        for (i = l; 0 <= i; i--) {
            if (S.gc(xcdir, i) == 47) {
                b = i;
                break;
            }
        }
        if (b > 0) {
            xs = xcdir.substring(0, b + 1);
        }
        else xs = "";
        // ldir keeps the part after the separator, which is the directory being left, so opendir
        // can place the cursor on it. With no parent the whole path is kept in ldir and an empty
        // string is returned.
        if (xs.length() > 0) { 
            ldir = xcdir.substring(b + 1, xcdir.length());
        } else {
            ldir = xcdir.substring(0, xcdir.length());
        }
        return xs;
    }

    public static void opendir(String xcdir, int mode) throws Exception {
        int i = 0;
        int b = 0;
        int l = 0;
        String xe;
        String xs;
        String file;
        interfaces.Wait();
        ndirs = 0;
        nfiles = 0;
        mark = 0;
        b = 0;
        // Paths under 3 characters list the roots, and xe is then a one-character placeholder in
        // place of a file list.
        if(xcdir.length() < 3) {
            xe = String.valueOf('_');
            xs = Lib_sfs.get_roots();
        } else {
            xs = Lib_sfs.get_dirs(xcdir, configuration.show_hidden);
            xe = Lib_sfs.get_files(xcdir, configuration.show_hidden);
        }
        l = xs.length();
        // Each entry ends at a code 124: the text from b up to it is taken and b moves past it, so
        // text after the last 124 is dropped. Directories fill files from index 0 and accepted
        // files follow them; with 2 directories, for example, the first file goes to files[2].
        for (i = 1; l >= i; i++) {
            if (S.gc(xs, i) == 124) {
                ndirs++;
                files[ndirs - 1] = xs.substring(b, i);
                b = i + 1;
            }
        }
        b = 0;
        l = xe.length();
        for (i = 1; l >= i; i++) {
            if (S.gc(xe, i) == 124) {
                file = xe.substring(b, i);
                // Files are kept only when checkext accepts them for mode, while directories are
                // always kept.
                if (checkext(file, mode) != 0) {
                    nfiles++;
                    files[ndirs + nfiles - 1] = file;
                }
                b = i + 1;
            }
        }
        fm_pos = 1; 
        mf_pos = 1;
        // The search stops at the first entry equal to ldir. Only on screen 6 does it move fm_pos;
        // otherwise both cursors stay at 1.
        for (i = 1; ndirs + nfiles >= i; i++) {
            if (files[i - 1].compareTo(ldir) == 0) {
                if(interfaces.scr == 6) {
                    fm_pos = i;
                } else {
                    mf_pos = 1;
                }
            }
            if (files[i - 1].compareTo(ldir) == 0) break;
            
        }
        // Marks are cleared for every listed entry so no selection carries over to the new
        // directory.
        for(i = 1; i<=(ndirs+nfiles); i++) marking_files[i-1] = 0;
    }
    
    public static int fileexists(String xs) throws Exception {
        int b = 0;
        // Maps the library's 1 to -1 so results combine with ~ and with the other -1/0 checks.
        if (Lib_sfs.file_exists(xs)==1) { 
            b = -1;
        } else {
            b = 0;
        }
        return b;
    }
    
    public static String getfilename(String xs) throws Exception {
        String ks;
        int i = 0;
        int l = xs.length();
        i = l;
        // The scan starts at index l, one past the last character, and moves back to the last code
        // 47. With none found, i ends at -1 and the whole string is returned.
        while (0 <= i) {
            if (S.gc(xs, i) == 47) break;
            i--;
        }
        ks = xs.substring(i + 1, l);
        return ks;
    }
    
}
