/*
 * Stand-in for the phone's MMAPI VideoControl, absent from MicroEmulator; called members only.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VideoControl extends Control {

    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws javax.microedition.media.MediaException;

    void setVisible(boolean visible);

    int getSourceWidth();

    int getSourceHeight();
}
