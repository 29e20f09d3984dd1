import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Player menu screens. All state is held in static fields and drawn through M.G.
 */
public class smp_all {



    public static int cm_pos; // Позиция в меню конфигурации
    public static int g_pos; // Перемотка позиции
    public static int g_num; // Кол. цыфр
    public static int m_pos; // Секунды (позиция)
    public static int m_len; // Секунды (длина)
    public static int time; // Время для перемотки

    /**
     * Draws the menu, waits for a key, applies it and repeats until -12 or -4.
     */
    public static void drawconfigurationmenu() throws Exception {
        String[] st = new String[0];
        int w = 0;
        int i = 0;
        st = new String[12];

        // Общий счётчик M.IC[0] используется как переменная цикла
        for (M.IC[0] = 0; M.IC[0] <= 11; M.IC[0]++) {
            st[M.IC[0]] = new String();
        }

        st[0] = "Внешний вид проги";
        st[4] = "Проверять файлы";
        st[5] = "Скрытые файлы";
        st[6] = "Показывать панели";
        st[7] = "Нумерация файлов";
        st[8] = "Жирный текст";
        st[9] = "Блокир. бок. клав.";
        st[10] = "ID3v1 тэги";
        st[11] = "";

        for (; 1 == 1; ) {
            st[1] = "Шаг громкости: " + configuration.step_vol;
            st[2] = "Скор. перемотки: х" + configuration.speed_seek;
            st[3] = "Коррекция часов: +" + configuration.time_zone;

            interfaces.drawinterface();
            interfaces.color(3);

            M.G.drawString("Конфигурации", interfaces.th + 8, 2, Graphics.TOP | Graphics.LEFT);

            // "Изм." is drawn twice, at the left edge and centred.
            String s = new String("Изм.");
            M.G.drawString(s, 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            w = M.G.getFont().stringWidth(s);
            M.G.drawString(s, (interfaces.sw - w) / 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            s = new String("Меню");
            w = M.G.getFont().stringWidth(s);
            M.G.drawString(s, interfaces.sw - w - 3, interfaces.dt, Graphics.TOP | Graphics.LEFT);

            interfaces.color(4);

            // Scroll so the selected row stays on screen. Once cm_pos passes interfaces.mp, the
            // list starts at cm_pos - mp + 1, e.g. mp 8 and cm_pos 10 start at row 3.
            boolean sc = cm_pos > interfaces.mp;
            int np = 1;
            if (sc) {
                np = cm_pos - interfaces.mp + 1;
            }
            int nt = 1;

            String ch = new String("<>");
            w = M.G.getFont().stringWidth(ch);

            // Row i shows st[i - 1] and is the row for cm_pos == i, so st[11] is never drawn. nt
            // counts screen rows from 1 and stops after interfaces.nf of them.
            for (i = np; i <= 11; i++) {
                boolean a_1 = i == 1;
                if (a_1) {
                    M.G.drawString(st[i - 1], 1, nt * (interfaces.th + 2) + 4, Graphics.TOP | Graphics.LEFT);
                }
                boolean b_1 = i > 1;
                boolean b_2 = i < 5;
                if (b_1 & b_2) {
                    M.G.drawString(st[i - 1], 2 + w, nt * (interfaces.th + 2) + 4, Graphics.TOP | Graphics.LEFT);
                    interfaces.color(5);
                    M.G.drawString(ch, 1, nt * (interfaces.th + 2) + 4, Graphics.TOP | Graphics.LEFT);
                    interfaces.color(4);
                }
                boolean c_1 = i > 4;
                if (c_1) {
                    M.G.drawString(st[i - 1], 11, nt * (interfaces.th + 2) + 4, Graphics.TOP | Graphics.LEFT);
                    if ((i == 5) & (configuration.check_exists != 0)) {
                        interfaces.drawmark(1, nt * (interfaces.th + 2) + 4);
                    }
                    // show_hidden is tested against 1 and toggled between 1 and 0. The other flags
                    // use -1 for on and are tested against 0.
                    if ((i == 6) & (configuration.show_hidden == 1)) {
                        interfaces.drawmark(1, nt * (interfaces.th + 2) + 4);
                    }
                    if ((i == 7) & (configuration.show_panels != 0)) {
                        interfaces.drawmark(1, nt * (interfaces.th + 2) + 4);
                    }
                    if ((i == 8) & (configuration.numbering_files != 0)) {
                        interfaces.drawmark(1, nt * (interfaces.th + 2) + 4);
                    }
                    if ((i == 9) & (configuration.bold_text != 0)) {
                        interfaces.drawmark(1, nt * (interfaces.th + 2) + 4);
                    }
                    if ((i == 10) & (configuration.lock_vol_key != 0)) {
                        interfaces.drawmark(1, nt * (interfaces.th + 2) + 4);
                    }
                    if ((i == 11) & (configuration.id3v1_tags != 0)) {
                        interfaces.drawmark(1, nt * (interfaces.th + 2) + 4);
                    }
                }

                boolean dt = cm_pos == i;
                if (dt) {
                    interfaces.drawmouse(16, nt * (interfaces.th + 2) + interfaces.th / 2 + 4);
                }
                nt++;
                boolean _nf = nt > interfaces.nf;
                if (_nf) {
                    break;
                }
            }

            M.T.repaint();

            M.T.serviceRepaints();

            // Ожидание нажатия клавиши или конца трека
            for (; 1 == 1; ) {
                Thread.sleep(30);

                // The key is taken from M.KC and cleared, so each press is handled once. An ended
                // track also breaks out with kc 0, which matches no action and only redraws.
                interfaces.kc = M.KC;
                M.KC = 0;

                boolean q = interfaces.kc != 0 | endtrack() != 0;
                if (q) {
                    break;
                }
            }

            boolean zzz = interfaces.kc == -12 | interfaces.kc == -4;
            if (zzz) {
                break;
            }

            // The wrap below keeps cm_pos in 1..11, so moving up from the first row goes to the
            // last.
            boolean v1 = interfaces.kc == -59 | interfaces.kc == '2';
            if (v1) {
                cm_pos--;
            }
            boolean v2 = interfaces.kc == -60 | interfaces.kc == '8';
            if (v2) {
                cm_pos++;
            }

            boolean g1_c = cm_pos < 1;
            if (g1_c) {
                cm_pos = 11;
            }
            boolean g2_c = cm_pos > 11;
            if (g2_c) {
                cm_pos = 1;
            }

            boolean l1 = interfaces.kc == -61 | interfaces.kc == '4';
            if (l1) {
                if (cm_pos == 4) {
                    configuration.time_zone--;
                }
                if (cm_pos == 3) {
                    configuration.speed_seek--;
                }
                if (cm_pos == 2) {
                    configuration.step_vol = configuration.step_vol - 5;
                }
            }
            boolean l2 = interfaces.kc == -62 | interfaces.kc == '6';
            if (l2) {
                if (cm_pos == 4) {
                    configuration.time_zone++;
                }
                if (cm_pos == 3) {
                    configuration.speed_seek++;
                }
                if (cm_pos == 2) {
                    configuration.step_vol = configuration.step_vol + 5;
                }
            }

            // Select on a value row steps it up like the right key. Row 1 opens drawinterfacemenu
            // and redraws this menu on return.
            boolean n1 = interfaces.kc == -26 | interfaces.kc == '5' | interfaces.kc == -1;
            if (n1) {
                if (cm_pos == 1) {
                    drawinterfacemenu();
                }
                if (cm_pos == 2) {
                    configuration.step_vol = configuration.step_vol + 5;
                }
                if (cm_pos == 3) {
                    configuration.speed_seek++;
                }
                if (cm_pos == 5) {
                    if (configuration.check_exists != 0) {
                        configuration.check_exists = 0;
                    } else {
                        configuration.check_exists = -1;
                    }
                }
                if (cm_pos == 4) {
                    configuration.time_zone++;
                }
                if (cm_pos == 6) {
                    if (configuration.show_hidden == 1) {
                        configuration.show_hidden = 0;
                    } else {
                        configuration.show_hidden = 1;
                    }
                }
                if (cm_pos == 7) {
                    if (configuration.show_panels != 0) {
                        configuration.show_panels = 0;
                    } else {
                        configuration.show_panels = -1;
                    }
                }
                if (cm_pos == 8) {
                    if (configuration.numbering_files != 0) {
                        configuration.numbering_files = 0;
                    } else {
                        configuration.numbering_files = -1;
                    }
                }
                if (cm_pos == 9) {
                    if (configuration.bold_text != 0) {
                        configuration.bold_text = 0;
                        // The font is changed on M.G at once, so text widths on the next redraw
                        // use the new style.
                        M.G.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    } else {
                        configuration.bold_text = -1;
                        M.G.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    }
                }
                if (cm_pos == 10) {
                    if (configuration.lock_vol_key != 0) {
                        configuration.lock_vol_key = 0;
                    } else {
                        configuration.lock_vol_key = -1;
                    }
                }
                if (cm_pos == 11) {
                    if (configuration.id3v1_tags != 0) {
                        configuration.id3v1_tags = 0;
                    } else {
                        configuration.id3v1_tags = -1;
                    }
                }
            }

            // Values wrap instead of clamping: step_vol cycles 5..25 in steps of 5 (25 + 5 gives
            // 5, 5 - 5 gives 25), speed_seek 1..5, time_zone 0..23. This runs after every key,
            // navigation included.
            boolean h1 = configuration.step_vol > 25;
            if (h1) {
                configuration.step_vol = 5;
            }
            boolean h2 = configuration.step_vol < 5;
            if (h2) {
                configuration.step_vol = 25;
            }
            boolean h3 = configuration.speed_seek > 5;
            if (h3) {
                configuration.speed_seek = 1;
            }
            boolean h4 = configuration.speed_seek < 1;
            if (h4) {
                configuration.speed_seek = 5;
            }
            boolean h5 = configuration.time_zone > 23;
            if (h5) {
                configuration.time_zone = 0;
            }
            boolean h6 = configuration.time_zone < 0;
            if (h6) {
                configuration.time_zone = 23;
            }

            // Volume keys work on any row: -13/-20 call volume(-1), -14/-21 call volume(0).
            boolean s1 = interfaces.kc == -13 | interfaces.kc == -20;
            if (s1) {
                volume(-1);
            }
            boolean s2 = interfaces.kc == -14 | interfaces.kc == -21;
            if (s2) {
                volume(0);
            }
        }

        // Clear the exit key so the shared interfaces.kc does not carry -12 or -4 past this menu.
        // Settings are saved only on leaving.
        interfaces.kc = 0;

        configuration.saveconfiguration();
    }

    /**
     * Go-to dialog: two-digit minute entry, seeking once both digits are in.
     */
    public static void drawgoposmenu() throws Exception {

        int bx = 0, by = 0, a = 0;
        String tm = new String();

        // Centre the dialog, whose height is 2 * th + 6, e.g. sh 160 and th 12 give by 65.
        bx = (interfaces.sw - interfaces.pl) / 2;
        by = (interfaces.sh - interfaces.th * 2 - 6) / 2;

        interfaces.color(1);
        M.G.fillRect(bx, by, interfaces.pl, 2 * interfaces.th + 6);
        interfaces.color(0);
        a = M.G.getFont().stringWidth("00");
        M.G.fillRect(interfaces.sw / 2 - a / 2, by + interfaces.th + 4, a + 1, interfaces.th - 2);

        interfaces.color(2);
        M.G.drawRect(bx, by, interfaces.pl, 2 * interfaces.th + 6);
        M.G.drawLine(bx, by + interfaces.th + 2, bx + interfaces.pl, by + interfaces.th + 2);

        interfaces.color(3);
        tm = new String("Перейти на...");
        a = M.G.getFont().stringWidth(tm);
        M.G.drawString(tm, bx + (interfaces.pl - a) / 2, by + 3, Graphics.TOP | Graphics.LEFT);

        interfaces.color(5);
        tm = "00";
        a = M.G.getFont().stringWidth(tm);
        // Underline the left half of the "00" field while the tens digit is due, and the right
        // half after it.
        if (g_num == 1) {
            M.G.drawLine(interfaces.sw / 2, by + interfaces.th * 2 + 2, interfaces.sw / 2 - a / 2,
                    by + interfaces.th * 2 + 2);
        } else {
            M.G.drawLine(interfaces.sw / 2, by + interfaces.th * 2 + 2, interfaces.sw / 2 + a / 2,
                    by + interfaces.th * 2 + 2);
        }

        interfaces.color(4);
        M.G.drawString("" + g_pos, interfaces.sw / 2 - a / 2, by + interfaces.th + 4, Graphics.TOP | Graphics.LEFT);

        M.T.repaint();
        M.T.serviceRepaints();

        // At most one key is handled per call. g_pos and g_num keep the entry between calls.
        for (; 1 == 1; ) {
            Thread.sleep(30);

            interfaces.kc = M.KC;
            M.KC = 0;

            boolean q = interfaces.kc != 0 | a == (int) (System.currentTimeMillis() / 1000) | endtrack() != 0;

            if (q) {
                break;
            }
        }

        // Only keys '0' to '9' count. The first digit sets tens and the second adds units, so '1'
        // then '5' gives 15, and g_num is 3 after two digits.
        if ((interfaces.kc > '/') & (interfaces.kc < ':')) {
            if (g_num == 1) {
                g_pos = (interfaces.kc - 48) * 10;
            } else if (g_num == 2) {
                g_pos = interfaces.kc - 48 + g_pos;
            }
            g_num++;
        }

        // -4 and -12 set interfaces.scr to 1, the same as a finished entry does.
        if ((interfaces.kc == -4) | (interfaces.kc == -12)) {
            interfaces.scr = 1;
        }

        // Seeking happens only after both digits and only inside the track length, e.g. 15 minutes
        // becomes 900 s and 900000 ms for Lib_wwm.
        if (g_num == 3) {
            // Введённые минуты переводятся в секунды
            g_pos = g_pos * 60;
            if (g_pos < m_len) {

                Lib_wwm.stop_play();
                // m_pos is updated only when set_media_time returns 1, or when it returns 0 while
                // cx75 is 1 and the media reports seekable, in which case play_mp_from is used.
                int w = Lib_wwm.set_media_time(g_pos * 1000);
                if (w == 1) {
                    m_pos = g_pos;
                }
                if (w == 0 & interfaces.cx75 == 1 & Lib_wwm.media_seekable() == 1) {
                    Lib_wwm.play_mp_from(g_pos * 1000);
                    m_pos = g_pos;
                }
                Lib_wwm.start_play();

                // The rewind time base restarts from the current second.
                time = (int) (System.currentTimeMillis() / 1000);
            }
            interfaces.scr = 1;
        }
    }

}
