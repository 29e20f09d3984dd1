import java.util.Calendar;
import java.util.Date;

public class smp_all {
    public static int pause=0,key_lock=0,fm_back;  
    public static int cm_pos,g_pos,g_num,im_pos,mmpos,lpos,m_pos,plpos,plm_pos,npf,m_len;
    public static int time,vol=0,playing,mode,mute=0,video=0;
    public static String[] playlist,plf;
    public static String track,artist,album,comment,year;
    
public static void get_time() throws Exception
{
    String temp="";
    int min=0,sec=0,ui_time=(int)(System.currentTimeMillis()/1000);
    // Position advances by the wall-clock seconds since the last call, and only while a track is
    // playing and not paused.
    if(playing>0 & pause!=-1) m_pos+=ui_time-time;
    time=ui_time;
    if(configuration.time_mode!=3)
    {
    min=m_pos/60;
    temp=new String(""+min+':');
    sec=m_pos%60;
    }
    else if(m_len!=0)
    {
    min=(m_pos-m_len)/60;
    temp=new String(""+min+':');
    // Remaining time shows as negative minutes. With m_pos=70 and m_len=200, (70-200)/60 truncates
    // to -2 and 130%60 gives 10, so the display reads "-2:10/3:20".
    sec=((m_pos-m_len)*-1)%60;
    }
    else temp=new String("--");
    if(sec<10) temp=new String(temp+'0'+sec+'/');
    else temp=new String(temp+sec+'/');
    if(m_len!=0)
    {
    min=m_len/60;
    temp=new String(temp+min+':');
    sec=m_len%60;
    if(sec<10) temp=new String(temp+'0'+sec);
    else temp=new String(temp+sec);
    }
    else temp=new String(temp+"--:--");
    M.G.drawString( temp , 2 , interfaces.sh-2*interfaces.th-39, 20);
    Calendar c = Calendar.getInstance();
    c.setTime(new Date((long)time*1000));
    min=c.get(Calendar.HOUR_OF_DAY);
    min+=configuration.time_zone;
    // The time-zone offset wraps only past 23.
    if(min>23) min-=24;
    if (min<10) temp=new String("0"+min+':');
    else temp=new String(""+min+':');
    c.setTime(new Date((long)time*1000));
    sec=c.get(Calendar.MINUTE);
    if (sec<10) temp=new String(temp+'0'+sec);
    else temp=new String(temp+sec);
    M.G.drawString( temp , interfaces.sw-M.G.getFont().stringWidth(temp) -3, 2, 20);
}

public static void exitplayer()throws Exception
{
    interfaces.wait();
    // Settings and playlist are written before the player and app are torn down.
    configuration.saveconfiguration();    
    saveplaylist("0:/Misc/PlayList.smp");
    Lib_wwm.close_player();
    FW.fw.destroyApp(true);
    Thread.currentThread().join();
    Thread.sleep(1000);
}    

public static void volume(int direct)throws Exception
{
    int timer=0;
    while(M.KP!=0)
    {
      Thread.sleep(30);
      timer++;
      if(timer>14) break;
    }
    // A hold longer than about 450 ms switches tracks, and only when the list has more than one
    // entry.
    if(timer>14 && npf>1)
    {
    	if(direct!=0) ntrack();
    	else ptrack();
    }    
    if(timer<14)
    {
    	// While muted, a short press unmutes at the stored volume without stepping it.
    	if(mute!=0)
    	{
    		mute=0;
    		Lib_wwm.set_vol(vol);
    	}
    	else
    	{
    		if(direct!=0) vol+=configuration.step_vol;
    		else vol-=configuration.step_vol;
    		if(vol>100) vol=100;
    		if(vol<0) vol=0;
    		Lib_wwm.set_vol(vol);
    	}
    }
}

public static void addfiletolist(String file)throws Exception
{
    // Both arrays hold 999 entries, and files beyond that are silently ignored.
    if(npf<999)
    {
	    npf++;
	    playlist[npf-1]=file;
	    plf[npf-1]=filesystem.getfilename(file);
    }	
}


public static void delfile(int nplay, int stop_play)throws Exception
{
    int i;
    // nplay is 1-based. Later entries shift left by one.
    npf--;
    for(i=nplay;npf>=i;i++)
    {
	    playlist[i-1]=playlist[i+1-1];
	    plf[i-1]=plf[i+1-1];
    }
    if(lpos>npf) lpos=npf;
    if(nplay==playing)
    {
	    Lib_wwm.close_player();
	    if(stop_play==1) playing=0;
    }
    // An earlier entry was removed, so the index moves down to stay on the same track.
    if(nplay<playing) playing--;
}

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
    // The playing index follows its track through the swap.
    if(nplay1==playing) playing=nplay2 ;
    else if(nplay2==playing) playing=nplay1 ;
    lpos=nplay2;
}


public static String sizetostring(int v)throws Exception
{
    String output=new String();
    if(v>1024)
    {
    	if(v>1048576)
    	{
	        int mb=v/1048576;
	        // The part after the comma is the raw remainder, not a decimal fraction. For example,
	        // 1536 becomes "1,512" with the kilobyte unit.
	        output=new String(""+mb+','+(v-1048576*mb)+" \u041c\u0431.");
    	}
        else
        {
	        int kb=v/1024;
	        output=new String(""+kb+','+(v-1024*kb)+" \u041a\u0431.");
        }
    }
    else output=new String(""+v +" \u0431.");
    return new String(output);
}

public static void playfile(String file)throws Exception
{
    int result=0,err=0;
    String temp=new String();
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
    	result=Lib_wwm.open_file(file,interfaces.cx75,interfaces.sh,interfaces.sw);
		if(mute!=0)Lib_wwm.set_vol(0);
	    else Lib_wwm.set_vol(vol);	    
	    time=(int)(System.currentTimeMillis()/1000);
	    m_len=Lib_wwm.get_mp_length();	    
	    // A length of 1 is treated as unknown, the same as 0.
	    if(m_len==1) m_len=0;
	    if(result==0) err=-1;
    }
    else err=-1;
    // A result of 2 from open_file switches to the video screen.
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
    if(playing>0) lpos=playing;
    if(err!=0)
    {
	    delfile(playing,0);
        // Dropping playing by one after the removal makes a following step forward land on the
        // entry that slid into the removed slot.
        playing--;
    }
}

public static int endtrack()throws Exception
{
    int output=0;
    // Acts only when playback stopped by itself; a user pause (pause=-1) is left alone.
    if(Lib_wwm.is_playing()==0 & playing>0 & pause!=-1)
    {
	    if(interfaces.scr==10) interfaces.scr=1;
	    // Modes: 1 plays through once and stops, 2 repeats the track, 3 loops the list, 4 picks at
	    // random and returns -1.
	    if(mode==1)
	    {
	        playing++;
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
	        // Masking the sign bit keeps the value non-negative, so the result is always in
	        // 1..npf.
	        playing=(M.RNG.nextInt()&Integer.MAX_VALUE)%npf+1;
	        playfile(playlist[playing-1]);
	        output=-1;
	    }
    }
    return output;
}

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

public static void seek_pos()throws Exception
{
    int shift=0,m_p=0;
    int tm_len=m_len-2;
    Lib_wwm.stop_play();    
    m_p=m_pos;
    shift=configuration.speed_seek;
    // Key 49 seeks backward. The position stays within 1..m_len-2.
    if (M.KP==49) shift=-shift;
    while(M.KP!=0)
    {
    	Thread.sleep(50);
    	m_pos+=shift;
        if(m_pos<1)  m_pos=1; 
    	if(m_pos>tm_len) m_pos=tm_len;
    	interfaces.color(0);
	    M.G.fillRect(interfaces.pc,interfaces.bc-13,interfaces.pl+4,8);
    	M.G.fillRect(1,interfaces.sh-2*interfaces.th-39,interfaces.sw-2,interfaces.th);
    	drawmusicprogress();
    	interfaces.color(4);
    	get_time();
		M.T.repaint();
    	M.T.serviceRepaints();
    	if(m_pos==1|m_pos==tm_len) break;
    }
    // If direct positioning fails, the code falls back to playing from the offset. If the media
    // cannot seek, it restores the old position.
    if(Lib_wwm.set_media_time((m_pos)*1000)!=1)
    {
	    if(Lib_wwm.media_seekable()==1)
		  Lib_wwm.play_mp_from((m_pos)*1000);
	    else m_pos=m_p;
	}    
    Lib_wwm.start_play();
    Lib_wwm.set_vol(vol);
    mute=0;
}

public static void seek_video_pos()throws Exception
{
    int shift=0;
    String temp=new String();
    Lib_wwm.stop_play();
    shift=configuration.speed_seek;
    interfaces.drawinterface();
    // Keys 52 and -61 seek backward.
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
}

public static void keyheadset()throws Exception
{
    int timer=0;
    while(M.KP==-39)
    {
    	Thread.sleep(30);
    	timer++;
    	if(timer>19) break;
    }
    // A press shorter than about 570 ms skips forward. A longer hold pauses, resumes, or starts
    // from the last list position.
    if(timer<19) ntrack();
    else if(Lib_wwm.is_playing()==1)
    {
	    pause=-1;
	    Lib_wwm.stop_play();
    }
    else if(playing>0 & pause!=0)
    {
        pause=0;
        Lib_wwm.start_play();
        if(mute!=-1) Lib_wwm.set_vol(vol);
    }
    else if(playing==0 & npf>0)
    {
        if (lpos <= 0) playing=1;
        else playing=lpos;
        playfile(playlist[playing-1]);
    }
}

public static void drawmusicprogress()throws Exception
{
    int pos=0;
    interfaces.color(2);
	M.G.fillRect(interfaces.pc,interfaces.bc-10,interfaces.pl+4,2);
	// Example: m_pos=60, m_len=240 and pl=100 give 25 pixels, clamped to pl.
	pos=F.tI(F.fI(m_pos*interfaces.pl/m_len));
	if(pos>interfaces.pl) pos=interfaces.pl;
	interfaces.color(5);
	M.G.fillRect(interfaces.pc,interfaces.bc-10,pos,2);
	M.G.fillRect(interfaces.pc+pos,interfaces.bc-13,3,7);
	interfaces.color(2);
    M.G.drawRect(interfaces.pc+pos,interfaces.bc-13,3,7);
}

static {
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
          // Every slot is preallocated as an empty string, so unused entries are never null.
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
};
