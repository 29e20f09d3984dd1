/*
 * Stand-in for the phone's MMAPI FramePositioningControl, absent from MicroEmulator; called
 * members only.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface FramePositioningControl extends Control {

    int seek(int frameNumber);

    int mapTimeToFrame(long mediaTime);
}
