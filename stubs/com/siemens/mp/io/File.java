/*
 * Stand-in for the Siemens phone's raw file API (com.siemens.mp.io.File): descriptors on the
 * stand-in disk that com.siemens.mp.io.file.FileConnection describes.
 */
package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import com.siemens.mp.io.file.FileConnection;

public class File {

    private static final Vector open = new Vector();

    /**
     * Opens "0:/dir/name" for reading and writing and returns its descriptor.
     */
    public int open(String name) throws IOException {
        open.addElement(new RandomAccessFile(new java.io.File(FileConnection.disk(), name), "rw"));
        return open.size() - 1;
    }

    private static RandomAccessFile get(int fd) throws IOException {
        if (fd < 0 || fd >= open.size() || open.elementAt(fd) == null) throw new IOException("bad descriptor " + fd);
        return (RandomAccessFile) open.elementAt(fd);
    }

    public int length(int fd) throws IOException {
        return (int) get(fd).length();
    }

    public int seek(int fd, int offset) throws IOException {
        get(fd).seek(offset);
        return offset;
    }

    public int read(int fd, byte[] buf, int offset, int len) throws IOException {
        return get(fd).read(buf, offset, len);
    }

    public int write(int fd, byte[] buf, int offset, int len) throws IOException {
        get(fd).write(buf, offset, len);
        return len;
    }

    public int close(int fd) throws IOException {
        get(fd).close();
        open.setElementAt(null, fd);
        return 0;
    }
}
