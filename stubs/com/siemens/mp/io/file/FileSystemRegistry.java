/*
 * Stand-in for the Siemens phone's file API: the drives are the subfolders of the stand-in disk
 * (see FileConnection) whose names end in ':'.
 */
package com.siemens.mp.io.file;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public class FileSystemRegistry {

    public static Enumeration listRoots() {
        String[] names = FileConnection.disk().list();
        Arrays.sort(names);
        Vector v = new Vector();
        for (int i = 0; i < names.length; i++) {
            if (names[i].endsWith(":")) v.addElement(names[i] + "/");
        }
        return v.elements();
    }
}
