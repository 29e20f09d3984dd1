/*
 * Stand-in for the phone's media Manager: MicroEmulator's createPlayer(String) returns null. This
 * one plays file:/// locators of the stand-in disk (com.siemens.mp.io.file.FileConnection) against
 * the clock, with no sound.
 */
package javax.microedition.media;

import java.io.File;
import java.io.IOException;

import com.siemens.mp.io.file.FileConnection;

public final class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!locator.startsWith("file:///")) throw new MediaException("unsupported locator " + locator);
        File f = new File(FileConnection.disk(), locator.substring("file:///".length()));
        if (!f.isFile()) throw new IOException("no file " + locator);
        return new ClockPlayer(f);
    }
}
