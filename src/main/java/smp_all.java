/*
 * Draws the player's screens and popups and carries out what the user picks on them, while keeping
 * playback moving from track to track. Playlist paths and their display names live in two parallel
 * arrays, addressed as entries 1 through npf. playing names the current entry (0 for none), lpos
 * is the list cursor, and m_pos/m_len are position and length in seconds. Most screens paint,
 * repaint, then poll M.KC every 30 ms while also calling endtrack, so a finished track is followed
 * by the next one even inside a menu; the code lands in interfaces.kc and the screen either loops
 * or sets interfaces.scr and returns. File-manager popups close one another through fm_back, and
 * playlists persist in an "SMP" text layout written by saveplaylist and read by loadplaylist,
 * which falls back to load_m3u.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * all functions - draw menus, make player interactive
 */
public class smp_all {
    // fm_back: -1: выйти из текущего меню файл-менеджера
    // Any nonzero value ends the music menu loop. drawfilemanager clears it on each pass.
    public static int pause=0,key_lock=0,fm_back;  
    // cm_pos: Позиция в меню конфигурации
    // g_pos: Перемотка позиции
    // g_num: Кол. цыфр
    // m_pos: Секунды (позиция)
    // m_len: Секунды (длина)
    // npf:
    /**
     * Number of playlist entries; zero means the list is empty.
     */
    // lpos:
    public static int cm_pos,g_pos,g_num,im_pos,mmpos,lpos,m_pos,plpos,plm_pos,npf,m_len;
    // time: Время для перемотки
    // vol: Громкость
    public static int time,vol=0,playing,mode,mute=0,video=0;
//---------------------------------------------------
// Playlist
//---------------------------------------------------
    // playlist:
  /**
   * Holds what playfile receives; entry p lives at index p-1.
   */
    // plf:
    public static String[] playlist,plf;

    /**
     * Tag text of the current file. playfile refills it from Lib_mp3 when tag reading is on and
     * succeeds, and sets empty strings otherwise; drawplayer shows it only while
     * configuration.id3v1_tags is nonzero.
     */
    public static String track,artist,album,comment,year;
    
/**
 * Draws the elapsed/total time line and the clock, and is also where playback time is counted:
 * m_pos grows here by the whole seconds since time was last stored. Screens that repaint at least
 * once a second are what keep the counter moving. time is stored on every call, and playfile and
 * drawgoposmenu reset it too, so a new file or a jump does not add the seconds spent before it.
 */
public static void get_time() throws Exception
{
    String temp="";
    int min=0,sec=0,ui_time=(int)(System.currentTimeMillis()/1000);
    // Both sides of & are evaluated. pause is -1 while paused, so paused seconds are skipped, yet
    // time is still updated below, so resuming does not add the whole paused span at once.
    if(playing>0 & pause!=-1) m_pos+=ui_time-time;
    time=ui_time;
    if(configuration.time_mode!=3)
    {
    // Elapsed mode, minutes then seconds: m_pos=125 gives "2:" and 5, padded below to "2:05/".
    min=m_pos/60;
    temp=new String(""+min+':');
    sec=m_pos%60;
    }
    else if(m_len!=0)
    {
    min=(m_pos-m_len)/60;
    temp=new String((min==0?"-":"")+min+':');
    // Remaining time shows as negative minutes. With m_pos=70 and m_len=200, (70-200)/60 truncates
    // to -2 and 130%60 gives 10, so the display reads "-2:10/3:20"; under a minute left, "-0:".
    sec=((m_pos-m_len)*-1)%60;
    }
    else temp=new String("--");
    if(sec<10) temp=new String(temp+'0'+sec+'/');
    else temp=new String(temp+sec+'/');
    // The total is appended only when m_len is known; playfile stores 0 for an unknown length, and
    // the "--:--" placeholder is shown instead. Example: m_len=200 gives "3:20".
    if(m_len!=0)
    {
    min=m_len/60;
    temp=new String(temp+min+':');
    sec=m_len%60;
    if(sec<10) temp=new String(temp+'0'+sec);
    else temp=new String(temp+sec);
    }
    else temp=new String(temp+"--:--");
    // Drawn two text rows plus 39 px above the bottom, the same strip seek_pos clears before each
    // redraw.
    M.G.drawString( temp , 2 , interfaces.sh-2*interfaces.th-39, 20);
    Calendar c = Calendar.getInstance();
    c.setTime(new Date((long)time*1000));
    // Clock hour from the stored second, shifted by configuration.time_zone, which
    // drawconfigurationmenu keeps in 0..23; a sum over 23 wraps once, e.g. hour 21 with offset 5
    // gives 26, shown as "02".
    min=c.get(Calendar.HOUR_OF_DAY);
    min+=configuration.time_zone;
    if(min>23) min-=24;
    if (min<10) temp=new String("0"+min+':');
    else temp=new String(""+min+':');
    c.setTime(new Date((long)time*1000));
    sec=c.get(Calendar.MINUTE);
    if (sec<10) temp=new String(temp+'0'+sec);
    else temp=new String(temp+sec);
    // Right-aligned, three pixels from the screen edge, on the title row.
    M.G.drawString( temp , interfaces.sw-M.G.getFont().stringWidth(temp) -3, 2, 20);
}

/**
 * Shuts the player down: shows the wait screen, saves the configuration and the playlist, closes
 * the player and calls destroyApp on FW.fw. Thread.currentThread().join() makes the thread wait
 * for its own end, so the call does not return unless the thread is interrupted.
 */
public static void exitplayer()throws Exception
{
    interfaces.Wait();
    configuration.saveconfiguration();    
    // The path is fixed. saveplaylist stores playing when it is nonzero and lpos otherwise, so the
    // saved resume position is the entry playing now.
    saveplaylist("0:/Misc/PlayList.smp");
    Lib_wwm.close_player();
    FW.fw.destroyApp(true);
    Thread.currentThread().join();
    Thread.sleep(1000);
}    

/**
 * Changes volume, or on a long hold the track. It waits while M.KP stays nonzero, up to 15 polls
 * of 30 ms. A hold that outlasts the polls skips forward when direct is nonzero and back when it
 * is 0, provided the list has two or more entries. A shorter press first clears mute, restoring
 * vol unchanged, and otherwise moves vol by configuration.step_vol within 0..100. Callers pass -1
 * for one direction and 0 for the other.
 */
public static void volume(int direct)throws Exception
{
    int timer=0;
    while(M.KP!=0)
    {
      Thread.sleep(30);
      timer++;
      // The loop leaves timer at 15 on a long hold or lower on release, so timer>14 and timer<15
      // split the two cases exactly; a long hold with fewer than two entries does nothing.
      if(timer>14) break;
    }
    if(timer>14 && npf>1)
    {
    	if(direct!=0) ntrack();
    	else ptrack();
    }    
    if(timer<15)
    {
    	if(mute!=0)
    	{
    		mute=0;
    		Lib_wwm.set_vol(vol);
    	}
    	else
    	{
    		if(direct!=0) vol+=configuration.step_vol;
    		else vol-=configuration.step_vol;
    		// Clamp: vol=95 with a step of 10 gives 105 and is held at 100; the new level is sent
    		// to the player at once.
    		if(vol>100) vol=100;
    		if(vol<0) vol=0;
    		Lib_wwm.set_vol(vol);
    	}
    }
}

/**
 * Appends one path. npf grows first, so the new entry sits in slot npf-1 and is entry npf
 * everywhere else. The arrays hold 999 slots from the static block, and once npf reaches 999
 * further paths are dropped without notice; plf gets the display name from filesystem.getfilename.
 */
public static void addfiletolist(String file)throws Exception
{
    if(npf<999)
    {
	    npf++;
	    playlist[npf-1]=file;
	    plf[npf-1]=filesystem.getfilename(file);
    }	
}


/**
 * Removes entry nplay (1-based) by shifting every later entry down one slot in both arrays.
 * Example with npf=5 and nplay=2: npf becomes 4 and slots 2, 3 and 4 take entries 3, 4 and 5; the
 * old fifth slot keeps its string but lies past npf. If the current entry is removed, the player
 * is closed, and playing becomes 0 only when stop_play is 1; otherwise playing now names the entry
 * that slid into its place.
 */
public static void delfile(int nplay, int stop_play)throws Exception
{
    int i;
    npf--;
    for(i=nplay;npf>=i;i++)
    {
	    playlist[i-1]=playlist[i+1-1];
	    plf[i-1]=plf[i+1-1];
    }
    // The cursor may not pass the new end; when the list is emptied it becomes 0.
    if(lpos>npf) lpos=npf;
    if(nplay==playing)
    {
	    Lib_wwm.close_player();
	    if(stop_play==1) playing=0;
    }
    // An earlier entry vanished, so the current file moved down one index and playing follows it.
    if(nplay<playing) playing--;
}

/**
 * Swaps entries nplay1 and nplay2, both 1-based and within 1..npf as drawplaylist checks, in the
 * path and name arrays. If either is the current entry, playing moves with it. lpos ends on
 * nplay2, so the moved entry stays under the cursor.
 */
public static void move(int nplay1, int nplay2)throws Exception
{
    String temp=new String();
    String temp1=new String();
    temp=new String(playlist[nplay1-1]);
    temp1=new String(playlist[nplay2-1]);
    playlist[nplay1-1]=new String(temp1);
    playlist[nplay2-1]=new String(temp);
    temp=new String(plf[nplay1-1]);
    temp1=new String(plf[nplay2-1]);
    plf[nplay1-1]=new String(temp1);
    plf[nplay2-1]=new String(temp);
    if(nplay1==playing) playing=nplay2 ;
    else if(nplay2==playing) playing=nplay1 ;
    lpos=nplay2;
}


/**
 * Formats a byte count with one truncated decimal after a comma and a unit suffix. The thresholds
 * are strict, so 1024 stays in bytes and 1048576 falls into the middle range as "1024,0". The
 * remainder times 10 stays below 10485760, so the arithmetic fits in an int.
 */
public static String sizetostring(int v)throws Exception
{
    String output=new String();
    if(v>1024)
    {
    	if(v>1048576)
    	{
	        int mb=v/1048576;
	        // The part after the comma is the fraction in tenths. For example, 1536 becomes "1,5"
	        // with the kilobyte unit.
	        output=new String(""+mb+','+(v-1048576*mb)*10/1048576+" \u041c\u0431.");
    	}
        else
        {
	        int kb=v/1024;
	        output=new String(""+kb+','+(v-1024*kb)*10/1024+" \u041a\u0431.");
        }
    }
    else output=new String(""+v +" \u0431.");
    return new String(output);
}

/**
 * Starts a file: hides any video view, closes the old player, clears pause and the time counters,
 * reads tags when enabled, opens the file and applies the volume. While muted the volume sent is
 * 0, and vol itself is left alone. An open_file result of 2 marks video, which gets its own title
 * bar and screen 10; a 0 result or a missing file counts as failure. playing must already hold the
 * index of file, since failure removes entry playing from the list.
 */
public static void playfile(String file)throws Exception
{
    int result=0,err=0;
    String temp=new String();
    // When leaving a previous video, its surface is hidden and interfaces.scr goes back to 1
    // before the new file opens.
    if(video!=0) 
    {
    	Lib_wwm.vis_video(0);
    	interfaces.scr=1;
    }    
    video=0;
    pause=0;
    Lib_wwm.close_player();
    m_pos=0;
    m_len=0;
    if(filesystem.fileexists(file)!=0)
    {
	    // result is reused: here it holds the tag outcome, where 1 means tags were read, and
	    // open_file overwrites it below.
	    if(configuration.id3v1_tags!=0)result=Lib_mp3.get_tags(file);
	    if(result==1)
	    {
    	    track=new String(Lib_mp3.get_song());
    		artist=new String(Lib_mp3.get_artist());
	        album=new String(Lib_mp3.get_album());
	        year=new String(Lib_mp3.get_year());
	        comment=new String(Lib_mp3.get_comment());	
	    }
	    else
        {
		    track=new String("");
		    artist=new String("");
		    album=new String("");
		    year=new String("");
		    comment=new String("");
	    }	    
    	// open_file also receives the screen size and interfaces.cx75; its 0 return is treated as
    	// failure and 2 as a video file.
    	result=Lib_wwm.open_file(file,interfaces.cx75,interfaces.sh,interfaces.sw);
		if(mute!=0)Lib_wwm.set_vol(0);
	    else Lib_wwm.set_vol(vol);	    
	    // Restart the second counter so get_time counts from the moment the file opened.
	    time=(int)(System.currentTimeMillis()/1000);
	    m_len=Lib_wwm.get_mp_length();	    
	    // A length of 1 is stored as 0, the value the rest of the code reads as unknown length,
	    // which hides the progress bar and blocks seeking.
	    if(m_len==1) m_len=0;
	    if(result==0) err=-1;
    }
    else err=-1;
    // With a missing file result is still 0 from its start value, so video stays off.
    if(result==2) video=-1;
    if(video!=0)
    {
    	interfaces.scr=10;
    	interfaces.drawinterface();
	    interfaces.color(3);
	    M.G.drawString(plf[playing-1],interfaces.th+6,2, 20); //Заголовок видеоплеера
	    temp=new String("\u041d\u0430\u0437\u0430\u0434");
	    M.G.drawString(temp,interfaces.sw-M.G.getFont().stringWidth(temp) -3,interfaces.dt,20);
	    M.T.repaint();
	    M.T.serviceRepaints();
	    Lib_wwm.vis_video(1);
    }
    // The list cursor follows the file being played.
    if(playing>0) lpos=playing;
    if(err!=0)
    {
	    // delfile leaves playing on the removed index when stop_play is 0, so it is stepped back
	    // here and the entry that slid into place sits at playing+1. Example: entry 3 fails, entry
	    // 4 becomes 3 and playing becomes 2, so a later ntrack lands on the new entry 3.
	    delfile(playing,0);
        playing--;
    }
}

/**
 * Called from most wait loops. Acts when an entry is active, playback is not paused and the player
 * reports that it is no longer playing, and picks the next entry by mode: 1 goes forward and stops
 * after the last, 2 repeats the same file, 3 goes forward and wraps to the first, and 4 draws a
 * random entry. It returns -1 only after a random pick and 0 otherwise, so loops that break on it
 * redraw only in mode 4. Mode 0, the start value, makes it do nothing.
 */
public static int endtrack()throws Exception
{
    int output=0;
    // pause is -1 while paused, so a paused file, which the player also reports as not playing, is
    // not treated as finished.
    if(Lib_wwm.is_playing()==0 & playing>0 & pause!=-1)
    {
	    // A finished video hands screen 10 back to the player screen before the next file opens.
	    if(interfaces.scr==10) interfaces.scr=1;
	    if(mode==1)
	    {
	        playing++;
	        // Past the last entry in mode 1, playback ends with playing 0 and m_pos 0; the player
	        // itself is not closed here.
	        if(playing>npf)
	        {
	            playing=0;
	            m_pos=0;
	        }
	        else playfile(playlist[playing-1]);
	    }
	    if(mode==2)
	    {
	        playfile(playlist[playing-1]);
	    }
	    if(mode==3)
	    {
	        playing++;
	        if(playing>npf) playing=1;
	        playfile(playlist[playing-1]);
	    }
	    if(mode==4)
	    {    
	        // The sign bit is masked off, so % gives 0..npf-1 and the result lies in 1..npf. npf
	        // must be positive, since % by zero throws ArithmeticException.
	        playing=(M.RNG.nextInt()&Integer.MAX_VALUE)%npf+1;
	        playfile(playlist[playing-1]);
	        output=-1;
	    }
    }
    return output;
}

/**
 * Skip forward: a random entry in mode 4, otherwise playing+1 wrapping from npf to 1, and then
 * that entry is played. npf must be at least 1.
 */
public static void ntrack()throws Exception
{
    if(mode==4) playing=(M.RNG.nextInt()&Integer.MAX_VALUE)%npf+1;
    else
    {
        playing++;
        if(playing>npf) playing=1;
    }
    playfile(playlist[playing-1]);
}


/**
 * Skip back: a random entry in mode 4, otherwise playing-1 wrapping from 1 to npf, and then that
 * entry is played.
 */
public static void ptrack()throws Exception
{
    if(mode==4) playing=(M.RNG.nextInt()&Integer.MAX_VALUE)%npf+1;
    else
    {
	    playing--;
	    if(playing<1) playing=npf;
    }
    playfile(playlist[playing-1]);
}

/**
 * Held-key scrub for audio. Playback stops, and every 50 ms m_pos moves by
 * configuration.speed_seek seconds while M.KP stays nonzero, backwards when M.KP is 49; the
 * progress bar and time redraw each step. Example: speed 3 held for one second is 20 steps, or 60
 * s. The player then jumps to the new position and is restarted and unmuted at vol.
 */
public static void seek_pos()throws Exception
{
    int shift=0,m_p=0;
    // The scrub stays within 1..m_len-2 and stops at either end; the callers require m_len>5, so
    // the range is not empty.
    int tm_len=m_len-2;
    Lib_wwm.stop_play();    
    m_p=m_pos;
    shift=configuration.speed_seek;
    if (M.KP==49) shift=-shift;
    while(M.KP!=0)
    {
    	Thread.sleep(50);
    	m_pos+=shift;
        if(m_pos<1)  m_pos=1; 
    	if(m_pos>tm_len) m_pos=tm_len;
    	interfaces.color(0);
	    // Clears the knob area and the time strip so that the redraw leaves no old marks.
	    M.G.fillRect(interfaces.pc,interfaces.bc-13,interfaces.pl+4,8);
    	M.G.fillRect(1,interfaces.sh-2*interfaces.th-39,interfaces.sw-2,interfaces.th);
    	drawmusicprogress();
    	interfaces.color(4);
    	get_time();
		M.T.repaint();
    	M.T.serviceRepaints();
    	if(m_pos==1|m_pos==tm_len) break;
    }
    // set_media_time returning 1 means the jump took. Otherwise play_mp_from is tried when the
    // media is seekable, and if it is not, m_pos goes back to m_p, where the scrub began.
    if(Lib_wwm.set_media_time((m_pos)*1000)!=1)
    {
	    if(Lib_wwm.media_seekable()==1)
		  Lib_wwm.play_mp_from((m_pos)*1000);
	    else m_pos=m_p;
	}    
    Lib_wwm.start_play();
    pause=0;
    Lib_wwm.set_vol(vol);
    mute=0;
}

/**
 * Video version of the scrub. m_pos steps by speed_seek every 50 ms within 0..m_len-2 while M.KP
 * stays nonzero, backwards for codes 52 and -61, with a thin bar drawn across the bottom.
 * Afterwards the title bar is redrawn and the video is moved to m_pos and restarted.
 */
public static void seek_video_pos()throws Exception
{
    int shift=0;
    String temp=new String();
    // A length that is not known gives nothing to seek in.
    if(m_len==0) return;
    Lib_wwm.stop_play();
    shift=configuration.speed_seek;
    interfaces.drawinterface();
    if(M.KP==52|M.KP==-61) shift=-shift;
    while(M.KP!=0)
    {
    	Thread.sleep(50);
	    m_pos+=shift;
        if (m_pos<0)  m_pos=0; 
	    if (m_pos>m_len-2) m_pos=m_len-2;
    	get_time();
		interfaces.drawinterface();
    	interfaces.color(0);
 		M.G.fillRect(1,interfaces.sh-interfaces.th-7,interfaces.sw-2,3);    			
    	interfaces.color(5);
    	// The filled width is the position's share of the screen width less 2: sw=132, m_len=200
    	// and m_pos=50 give 50*130/200 = 32 px.
    	M.G.fillRect(1,interfaces.sh-interfaces.th-7,m_pos*(interfaces.sw-2)/m_len,3);
        M.T.repaint();
    	M.T.serviceRepaints();
    	if(m_pos==0|m_pos==m_len-2) break;
    }
    interfaces.drawinterface();
  	interfaces.color(3);
  	
  	M.G.drawString(plf[playing-1],interfaces.th+6,2, 20); //Заголовок видеоплеера
  	
  	temp=new String("\u041d\u0430\u0437\u0430\u0434");
	M.G.drawString(temp,interfaces.sw-M.G.getFont().stringWidth(temp) -3,interfaces.dt,20);
	M.T.repaint();
    M.T.serviceRepaints();
    Lib_wwm.go_video_pos(m_pos*1000);
    Lib_wwm.start_play();
    pause=0;
}

/**
 * Tells a short press on code -39 from a hold by polling up to 20 times at 30 ms. A short press
 * skips to the next entry when the list has any. A hold pauses a playing file (pause -1), or
 * resumes a paused one with volume unless muted. When nothing is chosen, a hold starts from the
 * cursor lpos, or from entry 1 if lpos is not positive.
 */
public static void keyheadset()throws Exception
{
    int timer=0;
    while(M.KP==-39)
    {
    	Thread.sleep(30);
    	timer++;
    	// A release after exactly 19 polls leaves timer at 19 and counts as a hold, the same as
    	// holding through all 20.
    	if(timer>19) break;
    }
    if(timer<19) {if(npf>0) ntrack();}
    else if(Lib_wwm.is_playing()==1)
    {
	    pause=-1;
	    Lib_wwm.stop_play();
    }
    else if(playing>0 & pause!=0)
    {
        pause=0;
        Lib_wwm.start_play();
        // mute is -1 while muted, so the stored vol is restored only when not muted.
        if(mute!=-1) Lib_wwm.set_vol(vol);
    }
    else if(playing==0 & npf>0)
    {
        if (lpos <= 0) playing=1;
        else playing=lpos;
        playfile(playlist[playing-1]);
    }
}

/**
 * Draws the audio progress bar, interfaces.pl pixels wide, with a 3x7 knob; m_len must be nonzero.
 * Example: pl=100, m_pos=30 and m_len=240 give a 12 px fill, and a position past m_len is held at
 * the bar's end.
 */
public static void drawmusicprogress()throws Exception
{
    int pos=0;
    interfaces.color(2);
	M.G.fillRect(interfaces.pc,interfaces.bc-10,interfaces.pl+4,2);
	pos=m_pos*interfaces.pl/m_len;
	if(pos>interfaces.pl) pos=interfaces.pl;
	interfaces.color(5);
	M.G.fillRect(interfaces.pc,interfaces.bc-10,pos,2);
	M.G.fillRect(interfaces.pc+pos,interfaces.bc-13,3,7);
	interfaces.color(2);
    M.G.drawRect(interfaces.pc+pos,interfaces.bc-13,3,7);
}

static {
          // Start state: nothing loaded, mode 0 so endtrack stays idle until a mode is chosen, and
          // 999 empty slots in both playlist arrays, the same limit addfiletolist enforces.
          fm_back=0;
          vol=0;
	      mmpos=0;
          cm_pos=0;
          plpos=0;
          lpos=0;
          m_pos=0;
          m_len=0;
          time=0;
          npf=0;
          playing=0;
          g_pos=0;
          g_num=0;
          im_pos=0;
          mode=0;
          plm_pos=0;
          int ic=0;
          playlist=new String[999];
          for(ic=0;ic<999;ic++)
          {
              playlist[ic]=new String();
          }
          plf=new String[999];
          for(ic=0;ic<999;ic++)plf[ic]=new String();
          track=new String();
          artist=new String();
          album=new String();
          comment=new String();
          year=new String();
};	

/**
 * Video screen loop. It draws the title bar once, shows the video surface and polls every 30 ms,
 * updating the time and letting endtrack move on. Code -39, the volume codes, the seek/skip codes
 * (52, 54, -61, -62) and pause (53, -26) are handled inside. The loop ends on -4 or -39, or when
 * endtrack returns nonzero; the video is then hidden and screen 1 restored.
 */
public static void drawvideoplayer()throws Exception{
  int x=0,k=0,p0=0,p1=0;
  String str=new String();
   interfaces.drawinterface();
  interfaces.color(3);
  str = plf[playing-1];
  M.G.drawString(str,interfaces.th+6,2,20);
  str = new String("Назад");
  x = M.G.getFont().stringWidth(str);
  M.G.drawString(str,interfaces.sw-x-3,interfaces.dt,20);
  M.T.repaint();
  M.T.serviceRepaints();
  Lib_wwm.vis_video(1);
  while(true){
  Thread.sleep(30);
  interfaces.kc = M.KC; M.KC = 0;
  // This call advances m_pos here as well; without it the counter would stand still while the
  // video plays.
  get_time();
  k = endtrack();
  if(k!=0)break;
  k = interfaces.kc==0?0:1;
  if(k!=0){
   k = interfaces.kc==-39?1:0;
   if(k!=0)keyheadset(); 
   p0 = interfaces.kc==-13?1:0;
   p1 = interfaces.kc==-20?1:0;
   if((p0|p1)!=0)volume(-1);
   p0 = interfaces.kc==-14?1:0;
   p1 = interfaces.kc==-21?1:0;
   if((p0|p1)!=0)volume(0);
    p0 = interfaces.kc==52?1:0;
    p1 = interfaces.kc==54?1:0;   
    p0|=(interfaces.kc==-61?1:0);
    p1|=(interfaces.kc==-62?1:0);      
    if((p0|p1)!=0){
     // a held key seeks, a short press changes the track
     Thread.sleep(200);
     k = M.KP==0?0:1;
     if(k!=0)seek_video_pos();
     else{
      p0 = interfaces.kc==52?1:0;
      p0|= (interfaces.kc==-61?1:0);
      if(p0!=0)ptrack();
      else ntrack();
      // Setting -4 after a short-press track change makes the exit test below end the loop, so
      // changing track also leaves the video screen.
      interfaces.kc = -4;
     }
    }
    p0 = interfaces.kc==53?1:0;
    p1 = interfaces.kc==-26?1:0;
    if((p0|p1)!=0){ 
     k = Lib_wwm.is_playing()==1?1:0;
     // pause is kept in step with the player, -1 while stopped and 0 while running, since endtrack
     // and get_time read it.
     if(k!=0){Lib_wwm.stop_play();pause=-1;}
     else{Lib_wwm.start_play();pause=0;} 			     
    }
  } 
   p0 = interfaces.kc==-4?1:0;
   p1 = interfaces.kc==-39?1:0;
   if((p0|p1)!=0)break;
 } 
 // Leaves -4 in interfaces.kc for the caller and hands the screen back to the player.
 interfaces.kc = -4;
 Lib_wwm.vis_video(0);
 interfaces.scr=1;       
}

/**
 * Disk summary for the drive of the current folder, or of the selected entry at the drive list
 * (fmdir shorter than two chars). Size and free space are read once. Each pass draws the total,
 * used and free amounts with percentages and a bar, then waits for a key or a random-mode track
 * change. Only -4 leaves, and fm_back -1 then closes the file-manager popups that led here.
 */
public static void drawdiskinfo()throws Exception{
  String str = new String(),path = new String();
  int x=0,x1=0,x2=0,k=0,p0=0,disk_sz=0,disk_free=0;
  boolean lp = true; 

  // Inside a folder, the first three characters of fmdir are taken as the drive's path.
  if(filesystem.fmdir.length()<2)path = new String(filesystem.files[filesystem.fm_pos-1]);
  else {str = filesystem.fmdir.substring(0,3);path = new String(str);}
  
  disk_sz = Lib_sfs.disk_size(path);
  disk_free = Lib_sfs.disk_free(path);
   
  while(lp){  
  interfaces.drawinterface();
  interfaces.color(3);
  str = new String("Инфо о диске ");
  str+=path;
  M.G.drawString(str,interfaces.th+7,2,20);
  str = new String("Назад");
  x = M.G.getFont().stringWidth(str);
  M.G.drawString(str,interfaces.sw-x-3,interfaces.dt,20);
  M.G.drawString("Всего:",1,interfaces.th+6,20);
  M.G.drawString("Занято:",interfaces.th+4,3*(interfaces.th+2)+4,20); 
  M.G.drawString("Свободно:",interfaces.th+4,5*(interfaces.th+2)+4,20);
  x1 = disk_free/1000;
  x2 = disk_sz/1000;
  // The whole bar and the legend square of the used row are painted blue; then the free share is
  // painted red over the start of the bar, beside a red legend square on the free row.
  M.G.setColor(0x0000ff);
  M.G.fillRect(2,3*(interfaces.th+2)+4,interfaces.th,interfaces.th);
  M.G.fillRect(interfaces.pc,7*(interfaces.th+2)+4,interfaces.pl,interfaces.th);
  M.G.setColor(0xff0000);
  M.G.fillRect(2,5*(interfaces.th+2)+4,interfaces.th,interfaces.th);
 
  // free part of the bar, sizes in thousands to stay inside int range
  x1*=interfaces.pl;
  x1/=x2;  
  // Free percentage, truncated: disk_free 16,000,000 and disk_sz 64,000,000 give 16000*100/64000 =
  // 25, so 75 is shown as used; with pl=100 the red part above is also 25 px.
  x2 = disk_free/1000;
  x2 = x2*100;
  x2/=(disk_sz/1000);
  M.G.fillRect(interfaces.pc,7*(interfaces.th+2)+4,x1,interfaces.th);
  interfaces.color(2);
  M.G.drawRect(interfaces.pc-1,7*(interfaces.th+2)+4,interfaces.pl+1,interfaces.th);
  interfaces.color(4);
  str = sizetostring(disk_sz);
  M.G.drawString(str,1,2*(interfaces.th+2)+4,20);
  str = sizetostring(disk_sz - disk_free);
  str+=" (";    
  str+=100-x2;
  str+="%)";   
  M.G.drawString(str,1,4*(interfaces.th+2)+4,20);
  str = sizetostring(disk_free);
  str+=" (";    
  str+=x2;
  str+="%)"; 
  M.G.drawString(str,1,6*(interfaces.th+2)+4,20);
  M.T.repaint();
  M.T.serviceRepaints(); 
  while(k==0){
   Thread.sleep(30);
   interfaces.kc = M.KC; M.KC = 0;
   k = interfaces.kc==0?0:-1;
   k|= endtrack();
  }
  p0 = interfaces.kc==-4?1:0;
  if(p0!=0)lp = false;
  // k is cleared so the next pass waits for a fresh key; codes other than -4 only redraw.
  k = 0;
 }
 fm_back=-1;
 interfaces.kc=0;     
}

/**
 * Shows the selected entry's folder, name, size and two attributes, and edits those attributes.
 * Entries above filesystem.ndirs are files, sized with file_size; the rest are folders, sized with
 * dir_size. s picks the hidden row (1) or the read-only row (2), and 53/-26 flips the picked flag
 * in memory only. -1 writes both flags to the entry and closes, while -4 closes without writing;
 * both set fm_back -1.
 */
public static void drawfileinfo()throws Exception{
 int x=0,y=0,c=0,t=0,k=0,p0=0,p1=0,s=1,sz=0; 
 String str = new String();
 String[] info = new String[7];
 boolean lp = true;
 
 for(M.IC[0]=0;M.IC[0]<=6;M.IC[0]++){
   info[M.IC[0]]=new String();
 }
 str = filesystem.fmdir;
 str+=filesystem.files[filesystem.fm_pos-1];
 c = Lib_sfs.is_hidden(str);
 t = Lib_sfs.is_read_only(str);   
 info[2-1] = filesystem.fmdir;
 info[4-1] = filesystem.files[filesystem.fm_pos-1];
 info[6-1] = "Скрытый";
 info[7-1] = "Только чтение";
 if(filesystem.fm_pos>filesystem.ndirs)
 {sz = Lib_sfs.file_size(str);info[1-1] = "Путь к файлу:";info[3-1] = "Имя файла:";}
 else {sz = Lib_sfs.dir_size(str); info[1-1] = "Путь к каталогу:";info[3-1] = "Имя каталога:";}  
 str = sizetostring(sz);
 info[5-1] = new String("Размер: ");
 info[5-1]+=str;
 
 while(lp){  
  interfaces.drawinterface();
  interfaces.color(3);
  str = new String("Инфо о файле");  
  M.G.drawString(str,interfaces.th+6,2,20);
  str = new String("Назад");
  x = M.G.getFont().stringWidth(str);
  M.G.drawString(str,interfaces.sw-x-3,interfaces.dt,20);
  str = new String("Изм.");
  x = M.G.getFont().stringWidth(str);
  M.G.drawString(str,(interfaces.sw-x)/2,interfaces.dt,20); 
  M.G.drawString("Сохр.",2,interfaces.dt,20);
  
  interfaces.color(1);
  // The highlight sits on row s+5: s*(th+2)+5*(th+2)+4 equals (s+5)*(th+2)+4, which matches the
  // label rows 6 and 7 below.
  M.G.fillRect(1,(s*(interfaces.th+2)+(5*(interfaces.th+2)+4)),interfaces.sw-2,interfaces.th);
  interfaces.color(4);
 
  // Rows 1..5 are plain text; rows 6 and 7 are indented 12 px to leave room for the check mark
  // drawn when the flag is 1.
  for(y=1;y<=7;y++){
   if(y<6)M.G.drawString(info[y-1],1,y*(interfaces.th+2)+4,20);    
   else M.G.drawString(info[y-1],12,y*(interfaces.th+2)+4,20);
   k = y==6?1:0;
   k&= c==1?1:0;
   if(k!=0)interfaces.drawmark(1,y*(interfaces.th+2)+4);
   k = y==7?1:0;
   k&= t==1?1:0;   
   if(k!=0)interfaces.drawmark(1,y*(interfaces.th+2)+4);
  }
  M.T.repaint();
  M.T.serviceRepaints(); 
  k = 0; 
  while(k==0){
   Thread.sleep(30);
   interfaces.kc = M.KC; M.KC = 0;
   k = interfaces.kc==0?0:-1;
   k|=endtrack();
  }
  p0 = interfaces.kc==56?1:0;
  p1 = interfaces.kc==-60?1:0;
  p0|=p1;
  if(p0!=0)s=2;
  p0 = interfaces.kc==50?1:0;
  p1 = interfaces.kc==-59?1:0;
  p0|=p1;
  if(p0!=0)s=1; 
  p0 = interfaces.kc==53?1:0;
  p1 = interfaces.kc==-26?1:0;
  p0|=p1;
  if(p0!=0){
   // toggle the selected attribute
   k = s==1?1:0;
   if(k!=0){if(c==1)c=0;else c=1;}
   k = s==2?1:0;
   if(k!=0){if(t==1)t=0;else t=1;}
  }
  // Both flags are written together, including one that was not changed.
  if(interfaces.kc==-1){
   str = filesystem.fmdir;
   str+=filesystem.files[filesystem.fm_pos-1];
   Lib_sfs.set_hidden(str,c);
   Lib_sfs.set_read_only(str,t);
  }
  p0 = interfaces.kc==-4?1:0;
  p1 = interfaces.kc==-1?1:0;
  k = (p0|p1);
  if(k!=0)lp = false;
 }
 fm_back=-1;
 interfaces.kc=0; 
}
/**
 * Two-item popup right-aligned so that it ends at x: item 1 opens file info, item 2 disk info.
 * Select codes 53, -26, -62 and 54 open the item. The popup closes on -4, -61 or 52, or once the
 * opened screen has set fm_back.
 */
public static void drawproperty(int x)throws Exception{
 int n=0,k=0,v=0,zc=0,y=0;
 String zf = new String("Файла ");
 zc = M.G.getFont().stringWidth(zf);
 n = 1;
 zc+=4;
 // The popup's top edge sits four rows plus 6 px and half a row above the bottom.
 y = interfaces.sh - 4*(interfaces.th+2) - 6 - interfaces.th/2;
 while(true){
  v = filesystem.ndirs+filesystem.nfiles;
  // without a selectable file only the disk entry is offered
  k = (filesystem.fmdir.length()<2?1:0)|(v<1?1:0); 
  if(k!=0)n=2;  
  interfaces.color(0);
  M.G.fillRect(x-zc,y,zc+1,2*(interfaces.th+2)+2);
  interfaces.color(1);
  // The highlight for item n ends n rows below the top, so n=1 covers the first row.
  M.G.fillRect(x-zc+2,y+(n*(interfaces.th+2))-interfaces.th,zc-3,interfaces.th);
  interfaces.color(2);
  M.G.drawRect(x-zc,y,zc,2*(interfaces.th+2)+1);
  interfaces.color(4);
  M.G.drawString("Файла",x-zc+2,y+2,20);
  M.G.drawString("Диска",x-zc+2,y+interfaces.th+4,20);
  M.T.repaint();
  M.T.serviceRepaints(); 
  k = 0;
 while(k==0){
  Thread.sleep(30);
  interfaces.kc = M.KC; M.KC = 0;
  k = interfaces.kc==0?0:-1;
  k|=endtrack();
 }
  v = interfaces.kc==50?1:0;
  v|=interfaces.kc==-59?1:0;
  if(v!=0)n-=1;
  v = interfaces.kc==56?1:0;
  v|=interfaces.kc==-60?1:0;
  if(v!=0)n+=1;
  v = interfaces.kc==53?1:0;
  v|=interfaces.kc==-26?1:0; 
  v|=interfaces.kc==-62?1:0;   
  v|=interfaces.kc==54?1:0;  
  if(v!=0){
  k = n==1?1:0; 
   if(k!=0)drawfileinfo();
    k = n==2?1:0;
    if(k!=0)drawdiskinfo();
  }
  if(n<1)n=2;
  if(n>2)n=1;
  v = interfaces.kc==-4?1:0;
  // fm_back is -1 after either info screen, which makes v nonzero and ends this popup.
  v|=fm_back;
  v|=interfaces.kc==-61?1:0;
  v|=interfaces.kc==52?1:0;  
  if(v!=0)break;
  else
  {
  v = interfaces.kc==-39?1:0;
  if(v!=0)keyheadset(); 
  v = interfaces.kc==-13?1:0;
  v|=interfaces.kc==-20?1:0;
  if(v!=0)volume(-1);
  v = interfaces.kc==-14?1:0;
  v|=interfaces.kc==-21?1:0;
  if(v!=0)volume(0);    
  }
 }
 interfaces.kc = 0;     
}

/**
 * Renames the cursor entry in folder d. Only a nonempty name that differs from ff goes ahead.
 * While the new name is taken, a message is shown and the name asked for again, until a free name
 * or the old one is given. rename_file gets the full old path and just the new name, with p
 * re-added for folders. ldir receives the new name before the folder is reread, and fm_back -1
 * closes the menus.
 */
public static void renamefile(String d,String ff)throws Exception{
 int k=0; 
 String str = new String(),p=new String(),str2;
 p = new String("");  
 k = filesystem.fm_pos>filesystem.ndirs?0:1;
 // directory names carry a trailing '/'
 if(k!=0) 
 {ff = ff.substring(0,ff.length()-1);p = String.valueOf('/');}
 
 str = inputfilename(ff,"Переименовать");
 k = str.compareTo(ff)!=0?1:0;
 k&= str.length()>0?1:0; 
 if(k!=0){
  str2 = d;
  str2+=str;
  k = filesystem.fileexists(str2+p);
 if(k!=0){
 // ask again until the name is free or the old name is given back
 do{
  interfaces.drawmessage("Такое имя файла","уже есть!","Выберите другое!");
  str = inputfilename(str,"Переименовать"); 
  k = str.compareTo(ff)==0?1:0;
  str2 = d;
  str2+=str;
  // ~ turns a 0 result (a free name) into -1, so a free name ends the loop, as does giving back
  // the old name.
  k|=~filesystem.fileexists(str2+p);
 }while(k==0);
 }
  Lib_sfs.rename_file(d+ff,str+p);
  str+=p; 
  filesystem.ldir = new String(str);
  filesystem.opendir(filesystem.fmdir,0);  
 }
 fm_back=-1; 
}

    // Функция удаления файла
    public static void deletefile(String ddir, String fn) throws Exception {
	// Two paths. With marks set, one question covers every marked entry; each is deleted as ddir
	// plus its name, then the folder is reread and the marks cleared. Without marks only fn is
	// deleted, after a stronger question when it is hidden or read-only; the name before the
	// cursor goes to ldir when fm_pos>1, before the reread. Either way fm_back -1 closes the
	// menus.
	int i=0, md=0;
        String s1, s;


        if (filesystem.mark!=0) {
	  if (interfaces.question("Удалить","выбранные","файлы?")!=0) {
	  	for (i=1; filesystem.ndirs+filesystem.nfiles>=i; i++) {
			// Deletions run before opendir rereads the folder, so files[] and marking_files[]
			// still line up with the indexes tested here.
			if (filesystem.marking_files[i-1]==1) {s1=filesystem.files[i-1];Lib_sfs.delete_file(""+ddir+s1);}
		}
	        filesystem.opendir(filesystem.fmdir,0);
        	resetmark(filesystem.ndirs+filesystem.nfiles);
	  }
	} else {
		md=0;
		// имя без завершающего '/'
		if (S.gc(fn, fn.length()-1)==47) s=fn.substring(0,fn.length()-1); else s=fn;
        
		// | evaluates both attribute checks, and either one being set asks the stronger question.
		if (Lib_sfs.is_read_only(""+ddir+fn)==1 | Lib_sfs.is_hidden(""+ddir+fn)==1) {
			if (interfaces.question("Файл скрытый или", "только для чтения", "Удалить его?")!=0) md=1;
		}
        	else if (interfaces.question("Удалить файл/папку", ""+s+(char)63, "")!=0) md=1;
        
	        if (md==1) {
			Lib_sfs.delete_file(""+ddir+fn);
			if (filesystem.fm_pos>1) filesystem.ldir=new String(filesystem.files[filesystem.fm_pos-1-1]);
			filesystem.opendir(ddir,0); // открываем каталог опять,чтобы пропал удалённый файл
		}       
	}
        fm_back=-1;
    }
    
    
    // Создание каталога
    public static void createdir(String ddir) throws Exception {
	// Asks for a name, adds a trailing '/' when missing, and creates the folder in ddir unless it
	// already exists, in which case a message is shown instead. The new name goes to ldir before
	// the folder is reread; fm_back -1 closes the menus.
	String t=new String();
	String f1=new String(), f3=new String();
        f3=inputfilename("","Новый каталог");
	t=new String(f3);
	if (S.gc(t, t.length()-1)!=47) {t=""+t+(char)47;} /*  '/'  */        
        
	f1=""+ddir+t;
	if (filesystem.fileexists(f1)!=0 & t.compareTo(String.valueOf((char)47))!=0) interfaces.drawmessage("Такой каталог","уже есть!","Выберите другое имя!");
	else {
	        Lib_sfs.create_dir(""+ddir+t);
        	filesystem.ldir=new String(t);
		filesystem.opendir(ddir,0);
	}
	fm_back=-1;
    }
    
    
    
    // Переключение пункта выбора файла
    public static void markfile(int m) throws Exception {
	    // The manager is in marked-set mode (-1) while any file is marked, and leaves it (0) when
	    // the last mark is taken off.
	    if (filesystem.marking_files[m-1]==0) filesystem.marking_files[m-1]=1; else filesystem.marking_files[m-1]=0;
	    // mark is rebuilt by scanning all ndirs+nfiles flags rather than counted, so it matches
	    // the flags after any sequence of toggles; the parameter m is reused as the loop index
	    // once its toggle is done.
	    filesystem.mark=0;
	    for (m=1; filesystem.ndirs+filesystem.nfiles>=m; m++) if (filesystem.marking_files[m-1]==1) filesystem.mark=-1;
    }
    
    
    
    // Сброс пунктов выбора файлов
    public static void resetmark(int nfiles) throws Exception {
	int i=0;
	// Clears marked mode and the first nfiles flags; callers pass ndirs+nfiles, the whole listing.
	filesystem.mark=0;
        for (i=1; nfiles>=i; i++) filesystem.marking_files[i-1]=0;
    }
    

    
    
    // Нарисовать меню операций
    public static void drawoperationmenu(int xx) throws Exception {
	// Six-item operations popup whose right edge is xx. A select code runs the item. Item 1 calls
	// insertfiles on the current folder, even an empty one. Items 2 and 3 pass the cursor entry,
	// or every marked entry, to addfiletobuffer with flag 0 or 1. Items 4 and 5 rename and delete,
	// and both need a nonempty folder. Item 6 creates a folder. Any select sets fm_back -1 and
	// ends the popup, as do -4, -61 and 52.
	int tw=0,n=1,sh3=0;
	int i=0;	
	int p=0;
	String mes;	
	mes=new String("Копировать ");
	tw=M.G.getFont().stringWidth(mes)-1;
	sh3=interfaces.sh-(6+1)*(interfaces.th+2); 	// 7 интервалов строк от низа экрана
	while (true) {
		interfaces.color(0);
		// The frame starts 5 px above sh3 and is six rows tall plus borders, one row per item.
		M.G.fillRect(xx-tw,sh3-12+7,tw+1,6*(interfaces.th+2)+1+1);		
		interfaces.color(1);
		// The highlight for n ends n rows below the frame's top text line.
		M.G.fillRect(xx-tw+2,sh3+n*(interfaces.th+2)-12+7-interfaces.th,tw-2,interfaces.th);
		interfaces.color(2);
		M.G.drawRect(xx-tw,sh3-12+7,tw+1,6*(interfaces.th+2)+1);
				
		interfaces.color(4);
	        M.G.drawString("Вставить",xx-tw+2,sh3-12+7+2,20);
		M.G.drawString("Копировать",xx-tw+2,sh3-12+7+(interfaces.th+2)+2,20);
		M.G.drawString("Перемест.",xx-tw+2,sh3-12+7+2*(interfaces.th+2)+2,20);
		M.G.drawString("Переимен.",xx-tw+2,sh3-12+7+3*(interfaces.th+2)+2,20);
		M.G.drawString("Удалить",xx-tw+2,sh3-12+7+4*(interfaces.th+2)+2,20);
		M.G.drawString("Нов. папка",xx-tw+2,sh3-12+7+5*(interfaces.th+2)+2,20);

	    	M.T.repaint();
		M.T.serviceRepaints();
        	while (true) {
                        Thread.sleep(30);
                        i = M.KC;
	                M.KC = 0;
                        interfaces.kc=i;
                        if (interfaces.kc!=0 | endtrack()!=0) break;
		}
                
		if (interfaces.kc==53|interfaces.kc==54|interfaces.kc==-26|interfaces.kc==-62) {
			if (n==1) {
				filesystem.insertfiles(filesystem.fmdir);
			}
			if (filesystem.ndirs+filesystem.nfiles>0) {
			    if (n==2|n==3) {  // Копировать   Переместить
				// p is 1 for item 3 and 0 for item 2, and it goes with every path handed to
				// addfiletobuffer.
				if (n==3) p=1; else p=0;
				if (filesystem.mark!=-1)
					filesystem.addfiletobuffer(""+filesystem.fmdir+filesystem.files[filesystem.fm_pos-1],p);
				else { 
					for (i=1; filesystem.ndirs+filesystem.nfiles>=i; i++) if (filesystem.marking_files[i-1]==1) filesystem.addfiletobuffer(""+filesystem.fmdir+filesystem.files[i-1],p);
			        	// The marks are cleared once their entries are buffered.
			        	resetmark(filesystem.ndirs+filesystem.nfiles);
				}
			    }
    		    	    if (n==4) renamefile(filesystem.fmdir,filesystem.files[filesystem.fm_pos-1]);   	// Переименовать  
		    	    if (n==5) deletefile(filesystem.fmdir,filesystem.files[filesystem.fm_pos-1]); 	// Удалить
			}
		    	if (n==6) createdir(filesystem.fmdir);  // Новый каталог
    		    	fm_back=-1;
		}
                
                if (interfaces.kc==50|interfaces.kc==-59) n--; // up
		if (interfaces.kc==56|interfaces.kc==-60) n++; // down
                
		if (interfaces.kc==-4|interfaces.kc==-61|interfaces.kc==52|fm_back!=0) break;
                if (interfaces.kc==-39) keyheadset();
                if (interfaces.kc==-13|interfaces.kc==-20) volume(-1);
                if (interfaces.kc==-14|interfaces.kc==-21) volume(0);

                // Navigation wraps within 1..6 after the exit test, so the next pass draws a valid
                // row.
                if (n<1)  n=6;
		if (n>6)  n=1;	    
	}	
	interfaces.kc=0;		
     }
     
     
    // Нарисовать меню пометки файлов
    public static void drawfilemenu(int xx) throws Exception {
	// Three-item marking popup with right edge xx. Item 1 toggles the cursor entry, item 2 marks
	// every entry and sets marked mode directly, and item 3 clears all marks. A select sets
	// fm_back -1 and closes the popup, as do -4, -61 and 52. Its wait ends on a key only, because
	// endtrack is not polled here.
	int tw=0,n=1,sh3=0;
	int i=0;
	String mes;	
	mes=new String("Выдел. всё ");
	tw=M.G.getFont().stringWidth(mes)-1;
	sh3=interfaces.sh-(6+1)*(interfaces.th+2); 	// 7 интервалов строк от низа экрана
	while (true) {
		interfaces.color(0);
		M.G.fillRect(xx-tw,sh3-12+7,tw+1,3*(interfaces.th+2)+1+1);		
		interfaces.color(1);
		M.G.fillRect(xx-tw+2,sh3+n*(interfaces.th+2)-12+7-interfaces.th,tw-2,interfaces.th);
		interfaces.color(2);
		M.G.drawRect(xx-tw,sh3-12+7,tw+1,3*(interfaces.th+2)+1);
				
		interfaces.color(4);
	        M.G.drawString("Выделить",xx-tw+2,sh3-12+7+2,20);
		M.G.drawString("Выдел. все",xx-tw+2,sh3-12+7+(interfaces.th+2)+2,20);
		M.G.drawString("Сброс. все",xx-tw+2,sh3-12+7+2*(interfaces.th+2)+2,20);

		M.T.repaint();
		M.T.serviceRepaints();
		while (true) {
                        Thread.sleep(30);
                        i = M.KC;
	                M.KC = 0;
                        interfaces.kc=i;
			if (interfaces.kc!=0)  break;
		}
		// The select codes here are 53, 54, -26 and -62, the same set drawoperationmenu uses.
		if (interfaces.kc==-26|interfaces.kc==-62|interfaces.kc==53|interfaces.kc==54) {
		    if (n==1) {
		    	markfile(filesystem.fm_pos);
		        
		    }
		    if (n==2) {
			for (i=1; filesystem.ndirs+filesystem.nfiles>=i; i++) filesystem.marking_files[i-1]=1;
			filesystem.mark=-1;
		    }
		    if (n==3) resetmark(filesystem.ndirs+filesystem.nfiles);
		    fm_back=-1;
		}
    		if (interfaces.kc==50|interfaces.kc==-59) n--; // up
	        if (interfaces.kc==56|interfaces.kc==-60) n++; // down
    		if (interfaces.kc==-39) keyheadset();
    		if (interfaces.kc==-13|interfaces.kc==-20) volume(-1);
                if (interfaces.kc==-14|interfaces.kc==-21) volume(0);

                if (n<1)  n=3;
		if (n>3)  n=1;	    

    		if (interfaces.kc==-4|interfaces.kc==-61|interfaces.kc==52|fm_back!=0) break;
	}	
	interfaces.kc=0;	
     }
    

	
    
    // Меню и функции файл-менеджера
    public static void drawfmmenu() throws Exception {
    	// File-manager options popup at the left. Items: 1 marking popup (needs a nonempty fmdir
    	// and entries), 2 operations popup (needs a nonempty fmdir), 3 properties, 4 player
    	// screen, 5 main menu. It returns on -4, -61 or 52, or once interfaces.scr is 1 or 2, and
    	// repeats while fm_back stays 0, so an action in a sub-popup closes this one too. Its own
    	// wait does not poll endtrack.
    	int tw=0,n=1,sh3=0;
    	int i=0;
    	String mes;
	
	
	
	mes=new String(" Операции > ");
	// tw, the width of the widest label, sizes this frame and is passed as the right edge of the
	// sub-popups.
	tw=M.G.getFont().stringWidth(mes);
	sh3=interfaces.sh-7*(interfaces.th+2)-6; // верх рамки меню
	do {
		interfaces.color(0);
		M.G.fillRect(1,sh3,tw+4,6*(interfaces.th+2)+4);
		interfaces.color(1);
		// Also fills a bar across the width at interfaces.dt, the row where the soft labels are
		// drawn below.
		M.G.fillRect(3,interfaces.dt,interfaces.sw-5,interfaces.th-1);
    		M.G.fillRect(3,sh3+n*(interfaces.th+2)-interfaces.th,tw,interfaces.th);
		interfaces.color(2);
		M.G.drawRect(0,sh3,tw+4,6*(interfaces.th+2)+4);
			    
		interfaces.color(3);
		M.G.drawString("Выбор",2,interfaces.dt,20);
	    	mes=new String("Назад");
	    	i=M.G.getFont().stringWidth(mes);
		M.G.drawString(mes,interfaces.sw-i-3,interfaces.dt,20); // rkey
			    	    
	    	interfaces.color(4);
	    	M.G.drawString("Файл >",3,sh3+3,20);	
		M.G.drawString("Операции >",3,sh3+(interfaces.th+2)+3,20);
		M.G.drawString("Свойства >",3,sh3+2*(interfaces.th+2)+3,20);
		
		M.G.drawString("Плеер",3,sh3+3*(interfaces.th+2)+3,20);
		M.G.drawString("Гл. меню",3,sh3+4*(interfaces.th+2)+3,20);
		
		M.T.repaint();
		M.T.serviceRepaints();
		while (true) {
			Thread.sleep(30);
	                i = M.KC;
	                M.KC = 0;
	                interfaces.kc=i;
	                if (interfaces.kc!=0) break;
		}
		
    		if (interfaces.kc==50|interfaces.kc==-59) n--; // up
	        if (interfaces.kc==56|interfaces.kc==-60) n++; // down
    		if (interfaces.kc==-39) keyheadset();
    		if (interfaces.kc==-13|interfaces.kc==-20) volume(-1);
		if (interfaces.kc==-14|interfaces.kc==-21) volume(0);
				    
    		if (interfaces.kc==53|interfaces.kc==-26|interfaces.kc==-62|interfaces.kc==54) {
    			if (n==5) interfaces.scr=2;
			if (n==4) interfaces.scr=1;
	    	    	
			if (n==3) drawproperty(tw);		//  свойства файла

		    	if (n==2 & filesystem.fmdir.length()>0) drawoperationmenu(tw);

			if (n==1 & filesystem.fmdir.length()>0 & filesystem.nfiles+filesystem.ndirs>0) drawfilemenu(tw);
    		}
    		// Returning here skips the wrap below; n is local, so the next opening starts again at
    		// item 1.
    		if (interfaces.kc==-4|interfaces.kc==-61|interfaces.kc==52 | interfaces.scr==1 | interfaces.scr==2) return; // выход

    		if (n<1)  n=5;
		if (n>5)  n=1;
	} while (fm_back==0);
    }

  /**
   * Centred three-item popup for the media file under the cursor. Item 1 replaces the list with
   * this file alone and plays it. Items 2 and 3 append the file, or in marked mode every marked
   * entry whose name passes checkext(...,1), and item 3 then plays the first entry added. A select
   * (-26 or 53) also clears marks and sets fm_back -1, ending the popup; -4 and -61 end it too.
   */
  public static void drawmusicfilemenu() throws Exception{
    String app_name=new String();
    int i=0, vx=0,vy=0;
    int j=0;
    String itm = new String();
    int sel = 1;
    int fh = (interfaces.th+2); int shi;
    itm = "Доб. и восп.";
    shi = M.G.getFont().stringWidth(itm)+2;
    // Centred on screen: width is the longest label plus 2, height three rows.
    vx=(interfaces.sw-shi)/2; vy=(interfaces.sh-(3*fh))/2;
                        while(1==1){
                          interfaces.color(0);
                          M.G.fillRect(vx, vy, shi, 3*fh);
                          interfaces.color(1);
                          M.G.fillRect(vx, (sel*fh)+vy-fh, shi, interfaces.th);
                          interfaces.color(2);
                          M.G.drawRect(vx, vy, shi-1, 3*fh-1);
                          interfaces.color(4);
                          itm="Открыть";
                          M.G.drawString(itm,vx+1,vy+1,20);
                          itm="Добавить";
                          M.G.drawString(itm,vx+1,vy+fh+1,20);
                          itm="Доб. и восп.";
                          M.G.drawString(itm,vx+1,vy+2*fh+1,20);
                          M.T.repaint();
                          M.T.serviceRepaints();
                          while(true){
                          Thread.sleep(30);
                          interfaces.kc=M.KC; M.KC=0;
                          if (interfaces.kc!=0)break;
                          }
                          if((interfaces.kc==(-26)|interfaces.kc==(53))){
                            if (sel==1) { 
                                        Lib_wwm.close_player();
                                        playing=1;
                                        // Setting npf to 0 is enough to empty the list:
                                        // addfiletolist then writes slot 0, which playing=1 names.
                                        npf=0;
                                        addfiletolist(filesystem.fmdir+filesystem.files[filesystem.fm_pos-1]);
                                        playfile(playlist[playing-1]);
                                        }
                            if (sel==2|sel==3){
                                              if (filesystem.mark!=0) { 
                                                                      // i keeps the old length, so i+1 is the first
                                                                      // appended entry: 4 entries plus 3 marked media
                                                                      // files play entry 5. Nothing is played when no
                                                                      // marked file was added.
                                                                      i=npf;
                                                                      for(j=1; j<=filesystem.ndirs+filesystem.nfiles; j++) {
                                                                          if (filesystem.marking_files[j-1]==1 &&
                                                                              filesystem.checkext(filesystem.files[j-1], 1)!=0) addfiletolist(filesystem.fmdir+filesystem.files[j-1]);
                                                                          }
                                                                    
                                                                      if (sel==3 & npf>i) { 
                                                                                          playing=i+1;
                                                                                          playfile(playlist[playing-1]);
                                                                                          }
                                                                      }
                                                else {
                                                      addfiletolist(filesystem.fmdir+filesystem.files[filesystem.fm_pos-1]);
                                                      if (sel==3) { 
                                                                  // Without marks the file was appended last, so it is
                                                                  // entry npf.
                                                                  playing=npf;
                                                                  playfile(playlist[playing-1]);
                                                                  }
                                             }
                                              
                                              }
                          if (filesystem.mark!=0) resetmark(filesystem.ndirs+filesystem.nfiles);                    
                          fm_back=(-1);
                              
                            }
                          if(interfaces.kc==50 | interfaces.kc==(-59)) sel--;
                          if(interfaces.kc==(56) | interfaces.kc==(-60)) sel++;
                          if (interfaces.kc==(-39)) keyheadset();
                          if (interfaces.kc==(-13) | interfaces.kc==(-20)) volume(-1);
                          if (interfaces.kc==(-14) | interfaces.kc==(-21)) volume(0);
                          if (sel<1) sel=3;
                          if (sel>3) sel=1;
                          if(interfaces.kc==(-4) | interfaces.kc==(-61) | fm_back!=0) break;
                          }
                            

interfaces.kc = 0;

}


  public static void openfile(String directory, String app_name) throws Exception {
    int i=0;
    String tmp = new String();
    String tmp4 = new String(); 
    i=app_name.length();
    if (i>2) {tmp = app_name.substring(i-3, i);
            tmp = tmp.toLowerCase();}
    if (i>3) {tmp4 = app_name.substring(i-4, i);
            tmp4 = tmp4.toLowerCase();}
    if (tmp.compareTo("wml")==0|tmp.compareTo("htm")==0|tmp4.compareTo("html")==0|tmp.compareTo("txt")==0|tmp4.compareTo("wmlc")==0) Lib_natcom.open_native("file:///"+directory+app_name);
    if (tmp.compareTo("mp3")==0|tmp.compareTo("aac")==0|tmp.compareTo("wav")==0|tmp.compareTo("amr")==0|tmp.compareTo("3gp")==0|tmp.compareTo("mp4")==0|tmp.compareTo("mid")==0) drawmusicfilemenu();
    if (tmp.compareTo("smp")==0|tmp.compareTo("m3u")==0) { loadplaylist(directory+app_name);
                                    if (npf>0) {
                                    // loadplaylist leaves lpos at 1 or more, and playback starts
                                    // there.
                                    playing=lpos;
                                    playfile(playlist[playing-1]);
                                    }}
    if (tmp.compareTo("col")==0) configuration.loadcolors(filesystem.fmdir+filesystem.files[filesystem.fm_pos-1]);
    }

  
  /**
   * One pass of the file browser: it draws the listing around the cursor fm_pos, waits for a key
   * or a random-mode track change, and applies the result. Folders come first, at indexes up to
   * ndirs, and open in place by appending their name to fmdir; files go to openfile. Other codes:
   * -1 opens the options popup, -11 toggles the cursor's mark, -12 goes to the main menu, and -4
   * goes up a level, or from the drive list with entries to the main menu.
   */
  public static void drawfilemanager() throws Exception {
    String app_name=new String();
    String itm;
    String tmp;
    int mcd;
    int i=0, vx=0,vy=0, j=1;
    if (fm_back!=0) fm_back=0;
    interfaces.drawinterface();
    interfaces.color(3);
    if (filesystem.fmdir.length()>1) app_name=new String(filesystem.fmdir); else app_name=new String("Выбор диска:");
    M.G.drawString(app_name, interfaces.th+6, 2, 20);
    M.G.drawString("Опции", 2, interfaces.dt, 20);
    itm="Назад";
    mcd = M.G.getFont().stringWidth(itm);
    M.G.drawString(itm, interfaces.sw-mcd-3, interfaces.dt, 20);
    itm="Откр.";
    int shi = M.G.getFont().stringWidth(itm);
    M.G.drawString(itm, (interfaces.sw-shi)/2, interfaces.dt, 20);
    interfaces.color(4);
    j=1;
    // The first visible entry keeps the cursor within the top mp rows: with mp=8 and fm_pos=12 the
    // list starts at entry 5 and the cursor sits on row 8. Drawing stops after nf rows.
    i=1; if (filesystem.fm_pos>interfaces.mp) i=filesystem.fm_pos-interfaces.mp+1;
    for(i=i; i<=filesystem.nfiles+filesystem.ndirs; i++) {
        // ~mark is nonzero when mark is 0, so unmarked mode draws names at x=1, and marked mode
        // (-1) shifts them to 11 to leave room for the marks.
        if (~filesystem.mark!=0) M.G.drawString(filesystem.files[i-1], 1, j*(interfaces.th+2)+4, 20);
            else {M.G.drawString(filesystem.files[i-1], 11, j*(interfaces.th+2)+4, 20);
                if (filesystem.marking_files[i-1]==1)  interfaces.drawmark(1, j*(interfaces.th+2)+4);
                    }
        if (i==filesystem.fm_pos) { interfaces.drawmouse(7, j*(interfaces.th+2)+4+(interfaces.th/2));
                                    interfaces.color(4); }
        j++;
        if(j>interfaces.nf) break;
        }
    if (filesystem.ndirs+filesystem.nfiles>1) {
        interfaces.color(0);
        M.G.fillRect(interfaces.sw-4, interfaces.th+5, 3, interfaces.sh-(interfaces.th*2)-11);
        interfaces.color(2);
        M.G.drawLine(interfaces.sw-1,0,interfaces.sw-1,interfaces.sh);
        M.G.drawLine(interfaces.sw-3,interfaces.th+5,interfaces.sw-3,interfaces.sh-interfaces.th-5);
        // Scroll thumb: its height is the track height divided by the entry count, at least 1 px,
        // and its offset grows with fm_pos-1. Example: a 120 px track and 40 entries give a 3 px
        // thumb, and fm_pos 21 puts it 60 px below y=17.
        vx=(interfaces.sh-(interfaces.th*2)-8)/(filesystem.ndirs+filesystem.nfiles);
        if (vx<1) vx=1;
        i=((interfaces.sh-(interfaces.th*2)-8)*(filesystem.fm_pos-1))/(filesystem.ndirs+filesystem.nfiles);
        M.G.fillRect(interfaces.sw-4, 17+i, 3, vx);
        }
    M.T.repaint();
    M.T.serviceRepaints();
    while(true){
          Thread.sleep(30);
          interfaces.kc=M.KC; M.KC=0;

    if (interfaces.kc!=0|endtrack()!=0) break;
    }
    if(interfaces.kc==-12) interfaces.scr=2;
    if (interfaces.kc==(50)||interfaces.kc==(-59)) filesystem.fm_pos--;
    if (interfaces.kc==(56)||interfaces.kc==(-60)) filesystem.fm_pos++;
    // Single steps wrap around, while the page jumps of nf rows below are clamped to the ends.
    if (filesystem.fm_pos>filesystem.ndirs+filesystem.nfiles) filesystem.fm_pos=1;
    if (filesystem.fm_pos<1) filesystem.fm_pos=filesystem.ndirs+filesystem.nfiles;
    if (interfaces.kc==52||interfaces.kc==(-61)) filesystem.fm_pos-=interfaces.nf;
    if (interfaces.kc==54||interfaces.kc==(-62)) filesystem.fm_pos+=interfaces.nf;
    if (filesystem.fm_pos>filesystem.ndirs+filesystem.nfiles) filesystem.fm_pos=filesystem.ndirs+filesystem.nfiles;
    if (filesystem.fm_pos<1) filesystem.fm_pos=1;
    if (interfaces.kc==(-4)) {
                // fmdir shorter than 1 means the drive list, and back from there leaves for the
                // main menu.
                if (filesystem.fmdir.length()<1&filesystem.nfiles+filesystem.ndirs>0) interfaces.scr=2;
                else {
                        tmp = filesystem.backdir(filesystem.fmdir);
                        filesystem.fmdir = new String(tmp);
                        filesystem.opendir(filesystem.fmdir, 0);
                        }
                        }
    if ((interfaces.kc==(-26)||interfaces.kc==(53))&filesystem.ndirs+filesystem.nfiles>0) {
        // Indexes up to ndirs are folders.
        if (filesystem.fm_pos<=filesystem.ndirs)     {
                                                    filesystem.fmdir+=filesystem.files[filesystem.fm_pos-1];
                                                    filesystem.fmdir = new String(filesystem.fmdir);
                                                    filesystem.opendir(filesystem.fmdir, 0);
                                                    }
                else 
                    {
                    openfile(filesystem.fmdir,filesystem.files[filesystem.fm_pos-1]);
                    }
        }
    if (interfaces.kc==(-1)) drawfmmenu();
    if (interfaces.kc==(-39)) keyheadset();
    if (interfaces.kc==(-13) | interfaces.kc==(-20)) volume(-1);
    if (interfaces.kc==(-14) | interfaces.kc==(-21)) volume(0);
    if (interfaces.kc==(-11)&filesystem.ndirs+filesystem.nfiles>0) markfile(filesystem.fm_pos);
}



  /**
   * One pass of the playlist screen: the list with cursor lpos, "playing/npf" at the top right and
   * a scroll thumb. The wait also ends when the second changes, so the screen redraws at least
   * once a second. Select plays the cursor entry; 49 and 55 move it up or down; 52/-61 and 54/-62
   * jump ten rows. -4 deletes the cursor entry, stopping playback when it is the current one;
   * 48/-12 go to screen 1 and -1 to screen 5.
   */
  public static void drawplaylist() throws Exception {
    int tmpi = 0, vx=0,vy=0;
    int i=tmpi;
    int tick;
    String itm;
    int mcd;
    String tmp = new String();
    interfaces.drawinterface();
    interfaces.color(3);
    M.G.drawString("ПлейЛист", interfaces.th+8, 2, 20);
    if (npf>0) {
    itm="Удалить";
    mcd = M.G.getFont().stringWidth(itm);
    if (npf>0) M.G.drawString(itm, interfaces.sw-mcd-3, interfaces.dt, 20);
    }
    M.G.drawString("Меню", 2, interfaces.dt, 20);
    interfaces.color(4);
    tmpi=1;
    // The same window rule as the file browser keeps the cursor within the top mp rows.
    i=1; if (lpos>interfaces.mp) i=lpos-interfaces.mp+1;
    for(i=i; i<=npf; i++) {
        if (configuration.numbering_files!=0) M.G.drawString(i+"."+plf[i-1], 1, tmpi*(interfaces.th+2)+4, 20);
        else M.G.drawString(plf[i-1], 1, tmpi*(interfaces.th+2)+4, 20);
        if (lpos==i) { interfaces.drawmouse(5, tmpi*(interfaces.th+2)+4+(interfaces.th/2));
                        interfaces.color(4); }
        tmpi++;
        if(tmpi>interfaces.nf) break;
    }
    tmp=new String(""+playing+'/'+npf);
    int shi = M.G.getFont().stringWidth(tmp);
    M.G.drawString(tmp, interfaces.sw-shi-3, 2, 20);
    if (npf>0) {
        interfaces.color(0);
        M.G.fillRect(interfaces.sw-4, interfaces.th+5, 3, interfaces.sh-(interfaces.th*2)-11);
        interfaces.color(2);
        M.G.drawLine(interfaces.sw-1,0,interfaces.sw-1,interfaces.sh);
        M.G.drawLine(interfaces.sw-3,interfaces.th+5,interfaces.sw-3,interfaces.sh-interfaces.th-5);
        vx=(interfaces.sh-(interfaces.th*2)-8)/npf;
        if (vx<1) vx=1;
        i=((interfaces.sh-(interfaces.th*2)-8)*(lpos-1))/npf;
        M.G.fillRect(interfaces.sw-4, 17+i, 3, vx);
        }
    tick = (int) (System.currentTimeMillis()/1000);
    M.T.repaint();
    M.T.serviceRepaints();
    while(true){
            Thread.sleep(30);
            interfaces.kc=M.KC; M.KC=0;
        if (interfaces.kc!=0|endtrack()!=0|tick!=(int) (System.currentTimeMillis()/1000)) break;
    }
    if ((interfaces.kc==(-26)|interfaces.kc==(53))&npf>0) { playing=lpos;
        playfile(playlist[playing-1]);
                }
    if (interfaces.kc==48 | interfaces.kc==(-12)) interfaces.scr=1;
    if (interfaces.kc==(-1)) interfaces.scr=5;
    if (interfaces.kc==49 & lpos>1) move(lpos, lpos-1);
    if (interfaces.kc==55 & lpos<npf) move(lpos, lpos+1);
    // Jumps of ten wrap through the checks at the end rather than clamping: with npf=30, lpos 5
    // minus 10 is -5, which becomes 30.
    if (interfaces.kc==(-61)|interfaces.kc==(52)) lpos-=10;
    if (interfaces.kc==(-62)|interfaces.kc==(54)) lpos+=10;
    if (interfaces.kc==(-4) & npf>0) delfile(lpos, 1);
    if (interfaces.kc==(50)||interfaces.kc==(-59)) lpos--;
    if (interfaces.kc==(56)||interfaces.kc==(-60)) lpos++;
    if (interfaces.kc==(-39)) keyheadset();
    if (interfaces.kc==(-13) | interfaces.kc==(-20)) volume(-1);
    if (interfaces.kc==(-14) | interfaces.kc==(-21)) volume(0);
    if (lpos<1) lpos=npf;
    if (lpos>npf) lpos=1;
}

	/**
	 * One pass of the playlist options popup, with cursor plm_pos in 1..4. Select (-26, 53 or -1):
	 * item 1 opens curdir in listing mode 1 for screen 3; items 3 and 4 open it in mode 2 for
	 * screens 9 and 8; item 2 closes the player and empties the list, setting npf, playing and
	 * m_pos to 0. -4 and -12 go back to screen 4.
	 */
	public static void drawplaylistmenu() throws Exception {
		String s = new String();
		int ww = M.G.getFont().stringWidth("\u041F\u043B\u0435\u0439\u041B\u0438\u0441\u0442  ");
		interfaces.color(1);
		M.G.fillRect(1, interfaces.dt - 1, interfaces.sw - 3, interfaces.th + 2);
		// The frame is aligned to the bottom; its first row holds the title, cut off by the line
		// below it, and the four items follow.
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
		// The cursor row is plm_pos rows below the frame's title row.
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
				m_pos = playing = npf = 0;
				interfaces.scr = 4;
			}
		}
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
	 * One pass of the add-to-playlist browser over curdir, with cursor mf_pos. -1 appends every
	 * file of the folder (entries ndirs+1 through ndirs+nfiles). Select on a folder enters it, and
	 * on a file appends that file. 52/-61 go up a level; both folder moves reset mf_pos to 1. -12
	 * and -4 return to screen 4.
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
		// The centre label depends on whether the cursor is on a file (index above ndirs) or a
		// folder.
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
		int ifor1 = (((filesystem.mf_pos > interfaces.mp)) != false) ? ((filesystem.mf_pos - interfaces.mp) + 1)
				: 1;
		for (int i = ifor1; i <= filesystem.ndirs + filesystem.nfiles; i++) {
			M.G.drawString(filesystem.files[i - 1], 2, (i - ifor1 + 1) * (interfaces.th + 2) + 4,
					Graphics.TOP | Graphics.LEFT);
			if ((((i == filesystem.mf_pos)) != false)) {
				interfaces.drawmouse(5, (i - ifor1 + 1) * (interfaces.th + 2) + 4 + interfaces.th / 2);
				interfaces.color(4);
			}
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
		if ((((((interfaces.kc == -1) ? 1 : 0) & ((filesystem.nfiles > 0) ? 1 : 0)) != 0))) {
			interfaces.Wait();
			// addfiletolist stops taking paths at 999 entries, so a large folder can be cut short
			// without a message.
			for (int i = filesystem.ndirs + 1; i < filesystem.ndirs + filesystem.nfiles + 1; i++) {
				addfiletolist(filesystem.curdir + filesystem.files[i - 1]);
			}
		}
		if (((interfaces.kc == 53) | (interfaces.kc == -26)) & filesystem.ndirs + filesystem.nfiles > 0) {
			if ((((filesystem.mf_pos <= filesystem.ndirs)) != false)) {
				filesystem.curdir = new String(filesystem.curdir + filesystem.files[filesystem.mf_pos
						- 1]);
				filesystem.opendir(filesystem.curdir, 1);
				filesystem.mf_pos = 1;
			} else {
				interfaces.Wait();
				addfiletolist(filesystem.curdir + filesystem.files[filesystem.mf_pos - 1]);
			}
		}
		if ((interfaces.kc == 52) | (interfaces.kc == -61)) {
			filesystem.curdir = new String(filesystem.backdir(filesystem.curdir));
			filesystem.opendir(filesystem.curdir, 1);
			filesystem.mf_pos = 1;
		}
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
	 * Shows fixed about text, then waits for any key or a nonzero endtrack and returns; the key
	 * itself is discarded.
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
	 * List of twelve native targets with cursor k. -59/-60 move the cursor with wrap, and digit
	 * codes jump to an entry. A select code (-26 or -1), or 35 or 42, passes "native:" plus the
	 * chosen identifier to Lib_natcom.open_native and ends the screen; -4/-12 end it without
	 * opening anything.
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
			// The same window rule keeps the cursor within the top mp rows.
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
				// Digit code minus 48 picks the entry, with 0 mapped to 10: code 52 gives k=4 and
				// turns into a select of the fourth target.
				k = interfaces.kc - 48;
				k = (k != 0) ? k : 10;
				interfaces.kc = -26;
			}
			if ((((((interfaces.kc == -26) | (interfaces.kc == -1) | (interfaces.kc == 35) | (interfaces.kc == 42)) ? 1
					: 0) != 0))) {
				// Code 35 picks the twelfth identifier and 42 the eleventh whatever k is;
				// otherwise k picks the k-th. The loop condition then ends the screen after this
				// one opening.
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
		interfaces.kc = 0;
	}

    /**
     * One pass of the main menu with cursor mmpos. Item 1 shows the player screen, item 2 rereads
     * fmdir and shows screen 6, items 3, 4 and 5 run the configuration, about and native-target
     * screens nested here, and item 6 exits. -4 also jumps to the player screen.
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
           interfaces.drawmouse(5,(interfaces.th+2)*    mmpos   +4+interfaces.th/2);
                                                M d=M.T;d.repaint();d.serviceRepaints();
         while(true)
            {Thread.sleep(30);
                i=M.KC;M.KC=0;if(i!=0|endtrack()!=0)break;
            }
                 if(i==-4 )interfaces.scr=1;
                 if(i==50||i==-59)mmpos-- ;
                 if(i==56||i==-60)mmpos++;
                 if(i==-39)keyheadset();
                 // The wrap runs before the select test, so a select always acts on an item in
                 // 1..6.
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
     * One pass of the player screen. It draws the header, file name, tags, counter, mode letter,
     * five buttons with cursor plpos, the play/pause glyph, the volume bar and progress. It then
     * waits for a key, a new second or a random-mode change, and acts on the code. While key_lock
     * is set, only -39, the side volume keys (unless locked as well) and a long hold of 35 are
     * acted on.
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
              M.G.drawString(plf[playing-1],2, (interfaces.th+2)*2+4,Graphics.TOP|Graphics.LEFT);
              }
            interfaces.color(4);
              // This call also advances m_pos while the player screen is open.
              get_time();
           M.G.drawString(playing+"" +(char)47+""+npf,2, interfaces.th+8,Graphics.TOP|Graphics.LEFT);
           // Mode letter for modes 1..4, drawn at the top left.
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
           // Button j (1..5) starts at (2j-1)*bi+14(j-1) and is 14 px wide. The cursor x below,
           // plpos*(2bi+14)-bi-7, is exactly the left edge of button plpos plus 7, its centre.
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
           // The play glyph shows while paused or stopped, and two bars while playing.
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
           // mute is 0 or -1, so ~mute is nonzero exactly when not muted and the bar is drawn. Its
           // width is 40*vol/100: vol 55 gives 22 px.
           if((~mute)!=0)
           {
            interfaces.color(2);
            M.G.fillRect(interfaces.sw-52,interfaces.th+13,40+2,2);
            i=40*vol/100;
            interfaces.color(5);
            M.G.fillRect(interfaces.sw-52,interfaces.th+13,i,2);
            M.G.fillRect(interfaces.sw-52+i,interfaces.th+11,2,6);
            interfaces.color(2);
            M.G.drawRect(interfaces.sw-52+i,interfaces.th+11,2,5);
           }
           if(playing>0&m_len>0)drawmusicprogress();
           interfaces.drawmouse(plpos*(2*interfaces.bi+14)-interfaces.bi-7,interfaces.bc+7);
                        M d=M.T;d.repaint();d.serviceRepaints();
        while(true)
        {
            Thread.sleep(30);
            i=M.KC;
            M.KC=0;
            // time is the second that get_time last stored, so a new second ends the wait and the
            // time redraws.
            if(i!=0|time!=(int)(System.currentTimeMillis()/1000)|endtrack()!=0)break;
        }
            if(i==-39)keyheadset();
            // With key_lock and lock_vol_key both at -1 the inner expression is 0|0 and the side
            // keys are ignored; either flag at 0 gives -1 and lets them through.
            if((i==-13||i==-20)&(~key_lock|~configuration.lock_vol_key)!=0)volume(-1);
            if((i==-14||i==-21)&(~key_lock|~configuration.lock_vol_key)!=0)volume(0);
            if(~key_lock!=0)
            {if(i==-59)volume(-1);
            if(i==-60)volume(0);
            // Opens the go-to screen with an empty two-digit entry: g_pos 0, g_num 1.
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
                // Button 1 cycles the mode; a value past 4 wraps to 1 at the end of this method.
                if(plpos==1)mode++;
                else if(plpos==3&npf>1)ptrack();
                else if(plpos==5&npf>1)ntrack();
                else if(plpos==4)
                {
                    // Button 4 starts from lpos when nothing is chosen. In the next test != binds
                    // tighter than &, so it reads playing>0 & (pause is not -1) and stops a
                    // running file, marking it paused; the test after it resumes a paused file.
                    if(playing==0&npf>0)
                    {
                        playing=lpos;
                        playfile(playlist[playing-1]);
                    }
                    else if(playing>0&~pause!=0)
                    {Lib_wwm.stop_play();pause=-1;}
                    else if(playing>0&pause!=0)
                    {Lib_wwm.start_play();pause=0;
                    if(~mute!=0)Lib_wwm.set_vol(vol);}
                }
            if(plpos==2)
                {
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
            // Both codes start a scrub, and seek_pos reverses only for 49; a length over 5 s and a
            // started position are required.
            if(i==51&m_len>5&m_pos>0)seek_pos();
            if(i==49&m_len>5&m_pos>0)seek_pos();
            // Here 56 goes back and 50 goes forward, the reverse of the lists, where 50 moves the
            // cursor up.
            if(i==56&npf>1)ptrack();
            if(i==50&npf>1)ntrack();
            if(i==-11&video!=0)drawvideoplayer();
            }
            // holding "#" toggles the key lock
            if(i==35)
                {
                int j=1;
                // The hold must outlast 19 polls of 30 ms (j passes 19) to toggle the lock; a
                // shorter press does nothing.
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
           // plpos is clamped to 1..5, with no wrap, unlike the menus.
           if(plpos<1)plpos=1;
           if(plpos>5)plpos=5;
           if(mode>4)mode=1;
    }

    /**
     * Configuration screen. Item 1 opens drawinterfacemenu. Items 2..4 are numbers (volume step,
     * seek speed and clock offset), changed with the left and right codes or raised by select.
     * Items 5..11 are flags that select flips. The screen loops until -12 or -4 and then saves the
     * configuration.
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

            String s = new String("Изм.");
            M.G.drawString(s, 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            w = M.G.getFont().stringWidth(s);
            M.G.drawString(s, (interfaces.sw - w) / 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            s = new String("Меню");
            w = M.G.getFont().stringWidth(s);
            M.G.drawString(s, interfaces.sw - w - 3, interfaces.dt, Graphics.TOP | Graphics.LEFT);

            interfaces.color(4);

            // The window rule as in the lists keeps cm_pos within the top mp rows.
            boolean sc = cm_pos > interfaces.mp;
            int np = 1;
            if (sc) {
                np = cm_pos - interfaces.mp + 1;
            }
            int nt = 1;

            String ch = new String("<>");
            w = M.G.getFont().stringWidth(ch);

            for (i = np; i <= 11; i++) {
                boolean a_1 = i == 1;
                if (a_1) {
                    M.G.drawString(st[i - 1], 1, nt * (interfaces.th + 2) + 4, Graphics.TOP | Graphics.LEFT);
                }
                boolean b_1 = i > 1;
                boolean b_2 = i < 5;
                // Rows 2..4 carry a "<>" hint and are shifted right by its width.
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

            // On the number rows, select adds one step, the same as the right codes.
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
                    // Most flags use -1 for on and 0 for off; show_hidden alone uses 1 and 0, and
                    // its check mark tests == 1.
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

            // The ranges wrap rather than clamp: step_vol runs 5..25 in steps of 5 (30 becomes 5,
            // 0 becomes 25), speed_seek 1..5 and time_zone 0..23.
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

            boolean s1 = interfaces.kc == -13 | interfaces.kc == -20;
            if (s1) {
                volume(-1);
            }
            boolean s2 = interfaces.kc == -14 | interfaces.kc == -21;
            if (s2) {
                volume(0);
            }
        }

        interfaces.kc = 0;

        // The configuration is saved once, on leaving, not after each change.
        configuration.saveconfiguration();
    }

    /**
     * One pass of the go-to-minute box. Digit codes fill a two-digit minute count across calls,
     * with g_num 1 for the tens and 2 for the units, and the third state sets the position.
     * Example: digits 0 then 7 give g_pos 7, that is 420 s. The jump happens only below m_len, and
     * m_pos changes only when the player accepts it. -4 and -12 cancel to screen 1.
     */
    public static void drawgoposmenu() throws Exception {

        int bx = 0, by = 0, a = 0;
        String tm = new String();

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
        // The underline marks the digit being typed: the left half for the tens, the right half
        // for the units.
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

        // At most one key is handled per call. g_pos and g_num keep the entry between calls; the
        // wait also ends when the second changes, so M.R runs at least once a second.
        a = (int) (System.currentTimeMillis() / 1000);
        for (; 1 == 1; ) {
            Thread.sleep(30);

            interfaces.kc = M.KC;
            M.KC = 0;

            boolean q = interfaces.kc != 0 | a != (int) (System.currentTimeMillis() / 1000) | endtrack() != 0;

            if (q) {
                break;
            }
        }

        if ((interfaces.kc > '/') & (interfaces.kc < ':')) {
            if (g_num == 1) {
                // Tens digit: code 53 gives 50 before the units are added.
                g_pos = (interfaces.kc - 48) * 10;
            } else if (g_num == 2) {
                g_pos = interfaces.kc - 48 + g_pos;
            }
            g_num++;
        }

        if ((interfaces.kc == -4) | (interfaces.kc == -12)) {
            interfaces.scr = 1;
        }

        if (g_num == 3) {
            // Введённые минуты переводятся в секунды
            g_pos = g_pos * 60;
            if (g_pos < m_len) {

                Lib_wwm.stop_play();
                int w = Lib_wwm.set_media_time(g_pos * 1000);
                if (w == 1) {
                    m_pos = g_pos;
                }
                // Fallback jump after set_media_time returned 0, used only when cx75 is 1 and the
                // media is seekable.
                if (w == 0 & interfaces.cx75 == 1 & Lib_wwm.media_seekable() == 1) {
                    Lib_wwm.play_mp_from(g_pos * 1000);
                    m_pos = g_pos;
                }
                Lib_wwm.start_play();
                pause = 0;

                // Resync so that get_time does not add the seconds spent in this box.
                time = (int) (System.currentTimeMillis() / 1000);
            }
            interfaces.scr = 1;
        }
    }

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
                if (filesystem.mf_pos > filesystem.ndirs) {
                    fnm = "Выб.";
                } else {
                    fnm = "Отк.";
                }
                f = M.G.getFont().stringWidth(fnm);
                M.G.drawString(fnm, (interfaces.sw - f) / 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);
            }
            // The same label is also drawn at the left soft-key position.
            M.G.drawString(fnm, 2, interfaces.dt, Graphics.TOP | Graphics.LEFT);

            interfaces.color(4);
            // first visible entry, so that the cursor stays on screen
            if (filesystem.mf_pos > interfaces.mp) {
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
                M.KC = 0;
                if ((interfaces.kc != 0) | endtrack() != 0) {break;}
            }
            if ((interfaces.kc == -59) | (interfaces.kc == 50)) {
                filesystem.mf_pos--;
            }
            if ((interfaces.kc == -60) | (interfaces.kc == 56)) {
                filesystem.mf_pos++;
            }
            if ((interfaces.kc == -12) | (interfaces.kc == -4)) {
                break;
            }
            if (((interfaces.kc == 53) | (interfaces.kc == -26) | (interfaces.kc == -1)) & filesystem.ndirs + filesystem.nfiles > 0) {
                if (filesystem.mf_pos <= filesystem.ndirs) {
                    filesystem.curdir = new String(filesystem.curdir + filesystem.files[filesystem.mf_pos - 1]);
                    filesystem.opendir(filesystem.curdir, 3);
                } else {
                    interfaces.Wait();
                    configuration.bgp = new String(filesystem.curdir +
                            filesystem.files[filesystem.mf_pos - 1]);
                    // Image.createImage throws an IOException when the image cannot be loaded, and
                    // that exception leaves this method, which only declares throws.
                    configuration.bgi = Image.createImage("file:///" + configuration.bgp);
                }
            }
            if ((interfaces.kc == 52) | (interfaces.kc == -61)) {
                filesystem.curdir = new String(filesystem.backdir(filesystem.curdir));
                filesystem.opendir(filesystem.curdir, 3);
                filesystem.mf_pos = 1;
            }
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
        // Editor for one row of configuration.colors, row im_pos-2, so callers pass im_pos 2..7.
        // ndd picks the red, green or blue component (1..3, wrapping). 52/54 change it by 10 and
        // -61/-62 by 5, clamped to 0..255. -4 restores the three saved values and leaves; -12, -1,
        // -26 and 53 leave and keep the edit.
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
            // Each bar is the component value halved, so it is at most 127 px long.
            M.G.fillRect(2, interfaces.th + 8, configuration.colors[im_pos - 2 - 0][1 -1] / 2, 20);
            // green
            M.G.setColor(0, configuration.colors[im_pos - 2 - 0][2 -1], 0);
            M.G.fillRect(2, interfaces.th + 8 + 20 + 2, configuration.colors[im_pos - 2 - 0][2 -1] / 2, 20);
            // blue
            M.G.setColor(0, 0, configuration.colors[im_pos - 2 - 0][3 -1]);
            M.G.fillRect(2, interfaces.th + 8 + 20 + 2 + 20 + 2, configuration.colors[im_pos - 2 - 0][3 -1] / 2, 20);
            // active component
            interfaces.color(5);
            // Frame around the active component's bar; the bars are 22 px apart.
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
            // Clamp: 250 plus 10 gives 260 and is held at 255; 3 minus 5 gives -2 and is held at
            // 0.
            if (configuration.colors[im_pos - 2 - 0][ndd - 1] < 0) {
                configuration.colors[im_pos - 2 - 0][ndd - 1] = 0;
            }
            if (configuration.colors[im_pos - 2 - 0][ndd - 1] > 255) {
                configuration.colors[im_pos - 2 - 0][ndd - 1] = 0xff;
            }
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

    /**
     * Appearance menu of eight items with cursor im_pos: item 1 opens the background picture
     * browser, items 2..7 the colour editors and item 8 the colour-scheme files. -1 resets: on
     * item 1 the background path is emptied, on the others the colours go back via
     * configuration.standartcolor. The menu loops until -4 or -12.
     */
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
            if (im_pos < 1) {
                im_pos = 8;
            }
            if (im_pos > 8) {
                im_pos = 1;
            }
            if ((interfaces.kc == -26) | (interfaces.kc == 53)) {

                // Items 2..7 map to colour rows 0..5 inside drawsetcolor.
                if ((im_pos > 1) & (im_pos < 8)) {
                    drawsetcolor();
                }

                if (im_pos == 8) {
                    drawsaveloadcolors();
                }

                if (im_pos == 1) {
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

    /**
     * Shows a TextBox titled tts that holds ts, with an OK and a Cancel command, and waits for the
     * answer. It returns the typed text when the command is CS and an empty string otherwise,
     * which callers treat as cancel. Either way the display is handed back to M.T before
     * returning.
     */
    public static String inputfilename(String ts, String tts) throws Exception {
        String ps, fnm;
        ps = new String();
        // These placeholders are replaced below; only CS, built with the OK type, is compared by
        // reference with the command received.
        Command CS = new Command(ps, 1, 1);
        Command CC = new Command(ps, 1, 1);
        Command CE = new Command(ps, 1, 1);
        // ts is the initial text and tts the title; input is limited to 25 characters, or to the
        // length of a longer ts.
        FW.TB = new TextBox(tts, ts, Math.max(25, ts.length()), TextField.ANY);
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
        // Any command other than CS, including CE, yields the empty string.
        if (CC == CS) {
            fnm = new String(FW.TB.getString());
        } else {
            fnm = new String();
        }
        Display.getDisplay(FW.fw).setCurrent(M.T);
        FW.CD = M.T;
        return fnm;
    }

//---------------------------------------------------
// Плей лист load
//---------------------------------------------------
public static void drawloadlist() throws Exception{
 // One pass of the playlist-load browser over curdir in listing mode 2. Select (53, -26 or -1) on
 // a file loads it with loadplaylist and returns to screen 4; on a folder it enters the folder.
 // 52/-61 go up a level, and -4/-12 return to screen 4. The cursor mf_pos wraps at both ends.
 String path,file;
 path=new String();
 interfaces.drawinterface();
 interfaces.color(3);
 M.G.drawString(filesystem.curdir,interfaces.th+6,2,20);
 //Загрузить,Листы,Отмена
 if(filesystem.mf_pos>filesystem.ndirs) M.G.drawString("Загр.",2,interfaces.dt,20);
  path=new String("Лист");
 M.G.drawString(path, interfaces.sw-M.G.getFont().stringWidth(path)-2, interfaces.dt, 20);
 path=new String("Отк.");
 if(filesystem.ndirs+filesystem.nfiles>0) M.G.drawString(path, (interfaces.sw-M.G.getFont().stringWidth(path))/2, interfaces.dt, 20);
 //Листинг файлов
 interfaces.color(4);
 int spos=1;
 // The cursor stays within the top mp rows.
 if(filesystem.mf_pos>interfaces.mp) spos=(filesystem.mf_pos-interfaces.mp)+1;
 for(int i=spos;i<=filesystem.ndirs+filesystem.nfiles;i++){
  M.G.drawString(filesystem.files[i-1], 1, (interfaces.th+2)*(i-spos+1)+4, 20);
  if(i==filesystem.mf_pos){
   interfaces.drawmouse(5,(interfaces.th+2)*(i-spos+1)+((interfaces.th/2)+4));
   interfaces.color(4);
  }
  if(i-spos+2>interfaces.nf) break;
 }
 M.T.repaint();
 M.T.serviceRepaints();
 while(true){
  Thread.sleep(30);
  interfaces.kc=M.KC;M.KC=0;
  if(interfaces.kc!=0|endtrack()!=0) break;
 }
 if(interfaces.kc == 50|interfaces.kc ==-59) filesystem.mf_pos--;
 if(interfaces.kc == 56|interfaces.kc ==-60) filesystem.mf_pos++;
 if(filesystem.mf_pos>filesystem.ndirs+filesystem.nfiles) filesystem.mf_pos=1;
 if(filesystem.mf_pos<1) filesystem.mf_pos=filesystem.ndirs+filesystem.nfiles;
 if((interfaces.kc == 53|interfaces.kc == -26|interfaces.kc == -1)&filesystem.ndirs+filesystem.nfiles>0){
  if(filesystem.mf_pos>filesystem.ndirs)//Это файл !!
  {
   String f=new String(filesystem.curdir+filesystem.files[filesystem.mf_pos-1]);
   loadplaylist(f);interfaces.scr=4;
  }
  else//Это каталог !!
  {
   filesystem.curdir=new String(filesystem.curdir+filesystem.files[filesystem.mf_pos-1]);
   filesystem.opendir(filesystem.curdir,2);
  }
 }
 //Левая софта
 if(interfaces.kc == 52|interfaces.kc ==-61){
  file=filesystem.backdir(filesystem.curdir);
  filesystem.curdir=new String(file);
  filesystem.opendir(filesystem.curdir,2);
 }
 //Выход
 if(interfaces.kc == -4|interfaces.kc ==-12){
  interfaces.scr=4;
 }
}
//---------------------------------------------------
// Плей лист save
//---------------------------------------------------
public static void drawsavelist() throws Exception{
 // One pass of the playlist-save browser. -1 asks for a name and, unless it is empty, saves
 // curdir+name+".smp"; it acts only when curdir is longer than two characters. Select on a file
 // overwrites that file, since saveplaylist deletes it first; on a folder it enters the folder.
 // 52/-61 go up a level, and -4/-12 return to screen 4.
 String path,file;
 path=new String();
 interfaces.drawinterface();
 interfaces.color(3);
 M.G.drawString(filesystem.curdir,interfaces.th+6,2,20);
 if(filesystem.curdir.length()>2) M.G.drawString("Сохр.",2,interfaces.dt,20);
 path=new String("Лист");
 M.G.drawString(path, interfaces.sw-M.G.getFont().stringWidth(path)-2, interfaces.dt, 20);
 if(filesystem.mf_pos>filesystem.ndirs) path=new String("Сохр.");else path=new String("Отк");
 if(filesystem.ndirs+filesystem.nfiles>0) M.G.drawString(path, (interfaces.sw-M.G.getFont().stringWidth(path))/2, interfaces.dt, 20);
 //Листинг файлов
 interfaces.color(4);
 int spos=1;
 if(filesystem.mf_pos>interfaces.mp) spos=(filesystem.mf_pos-interfaces.mp)+1;
 for(int i=spos;i<=filesystem.ndirs+filesystem.nfiles;i++){
  M.G.drawString(filesystem.files[i-1], 1, (interfaces.th+2)*(i-spos+1)+4, 20);
  if(i==filesystem.mf_pos){
   interfaces.drawmouse(5,(interfaces.th+2)*(i-spos+1)+((interfaces.th/2)+4));
   interfaces.color(4);
  }
  if(i-spos+2>interfaces.nf) break;
 }
 M.T.repaint();
 M.T.serviceRepaints();
 while(true){
  Thread.sleep(30);
  interfaces.kc=M.KC;M.KC=0;
  if(interfaces.kc!=0|endtrack()!=0) break;
 }
 if(interfaces.kc == 50|interfaces.kc ==-59) filesystem.mf_pos--;
 if(interfaces.kc == 56|interfaces.kc ==-60) filesystem.mf_pos++;
 if(filesystem.mf_pos>filesystem.ndirs+filesystem.nfiles) filesystem.mf_pos=1;
 if(filesystem.mf_pos<1) filesystem.mf_pos=filesystem.ndirs+filesystem.nfiles;
 //Переиминовать - сохранить
 if(interfaces.kc == -1&filesystem.curdir.length()>2){
  path=inputfilename("ПлейЛист","Имя ПлейЛиста");
  file=new String(path);
  if(file.length()>0){
   saveplaylist(new String(filesystem.curdir+file+".smp"));
   interfaces.scr=4;
  }
 }
 //Левая софта
 if((interfaces.kc == 53|interfaces.kc == -26)&filesystem.ndirs+filesystem.nfiles>0){
  if(filesystem.mf_pos>filesystem.ndirs)//Это файл !!
  {
   saveplaylist(new String(filesystem.curdir+filesystem.files[filesystem.mf_pos-1]));
   interfaces.scr=4;
  }
  else//Это каталог !!
  {
   filesystem.curdir=new String(filesystem.curdir+filesystem.files[filesystem.mf_pos-1]);
   filesystem.opendir(filesystem.curdir,2);
  }
 }
 //левая левая
 if(interfaces.kc == 52|interfaces.kc ==-61){
  file=filesystem.backdir(filesystem.curdir);
  filesystem.curdir=new String(file);
  filesystem.opendir(filesystem.curdir,2);
 }
 //Выход
 if(interfaces.kc == -4|interfaces.kc ==-12){
  interfaces.scr=4;
 }
}
//---------------------------------------------------
// Color sheme load-save
//---------------------------------------------------
public static void drawsaveloadcolors() throws Exception{
 // Colour-scheme file browser in listing mode 4, looping until -4 or -12. -1 saves the current
 // colours as curdir+name+".col" and rereads the folder so the new file shows. Select on a file
 // loads it and stays; on a folder it enters the folder.
 String path,file;
 path=new String();
 filesystem.opendir(filesystem.curdir,4);
 while(true){
 interfaces.drawinterface();
 interfaces.color(3);
 M.G.drawString(filesystem.curdir,interfaces.th+6,2,20);
 if(filesystem.curdir.length()>2) M.G.drawString("Сохр.",2,interfaces.dt,20);
 path=new String("Настр.");
 M.G.drawString(path, interfaces.sw-M.G.getFont().stringWidth(path)-2, interfaces.dt, 20);
 if(filesystem.mf_pos>filesystem.ndirs) path=new String("Загр.");else path=new String("Отк");
 if(filesystem.ndirs+filesystem.nfiles>0) M.G.drawString(path, (interfaces.sw-M.G.getFont().stringWidth(path))/2, interfaces.dt, 20);
 //Листинг файлов
 interfaces.color(4);
 int spos=1;
 if(filesystem.mf_pos>interfaces.mp) spos=(filesystem.mf_pos-interfaces.mp)+1;
 for(int i=spos;i<=filesystem.ndirs+filesystem.nfiles;i++){
  M.G.drawString(filesystem.files[i-1], 1, (interfaces.th+2)*(i-spos+1)+4, 20);
  if(i==filesystem.mf_pos){
   interfaces.drawmouse(5,(interfaces.th+2)*(i-spos+1)+((interfaces.th/2)+4));
   interfaces.color(4);
  }
  if(i-spos+2>interfaces.nf) break;
 }
 M.T.repaint();
 M.T.serviceRepaints();
 while(true){
  Thread.sleep(30);
  interfaces.kc=M.KC;M.KC=0;
  if(interfaces.kc!=0|endtrack()!=0) break;
 }
 if(interfaces.kc == 50|interfaces.kc ==-59) filesystem.mf_pos--;
 if(interfaces.kc == 56|interfaces.kc ==-60) filesystem.mf_pos++;
 if(filesystem.mf_pos>filesystem.ndirs+filesystem.nfiles) filesystem.mf_pos=1;
 if(filesystem.mf_pos<1) filesystem.mf_pos=filesystem.ndirs+filesystem.nfiles;
 //Переиминовать - сохранить
 if(interfaces.kc == -1&filesystem.curdir.length()>2){
  path=inputfilename("Цвета","Имя Цветовой схемы");
  file=new String(path);
  if(file.length()>0){
   configuration.savecolors(new String(filesystem.curdir+file+".col"));
   filesystem.opendir(filesystem.curdir,4);
  }
 }
 //Левая софта
 if((interfaces.kc == 53|interfaces.kc == -26)&filesystem.ndirs+filesystem.nfiles>0){
  if(filesystem.mf_pos>filesystem.ndirs)//Это файл !!
  {
   configuration.loadcolors(new String(filesystem.curdir+filesystem.files[filesystem.mf_pos-1]));
  }
  else//Это каталог !!
  {
   filesystem.curdir=new String(filesystem.curdir+filesystem.files[filesystem.mf_pos-1]);
   filesystem.opendir(filesystem.curdir,4);
  }
 }
 //левая левая
 if(interfaces.kc == 52|interfaces.kc ==-61){
  file=filesystem.backdir(filesystem.curdir);
  filesystem.curdir=new String(file);
  filesystem.opendir(filesystem.curdir,4);
 }
 //Выход
 if(interfaces.kc == -4|interfaces.kc ==-12) break;
 }//while
 interfaces.kc=0;
}
//---------------------------------------------------
// M3U load
//---------------------------------------------------
public static void load_m3u(String xfn) throws Exception{
 String buf,file,mmn;
 npf=0;
 lpos=1;playing=0;m_pos=0;
 file=new String(xfn);
 buf=new String("");
 buf=Lib_sfs.read_file(file,1);
 mmn=new String(buf);
 int ln=buf.length();int d=0,s=0;
 if(ln>6) buf=buf.substring(0, 7);
 s=new String(buf).compareTo("#EXTM3U")!=0?0:-1;
 if((ln>10)&(s!=0)){
  // The header's line end (CRLF, or LF alone: n chars) ends every line; its last char is taken as
  // the line terminator, and each line is cut before those n chars. The end of the text ends a
  // last line too.
  int n=S.gc(mmn,7)==10?1:2,dl=S.gc(mmn,6+n);buf=new String("");
  for(int i=7+n;i<=ln;i++){
   d=S.gc(mmn,i);
   // A backslash (92) becomes '/' (47), so both separators end up in the '/' form.
   if(d==92)d=47;
   buf=new String(buf+(char)d);
   // & binds tighter than |, so a line ends at the terminator char, or at the last index once more
   // than one char has gathered. Example with CRLF after each line: "A.mp3\r\n" gathers 7 chars
   // and loses the last two, leaving "A.mp3".
   if(d==dl|i==ln&buf.length()>1){//Можем выделить !
    buf=buf.substring(0,buf.length()-(d==dl?n:1));
    file=new String(buf);
    // Only existing files are added.
    if(filesystem.fileexists(file)!=0) addfiletolist(file);
    buf=new String("");
   }
  }
 }
 Lib_wwm.close_player();
}
//---------------------------------------------------
// Load Playlist
//---------------------------------------------------
public static void loadplaylist(String xfn) throws Exception{
 String buf,file;
 file=new String(xfn);
 buf=new String("");int e,i;
 //Получаем ПЛАН файла
 interfaces.Wait();
 buf=Lib_sfs.read_file(file,1);
 int ln=buf.length();
 if((ln>6)&&(buf.substring(0, 3).compareTo("SMP")==0)){
  Lib_wwm.close_player();
  i=0;
  npf=0;m_pos=0;playing=0;
  int md=S.gc(buf,3);
  if(md<5&md>0) mode=md;
  //Получаем значение громкости
  int v=S.gc(buf,4);
  if(v<101&v>-1) vol=v;
  // The count must be in 1..999 or no path is read; reading stops after that many separators.
  int mn=S.parseInt(buf.substring(5, 8));
  int s=11;
  lpos=S.parseInt(buf.substring(8, 11));
  //проверяем.. Нужно ли проверить файлы ?
  if(mn>0&mn<1000)
  for(int j=11;j<=ln;j++){
   e=S.gc(buf,j);
   if(e==124){//Это разделитель
    file=buf.substring(s,j);
    s=j+1;
    i++;
    // The first else pairs with the existence test and the second with check_exists, so with
    // checking off every path is added.
    if(configuration.check_exists!=0)
    if(filesystem.fileexists(file)!=0){//Проверяем существует ли данный файл
     addfiletolist(file);
    }
    else{
     // A missing file before the saved position moves it back by one. Example: lpos 5 with entries
     // 2 and 3 missing becomes 4 at i=2 and 3 at i=3, which is where the fifth path now sits.
     if(lpos>i) lpos--;
    }
    else{
     addfiletolist(file);
    }
    if(mn==i) break;
   }
  }
 }
 else{//Загружаем M3U файл
  load_m3u(xfn);
 }
 if(lpos<1) lpos=1;
}
//---------------------------------------------------
// Save Playlist
//---------------------------------------------------
public static void saveplaylist(String xfn) throws Exception{
 String buf,file;
 file=new String(xfn);
 buf=new String("");
 interfaces.Wait();
 if(filesystem.fileexists(file)!=0) Lib_sfs.delete_file(file);
 buf=new String("SMP"+(char)mode+(char)vol);
 if(npf>99) buf=new String(buf+npf);
 else if(npf>9) buf=new String(buf+'0'+npf);
 else buf=new String(buf+("00")+npf);
 int lpt=0;
 // The resume index is playing while a file is active, and the list cursor otherwise.
 if(playing>0) lpt=playing;else lpt=lpos;
 if(lpt>99) buf=new String(buf+lpt);
 else if(lpt>9) buf=new String(buf+'0'+lpt);
 else buf=new String(buf+("00")+lpt);
 //Саpрашиваем адреса файлов
 file=new String("");
 if(npf>0){
  for(int i=1;i<=npf;i++){
   file=new String(file+playlist[i-1]+(char)124);
   // The path text moves into buf in pieces of over 2000 chars; the order is kept, so the result
   // equals one long concatenation.
   if(file.length()>2000){
    buf=new String(buf+file);file=new String("");
   }
  }//For
 }
 file=new String(buf+file);
 Lib_sfs.write_file(xfn,file,1);
}

};
