public class smp_all {
  /**
   * Parallel to playlist and indexed the same way, with position p at index p-1. This array
   * supplies the text drawn in the list.
   */
  public static String[] plf;
  /**
   * Holds what playfile receives; entry p lives at index p-1.
   */
  public static String[] playlist;
  /**
   * Any nonzero value ends the music menu loop. drawfilemanager clears it on each pass.
   */
  public static int fm_back;
  /**
   * Number of playlist entries; zero means the list is empty.
   */
  public static int npf;
  /**
   * Playlist cursor, 1-based like playing.
   */
  public static int lpos;
  public static int playing;
 
  /**
   * Three-item popup for an audio file: open alone, append, or append and play. For the last two,
   * marked files take the place of the cursor file when any marks exist.
   */
  public static void drawmusicfilemenu() throws Exception{
    String app_name=new String();
    int i=0, vx=0,vy=0;
    int j=0;
    String itm = new String();
    int sel = 1;
    int fh = (interfaces.th+2); int shi;
    itm = "Доб. и восп.";
    // The box is as wide as the longest label plus a 2-pixel margin, and is centred on screen.
    shi = M.G.getFont().stringWidth(itm)+2;
    vx=(interfaces.sw-shi)/2; vy=(interfaces.sh-(3*fh))/2;
                        while(1==1){
                          interfaces.color(0);
                          M.G.fillRect(vx, vy, shi, 3*fh);
                          interfaces.color(1);
                          // sel is 1-based, so row sel starts (sel-1)*fh below the box top.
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
                          // The key is taken and M.KC cleared at once, so one press is handled
                          // only once.
                          interfaces.kc=M.KC; M.KC=0;
                          if (interfaces.kc!=0)break;
                          }
                          if((interfaces.kc==(-26)|interfaces.kc==(53))){
                            if (sel==1) { 
                                        // Opening replaces the list: npf goes to 0 before the add,
                                        // so the file becomes entry 1, matching playing=1.
                                        Lib_wwm.close_player();
                                        playing=1;
                                        npf=0;
                                        addfiletolist(filesystem.fmdir+filesystem.files[filesystem.fm_pos-1]);
                                        playfile(playlist[playing-1]);
                                        }
                            if (sel==2|sel==3){
                                              if (filesystem.mark!=0) { 
                                                                      // i keeps the old count, so i+1 is the first entry
                                                                      // added below.
                                                                      i=npf;
                                                                      for(j=1; j<=filesystem.ndirs+filesystem.nfiles; j++) {
                                                                          if (filesystem.marking_files[j-1]==1 &&
                                                                              filesystem.checkext(filesystem.files[j-1], 1)!=0) addfiletolist(filesystem.fmdir+filesystem.files[j-1]);
                                                                          }
                                                                    
                                                                      // Marked files that fail checkext are skipped, so
                                                                      // playback starts only if at least one entry was
                                                                      // added.
                                                                      if (sel==3 & npf>i) { 
                                                                                          playing=i+1;
                                                                                          playfile(playlist[playing-1]);
                                                                                          }
                                                                      }
                                                else {
                                                      addfiletolist(filesystem.fmdir+filesystem.files[filesystem.fm_pos-1]);
                                                      if (sel==3) { 
                                                                  // The file was just appended, so it is the last
                                                                  // entry, npf.
                                                                  playing=npf;
                                                                  playfile(playlist[playing-1]);
                                                                  }
                                             }
                                              
                                              }
                          if (filesystem.mark!=0) resetmark(filesystem.ndirs+filesystem.nfiles);                    
                          // Forces the loop to exit after any confirmed choice.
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
                            

// Cleared so the closing key is not handled again by drawfilemanager's key checks after openfile
// returns.
interfaces.kc = 0;

}


  public static void openfile(String directory, String app_name) throws Exception {
    int i=0;
    String tmp = new String();
    String tmp4 = new String(); 
    // The extension is read from the last three and last four characters, lowercased. "Song.MP3"
    // gives "mp3"; "a.html" gives "tml" and "html". Names shorter than three characters match
    // nothing.
    i=app_name.length();
    if (i>2) {tmp = app_name.substring(i-3, i);
        tmp = new String(tmp);
            tmp = tmp.toLowerCase(); tmp = new String(tmp);}
    if (i>3) {tmp4 = app_name.substring(i-4, i);
            tmp4 = new String(tmp4);
            tmp4 = tmp4.toLowerCase(); tmp4 = new String(tmp4);}
    if (tmp.compareTo("wml")==0|tmp.compareTo("htm")==0|tmp4.compareTo("html")==0|tmp.compareTo("txt")==0|tmp4.compareTo("wmlc")==0) Lib_natcom.open_native("file:///"+directory+app_name);
    if (tmp.compareTo("mp3")==0|tmp.compareTo("aac")==0|tmp.compareTo("wav")==0|tmp.compareTo("amr")==0|tmp.compareTo("3gp")==0|tmp.compareTo("mp4")==0|tmp.compareTo("mid")==0) drawmusicfilemenu();
    if (tmp.compareTo("smp")==0|tmp.compareTo("m3u")==0) { loadplaylist(directory+app_name);
                                    playing=lpos;
                                    playfile(playlist[playing-1]);
                                    }
    if (tmp.compareTo("col")==0) configuration.loadcolors(filesystem.fmdir+filesystem.files[filesystem.fm_pos-1]);
    }

  
  public static void drawfilemanager() throws Exception {
    String app_name=new String();
    String itm;
    String tmp;
    int mcd;
    int i=0, vx=0,vy=0, j=1;
    // Reset so that a later music menu does not close at once.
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
    // Once the cursor passes row mp, the list scrolls so the cursor stays on row mp. With mp=8 and
    // fm_pos=12, drawing starts at entry 5.
    i=1; if (filesystem.fm_pos>interfaces.mp) i=filesystem.fm_pos-interfaces.mp+1;
    for(i=i; i<=filesystem.nfiles+filesystem.ndirs; i++) {
        // ~mark is nonzero for every mark except -1, so the indented layout with mark boxes is
        // drawn only when mark is -1.
        if (~filesystem.mark!=0) M.G.drawString(filesystem.files[i-1], 1, j*(interfaces.th+2)+4, 20);
            else {M.G.drawString(filesystem.files[i-1], 11, j*(interfaces.th+2)+4, 20);
                if (filesystem.marking_files[i-1]==1)  interfaces.drawmark(1, j*(interfaces.th+2)+4);
                    }
        if (i==filesystem.fm_pos) { interfaces.drawmouse(7, j*(interfaces.th+2)+4+(interfaces.th/2));
                                    interfaces.color(4); }
        j++;
        if(j>interfaces.nf) break;
        }
    // Skipped for zero or one entry, which also keeps the divisions below from dividing by zero.
    if (filesystem.ndirs+filesystem.nfiles>1) {
        interfaces.color(0);
        M.G.fillRect(interfaces.sw-4, interfaces.th+5, 3, interfaces.sh-(interfaces.th*2)-11);
        interfaces.color(2);
        M.G.drawLine(interfaces.sw-1,0,interfaces.sw-1,interfaces.sh);
        M.G.drawLine(interfaces.sw-3,interfaces.th+5,interfaces.sw-3,interfaces.sh-interfaces.th-5);
        // Thumb height is the track length over the entry count, at least 1, and its offset is
        // proportional to fm_pos-1. A 280-pixel track with 40 entries gives height 7, and fm_pos
        // 21 puts the thumb 140 down.
        vx=(interfaces.sh-(interfaces.th*2)-8)/(filesystem.ndirs+filesystem.nfiles);
        vx=F.tI(F.fI(vx));
        if (vx<1) vx=1;
        i=((interfaces.sh-(interfaces.th*2)-8)*(filesystem.fm_pos-1))/(filesystem.ndirs+filesystem.nfiles);
        i=F.tI(F.fI(i));
        M.G.fillRect(interfaces.sw-4, 17+i, 3, vx);
        }
    M.T.repaint();
    M.T.serviceRepaints();
    while(true){
          Thread.sleep(30);
          interfaces.kc=M.KC; M.KC=0;

    // Also returns when endtrack() is nonzero, so the screen refreshes without a key.
    if (interfaces.kc!=0|endtrack()!=0) break;
    }
    if(interfaces.kc==-12) interfaces.scr=2;
    if (interfaces.kc==(50)||interfaces.kc==(-59)) filesystem.fm_pos--;
    if (interfaces.kc==(56)||interfaces.kc==(-60)) filesystem.fm_pos++;
    // Single steps wrap around the ends, while the page jumps below clamp instead. With no
    // entries, fm_pos still ends at 1.
    if (filesystem.fm_pos>filesystem.ndirs+filesystem.nfiles) filesystem.fm_pos=1;
    if (filesystem.fm_pos<1) filesystem.fm_pos=filesystem.ndirs+filesystem.nfiles;
    if (interfaces.kc==52||interfaces.kc==(-61)) filesystem.fm_pos-=interfaces.nf;
    if (interfaces.kc==54||interfaces.kc==(-62)) filesystem.fm_pos+=interfaces.nf;
    if (filesystem.fm_pos>filesystem.ndirs+filesystem.nfiles) filesystem.fm_pos=filesystem.ndirs+filesystem.nfiles;
    if (filesystem.fm_pos<1) filesystem.fm_pos=1;
    if (interfaces.kc==(-4)) {
                // At an empty fmdir with entries, back sets interfaces.scr to 2. Otherwise it
                // climbs one directory.
                if (filesystem.fmdir.length()<1&filesystem.nfiles+filesystem.ndirs>0) interfaces.scr=2;
                else {
                        tmp = filesystem.backdir(filesystem.fmdir);
                        filesystem.fmdir = new String(tmp);
                        filesystem.opendir(filesystem.fmdir, 0);
                        }
                        }
    if (interfaces.kc==(-26)||interfaces.kc==(53)) {
        // Positions 1..ndirs are directories, listed before files.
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
    if (interfaces.kc==(-11)) markfile(filesystem.fm_pos);
}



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
    // Same scrolling rule as the file manager, driven by lpos.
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
    // Drawn only for a non-empty list, so the divisions by npf never see zero.
    if (npf>0) {
        interfaces.color(0);
        M.G.fillRect(interfaces.sw-4, interfaces.th+5, 3, interfaces.sh-(interfaces.th*2)-11);
        interfaces.color(2);
        M.G.drawLine(interfaces.sw-1,0,interfaces.sw-1,interfaces.sh);
        M.G.drawLine(interfaces.sw-3,interfaces.th+5,interfaces.sw-3,interfaces.sh-interfaces.th-5);
        vx=(interfaces.sh-(interfaces.th*2)-8)/npf;
        vx=F.tI(F.fI(vx));
        if (vx<1) vx=1;
        i=((interfaces.sh-(interfaces.th*2)-8)*(lpos-1))/npf;
        i=F.tI(F.fI(i));
        M.G.fillRect(interfaces.sw-4, 17+i, 3, vx);
        }
    // The wait loop also ends when this seconds value changes, so the screen redraws at least once
    // a second.
    tick = (int) (System.currentTimeMillis()/1000);
    M.T.repaint();
    M.T.serviceRepaints();
    while(true){
            Thread.sleep(30);
            interfaces.kc=M.KC; M.KC=0;
        if (interfaces.kc!=0|endtrack()!=0|tick!=(int) (System.currentTimeMillis()/1000)) break;
    }
    if (interfaces.kc==(-26)|interfaces.kc==(53)) { playing=lpos;
        playfile(playlist[playing-1]);
                }
    if (interfaces.kc==48 | interfaces.kc==(-12)) interfaces.scr=1;
    if (interfaces.kc==(-1)) interfaces.scr=5;
    // Both moves are guarded so an entry never passes either end.
    if (interfaces.kc==49 & lpos>1) move(lpos, lpos-1);
    if (interfaces.kc==55 & lpos<npf) move(lpos, lpos+1);
    // Steps of 10 are not clamped, so the wrap below sends an overshoot to the opposite end. From
    // lpos 3, a step up lands on npf.
    if (interfaces.kc==(-61)|interfaces.kc==(52)) lpos-=10;
    if (interfaces.kc==(-62)|interfaces.kc==(54)) lpos+=10;
    if (interfaces.kc==(-4) & npf>0) delfile(lpos, 1);
    if (interfaces.kc==(50)||interfaces.kc==(-59)) lpos--;
    if (interfaces.kc==(56)||interfaces.kc==(-60)) lpos++;
    if (interfaces.kc==(-39)) keyheadset();
    if (interfaces.kc==(-13) | interfaces.kc==(-20)) volume(-1);
    if (interfaces.kc==(-14) | interfaces.kc==(-21)) volume(0);
    // With an empty list, this leaves lpos at 0.
    if (lpos<1) lpos=npf;
    if (lpos>npf) lpos=1;
}


}
