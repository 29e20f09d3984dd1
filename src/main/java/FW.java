import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It makes the canvas M, its off-screen image and graphics, and starts M.R on its own
 * thread.
 */
public class FW extends MIDlet implements CommandListener {

    public static FW fw;
    /**
     * 1 while the MIDlet is paused; M.R stops playback until it is 0 again.
     */
    public static int MP = 0;
    /**
     * The Displayable shown now.
     */
    public static Displayable CD;
    public static TextBox TB;
    /**
     * The last Command; inputfilename polls it.
     */
    public static Command LC;

    public void startApp() {
        if (fw != null) {
            MP = 0;
            Display.getDisplay(this).setCurrent(CD);
            return;
        }
        fw = this;
        M.T = new M();
        M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
        M.G = M.I.getGraphics();
        Display.getDisplay(this).setCurrent(M.T);
        CD = M.T;
        new Thread(M.T).start();
    }

    public void pauseApp() {
        MP = 1;
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void commandAction(Command c, Displayable d) {
        LC = c;
    }
}
