public class smp_all 
{ 
public static int pause=0,fm_back,playing;
public static String[] plf;

public static void drawvideoplayer()throws Exception{
  int x=0,k=0,p0=0,p1=0;
  String str=new String();
   interfaces.drawinterface();
  interfaces.color(3);
  // playing counts from 1.
  str = plf[playing-1];
  // Anchor 20 is TOP|LEFT in MIDP Graphics.
  M.G.drawString(str,interfaces.th+6,2,20);
  str = new String("Назад");
  x = M.G.getFont().stringWidth(str);
  M.G.drawString(str,interfaces.sw-x-3,interfaces.dt,20);
  M.T.repaint();
  M.T.serviceRepaints();
  Lib_wwm.vis_video(1);
  while(true){
  Thread.sleep(30);
  // The key is read and then cleared at once, so each press is handled on one pass only.
  interfaces.kc = M.KC; M.KC = 0;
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
      // Setting -4 after a track change makes the check below leave the player.
      interfaces.kc = -4;
     }
    }
    p0 = interfaces.kc==53?1:0;
    p1 = interfaces.kc==-26?1:0;
    if((p0|p1)!=0){ 
     k = Lib_wwm.is_playing()==1?1:0;
     // pause is -1 while stopped and 0 while playing.
     if(k!=0){Lib_wwm.stop_play();pause=-1;}
     else{Lib_wwm.start_play();pause=0;} 			     
    }
  } 
   p0 = interfaces.kc==-4?1:0;
   p1 = interfaces.kc==-39?1:0;
   if((p0|p1)!=0)break;
 } 
 // The exit leaves -4 in kc for the caller.
 interfaces.kc = -4;
 Lib_wwm.vis_video(0);
 interfaces.scr=1;       
}

public static void drawdiskinfo()throws Exception{
  String str = new String(),path = new String();
  int x=0,x1=0,x2=0,k=0,p0=0,disk_sz=0,disk_free=0;
  boolean lp = true; 

  // At a listing shorter than two characters the selected entry is the disk. Otherwise the first
  // three characters of fmdir are used.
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
  M.G.setColor(0x0000ff);
  M.G.fillRect(2,3*(interfaces.th+2)+4,interfaces.th,interfaces.th);
  M.G.fillRect(interfaces.pc,7*(interfaces.th+2)+4,interfaces.pl,interfaces.th);
  M.G.setColor(0xff0000);
  M.G.fillRect(2,5*(interfaces.th+2)+4,interfaces.th,interfaces.th);
 
  // free part of the bar, sizes in thousands to stay inside int range
  x1*=interfaces.pl;
  // Worked example: free 250000, size 1000000, pl 100 gives 250*100/1000 = 25 pixels. Line 106
  // then gives 25 percent free, and 75 percent is shown as used.
  x1/=x2;  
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
   // Any key or a finished track wakes this wait.
   k = interfaces.kc==0?0:-1;
   k|= endtrack();
  }
  p0 = interfaces.kc==-4?1:0;
  if(p0!=0)lp = false;
  // k is reset so the next pass waits for a new key.
  k = 0;
 }
 fm_back=-1;
 interfaces.kc=0;     
}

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
 str = new String(str);
 c = Lib_sfs.is_hidden(str);
 t = Lib_sfs.is_read_only(str);   
 info[2-1] = filesystem.fmdir;
 info[4-1] = filesystem.files[filesystem.fm_pos-1];
 info[6-1] = "Скрытый";
 info[7-1] = "Только чтение";
 // Entries past ndirs are files; the first ndirs entries are directories.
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
  // The highlight row is (s+5)*(th+2)+4, so s=1 marks the hidden row (6) and s=2 the read-only row
  // (7). With th=10 that gives y=76 or y=88.
  M.G.fillRect(1,(s*(interfaces.th+2)+(5*(interfaces.th+2)+4)),interfaces.sw-2,interfaces.th);
  interfaces.color(4);
 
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
  // Code -1 writes both attributes and then also closes the screen below.
  if(interfaces.kc==-1){
   str = filesystem.fmdir;
   str+=filesystem.files[filesystem.fm_pos-1];
   str = new String(str);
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
public static void drawproperty(int x)throws Exception{
 int n=0,k=0,v=0,zc=0,y=0;
 String zf = new String("Файла ");
 zc = M.G.getFont().stringWidth(zf);
 n = 1;
 zc+=4;
 y = interfaces.sh - 4*(interfaces.th+2) - 6 - interfaces.th/2;
 while(true){
  v = filesystem.ndirs+filesystem.nfiles;
  // without a selectable file only the disk entry is offered
  k = (filesystem.fmdir.length()<2?1:0)|(v<1?1:0); 
  if(k!=0)n=2;  
  interfaces.color(0);
  M.G.fillRect(x-zc,y,zc+1,2*(interfaces.th+2)+2);
  interfaces.color(1);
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
  // Moving past either end wraps around the two entries.
  if(n<1)n=2;
  if(n>2)n=1;
  v = interfaces.kc==-4?1:0;
  // fm_back is set to -1 by the info screens and the rename, so returning from them also closes
  // this menu.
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

public static void renamefile(String d,String ff)throws Exception{
 int k=0; 
 String str = new String(),p=new String(),str2;
 p = new String("");  
 k = filesystem.fm_pos>filesystem.ndirs?0:1;
 // directory names carry a trailing '/'
 if(k!=0) 
 {str = ff.substring(0,ff.length()-1);ff = new String(str);p = new String(String.valueOf('/'));}
 
 str = inputfilename(ff,"Переименовать");
 str = new String(str);
 // The rename happens only for a non-empty name that differs from the old one.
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
  str = new String(str);
  k = str.compareTo(ff)==0?1:0;
  str2 = d;
  str2+=str;
  // The loop ends once k is nonzero. k is also set when the name typed equals the old one.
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
}
