import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Test helper: gives the program its canvas, graphics and geometry as FW and M.R do, but starts no
 * M.R loop, so that a test can call the program's code alone.
 */
public class Bare extends MIDlet {

    protected void startApp() {
        M.T = new M();
        M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
        M.IC = new int[25];
        M.RNG = new Random();
        try {
            configuration.standartcolor();
            M.G = M.I.getGraphics();
            interfaces.loading();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
