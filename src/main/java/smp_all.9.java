public class smp_all {
//---------------------------------------------------
// Playlist
//---------------------------------------------------
public static String[] playlist;
public static int npf,lpos,m_pos,playing;
public static int mode;
public static int vol;       //Громкость

//---------------------------------------------------
// Плей лист load
//---------------------------------------------------
public static void drawloadlist() throws Exception{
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
 // The first visible row shifts so the selected row stays inside the window, e.g. mp=8, mf_pos=10
 // gives spos=3.
 if(filesystem.mf_pos>interfaces.mp) spos=(filesystem.mf_pos-interfaces.mp)+1;
 for(int i=spos;i<=filesystem.ndirs+filesystem.nfiles;i++){
  M.G.drawString(filesystem.files[i-1], 1, (interfaces.th+2)*(i-spos+1)+4, 20);
  if(i==filesystem.mf_pos){
   interfaces.drawmouse(5,(interfaces.th+2)*(i-spos+1)+((interfaces.th/2)+4));
   interfaces.color(4);
  }
  // At most nf rows are drawn.
  if(i-spos+2>interfaces.nf) break;
 }
 M.T.repaint();
 M.T.serviceRepaints();
 while(true){
  Thread.sleep(30);
  interfaces.kc=M.KC;M.KC=0;
  // Polls every 30 ms; a non-zero endtrack() also ends the wait, so the screen redraws without a
  // key.
  if(interfaces.kc!=0|endtrack()!=0) break;
 }
 if(interfaces.kc == 50|interfaces.kc ==-59) filesystem.mf_pos--;
 if(interfaces.kc == 56|interfaces.kc ==-60) filesystem.mf_pos++;
 // Selection wraps past either end.
 if(filesystem.mf_pos>filesystem.ndirs+filesystem.nfiles) filesystem.mf_pos=1;
 if(filesystem.mf_pos<1) filesystem.mf_pos=filesystem.ndirs+filesystem.nfiles;
 if(interfaces.kc == 53|interfaces.kc == -26|interfaces.kc == -1){
  // Rows 1..ndirs are directories, later rows files.
  if(filesystem.mf_pos>filesystem.ndirs)//Это файл !!
  {
   String f=new String(filesystem.curdir+filesystem.files[filesystem.mf_pos-1]);
   loadplaylist(f);interfaces.scr=4;
  }
  else//Это каталог !!
  {
   // curdir is joined to names with no separator added, so it must end with one.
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
 if(interfaces.kc == 53|interfaces.kc == -26){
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
 String path,file;
 path=new String();
 // Unlike the two list screens, this one loops itself until the exit key instead of returning
 // after each key.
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
   // Rereading the directory shows the new file.
   filesystem.opendir(filesystem.curdir,4);
  }
 }
 //Левая софта
 if(interfaces.kc == 53|interfaces.kc == -26){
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
 // Clearing kc keeps the exit key from reaching the caller.
 interfaces.kc=0;
}
//---------------------------------------------------
// M3U load
//---------------------------------------------------
public static void load_m3u(String xfn) throws Exception{
 String buf,file,mmn;
 npf=0;
 file=new String(xfn);
 buf=new String("");
 buf=Lib_sfs.read_file(file,1);
 mmn=new String(buf);
 int ln=buf.length();int d=0,s=0;
 buf=buf.substring(0, 7);
 // s is -1 only when the text starts with "#EXTM3U", and entries are read only then and when it is
 // longer than 10 chars.
 s=new String(buf).compareTo("#EXTM3U")!=0?0:-1;
 if((ln>10)&(s!=0)){
  // The char at index 8 is taken as the line terminator; each line is cut before it and the char
  // preceding it.
  int dl=S.gc(mmn,8);buf=new String("");
  for(int i=9;i<=ln;i++){
   d=S.gc(mmn,i);
   // Backslashes become '/'.
   if(d==92)d=47;
   buf=new String(buf+(char)d);
   if(d==dl){//Можем выделить !
    buf=buf.substring(0,buf.length()-2);
    file=new String(buf);
    // Only existing files are added; a last line with no terminator after it is never added.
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
 interfaces.wait();
 buf=Lib_sfs.read_file(file,1);
 buf=new String(buf);
 int ln=buf.length();
 if((ln>6)&(buf.substring(0, 3).compareTo("SMP")==0)){
  Lib_wwm.close_player();
  i=0;
  npf=0;m_pos=0;playing=0;
  int md=S.gc(buf,3);
  // mode is taken only for 1..4 and vol only for 0..100; otherwise the current values stay.
  if(md<5&md>0) mode=md;
  //Получаем значение громкости
  int v=S.gc(buf,4);
  if(v<101&v>-1) vol=v;
  int mn=S.parseInt(new String(buf.substring(5, 8)));
  int s=11;
  lpos=S.parseInt(new String(buf.substring(8, 11)));
  //проверяем.. Нужно ли проверить файлы ?
  if(mn>0&mn<1000)
  for(int j=11;j<=ln;j++){
   e=S.gc(buf,j);
   if(e==124){//Это разделитель
    file=buf.substring(s,j);
    file=new String(file);s=j+1;
    i++;
    // The first else belongs to the inner if (missing file); the second to the check_exists test,
    // which adds entries unchecked.
    if(configuration.check_exists!=0)
    if(filesystem.fileexists(file)!=0){//Проверяем существует ли данный файл
     addfiletolist(file);
    }
    else{
     // Dropping an entry before the saved position shifts it down, e.g. lpos=5 with entry 2
     // missing gives 4, so it still names the same track.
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
 // lpos is at least 1 after any load, M3U or empty included.
 if(lpos<1) lpos=1;
}
//---------------------------------------------------
// Save Playlist
//---------------------------------------------------
public static void saveplaylist(String xfn) throws Exception{
 String buf,file;
 file=new String(xfn);
 buf=new String("");
 interfaces.wait();
 // An existing file is deleted first, so picking a listed file overwrites it.
 if(filesystem.fileexists(file)!=0) Lib_sfs.delete_file(file);
 // The header is "SMP", one char for mode, one for vol, then npf and lpt as three digits each, so
 // loadplaylist finds the count at offsets 5-7, the position at 8-10 and entries from 11; npf=7 is
 // written "007", npf=42 "042".
 buf=new String("SMP"+(char)mode+(char)vol);
 if(npf>99) buf=new String(buf+npf);
 else if(npf>9) buf=new String(buf+((char)'0')+npf);
 else buf=new String(buf+("00")+npf);
 int lpt=0;
 // The track playing now is saved as the resume position, so a reload restarts there instead of at
 // lpos.
 if(playing>0) lpt=playing;else lpt=lpos;
 if(lpt>99) buf=new String(buf+lpt);
 else if(lpt>9) buf=new String(buf+((char)'0')+lpt);
 else buf=new String(buf+("00")+lpt);
 //Саpрашиваем адреса файлов
 file=new String("");
 if(npf>0){
  for(int i=1;i<=npf;i++){
   // Every entry, the last included, ends with '|' (124), the separator loadplaylist splits on.
   file=new String(file+playlist[i-1]+(char)124);
   // Entries are moved into buf once the chunk passes 2000 chars; the written text is the same
   // either way.
   if(file.length()>2000){
    buf=new String(buf+file);file=new String("");
   }
  }//For
 }
 file=new String(buf+file);
 Lib_sfs.write_file(xfn,file,1);
}

}
