public class smp_all {

    public static int fm_back=0; // -1: выйти из текущего меню файл-менеджера

    // Функция удаления файла
    public static void deletefile(String ddir, String fn) throws Exception {
	int i=0, md=0;
        String s1, s;


        if (filesystem.mark!=0) {
	  if (interfaces.question("Удалить","выбранные","файлы?")!=0) {
	  	// Indices run from 1, and the arrays are 0-based. Marked names are deleted from ddir, but
	  	// the listing is reopened from fmdir, so callers pass fmdir as ddir.
	  	for (i=1; filesystem.ndirs+filesystem.nfiles>=i; i++) {
			if (filesystem.marking_files[i-1]==1) {s1=filesystem.files[i-1];Lib_sfs.delete_file(""+ddir+s1);}
		}
	        filesystem.opendir(filesystem.fmdir,0);
        	resetmark(filesystem.ndirs+filesystem.nfiles);
	  }
	} else {
		md=0;
		// имя без завершающего '/'
		if (S.gc(fn, fn.length()-1)==47) {s1=fn.substring(0,fn.length()-1); s=new String(s1);} else s=new String(fn);
        
		// The non-short-circuit '|' always queries both attributes.
		if (Lib_sfs.is_read_only(""+ddir+fn)==1 | Lib_sfs.is_hidden(""+ddir+fn)==1) {
			if (interfaces.question("Файл скрытый или", "только для чтения", "Удалить его?")!=0) md=1;
		}
        	else if (interfaces.question("Удалить файл/папку", ""+s+(char)63, "")!=0) md=1;
        
	        if (md==1) {
			Lib_sfs.delete_file(""+ddir+fn);
			// fm_pos is 1-based, so fm_pos-1-1 is the entry just above the deleted one. It is
			// skipped when the first entry was deleted.
			if (filesystem.fm_pos>1) filesystem.ldir=new String(filesystem.files[filesystem.fm_pos-1-1]);
			filesystem.opendir(ddir,0); // открываем каталог опять,чтобы пропал удалённый файл
		}       
	}
        // A nonzero fm_back ends the open menu loops, so every operation returns to the file list.
        fm_back=-1;
    }
    
    
    // Создание каталога
    public static void createdir(String ddir) throws Exception {
	String t=new String();
	String f1=new String(), f3=new String();
        f3=inputfilename("","Новый каталог");
	t=new String(f3);
	if (S.gc(t, t.length())!=47) {t=""+t+(char)47;} /*  '/'  */        
        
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
	    // Any toggle puts the manager into marked-set mode (-1). Unmarking the last file does not
	    // leave it; only resetmark does.
	    if (filesystem.mark!=-1) filesystem.mark=-1;
	    if (filesystem.marking_files[m-1]==0) filesystem.marking_files[m-1]=1; else filesystem.marking_files[m-1]=0;
    }
    
    
    
    // Сброс пунктов выбора файлов
    public static void resetmark(int nfiles) throws Exception {
	int i=0;
	filesystem.mark=0;
        // Clears entries 0..nfiles-1. nfiles must not exceed the length of marking_files.
        for (i=1; nfiles>=i; i++) filesystem.marking_files[i-1]=0;
    }
    

    
    
    // Нарисовать меню операций
    public static void drawoperationmenu(int xx) throws Exception {
	int tw=0,n=1,sh3=0;
	int i=0;	
	int p=0;
	String mes;	
	mes=new String("Копировать ");
	tw=M.G.getFont().stringWidth(mes)-1;
	// sh3 sits seven row heights of th+2 above the screen bottom. Row n's highlight is offset by n
	// rows from it.
	sh3=interfaces.sh-(6+1)*(interfaces.th+2); 	// 7 интервалов строк от низа экрана
	while (true) {
		interfaces.color(0);
		M.G.fillRect(xx-tw,sh3-12+7,tw+1,6*(interfaces.th+2)+1+1);		
		interfaces.color(1);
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
                        // endtrack() can end the wait with kc still 0, which just redraws the
                        // menu.
                        if (interfaces.kc!=0 | endtrack()!=0) break;
		}
                
		// 53, 54, -26 and -62 select the highlighted item.
		if (interfaces.kc==53|interfaces.kc==54|interfaces.kc==-26|interfaces.kc==-62) {
			// Paste runs even on an empty listing. Copy, move, rename and delete below need at
			// least one entry.
			if (n==1) {
				filesystem.insertfiles(filesystem.fmdir);
			}
			if (filesystem.ndirs+filesystem.nfiles>0) {
			    if (n==2|n==3) {  // Копировать   Переместить
				// p is 1 for move and 0 for copy.
				if (n==3) p=1; else p=0;
				// Without marked-set mode only the entry under the cursor is buffered. Otherwise
				// all marked entries are buffered and the marks are cleared.
				if (filesystem.mark!=-1)
					filesystem.addfiletobuffer(""+filesystem.fmdir+filesystem.files[filesystem.fm_pos-1],p);
				else { 
					for (i=1; filesystem.ndirs+filesystem.nfiles>=i; i++) if (filesystem.marking_files[i-1]==1) filesystem.addfiletobuffer(""+filesystem.fmdir+filesystem.files[i-1],p);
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
                
		// Back keys, or any completed operation (fm_back set), close this menu.
		if (interfaces.kc==-4|interfaces.kc==-61|interfaces.kc==52|fm_back!=0) break;
                if (interfaces.kc==-39) keyheadset();
                if (interfaces.kc==-13|interfaces.kc==-20) volume(-1);
                if (interfaces.kc==-14|interfaces.kc==-21) volume(0);

                // n wraps around between 1 and 6.
                if (n<1)  n=6;
		if (n>6)  n=1;	    
	}	
	interfaces.kc=0;		
     }
     
     
    // Нарисовать меню пометки файлов
    public static void drawfilemenu(int xx) throws Exception {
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
		if (interfaces.kc==-26|interfaces.kc==-62|interfaces.kc==53|interfaces.kc==54) {
		    if (n==1) {
		    	markfile(filesystem.fm_pos);
		        
		    }
		    if (n==2) {
			for (i=1; filesystem.ndirs+filesystem.nfiles>=i; i++) filesystem.marking_files[i-1]=1;
			// Select all also switches to marked-set mode, as markfile does.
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

                // n wraps around between 1 and 3.
                if (n<1)  n=3;
		if (n>3)  n=1;	    

    		if (interfaces.kc==-4|interfaces.kc==-61|interfaces.kc==52|fm_back!=0) break;
	}	
	interfaces.kc=0;	
     }
    

	
    
    // Меню и функции файл-менеджера
    public static void drawfmmenu() throws Exception {
    	int tw=0,n=1,sh3=0;
    	int i=0;
    	String mes;
	
	
	
	mes=new String(" Операции > ");
	tw=M.G.getFont().stringWidth(mes);
	sh3=interfaces.sh-7*(interfaces.th+2)-6; // верх рамки меню
	do {
		interfaces.color(0);
		// The frame is six rows tall, although only five items are drawn.
		M.G.fillRect(1,sh3,tw+4,6*(interfaces.th+2)+4);
		interfaces.color(1);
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
    			// Player (scr=1) and main menu (scr=2) leave at once through the return below.
    			if (n==5) interfaces.scr=2;
			if (n==4) interfaces.scr=1;
	    	    	
			if (n==3) drawproperty(tw);		//  свойства файла

		    	// Submenus open only when a directory is open. The file submenu also needs at
		    	// least one entry. tw is passed as the submenu's right edge.
		    	if (n==2 & filesystem.fmdir.length()>0) drawoperationmenu(tw);

			if (n==1 & filesystem.fmdir.length()>0 & filesystem.nfiles+filesystem.ndirs>0) drawfilemenu(tw);
    		}
    		if (interfaces.kc==-4|interfaces.kc==-61|interfaces.kc==52 | interfaces.scr==1 | interfaces.scr==2) return; // выход

    		if (n<1)  n=5;
		if (n>5)  n=1;
	} while (fm_back==0);
    }
}
