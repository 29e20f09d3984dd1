import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class smp_all {

    public static int im_pos;

    // File browser for choosing a background image
    public static void drawsetbackgroundimage() throws Exception {
        int nff, f,c;
        String fnm = new String();
        for (;;) {
            interfaces.drawinterface();
            interfaces.color(3);
            M.G.drawString(filesystem.curdir, interfaces.th + 7, 2, Graphics.TOP | Graphics.LEFT);

            fnm = "Назад";
            f = M.G.getFont().stringWidth(fnm);
            M.G.drawString(fnm, interfaces.sw - f - 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            if (filesystem.nfiles + filesystem.ndirs > 0) {
                // Directories come first in the 1-based list, so positions up to ndirs are folders
                // ("Отк.", open) and later ones are files ("Выб.", select). files[] itself is
                // 0-based.
                if (filesystem.mf_pos > filesystem.ndirs) {
                    fnm = "Выб.";
                } else {
                    fnm = "Отк.";
                }
                f = M.G.getFont().stringWidth(fnm);
                M.G.drawString(fnm, (interfaces.sw - f) / 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            }
            // The left label repeats the centre one, or shows "Назад" when the list is empty.
            M.G.drawString(fnm, 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);

            interfaces.color(4);
            // first visible entry, so that the cursor stays on screen
            if (filesystem.mf_pos > interfaces.mp) {
                // Once the cursor passes row mp it stays on row mp. For example, mp 5 and mf_pos 8
                // start the list at entry 4. The loop below stops after nf rows.
                nff = filesystem.mf_pos - interfaces.mp + 1;
            } else {
                nff = 1;
            }
            f = 1;
            for (c = nff; c <= filesystem.ndirs + filesystem.nfiles; c++) {
                M.G.drawString(filesystem.files[c - 1], 2, (f) * (interfaces.th + 2) + 4, Graphics.TOP | Graphics.LEFT);
                if (c == filesystem.mf_pos) {
                    interfaces.drawmouse(5, (f) * (interfaces.th + 2) + interfaces.th / 2 + 4);
                }
                f++;
                if (f > interfaces.nf) {
                    break;
                }
            }
            M.T.repaint();
            M.T.serviceRepaints();
            for (;;) {
                Thread.sleep(30);
                interfaces.kc = M.KC;
                // The shared key code is cleared once read, so each press is handled by one pass
                // only.
                M.KC = 0;
                // The non-short-circuit | means endtrack() is called on every 30 ms poll, even
                // when a key is already waiting. The loop also ends when it returns nonzero, so kc
                // can be 0 and the screen is just redrawn.
                if ((interfaces.kc != 0) | endtrack() != 0) {break;}
            }
            // 50/56 are the digit keys 2 and 8. The negative codes are the other keys mapped to
            // the same action.
            if ((interfaces.kc == -59) | (interfaces.kc == 50)) {
                filesystem.mf_pos--;
            }
            if ((interfaces.kc == -60) | (interfaces.kc == 56)) {
                filesystem.mf_pos++;
            }
            if ((interfaces.kc == -12) | (interfaces.kc == -4)) {
                break;
            }
            if ((interfaces.kc == 53) | (interfaces.kc == -26) | (interfaces.kc == -1)) {
                if (filesystem.mf_pos <= filesystem.ndirs) {
                    filesystem.curdir = new String(filesystem.curdir + filesystem.files[filesystem.mf_pos - 1]);
                    filesystem.opendir(filesystem.curdir, 3);
                } else {
                    interfaces.wait();
                    configuration.bgp = new String(filesystem.curdir +
                            filesystem.files[filesystem.mf_pos - 1]);
                    configuration.bgi = Image.createImage("file:///" + configuration.bgp);
                }
            }
            if ((interfaces.kc == 52) | (interfaces.kc == -61)) {
                filesystem.curdir = new String(filesystem.backdir(filesystem.curdir));
                filesystem.opendir(filesystem.curdir, 3);
                // Going up always puts the cursor back on the first entry.
                filesystem.mf_pos = 1;
            }
            // The wrap runs after any directory change, so the cursor is fitted to the new list's
            // length.
            if (filesystem.mf_pos < 1) {
                filesystem.mf_pos = filesystem.ndirs + filesystem.nfiles;
            }
            if (filesystem.mf_pos > filesystem.ndirs + filesystem.nfiles) {
                filesystem.mf_pos = 1;
            }
            if ((interfaces.kc == -13) | (interfaces.kc == -20)) {
                volume(-1);
            }
            if ((interfaces.kc == -14) | (interfaces.kc == -21)) {
                volume(0);
            }
            if (interfaces.kc == -39) {
                keyheadset();
            }
        }
        interfaces.kc = 0; // so that to reset after leaving
    }

    // RGB editor for the colour chosen in the interface menu
    public static void drawsetcolor() throws Exception {
        int ndd;
        int c1, c3,n1,n2;
        String fnm = new String();
        ndd = 1;
        // saved values, restored on cancel
        n1 = configuration.colors[im_pos - 2 - 0][1 -1];
        n2 = configuration.colors[im_pos - 2 - 0][2 -1];
        c3 = configuration.colors[im_pos - 2 - 0][3 -1];
        for (;;) {
            interfaces.drawinterface();
            interfaces.color(3);
            M.G.drawString("Установить цвет", interfaces.th + 6, 2, Graphics.TOP | Graphics.LEFT);

            fnm = "Отмена";
            c1 = M.G.getFont().stringWidth(fnm);
            M.G.drawString(fnm, interfaces.sw - c1 - 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);

            fnm = "Вып.";
            c1 = M.G.getFont().stringWidth(fnm);
            M.G.drawString(fnm, (interfaces.sw - c1) / 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            M.G.drawString(fnm, 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);

            // red
            M.G.setColor(configuration.colors[im_pos - 2 - 0][1 -1], 0, 0);
            // Bar width is half the component value, so 255 gives 127 px, inside the 128 px
            // preview width.
            M.G.fillRect(2, interfaces.th + 8, configuration.colors[im_pos - 2 - 0][1 -1] / 2, 20);
            // green
            M.G.setColor(0, configuration.colors[im_pos - 2 - 0][2 -1], 0);
            M.G.fillRect(2, interfaces.th + 8 + 20 + 2, configuration.colors[im_pos - 2 - 0][2 -1] / 2, 20);
            // blue
            M.G.setColor(0, 0, configuration.colors[im_pos - 2 - 0][3 -1]);
            M.G.fillRect(2, interfaces.th + 8 + 20 + 2 + 20 + 2, configuration.colors[im_pos - 2 - 0][3 -1] / 2, 20);
            // active component
            interfaces.color(5);
            // Frame top is th + ndd*22 - 14. With ndd 1 that is th+8, the red bar; with ndd 2 it
            // is th+30, the green bar. This keeps the frame on the bar being edited.
            M.G.drawRect(1, interfaces.th + ndd * (20 + 2) - 14, interfaces.sw - 3, 20);
            M.G.setColor(configuration.colors[im_pos - 2 - 0][1 -1], configuration.colors[im_pos - 2 - 0][2 -1], configuration.colors[im_pos - 2 - 0][3 -1]);
            // preview
            interfaces.color(0);
            M.G.fillRect(2, interfaces.th + 8 + 70, 128, 2 * interfaces.th + 4);
            interfaces.color(1);
            M.G.fillRect(2, interfaces.th + 8 + 70, 128, interfaces.th + 2);
            interfaces.color(2);
            M.G.drawRect(2, interfaces.th + 8 + 70, 128, 2 * interfaces.th + 4 - 1);
            M.G.drawLine(2, interfaces.th + 8 + 72 + interfaces.th, 130, interfaces.th + 8 + 72 + interfaces.th);
            interfaces.color(3);
            M.G.drawString("Заголовок", 3, interfaces.th + 8 + 71, Graphics.TOP | Graphics.LEFT);
            interfaces.color(4);
            M.G.drawString("Текст", 3, 2 * interfaces.th + 8 + 73, Graphics.TOP | Graphics.LEFT);

            interfaces.drawmouse(9, 2 * interfaces.th + 8 + 71 + interfaces.th / 2);

            M.T.repaint();
            M.T.serviceRepaints();
            for (;;) {
                Thread.sleep(30);
                interfaces.kc = M.KC;
                M.KC = 0;
                if ((interfaces.kc != 0) | endtrack() != 0) {break;}
            }
            if ((interfaces.kc == 50) | (interfaces.kc == -59)) {
                ndd--;
            }
            if ((interfaces.kc == 56) | (interfaces.kc == -60)) {
                ndd++;
            }
            // ndd wraps within 1..3 before it is used as an index, so ndd - 1 is always 0..2.
            if (ndd < 1) {
                ndd = 3;
            }
            if (ndd > 3) {
                ndd = 1;
            }
            if (interfaces.kc == 52) {
                configuration.colors[im_pos - 2 - 0][ndd - 1] -= 10;
            }
            if (interfaces.kc == 54) {
                configuration.colors[im_pos - 2 - 0][ndd - 1] += 10;
            }
            if (interfaces.kc == -61) {
                configuration.colors[im_pos - 2 - 0][ndd - 1] -= 5;
            }
            if (interfaces.kc == -62) {
                configuration.colors[im_pos - 2 - 0][ndd - 1] += 5;
            }
            // The clamp runs after every step, so 250 + 10 gives 255 and 3 - 10 gives 0. Only the
            // active component can change, so only it is checked.
            if (configuration.colors[im_pos - 2 - 0][ndd - 1] < 0) {
                configuration.colors[im_pos - 2 - 0][ndd - 1] = 0;
            }
            if (configuration.colors[im_pos - 2 - 0][ndd - 1] > 255) {
                configuration.colors[im_pos - 2 - 0][ndd - 1] = 0xff;
            }
            // Cancel restores the saved values and then leaves through the break below. The other
            // exit keys keep the edits.
            if (interfaces.kc == -4) {
                configuration.colors[im_pos - 2 - 0][0] = n1;
                configuration.colors[im_pos - 2 - 0][1] = n2;
                configuration.colors[im_pos - 2 - 0][2] = c3;
            }
            if ((interfaces.kc == -4) | (interfaces.kc == -12) | (interfaces.kc == -1) | (interfaces.kc == -26) | (interfaces.kc == 53)) {
                break;
            }
        }
        interfaces.kc = 0; // so that to reset after leaving
    }

    public static void drawinterfacemenu() throws Exception {
        int c1,  c2, c3;
        String s,mns[] =null;
        s = new String();
        mns = new String[8];
        M.IC[0] = 0;
        do {
            mns[M.IC[0]] = new String();
            M.IC[0]++;
        } while (M.IC[0] <= 7);
        mns[1 - 1] = "Картинка на фон";
        mns[2 - 1] = "Цвет фона";
        mns[3 - 1] = "Цвет панели";
        mns[4 - 1] = "Цвет рамки";
        mns[5 - 1] = "Цвет заголовка";
        mns[6 - 1] = "Цвет текста";
        mns[7 - 1] = "Цвет мыши";
        mns[8 - 1] = "Сохр./Загр. цвета";
        for (;;) {
            interfaces.drawinterface();
            interfaces.color(3);
            M.G.drawString("Внешний вид проги", interfaces.th + 6, 2, Graphics.TOP | Graphics.LEFT);

            // The left soft key acts on the current item. On item 1 it clears the background path
            // ("Выкл."); on any other item it restores the standard colours ("Станд.").
            if (im_pos == 1) {
                M.G.drawString("Выкл.", 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            } else {
                M.G.drawString("Станд.", 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            }

            s = "Назад";
            c1 = M.G.getFont().stringWidth(s);
            M.G.drawString(s, interfaces.sw - c1 - 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);

            s = "Выб.";
            c1 = M.G.getFont().stringWidth(s);
            M.G.drawString(s, (interfaces.sw - c1) / 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);

            interfaces.color(4);
            if (im_pos > interfaces.mp) {
                c2 = im_pos - interfaces.mp + 1;
            } else {
                c2 = 1;
            }
            c3 = 1;
            for (c1 = c2; c1 <= 8; c1++) {
                M.G.drawString(mns[c1 - 1], 1, (c3) * (interfaces.th + 2) + 4, Graphics.TOP | Graphics.LEFT);
                if (im_pos == c1) {
                    interfaces.drawmouse(5, (c3) * (interfaces.th + 2) + interfaces.th / 2 + 4);
                    interfaces.color(4);
                }
                c3++;
                if (c3 > interfaces.nf) {
                    break;
                }
            }

            M.T.repaint();
            M.T.serviceRepaints();
            for (;;) {
                Thread.sleep(30);
                interfaces.kc = M.KC;
                M.KC = 0;
                if ((interfaces.kc != 0) | endtrack() != 0) {break;}
            }
            if ((interfaces.kc == 50) | (interfaces.kc == -59)) {
                im_pos--;
            }
            if ((interfaces.kc == 56) | (interfaces.kc == -60)) {
                im_pos++;
            }
            // The cursor wraps within the 8 menu items.
            if (im_pos < 1) {
                im_pos = 8;
            }
            if (im_pos > 8) {
                im_pos = 1;
            }
            if ((interfaces.kc == -26) | (interfaces.kc == 53)) {

                // Items 2..7 open the colour editor, which relies on im_pos - 2 being a valid
                // colour row.
                if ((im_pos > 1) & (im_pos < 8)) {
                    drawsetcolor();
                }

                if (im_pos == 8) {
                    drawsaveloadcolors();
                }

                if (im_pos == 1) {
                    // The directory is re-read before the browser opens so the list matches
                    // curdir.
                    filesystem.opendir(filesystem.curdir, 3);
                    drawsetbackgroundimage();
                }
            }
            if (interfaces.kc == -1) {
                if (im_pos > 1) {
                    configuration.standartcolor();
                } else {
                    configuration.bgp = new String("");
                }
            }
            if ((interfaces.kc == -4) | (interfaces.kc == -12)) {
                break;
            }
        }
        interfaces.kc = 0; // so that to reset after leaving
    }

    public static String inputfilename(String ts, String tts) throws Exception {
        String ps, fnm;
        ps = new String();
        // These placeholder commands are replaced below. CS must be the same object later added to
        // the box, since the result is compared by reference.
        Command CS = new Command(ps, 1, 1);
        Command CC = new Command(ps, 1, 1);
        Command CE = new Command(ps, 1, 1);
        // ts is the initial text and tts the title; input is limited to 25 characters.
        FW.TB = new TextBox(tts, ts, 25, TextField.ANY);
        Display.getDisplay(FW.fw).setCurrent(FW.TB);
        FW.CD = FW.TB;
        FW.TB.setCommandListener(FW.fw);
        CS = new Command("Готово", Command.OK, 1);
        FW.CD.addCommand(CS);
        CE = new Command("Отмена", Command.CANCEL, 2);
        FW.CD.addCommand(CE);
        // wait until the command listener reports a command
        do {
            Thread.sleep(100);
            CC = FW.LC;
            FW.LC = null;
            if (CC != null) {
                break;
            }
        } while (true);
        // Only "Готово" returns the typed text. Cancel returns an empty string.
        if (CC == CS) {
            fnm = new String(FW.TB.getString());
        } else {
            fnm = new String();
        }
        // The canvas is made current again, and FW.CD is reset with it so later commands go to the
        // canvas.
        Display.getDisplay(FW.fw).setCurrent(M.T);
        FW.CD = M.T;
        return fnm;
    }

}
