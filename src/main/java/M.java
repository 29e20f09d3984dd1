import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {

    public static M T;
    public static Image I;
    public static Graphics G;
    public static int[] IC;
    public static Random RNG;
    /**
     * KC keeps the last pressed code until a consumer sets it back to 0. KP keeps the code only
     * while the key is down, so a nonzero KP means a key is still held.
     */
    public static int KC;
    public static int KP;
    public static int status;

    public M() {
        super(false);

        setFullScreenMode(true);
    }

    public void paint(Graphics g) {
        g.drawImage(I, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void run() {
        try {
            // Any exception from R ends the loop and is swallowed here, so the player simply stops
            // updating.
            R();
        } catch (Exception ex) {
        }
    }

    public void keyPressed(int keyCode) {
        KC = keyCode;
        KP = keyCode;
    }

    public void keyReleased(int keyCode) {
        KP = 0;
    }

    public static void R() throws Exception {

        RNG = new Random();

        /*  Global variables
         *  that are used by interface procedures, player & etc.
         */
        IC = new int[25];

        /*  Current key value & keyPressed
         */
        KC = 0;
        KP = 0;
        
        /*  Current status of WWM Library functions
         */
        status = 0;
        
        /*  Bold proportional small font
         */
        G.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
        
        /*  Default values for player
         */

        smp_all.vol = 50;
        smp_all.mmpos = 1;
        smp_all.plpos = 4;
        smp_all.lpos = 1;
        filesystem.mf_pos = 1;
        smp_all.plm_pos = 1;
        smp_all.cm_pos = 1;
        smp_all.im_pos = 1;
        filesystem.fm_pos = 1;
        interfaces.scr = 1;

        smp_all.mode = 1;

        /*  Values for minimal configuration:
         */
        filesystem.ncf = 0;
        configuration.step_vol = 10;
        configuration.speed_seek = 2;
        smp_all.pause = 0;
        configuration.check_exists = 0;
        configuration.time_zone = 0;
        configuration.show_hidden = 0;
        configuration.show_panels = -1;
        configuration.numbering_files = -1;
        configuration.bold_text = -1;
        configuration.lock_vol_key = 0;
        configuration.id3v1_tags = -1;


        smp_all.playing = 0;
        smp_all.npf = 0;
        filesystem.nfb = 0;
        /*  Default colors:
         */
        
        configuration.standartcolor();
        configuration.warning_mess = -1;
        configuration.time_mode = 1;

        interfaces.loading();
        
        // fileexists returns -1 for an existing file and 0 otherwise, so each load runs only when
        // its file is found.
        if(filesystem.fileexists("0:/Misc/smp.cfg") != 0) configuration.loadconfiguration();
        if(filesystem.fileexists("0:/Misc/PlayList.smp") != 0) smp_all.loadplaylist("0:/Misc/PlayList.smp");
        while (true) {
            Thread.sleep(30);
            /*   While FW.MP is set playback is stopped, then it is resumed
             */
            if (FW.MP != 0) {
                // Playback is stopped on each 300 ms pass unless paused: with pause at -1, ~pause
                // is 0 and stop_play is not called; with pause at 0, ~pause is -1.
                while (FW.MP != 0) {
                    if(smp_all.playing > 0 & ~smp_all.pause != 0) {
                        status = Lib_wwm.stop_play();
                    }
                    Thread.sleep(300);
                }
                // The position is scaled by 1000, so 75 becomes 75000. With no track loaded there
                // is nothing to reopen.
                status = Lib_wwm.set_media_time(smp_all.m_pos*1000);
                // A status other than 1 with a track selected reopens that track; playing is a
                // 1-based playlist index, so track 3 is playlist[2]. Because & does not
                // short-circuit, media_seekable is called even when cx75 is not 1. A seekable
                // medium with cx75 at 1 resumes at the position; otherwise the file is reloaded
                // and m_pos is reset to 0.
                if(status != 1 & smp_all.playing > 0) {
                    if(interfaces.cx75 == 1 & Lib_wwm.media_seekable() == 1) {
                        Lib_wwm.play_mp_from(smp_all.m_pos*1000);
                    } else {
                        smp_all.playfile(smp_all.playlist[smp_all.playing-1]);
                        smp_all.m_pos = 0;
                    }
                }
                status = Lib_wwm.start_play();
                // time records the resume moment in whole seconds.
                smp_all.time = (int)(System.currentTimeMillis()/1000);
                smp_all.pause = 0;
                smp_all.mute = 0;
                Lib_wwm.set_vol(smp_all.vol);
            }
            // With nothing playing, position and length are zeroed so the player shows an empty
            // track.
            if(smp_all.playing == 0) smp_all.m_pos = smp_all.m_len = 0;
            // Each value of scr from 1 to 10 selects one screen; any other value does nothing this
            // pass.
            if(interfaces.scr == 1) {
                smp_all.drawplayer();
            }
            else if(interfaces.scr == 2) {
                smp_all.drawmainmenu();
            }
            else if(interfaces.scr == 3) {
                smp_all.drawaddfilemenu();
            }
            else if(interfaces.scr == 4) {
                smp_all.drawplaylist();
            }
            else if(interfaces.scr == 5) {
                smp_all.drawplaylistmenu();
            }
            else if(interfaces.scr == 6) {
                smp_all.drawfilemanager();
            }
            else if(interfaces.scr == 7) {
                smp_all.drawgoposmenu();
            }
            else if(interfaces.scr == 8) {
                smp_all.drawloadlist();
            }
            else if(interfaces.scr == 9) {
                smp_all.drawsavelist();
            }
            else if(interfaces.scr == 10) {
                // The key code is copied and KC cleared, so each press is acted on in one pass
                // only.
                interfaces.kc = KC;
                KC = 0;
                Thread.sleep(80);
                if(smp_all.endtrack() != 0) Thread.sleep(300);
                // For these four codes the loop waits 200 ms and then checks KP: a key still held
                // seeks within the video, while a short press changes track. After a track change
                // kc is set to -4 so the check below returns to screen 1 and hides the video. For
                // example, a quick press of 52 calls ptrack, and then scr becomes 1.
                if(interfaces.kc == 52 | interfaces.kc == 54 | interfaces.kc == -61 | interfaces.kc == -62) {
                    Thread.sleep(200);
                    if(KP != 0) {
                        smp_all.seek_video_pos();
                    }
                    else {
                        if(interfaces.kc == 52 | interfaces.kc == -61) smp_all.ptrack();
                        else smp_all.ntrack();
                        interfaces.kc = -4;
                    }
                }
                if(interfaces.kc == -13 | interfaces.kc == -20) smp_all.volume(-1);
                if(interfaces.kc == -14 | interfaces.kc == -21) smp_all.volume(0);
                if(interfaces.kc == -4 | interfaces.kc == -12) {
                    interfaces.scr = 1;
                    Lib_wwm.vis_video(0);
                }
                // Toggles playback by asking Lib_wwm whether it is playing. pause -1 marks the
                // stopped state, so the FW.MP handler above does not call stop_play again.
                if(interfaces.kc == 53 | interfaces.kc == -26) {
                    if(Lib_wwm.is_playing() == 1) {
                        status = Lib_wwm.stop_play();
                        smp_all.pause = -1;
                    } else {
                        status = Lib_wwm.start_play();
                        smp_all.pause = 0;
                    }
                }
            }
        }
    }

}
