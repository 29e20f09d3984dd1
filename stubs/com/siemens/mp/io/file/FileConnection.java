/*
 * Stand-in for the Siemens phone's file API (com.siemens.mp.io.file), which MicroEmulator lacks.
 * The phone's disk is the folder that the system property "siemens.disk" names (default "disk");
 * drive 0: is its subfolder "0:". Hidden marks are kept in the file ".hidden" at the disk's top,
 * read-only is the owner-write bit. Only the members that the program calls are here.
 */
package com.siemens.mp.io.file;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connection;

public class FileConnection implements Connection {

    private static File disk;
    private final File file;
    private final String path;

    /**
     * url is "file:///0:/dir/name", a folder ending in "/".
     */
    public FileConnection(String url) {
        path = url.substring("file:///".length());
        file = new File(disk(), path);
    }

    /**
     * The disk's folder, with 0:/Misc/ made when it is missing, as a new phone has it.
     */
    public static File disk() {
        if (disk == null) {
            disk = new File(System.getProperty("siemens.disk", "disk"));
            new File(disk, "0:/Misc").mkdirs();
        }
        return disk;
    }

    /**
     * Disk capacity in bytes: the system property "siemens.disk.size", 64 MB by default.
     */
    public long totalSize() {
        return Long.parseLong(System.getProperty("siemens.disk.size", "67108864"));
    }

    public long availableSize() {
        return totalSize() - size(disk());
    }

    public long directorySize(boolean includeSubDirs) {
        return size(file);
    }

    private static long size(File f) {
        long n = f.isFile() ? f.length() : 0;
        File[] in = f.listFiles();
        for (int i = 0; in != null && i < in.length; i++) n += size(in[i]);
        return n;
    }

    public boolean exists() {
        return file.exists();
    }

    public long fileSize() throws IOException {
        if (!file.isFile()) throw new IOException("not a file: " + path);
        return file.length();
    }

    public void create() throws IOException {
        if (!file.createNewFile()) throw new IOException("cannot create " + path);
    }

    public void mkdir() throws IOException {
        if (!file.mkdir()) throw new IOException("cannot make " + path);
    }

    public void delete() throws IOException {
        if (!file.delete()) throw new IOException("cannot delete " + path);
        mark(hiddenName(), false);
    }

    /**
     * Renames within the same folder; a folder's new name may end in "/".
     */
    public void rename(String newName) throws IOException {
        if (newName.endsWith("/")) newName = newName.substring(0, newName.length() - 1);
        boolean hidden = isHidden();
        File to = new File(file.getParentFile(), newName);
        if (to.exists() || !file.renameTo(to)) throw new IOException("cannot rename " + path);
        mark(hiddenName(), false);
        if (hidden) mark(hiddenName().substring(0, hiddenName().lastIndexOf('/') + 1) + newName, true);
    }

    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(new FileInputStream(file));
    }

    /**
     * Writes from the start of the file, over what is there; truncate() cuts what lies past.
     */
    public DataOutputStream openDataOutputStream() throws IOException {
        if (!canWrite()) throw new IOException("read-only: " + path);
        return new DataOutputStream(java.nio.file.Files.newOutputStream(file.toPath(), java.nio.file.StandardOpenOption.WRITE));
    }

    public void truncate(long byteOffset) throws IOException {
        if (!canWrite()) throw new IOException("read-only: " + path);
        RandomAccessFile f = new RandomAccessFile(file, "rw");
        f.setLength(byteOffset);
        f.close();
    }

    /**
     * Every entry of the folder, folders with a trailing "/"; hidden ones only when asked.
     */
    public Enumeration list(String filter, boolean includeHidden) throws IOException {
        String[] names = file.list();
        if (names == null) throw new IOException("not a folder: " + path);
        Arrays.sort(names);
        Vector v = new Vector();
        for (int i = 0; i < names.length; i++) {
            FileConnection c = new FileConnection("file:///" + path + (path.endsWith("/") ? "" : "/") + names[i]);
            if (includeHidden || !c.isHidden()) v.addElement(names[i] + (c.file.isDirectory() ? "/" : ""));
        }
        return v.elements();
    }

    public boolean isHidden() {
        return hidden().contains(hiddenName());
    }

    public void setHidden(boolean hidden) throws IOException {
        mark(hiddenName(), hidden);
    }

    /**
     * False when the owner-write bit is off (File.canWrite is always true for root).
     */
    public boolean canWrite() throws IOException {
        return java.nio.file.Files.getPosixFilePermissions(file.toPath())
                .contains(java.nio.file.attribute.PosixFilePermission.OWNER_WRITE);
    }

    public void setWritable(boolean writable) throws IOException {
        if (!file.setWritable(writable, true)) throw new IOException("cannot change " + path);
    }

    public void close() {
    }

    private String hiddenName() {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static Vector hidden() {
        Vector v = new Vector();
        try {
            BufferedReader r = new BufferedReader(new FileReader(new File(disk(), ".hidden")));
            for (String l = r.readLine(); l != null; l = r.readLine()) v.addElement(l);
            r.close();
        } catch (IOException e) {
        }
        return v;
    }

    private static void mark(String name, boolean hidden) throws IOException {
        Vector v = hidden();
        v.removeElement(name);
        if (hidden) v.addElement(name);
        FileWriter w = new FileWriter(new File(disk(), ".hidden"));
        for (int i = 0; i < v.size(); i++) w.write(v.elementAt(i) + "\n");
        w.close();
    }
}
