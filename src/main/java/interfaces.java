import javax.microedition.lcdui.Graphics;

/**
 * Screen geometry and the drawing calls shared by every screen. All values are set in loading().
 */
public class interfaces {

    public static int scr; // screen that M.R draws, 1..10
    public static int kc; // key being handled
    public static int sw, sh; // canvas size
    public static int th; // font height
    public static int dt; // y of the soft-key labels
    public static int nf; // list rows that fit; row j stands at y = j*(th+2)+4
    public static int mp; // row at which a scrolling list keeps its cursor
    public static int bc; // y of the player's button row
    public static int bi; // gap of the five 14-px player buttons: 10*bi+70 = sw
    public static int pc, pl; // x and length of the bars
    public static int cx75; // 1 on a CX75: Lib_wwm's MP3 work-around

    public static void loading() throws Exception {
        String p = System.getProperty("microedition.platform");
        sw = M.T.getWidth();
        sh = M.T.getHeight();
        th = M.G.getFont().getHeight();
        dt = sh - th - 2;
        nf = (dt - th - 6) / (th + 2);
        mp = nf;
        bc = dt - 20;
        bi = (sw - 70) / 10;
        pc = bi;
        pl = sw - 2 * bi - 4;
        cx75 = (p != null && p.toUpperCase().indexOf("CX75") >= 0) ? 1 : 0;
        color(0);
        M.G.fillRect(0, 0, sw, sh);
        color(4);
        M.G.drawString("Загрузка...", (sw - M.G.getFont().stringWidth("Загрузка...")) / 2, (sh - th) / 2, Graphics.TOP | Graphics.LEFT);
        M.T.repaint();
        M.T.serviceRepaints();
    }

    /**
     * 0 background, 1 panel, 2 frame, 3 title, 4 text, 5 cursor.
     */
    public static void color(int n) {
        M.G.setColor(configuration.colors[n][0], configuration.colors[n][1], configuration.colors[n][2]);
    }

    public static void drawinterface() {
        color(0);
        M.G.fillRect(0, 0, sw, sh);
        if (configuration.bgp.length() > 0) M.G.drawImage(configuration.bgi, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (configuration.show_panels != 0) {
            color(1);
            M.G.fillRect(0, 0, sw, th + 4);
            M.G.fillRect(0, dt - 1, sw, th + 3);
            color(2);
            M.G.drawRect(0, 0, sw - 1, th + 4);
            M.G.drawRect(0, dt - 1, sw - 1, th + 2);
        }
    }

    /**
     * Draws the cursor at x, centred on y, and keeps the colour that was set.
     */
    public static void drawmouse(int x, int y) {
        int c = M.G.getColor();
        color(5);
        M.G.fillTriangle(x - 3, y - 4, x - 3, y + 4, x + 2, y);
        M.G.setColor(c);
    }

    /**
     * A ticked box in the 10 px right of x, top at y.
     */
    public static void drawmark(int x, int y) {
        M.G.drawRect(x, y + 1, 8, 8);
        M.G.drawLine(x + 2, y + 5, x + 4, y + 7);
        M.G.drawLine(x + 4, y + 7, x + 7, y + 2);
    }

    private static void box(String a, String b, String c) {
        int bh = 3 * (th + 2) + 6;
        int by = (sh - bh) / 2;
        color(1);
        M.G.fillRect(4, by, sw - 8, bh);
        color(2);
        M.G.drawRect(4, by, sw - 9, bh - 1);
        color(4);
        M.G.drawString(a, (sw - M.G.getFont().stringWidth(a)) / 2, by + 4, Graphics.TOP | Graphics.LEFT);
        M.G.drawString(b, (sw - M.G.getFont().stringWidth(b)) / 2, by + th + 6, Graphics.TOP | Graphics.LEFT);
        M.G.drawString(c, (sw - M.G.getFont().stringWidth(c)) / 2, by + 2 * th + 8, Graphics.TOP | Graphics.LEFT);
    }

    private static int key() throws Exception {
        int k;
        M.T.repaint();
        M.T.serviceRepaints();
        do {
            Thread.sleep(30);
            k = M.KC;
            M.KC = 0;
        } while (k == 0);
        return k;
    }

    /**
     * Asks yes or no: the left soft key or select gives -1, the right soft key 0.
     */
    public static int question(String a, String b, String c) throws Exception {
        int k;
        box(a, b, c);
        color(1);
        M.G.fillRect(0, dt - 1, sw, th + 3);
        color(3);
        M.G.drawString("Да", 2, dt, Graphics.TOP | Graphics.LEFT);
        M.G.drawString("Нет", sw - M.G.getFont().stringWidth("Нет") - 3, dt, Graphics.TOP | Graphics.LEFT);
        do {
            k = key();
        } while (k != -1 & k != -26 & k != -4);
        return k == -4 ? 0 : -1;
    }

    public static void drawmessage(String a, String b, String c) throws Exception {
        box(a, b, c);
        key();
    }

    /**
     * Shows the "please wait" box (Object.wait() is final, so it can't be named wait).
     */
    public static void Wait() {
        box("", "Подождите...", "");
        M.T.repaint();
        M.T.serviceRepaints();
    }
}
