import javax.microedition.lcdui.Graphics;

public class smp_all {

	public static int m_pos;
	public static int npf;
	public static int playing;
	public static int plm_pos;

	/**
	 * Draws a four-item pop-up over the lower screen, waits for one key or the end of the track,
	 * then acts on it. plm_pos stays in 1..4 on return.
	 */
	public static void drawplaylistmenu() throws Exception {
		String s = new String();
		// The trailing spaces widen the measurement, so the box drawn from ww has a margin past
		// the title.
		int ww = M.G.getFont().stringWidth("\u041F\u043B\u0435\u0439\u041B\u0438\u0441\u0442  ");
		interfaces.color(1);
		M.G.fillRect(1, interfaces.dt - 1, interfaces.sw - 3, interfaces.th + 2);
		// The box spans six rows of th+2 pixels above the bottom edge. The top row is the title,
		// set apart by the line below, and the next four rows are the items.
		M.G.fillRect(0, interfaces.sh - 6 * (interfaces.th + 2) - 2, ww + 4, 5 * (interfaces.th + 2) + 6);
		interfaces.color(2);
		M.G.drawRect(0, interfaces.sh - 6 * (interfaces.th + 2) - 2, ww + 4, 5 * (interfaces.th + 2) + 1);
		M.G.drawLine(0, interfaces.sh - 5 * (interfaces.th + 2) - 2, ww + 4,
				interfaces.sh - 5 * (interfaces.th + 2) - 2);
		interfaces.color(3);
		M.G.drawString("\u041F\u043B\u0435\u0439\u041B\u0438\u0441\u0442", 2, interfaces.sh - 6
				* (interfaces.th + 2) - 1, Graphics.TOP | Graphics.LEFT);
		M.G.drawString("\u0412\u044B\u0431\u043E\u0440", 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
		s = "\u041D\u0430\u0437\u0430\u0434";
		ww = M.G.getFont().stringWidth(s);
		M.G
				.drawString("\u041D\u0430\u0437\u0430\u0434", interfaces.sw - ww - 3, interfaces.dt,
						Graphics.TOP | Graphics.LEFT);
		interfaces.color(4);
		M.G.drawString("\u0414\u043E\u0431\u0430\u0432\u0438\u0442\u044C", 2, interfaces.sh - 5
				* (interfaces.th + 2), Graphics.TOP | Graphics.LEFT);
		M.G.drawString("\u041E\u0447\u0438\u0441\u0442\u0438\u0442\u044C", 2, interfaces.sh - 4
				* (interfaces.th + 2), Graphics.TOP | Graphics.LEFT);
		M.G.drawString("\u0421\u043E\u0445\u0440\u0430\u043D\u0438\u0442\u044C", 2, interfaces.sh - 3
				* (interfaces.th + 2), Graphics.TOP | Graphics.LEFT);
		M.G.drawString("\u0417\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044C", 2, interfaces.sh - 2
				* (interfaces.th + 2), Graphics.TOP | Graphics.LEFT);
		// Maps plm_pos to its row. For example, plm_pos 1 gives sh - 5*(th+2), which is the first
		// item row.
		interfaces.drawmouse(7, plm_pos * (interfaces.th + 2) + (interfaces.sh - 6 * (interfaces.th + 2))
				+ interfaces.th / 2);
		M.T.repaint();
		M.T.serviceRepaints();
		// wait for a key press or the end of the current track
		do {
			Thread.sleep(30);
			interfaces.kc = M.KC;
			M.KC = 0;
		} while (!(((interfaces.kc | endtrack()) != 0)));
		plm_pos -= ((interfaces.kc == -59) | (interfaces.kc == 50)) ? 1 : 0;
		plm_pos += ((interfaces.kc == -60) | (interfaces.kc == 56)) ? 1 : 0;
		if (interfaces.kc == -39) {
			keyheadset();
		}
		if ((interfaces.kc == -4) | (interfaces.kc == -12)) {
			interfaces.scr = 4;
		}
		// Items act on the plm_pos left from the last pass. A key that moves never also selects,
		// so the wrap below can safely come after this.
		if ((interfaces.kc == -26) | (interfaces.kc == 53) | (interfaces.kc == -1)) {
			if ((plm_pos == 1) != false) {
				filesystem.opendir(filesystem.curdir, 1);
				interfaces.scr = 3;
			}
			if ((plm_pos == 3) != false) {
				filesystem.opendir(filesystem.curdir, 2);
				interfaces.scr = 9;
			}
			if ((plm_pos == 4) != false) {
				filesystem.opendir(filesystem.curdir, 2);
				interfaces.scr = 8;
			}
			if ((plm_pos == 2) != false) {
				Lib_wwm.close_player();
				// Stopping the player also zeroes the position, playing flag and count together.
				m_pos = playing = npf = 0;
				interfaces.scr = 4;
			}
		}
		// Wraps 0 to 4 and 5 to 1, so moving up from the top lands on the last item.
		plm_pos = (plm_pos >= 1) ? plm_pos : 4;
		plm_pos = (plm_pos <= 4) ? plm_pos : 1;
		if ((interfaces.kc == -13) | (interfaces.kc == -20)) {
			volume(-1);
		}
		if ((interfaces.kc == -14) | (interfaces.kc == -21)) {
			volume(0);
		}
	}

	/**
	 * Browses curdir. files holds ndirs directories first, then nfiles files, and mf_pos is
	 * 1-based over both.
	 */
	public static void drawaddfilemenu() throws Exception {
		String s = new String();
		int ww = 0;
		interfaces.drawinterface();
		interfaces.color(3);
		M.G.drawString(filesystem.curdir, interfaces.th + 7, 2, Graphics.TOP | Graphics.LEFT);
		s = "\u041B\u0438\u0441\u0442";
		ww = M.G.getFont().stringWidth(s);
		M.G
				.drawString("\u041B\u0438\u0441\u0442", interfaces.sw - ww - 3, interfaces.dt,
						Graphics.TOP | Graphics.LEFT);
		// The centre label depends on whether the cursor is past the directories, that is, on a
		// file rather than a folder.
		if ((((filesystem.nfiles + filesystem.ndirs) > 0)) != false) {
			if ((((filesystem.mf_pos > filesystem.ndirs)) != false)) {
				s = "\u0414\u043E\u0431.";
			} else {
				s = "\u041E\u0442\u043A.";
			}
			ww = M.G.getFont().stringWidth(s);
			M.G.drawString(s, (interfaces.sw - ww) / 2, interfaces.dt, Graphics.TOP
					| Graphics.LEFT);
		}
		if ((((filesystem.nfiles > 0)) != false)) {
			M.G.drawString("\u0414\u043E\u0431.\u0432\u0441\u0435", 2, interfaces.dt, Graphics.TOP
					| Graphics.LEFT);
		}
		interfaces.color(4);
		// Scrolls so the cursor sits on the last of mp rows. For example, mf_pos 12 with mp 8
		// starts at 5 and draws 5..12.
		int ifor1 = (((filesystem.mf_pos > interfaces.mp)) != false) ? ((filesystem.mf_pos - interfaces.mp) + 1)
				: 1;
		for (int i = ifor1; i <= filesystem.ndirs + filesystem.nfiles; i++) {
			// files is 0-based while positions are 1-based, hence i - 1.
			M.G.drawString(filesystem.files[i - 1], 2, (i - ifor1 + 1) * (interfaces.th + 2) + 4,
					Graphics.TOP | Graphics.LEFT);
			if ((((i == filesystem.mf_pos)) != false)) {
				interfaces.drawmouse(5, (i - ifor1 + 1) * (interfaces.th + 2) + 4 + interfaces.th / 2);
				interfaces.color(4);
			}
			// Stops after the row at screen slot nf, so at most nf rows are drawn.
			if ((((i - ifor1 + 2 > interfaces.nf)) != false))
				break;
		}
		M.T.repaint();
		M.T.serviceRepaints();
		do {
			Thread.sleep(30);
			interfaces.kc = M.KC;
			M.KC = 0;
		} while (!(((interfaces.kc | endtrack()) != 0)));
		filesystem.mf_pos -= ((interfaces.kc == -59) | (interfaces.kc == 50)) ? 1 : 0;
		filesystem.mf_pos += ((interfaces.kc == -60) | (interfaces.kc == 56)) ? 1 : 0;
		if ((interfaces.kc == -12) | (interfaces.kc == -4)) {
			interfaces.scr = 4;
		}
		// The loop runs over indices ndirs+1..ndirs+nfiles, which adds only files and skips the
		// directories before them.
		if ((((((interfaces.kc == -1) ? 1 : 0) & ((filesystem.nfiles > 0) ? 1 : 0)) != 0))) {
			interfaces.wait();
			for (int i = filesystem.ndirs + 1; i < filesystem.ndirs + filesystem.nfiles + 1; i++) {
				addfiletolist(filesystem.curdir + filesystem.files[i - 1]);
			}
		}
		if ((interfaces.kc == 53) | (interfaces.kc == -26)) {
			// A directory entry is opened and the cursor reset to 1. A file entry is added to the
			// list.
			if ((((filesystem.mf_pos <= filesystem.ndirs)) != false)) {
				filesystem.curdir = new String(filesystem.curdir + filesystem.files[filesystem.mf_pos
						- 1]);
				filesystem.opendir(filesystem.curdir, 1);
				filesystem.mf_pos = 1;
			} else {
				interfaces.wait();
				addfiletolist(filesystem.curdir + filesystem.files[filesystem.mf_pos - 1]);
			}
		}
		if ((interfaces.kc == 52) | (interfaces.kc == -61)) {
			filesystem.curdir = new String(filesystem.backdir(filesystem.curdir));
			filesystem.opendir(filesystem.curdir, 1);
			filesystem.mf_pos = 1;
		}
		// Wraps past either end of the combined list, in the same way as plm_pos.
		filesystem.mf_pos = (filesystem.mf_pos >= 1) ? filesystem.mf_pos : filesystem.ndirs
				+ filesystem.nfiles;
		filesystem.mf_pos = (filesystem.mf_pos <= filesystem.ndirs + filesystem.nfiles) ? filesystem.mf_pos
				: 1;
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

	/**
	 * Shows a static text page and returns on any key or at the end of the track, without changing
	 * scr.
	 */
	public static void drawabout() throws Exception {
		interfaces.drawinterface();
		interfaces.color(3);
		M.G.drawString("Special Music Player", interfaces.th + 8, 2, Graphics.TOP | Graphics.LEFT);
		interfaces.color(4);
		M.G
				.drawString(
						"\u041F\u043B\u0435\u0435\u0440 \u0434\u043B\u044F Siemens", 14,
						2 + interfaces.th + 4, Graphics.TOP | Graphics.LEFT);
		M.G.drawString("\u0441 \u043B\u044E\u0431\u044B\u043C \u044D\u043A\u0440\u0430\u043D\u043E\u043C",
				14, 2 + 2 * (interfaces.th + 2) + 2, Graphics.TOP | Graphics.LEFT);
		M.G.drawString("\u0420\u0430\u0437\u0440\u0430\u0431\u043E\u0442\u0447\u0438\u043A: Dev1", 2,
				2 + 3 * (interfaces.th + 2) + 2, Graphics.TOP | Graphics.LEFT);
		M.G.drawString("\u0411\u043E\u043B\u044C\u0448\u043E\u0439 \u0440\u0435\u0441\u043F\u0435\u043A\u0442:Dev2",
				2, 2 + 4 * (interfaces.th + 2) + 2, Graphics.TOP | Graphics.LEFT);
		M.G.drawString("\u0420\u0435\u0441\u043F\u0435\u043A\u0442:Dev3", 2, 2 + 5
				* (interfaces.th + 2) + 2, Graphics.TOP | Graphics.LEFT);
		M.G.drawString("C\u0430\u0439\u0442:http://player.example", 2, 2 + 6 * (interfaces.th + 2) + 2,
				Graphics.TOP | Graphics.LEFT);
		M.G.drawString("ICQ: 000000000", 14, 2 + 7 * (interfaces.th + 2) + 2, Graphics.TOP
				| Graphics.LEFT);
		M.G.drawString("freeware, as is", 14, 2 + 8 * (interfaces.th + 2) + 2, Graphics.TOP
				| Graphics.LEFT);
		M.T.repaint();
		M.T.serviceRepaints();
		int key;
		do {
			Thread.sleep(30);
			key = M.KC;
			M.KC = 0;
		} while (!(((key | endtrack()) != 0)));
	}

	/**
	 * Loops over a 12-entry menu until an entry is opened or a key of -4 or -12 leaves. Each
	 * opened entry calls Lib_natcom.open_native with a "native:" name.
	 */
	public static void drawhideplayer() throws Exception {
		String s;
		int ifor1;
		int j;
		int ifor2;
		int k;
		String temps;
		String[] lab;
		lab = new String[12];
		j = 0;
		temps = new String();
		// the shared counter M.IC[0] is used as the loop index
		for (M.IC[0] = 0; M.IC[0] < lab.length; M.IC[0]++) {
			lab[M.IC[0]] = new String();
		}
		ifor1 = 1;
		// k is the 1-based cursor into lab.
		k = ifor1;
		lab[ifor1 - 1] = "1.\u0410\u0434\u0440\u0435\u0441\u043D\u0430\u044F";
		lab[ifor1 + 1 - 1] = "2.\u0421\u043F\u0438\u0441. \u0432\u044B\u0437\u043E\u0432\u043E\u0432";
		lab[ifor1 + 2 - 1] = "3.\u0418\u043D\u0442\u0435\u0440\u043D\u0435\u0442";
		lab[ifor1 + 3 - 1] = "4.\u041A\u0430\u043C\u0435\u0440\u0430";
		lab[ifor1 + 4 - 1] = "5.\u0421\u043E\u043E\u0431\u0449\u0435\u043D\u0438\u044F";
		lab[ifor1 + 5 - 1] = "6.\u041E\u0440\u0433\u0430\u043D\u0430\u0439\u0437\u0435\u0440";
		lab[ifor1 + 6 - 1] = "7.\u0415\u0449\u0451";
		lab[ifor1 + 7 - 1] = "8.\u041C\u043E\u0438 \u0444\u0430\u0439\u043B\u044B";
		lab[ifor1 + 8 - 1] = "9.\u041D\u0430\u0441\u0442\u0440\u043E\u0439\u043A\u0438";
		lab[ifor1 + 9 - 1] = "0.\u041D\u0430\u0442\u0438\u0432 \u043C\u0435\u043D\u044E";
		lab[ifor1 + 10 - 1] = "*.\u041C\u043E\u0451 \u043C\u0435\u043D\u044E";
		lab[ifor1 + 11 - 1] = "#.\u041A\u0430\u0440\u0434-\u044D\u043A\u0441\u043F\u043B\u043E\u0440\u0435\u0440";
		do {
			interfaces.drawinterface();
			interfaces.color(3);
			M.G
					.drawString(
							"\u0421\u0432\u0435\u0440\u043D\u0443\u0442\u044C \u0432 ...",
							interfaces.th + 6, 2, Graphics.TOP | Graphics.LEFT);
			temps = "\u0412\u044B\u0431.";
			j = M.G.getFont().stringWidth(temps);
			M.G.drawString(temps, (interfaces.sw - j) / 2, interfaces.dt, Graphics.TOP
					| Graphics.LEFT);
			M.G.drawString(temps, 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
			temps = "\u041C\u0435\u043D\u044E";
			j = M.G.getFont().stringWidth(temps);
			M.G.drawString(temps, interfaces.sw - 2 - j, interfaces.dt, Graphics.TOP
					| Graphics.LEFT);
			interfaces.color(4);
			// Uses the same scrolling rule as drawaddfilemenu, with k as the cursor.
			ifor2 = (((k > interfaces.mp)) != false) ? ((k - interfaces.mp) + 1) : 1;
			for (int i = ifor2, ifor3 = lab.length; i <= ifor3; i++) {
				M.G.drawString(lab[i - 1], 2, (i - ifor2 + 1) * (interfaces.th + 2) + 4,
						Graphics.TOP | Graphics.LEFT);
				if ((((k == i)) != false)) {
					interfaces.drawmouse(5, (i - ifor2 + 1) * (interfaces.th + 2) + 4
							+ interfaces.th / 2);
					interfaces.color(4);
				}
				if ((((i - ifor2 + 2 > interfaces.nf)) != false))
					break;
			}
			M.T.repaint();
			M.T.serviceRepaints();
			do {
				Thread.sleep(30);
				interfaces.kc = M.KC;
				M.KC = 0;
			} while (!(((interfaces.kc | endtrack()) != 0)));
			if (((((interfaces.kc == -4) | (interfaces.kc == -12)) ? 1 : 0) != 0)) {
				break;
			}
			k -= ((interfaces.kc == -59)) ? 1 : 0;
			k += ((interfaces.kc == -60)) ? 1 : 0;
			// Wraps k to 1..12, matching lab.length.
			k = (k >= 1) ? k : 12;
			k = (k <= 12) ? k : 1;
			if ((interfaces.kc == -13) | (interfaces.kc == -20)) {
				volume(-1);
			}
			if ((interfaces.kc == -14) | (interfaces.kc == -21)) {
				volume(0);
			}
			if (interfaces.kc == -39) {
				keyheadset();
			}
			// digit keys jump straight to the matching entry and select it
			if (((((interfaces.kc > 47) & (interfaces.kc < 58)) ? 1 : 0) != 0)) {
				// '1'..'9' give 1..9 and '0' gives 10. Rewriting kc to -26 makes the code below,
				// and the loop test, treat it as a confirm.
				k = interfaces.kc - 48;
				k = (k != 0) ? k : 10;
				interfaces.kc = -26;
			}
			if ((((((interfaces.kc == -26) | (interfaces.kc == -1) | (interfaces.kc == 35) | (interfaces.kc == 42)) ? 1
					: 0) != 0))) {
				// '#' (35) and '*' (42) pick entries 12 and 11 whatever k is. k is always in 1..12
				// here, so s is never null.
				s = (((((interfaces.kc == 35) | (k == 12)) != false)) ? "FLSH_FLEXPLORER"
						: (((((interfaces.kc == 42) | (k == 11)) != false)) ? "ELSE_STR_MYMENU"
								: (((((k == 1)) != false)) ? "CNCT_ADDRESSBOK"
										: (((((k == 2)) != false)) ? "RECD_RECORDMENU"
												: (((((k == 3)) != false)) ? "ELSE_SUFFUNUMNU"
														: (((((k == 4)) != false)) ? "ELSE_INTRCAMERA"
																: (((((k == 5)) != false)) ? "MESG_MESSGEMENU"
																		: (((((k == 6)) != false)) ? "ORGZ_ORGANIZMNU"
																				: (((((k == 7)) != false)) ? "ELSE_EXTRASMENU"
																						: (((((k == 8)) != false)) ? "FLSH_MYOWNSTUFF"
																								: (((((k == 9)) != false)) ? "STUP_SETPUPMENU"
																										: (((((k == 10)) != false)) ? "NAT_MAIN_MENU"
																												: null))))))))))));
				Lib_natcom.open_native("native:" + s);
			}
		} while (!((interfaces.kc == -26) | (interfaces.kc == -1) | (interfaces.kc == 35) | (interfaces.kc == 42)));
		// Consumes the key so the next screen does not act on it.
		interfaces.kc = 0;
	}
}
