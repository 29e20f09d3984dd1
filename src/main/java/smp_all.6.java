import javax.microedition.lcdui.Graphics;

/**
 * all functions - draw menus, make player interactive
 */
public class smp_all
{
    public static int playing,mode,time,mute=0,g_pos,g_num,
                      plpos,vol;
    public static String[] playlist,plf;
    public static String track,artist,album,year,comment;
    public static int key_lock=0, video = 0;
    public static int pause=0,mmpos,lpos,m_pos,m_len,npf;
    /**
     * Draws one frame of the main menu, waits for one key or the end of the track, and acts on it.
     * The caller must call it again to keep the menu live.
     */
    public static void drawmainmenu()throws Exception
    {int i=0;
            String p= new String();
            interfaces.drawinterface();
            interfaces.color(3);
           M.G.drawString("Главное меню",interfaces.th+8,3,Graphics.TOP|Graphics.LEFT);
           p= new String(  "Плеер");
           i=M.G.getFont().stringWidth(p);
          M.G.drawString(p, interfaces.sw-i-3, interfaces.dt, Graphics.TOP|Graphics.LEFT);
          p= new String(  "Выб.");
           M.G.drawString(p, 2, interfaces.dt, Graphics.TOP|Graphics.LEFT);
           i=M.G.getFont().stringWidth(p);
           M.G.drawString(p, (interfaces.sw-i)/2, interfaces.dt, Graphics.TOP|Graphics.LEFT);
            interfaces.color(4);
           M.G.drawString("Плеер",2, interfaces.th+6,Graphics.TOP|Graphics.LEFT);
           M.G.drawString("Файл менеджер",2, (interfaces.th+2)*2+4,Graphics.TOP|Graphics.LEFT);
           M.G.drawString("Конфигурации",2, (interfaces.th+2)*3+4,Graphics.TOP|Graphics.LEFT);
           M.G.drawString("Об smp",2, (interfaces.th+2)*4+4,Graphics.TOP|Graphics.LEFT);
           M.G.drawString("Свернуть",2, (interfaces.th+2)*5+4,Graphics.TOP|Graphics.LEFT);
           M.G.drawString("Выход",2, (interfaces.th+2)*6 +4,Graphics.TOP|Graphics.LEFT);
           // Row k is drawn at y = (th+2)*k+4, so adding th/2 centres the cursor on the selected
           // row.
           interfaces.drawmouse(5,(interfaces.th+2)*    mmpos   +4+interfaces.th/2);
                                                M d=M.T;d.repaint();d.serviceRepaints();
         while(true)
            {Thread.sleep(30);
                // Polls every 30 ms. The non-short-circuit | means endtrack() is called on every
                // poll, even when a key is already waiting.
                i=M.KC;M.KC=0;if(i!=0|endtrack()!=0)break;
            }
                 // Screen 1 is the player, the same one item 1 opens.
                 if(i==-4 )interfaces.scr=1;
                 if(i==50||i==-59)mmpos-- ;
                 if(i==56||i==-60)mmpos++;
                 if(i==-39)keyheadset();
                 // The cursor wraps both ways over the six items. For example, moving up from item
                 // 1 lands on item 6.
                 if(mmpos<1)mmpos=6;
                 if(mmpos>6)mmpos=1;
                 if(i==-26||i==53||i==-1)
                 {
                     if(mmpos==1)interfaces.scr=1;
                     if(mmpos==2){interfaces.scr=6;filesystem.opendir(filesystem.fmdir, 0);}
                     if(mmpos==3)drawconfigurationmenu();
                     if(mmpos==4)drawabout();
                     if(mmpos==5)drawhideplayer();
                     if(mmpos==6){exitplayer();}
                 }
                 if(i==-13||i==-20)volume(-1);
                 if(i==-14||i==-21)volume(0);
    }
    /**
     * Draws one player frame, then handles a single key, a change of second or the end of the
     * track.
     */
    public static void drawplayer()throws Exception
    {int r=0;int i=0;
            String s= new String();
            interfaces.drawinterface();
            interfaces.color(2);
           M.G.drawLine(2,3*interfaces.th+7,interfaces.sw-30,3*interfaces.th+7);
            interfaces.color(3);
              M.G.drawString("Плеер",interfaces.th+7,2,Graphics.TOP|Graphics.LEFT);
              if(key_lock!=0)
              {
              M.G.drawString("Блокировка!  Жми \"#\"",2,interfaces.dt,Graphics.TOP|Graphics.LEFT);
              }
              else {
                  s= new String( "Меню");r=M.G.getFont().stringWidth(s);
          M.G.drawString(s, interfaces.sw-r-2, interfaces.dt, Graphics.TOP|Graphics.LEFT);
          if(playing>0&m_len>0)
          {
              M.G.drawString("Перейти...",2, interfaces.dt, Graphics.TOP|Graphics.LEFT);
          }
              }
              if(playing>0){
              // playing is a 1-based index into the playlist; 0 means no track.
              M.G.drawString(plf[playing-1],2, (interfaces.th+2)*2+4,Graphics.TOP|Graphics.LEFT);
              }
            interfaces.color(4);
              get_time();
           // Character 47 is '/', so this shows "current/total".
           M.G.drawString(playing+"" +(char)47+""+npf,2, interfaces.th+8,Graphics.TOP|Graphics.LEFT);
           if(mode==1)s= new String("Н");
           else if(mode==2)s=new String( String .valueOf('1'));
           else if(mode==3)s=new String("П");
           else if(mode==4)s=new String("С");
           if(configuration.id3v1_tags!=0)
           {
              M.G.drawString(track,1,(interfaces.th+2)*3+4,Graphics.TOP|Graphics.LEFT);
              M.G.drawString(artist,1,(interfaces.th+2)*4+4,Graphics.TOP|Graphics.LEFT);
              M.G.drawString(album,1,(interfaces.th+2)*5+4,Graphics.TOP|Graphics.LEFT);
              M.G.drawString(comment,1,(interfaces.th+2)*6+4,Graphics.TOP|Graphics.LEFT);
         r=M.G.getFont().stringWidth(year);
           M.G.drawString(year,interfaces.sw-r-2,interfaces.sh-(2*interfaces.th)-39,Graphics.TOP|Graphics.LEFT);
           }
           interfaces.color(1);
           M.G.fillRoundRect(interfaces.bi,interfaces.bc,14,14,9,9);
           M.G.fillRoundRect(3*interfaces.bi+14,interfaces.bc,14,14,9,9);
           M.G.fillRoundRect(5*interfaces.bi+28,interfaces.bc+3,14,8,5,5);
           M.G.fillRoundRect(7*interfaces.bi+42,interfaces.bc,14,14,9,9);
           M.G.fillRoundRect(9*interfaces.bi+56,interfaces.bc+3,14,8,5,5);
           interfaces.color(2);
           M.G.drawRoundRect(interfaces.bi,interfaces.bc,14,14,9,9);
           M.G.drawRoundRect(3*interfaces.bi+14,interfaces.bc,14,14,9,9);
           M.G.drawRoundRect(5*interfaces.bi+28,interfaces.bc+3,14,8,5,5);
           M.G.drawRoundRect(7*interfaces.bi+42,interfaces.bc,14,14,9,9);
           M.G.drawRoundRect(9*interfaces.bi+56,interfaces.bc+3,14,8,5,5);
           interfaces.color(4);
           M.G.drawString(s,4,3,Graphics.TOP|Graphics.LEFT);
           interfaces.color(2);
           M.G.fillRect(3*interfaces.bi+17,interfaces.bc+3,9,9);
           M.G.drawLine(5*interfaces.bi+30,interfaces.bc+7,5*interfaces.bi+30+4,interfaces.bc+4);
           M.G.drawLine(5*interfaces.bi+30,interfaces.bc+7,5*interfaces.bi+30+4,interfaces.bc+10);
           M.G.drawLine(5*interfaces.bi+30+4,interfaces.bc+7,5*interfaces.bi+30+8,interfaces.bc+4);
           M.G.drawLine(5*interfaces.bi+30+4,interfaces.bc+7,5*interfaces.bi+30+8,interfaces.bc+10);
           M.G.drawLine(9*interfaces.bi+59,interfaces.bc+4,9*interfaces.bi+59+4,interfaces.bc+7);
           M.G.drawLine(9*interfaces.bi+59,interfaces.bc+10,9*interfaces.bi+59+4,interfaces.bc+7);
           M.G.drawLine(9*interfaces.bi+59+4,interfaces.bc+4,9*interfaces.bi+59+8,interfaces.bc+7);
           M.G.drawLine(9*interfaces.bi+59+4,interfaces.bc+10,9*interfaces.bi+59+8,interfaces.bc+7);
           M.G.drawLine(interfaces.bi+2,interfaces.bc+2,interfaces.bi+2,interfaces.bc+10);
           M.G.drawLine(interfaces.bi+2+1,interfaces.bc+3,interfaces.bi+2+1,interfaces.bc+10);
           M.G.drawLine(interfaces.bi+2,interfaces.bc+2,interfaces.bi+2+5,interfaces.bc+6);
           M.G.drawLine(interfaces.bi+2+5,interfaces.bc+6,interfaces.bi+2+10,interfaces.bc+2);
           M.G.drawLine(interfaces.bi+2+10,interfaces.bc+2,interfaces.bi+2+10,interfaces.bc+10);
           M.G.drawLine(interfaces.bi+2+9,interfaces.bc+3,interfaces.bi+2+9,interfaces.bc+10);
           // Flags here are 0 or -1. The triangle shows while paused or when nothing is playing;
           // otherwise the pause bars show.
           if((pause|(playing==0?-1:0))!=0)
           {
             M.G.drawLine(7*interfaces.bi+46,interfaces.bc+2,7*interfaces.bi+46,interfaces.bc+12);
             M.G.drawLine(7*interfaces.bi+46+1,interfaces.bc+2+1,7*interfaces.bi+46+1,interfaces.bc+10+1);
             M.G.drawLine(7*interfaces.bi+46+2,interfaces.bc+2+2,7*interfaces.bi+46+2,interfaces.bc+10);
             M.G.drawLine(7*interfaces.bi+46+3,interfaces.bc+2+3,7*interfaces.bi+46+3,interfaces.bc+10-1);
             M.G.drawLine(7*interfaces.bi+46+4,interfaces.bc+2+4,7*interfaces.bi+46+4,interfaces.bc+10-2);
             M.G.drawLine(7*interfaces.bi+46+5,interfaces.bc+2+5,7*interfaces.bi+46+5,interfaces.bc+10-3);
           }
           else
           {
           M.G.fillRect(7*interfaces.bi+46,interfaces.bc+2,2,10);
           M.G.fillRect(7*interfaces.bi+46+5,interfaces.bc+2,2,10);
           }
           // ~mute is nonzero unless mute is exactly -1, so every flag tested with ~ must only
           // ever hold 0 or -1.
           if((~mute)!=0)
           {
            interfaces.color(2);
            M.G.fillRect(interfaces.sw-52,interfaces.th+13,40+2,2);
            // The bar is 40 px wide at full volume; vol=50 gives 40*50/100 = 20 px.
            i=F.tI(F.fI(40*vol/100));
            interfaces.color(5);
            M.G.fillRect(interfaces.sw-52,interfaces.th+13,i,2);
            M.G.fillRect(interfaces.sw-52+i,interfaces.th+11,2,6);
            interfaces.color(2);
            M.G.drawRect(interfaces.sw-52+i,interfaces.th+11,2,5);
           }
           if(playing>0&m_len>0)drawmusicprogress();
           // Button k starts at (2k-1)*bi+14*(k-1) and is 14 px wide, so this is its centre. For
           // plpos=1 that gives bi+7.
           interfaces.drawmouse(plpos*(2*interfaces.bi+14)-interfaces.bi-7,interfaces.bc+7);
                        M d=M.T;d.repaint();d.serviceRepaints();
        while(true)
        {
            Thread.sleep(30);
            i=M.KC;
            M.KC=0;
            // A change in the whole-second clock also ends the wait, so the time display redraws
            // about once a second with no key pressed.
            if(i!=0|time!=(int)(System.currentTimeMillis()/1000)|endtrack()!=0)break;
        }
            if(i==-39)keyheadset();
            // Volume keys are ignored only when the keys are locked and lock_vol_key is also set.
            if((i==-13||i==-20)&(~key_lock|~configuration.lock_vol_key)!=0)volume(-1);
            if((i==-14||i==-21)&(~key_lock|~configuration.lock_vol_key)!=0)volume(0);
            // While locked, only the volume keys above and the "#" hold below still act.
            if(~key_lock!=0)
            {if(i==-59)volume(-1);
            if(i==-60)volume(0);
            if(i==-1&playing>0)
                {g_pos=0;
                 g_num=1;
                 interfaces.scr=7;
                }
            if(i==-4)
            {
                interfaces.scr=2;
            }
            if(i==53||i==-26)
            {
                if(plpos==1)mode++;
                else if(plpos==3&npf>1)ptrack();
                else if(plpos==5&npf>1)ntrack();
                else if(plpos==4)
                {
                    // Starting from a stopped state plays the entry at lpos, which is also
                    // 1-based.
                    if(playing==0&npf>0)
                    {
                        playing=lpos;
                        playfile(playlist[playing-1]);
                    }
                    else if(playing>0&~pause!=0)
                    {Lib_wwm.stop_play();pause=-1;}
                    else if(playing>0&pause!=0)
                    {Lib_wwm.start_play();pause=0;
                    // Volume is re-applied on resume unless muted; when muted it stays at 0.
                    if(~mute!=0)Lib_wwm.set_vol(vol);}
                }
            if(plpos==2)
                {
                              // Stop closes the player and clears the position, so the next play
                              // starts from the beginning.
                              Lib_wwm.close_player();
                              m_pos=0;
                              pause=0;
                              playing=0;
                }
            }
            if(i==42)
            {if(mute!=0){
                mute=0;
                Lib_wwm.set_vol(vol);
               }
             else
               {mute=-1;
                Lib_wwm.set_vol(0);
               }
             }
            if(i==52||i==-61)plpos-- ;
            if(i==54||i==-62)plpos++;
           if(i==48)interfaces.scr=4;
            // Seeking needs a track longer than 5 and a position already past 0.
            if(i==51&m_len>5&m_pos>0)seek_pos();
            if(i==49&m_len>5&m_pos>0)seek_pos();
            if(i==56&npf>1)ptrack();
            if(i==50&npf>1)ntrack();
            if(i==-11&video!=0)drawvideoplayer();
            }
            // holding "#" toggles the key lock
            if(i==35)
                {
                int j=1;
                // Counts 30 ms polls while "#" is held. Reaching j=20 takes 19 sleeps, about 570
                // ms; releasing earlier leaves the lock unchanged.
                while(M.KP==35)
                {
                    j++;
                    Thread.sleep(30);
                    if(j>19)break;
                }
                if(j>19)
                {
                    if(key_lock!=0)key_lock=0;
                    else key_lock=-1;
                }
            }
           // Unlike the menu cursor, the button cursor clamps at 1 and 5 rather than wrapping.
           if(plpos<1)plpos=1;
           if(plpos>5)plpos=5;
           // mode cycles from 4 back to 1.
           if(mode>4)mode=1;
    }
}
