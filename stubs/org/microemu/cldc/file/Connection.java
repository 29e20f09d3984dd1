/*
 * Stand-in: the "file" protocol handler that MicroEmulator's Connector looks up by name. It hands
 * out the Siemens FileConnection of the stand-in disk.
 */
package org.microemu.cldc.file;

import org.microemu.cldc.ClosedConnection;

import com.siemens.mp.io.file.FileConnection;

public class Connection implements ClosedConnection {

    public javax.microedition.io.Connection open(String name) {
        return new FileConnection(name);
    }
}
