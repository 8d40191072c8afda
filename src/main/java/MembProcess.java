import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.List;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class MembProcess extends BApplet {
    
  private static final long serialVersionUID = 2308374880995180557L;
  public String userid;
  public String constID;
  public String allocations;
  public String usergrp;
  public String pldgtrans;
  public String matchamt;
  public String file;
  public String numalloc;
  public String effdate;
  public String initdate;										// initial membership date
  public String exit_url;
  public String sol_code;
  public String insert_flg;
  public String target;
  public String DeliveryDate;
  public String dues_source;
  public String usergrp_processing;
	public int deliveryopt;
	public int upgradeOpt = 0;
  
  public String transamt[] = new String[5] ;
  public String discamt[]  = new String[5] ;
  public String key[] 	   = new String[5];
  public double allocttl[] = new double[5];
  
  
  public String bf_type;
  public String matchflg;
  public double matchalloc;
  public double UpGradeAmt;										// upgrade or downgrade amt
  
  public int nexti;
  public int which_alloc;
  public String reckey;
  public String expmembkey;
  public String membtype;
  public String nameid;
  public String fnameid;
  public String spouseid;
  public String alloccrit;
  
  public String vendor;
  public Frame theParent;
  
  Toolkit myTk;
  Dimension screenSize;
  
  FontMetrics fm = getFontMetrics(new Font("Courier New",Font.PLAIN,10));
  MessageBox   md;			
  public TextFieldHandler handler;
  
  public	Allocation_Info   alloc_display;	
  public	New_Membership 	  new_memb;
  public	Date_Validation   new_date;
  public	Rejoin 			  rejoin;
  public	UpDwnGrade		  updown;
  public	Expiration_Date   expire_date;
  public	Benefits 		  memb_benefits;
  public	Assign_Benefits   assign_ben;
  public	Member_Cards	  membcards;
  public	Rejoin_Up_Dwn	  rejupdwn;
  public	ReNew			  renewal;
  public	UpdateRejoin	  updrej;
  public	UpdateRenew		  updrenew;
  
  List DisplayMemb        = new List(500,false);
  List Memberships        = new List(500,false);
  List SMemberships       = new List(500,false);
  List MembStatus		  = new List(500,false);
  List MembClass		  = new List(500,false);
  List NoClass			  = new List(500,false);
  List MembSource         = new List(500,false);
  List ExistMembers       = new List(500,false);
  List Benefit            = new List(500,false);
  List OldBenefit         = new List(500,false);
  List OldPubs			  = new List(500,false);
  List OldCards			  = new List(500,false);
  
  
  //MembProcess defaults
  URL  url;												// url of the current server request
  
  
  Button New            = new Button("<<New>>");
  Button Cancel         = new Button("<<Cancel>>");
  Button ReNew          = new Button("<<Renew>>");
  Button Override       = new Button("<<Override>>");
  Button Accept			= new Button("<<Accept>>");
  Button AcceptAll		= new Button("<<Accept All>>");
  
  public String strcodes;
  public String active;
  public String code;
  String newline;
  String strnewline;
  String membline;
  String display_line;
  String min;
  
  int operation = 0;
  public Image step1;
  public Image step2;
  public Image step3;
  public Image step4;
  public Image step5;
  
  public int allocnum;
  public double deductamt       = 0;
  
  int ndxline, cards;
  double holder;
  
  public boolean overflag   	= false;
  public boolean benflag    	= true;
  public boolean updwnflg   	= false;
  public boolean allocflg		= false;
  public boolean createnewflag 	= false;
  public boolean memb_activeflag = true;
  public boolean Error			 = false;
  
  public String pledgeactive;
  
  
  
  public void init() {
  
    setLayout(null);
    
    vendor = (System.getProperty("java.vendor") + "         ").substring(0,9).trim();
    
    super.init();
    //find the parent frame used as container for MessageBox
    theParent = getParentFrame(this);
    
    // Create MessagBox for possible use
    try {
      md = new MessageBox(theParent,this);				
      md.setResizable(false);	
      
    } catch (Exception e) { }
    
	
    //create panes for application
    alloc_display 	= new Allocation_Info(this,getBackground());							
   
    new_memb		= new New_Membership(this,getBackground());			
    rejoin			= new Rejoin(this,getBackground());										
    expire_date 	= new Expiration_Date(this,getBackground());		
    new_date		= new Date_Validation(this,getBackground());							
    memb_benefits 	= new Benefits(this,getBackground());					
    assign_ben		= new Assign_Benefits(this,getBackground());				
	membcards		= new Member_Cards(this,getBackground());
	updown			= new UpDwnGrade(this,getBackground());
	rejupdwn		= new Rejoin_Up_Dwn(this,getBackground());
	renewal			= new ReNew(this,getCodeBase().toString(),getBackground());
	updrej			= new UpdateRejoin(this,getBackground());
	updrenew		= new UpdateRenew(this,getBackground());
    
    step1		  = getImage(getCodeBase(),"Images/one.gif");
    step2		  = getImage(getCodeBase(),"Images/two.gif");
    step3		  = getImage(getCodeBase(),"Images/three.gif");
    step4		  = getImage(getCodeBase(),"Images/four.gif");
    step5		  = getImage(getCodeBase(),"Images/five.gif");
	alloccrit	  = "";
	pledgeactive  = "Y";
	
    myTk          = Toolkit.getDefaultToolkit();
    screenSize	  = myTk.getScreenSize();
    
    // fetch parameters
    userid     = getParameter("userid");
    constID    = getParameter("constid");
    matchamt   = getParameter("mtchamt");
    
    if (!matchamt.equals("") && !matchamt.equals(null))
    	matchflg = "Y";
    else
    	matchflg = "N";
    
    allocations   = getParameter("trankey");
    file          = getParameter("tranfile");
    numalloc  	  = getParameter("allnum");
	if (numalloc.equals("0")) numalloc = "1";
    allocnum      = Integer.parseInt(numalloc);
    usergrp		  = getParameter("trangrp");
    effdate		  = getParameter("effdate");
    exit_url      = getParameter("xurl");
    sol_code	  = getParameter("mkey");
    pldgtrans     = getParameter("pledge");
    insert_flg    = getParameter("insertflg");
    target		  = getParameter("target");
    deliveryopt	  = Integer.parseInt(getParameter("delivery"));
    dues_source   = getParameter("source");
    
    usergrp_processing = get_usergrp_processing(); 				// read user group processing (dues, membership, etc)
    
    // Parse Allocation Field
    
    if(!allocations.equals("") && (!allocations.equals(null))) {
	
		show_message("Getting Allocation Information");
	
		parse_allocation();
    }
    else
      key[0] = "0";
      
      
     // read status, classification and source lookups
     read_status();
     read_class();
     read_source();
   
     initdate = read_initialdate(constID,"");

      
    start_process();
      
      
  } // end init()
  
  
   //*****************************************************************
  public void paint(Graphics g) {
 
    g.setColor(Color.black);
    Rectangle r = getBounds();
    g.drawRect( r.x + 1,r.y + 1,r.width - 2,r.height - 2);

  } // end paint()
  
  //****************************************************************
  public String read_initialdate(String constid,String type){
  	
  	// Read the initial membership date; the date is only read, never modified.

	BufferedReader in;
	URLConnection	connection;
	
	String start = pad_string("",30);
	String line;
	
      String findUrl = getCodeBase().toString() 		 +
                       "../../scripts/mill/Membisapi.dll?GetDates?ID="    +           // get initial date info
                       constid + "&Mtype=" +
                       type + ""; 
	
	try {
	
      url = new URL(findUrl);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Get Membership Initial Date");
      
      return start;
    }
    
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Get Membership Initial Date");
		
      return start;
    }

    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Get Membership Initial Date");
				
      return start;
    } 

//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

	while (true) {
	
      try {
	
	      line = in.readLine();

      } catch (IOException e) {
	     
	      show_error("Read error:" + e.toString(), "Get Membership Initial Date");
         
        return start;
      } //done with file read
      
      if (line == null || line == "" || line.length() == 0)
		  ;	//empty
      else {
         if	(line.equals("FALSE")) { }
             
         else
		  start = line.substring(0,30).trim();
      }	// end else
      
      if (line == null) break;
      	
    } //end while
    
    return start;
  
  }
  
  //*****************************************************************
  public String get_source(){
  	return pad_string(dues_source,6);
  }
  
  //*****************************************************************
  public String get_usergrp_processing(){
  	
  	// get the processing method for the current users group.  For instance
  	// a users belonging to a 'dues' user group process memberships as if they
  	// are dues types of items.
  	
  	BufferedReader 		in;
  	URLConnection	connection;
  	
  	
  	String mode 	= "";
  	String line;
  	
	String findUrl = getCodeBase().toString() 			   +
                       "../../scripts/mill/Windata.dll?MembershipType?" 	    +           // build API URL
                       "UserID=" 	+ userid			+			
                       "";
                       
    try {
    
      url = new URL(findUrl);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Get Processing For User Group");
      
      return mode;
    }
    
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Get Processing For User Group");
		
      return mode;
    }

    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Get Processing For User Group");
				
      return mode;
    } 

//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

	while (true) {
	
      try {
	
	    line = in.readLine();

      } catch (IOException e) {
	     
	    show_error("Read error:" + e.toString(), "Get Processing For User Group");
         
        return mode;
      } //done with file read
      
      if (line == null || line == "" || line.length() == 0)
		  ;	//empty
      else {
		
	     if (line.equals("28"))		// membership processing
	     	mode = "MEMBERSHIP";
	     else if(line.equals("8"))	// dues processing
	     	mode = "DUES";
		     
	  }
      	
      if (line == null) break;
    } //end while
	return mode;
	
  } // end get_usergrp_processing()
  
  
   //*****************************************************************
  public void show_message(String s) {

    getAppletContext().showStatus(s);
    
  } // end show_message()
  
  //****************************************************************
  private boolean read_bfmemb_types() {
    
    // get bestfit membership types based on the allocated and matched amounts
    // may be a variation between several different qualifying membership
    // types.
    
    BufferedReader in;
    URLConnection	connection;
    
    
    String mode		 = "";
    String line;
    
    
    // first get all qualifying memberships for allocated amount
    
    int h = nexti;
    
	String findUrl = getCodeBase().toString() 			   +
                       "../../scripts/mill/Membisapi.dll?BestFitMembType?"       +           // build API URL
                       "User=" 	+ userid			+
                       "&Amount="  		 + allocttl[h] +			
                       "&Match=N"                       + ""; 
                       
    try {
    
      url = new URL(findUrl);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Get Membership Type Information");
      
      return false;
    }
    
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Get Membership Type Information");
		
      return false;
    }

    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Get Membership Type Information");
				
      return false;
    } 
    
    
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

	while (true) {
	
      try {
	
	    line = in.readLine();

      } catch (IOException e) {
	     
	    show_error("Read error:" + e.toString(), "Get Best Fit Membership Types");
         
        return false;
      } //done with file read
      
      if (line == null || line == "" || line.length() == 0)
		  ;	//empty
      else {
		
	     if(line.substring(0,5).equals("FALSE") || line.equals("Success"))
	     	;
	     else
	     {
	     	 String code = line.substring(0,6).trim();    // get actual code
	     	 if (mode == "")
	     	 {
	     	 		if (code.equals(""))
	     	 			mode = mode + "(' '";
	 				else
	 					mode = mode + "('" + code + "'";
	     	 }
	     else
	     {
		     if (code.equals(""))
		     		mode = mode + ",' '";
		    	else
					mode = mode + ",'" + code + "'";
	     }
	
	     Memberships.add(line);	     
	          
	     if (line.length() >= 90)
	     {
	     	if (line.charAt(89) == '*')
	     	;
	     	else
   	     	SMemberships.add(line);
	     	
	     }
	    
	     } // end else
	 } // end else
      
      if (line == null) break;
      	
      } // end while
      
      //NEXT read for the Matching Memberships
      
      //now for match amount
     
      
      findUrl = getCodeBase().toString() 			   +
                       "../../scripts/mill/Membisapi.dll?BestFitMembType?"  			+           // build API URL
                       "User=" 	+ userid			+			
                       "&Amount="  		 + matchalloc +
                       "&Match=Y"                       + ""; 
                       
      
      
      try {
    
      url = new URL(findUrl);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Get Membership Type Information");
      
      return false;
    }
    
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Get Membership Type Information");
		
      return false;
    }

    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Get Membership Type Information");
				
      return false;
    } 
    
    
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

	while (true) {
	
      try {
	
	    line = in.readLine();

      } catch (IOException e) {
	     
	    show_error("Read error:" + e.toString(), "Get Best Fit Membership Types");
         
        return false;
      } //done with file read
      
      if (line == null || line == "" || line.length() == 0)
		  ;	//empty
      else {
		
	     if(line.substring(0,5).equals("FALSE") || line.equals("Success"))
	     	;
	     else
	     {
	     	 String code = line.substring(0,6).trim();    // get actual code
	     	 if (mode == "")
	     	 {
	     	 		if (code.equals(""))
	     	 			mode = mode + "(' '";
	 				else
	 					mode = mode + "('" + code + "'";
	     	 }
	     else
	     {
		     if (code.equals(""))
		     		mode = mode + ",' '";
		    	else
					mode = mode + ",'" + code + "'";
	     }
	
	     Memberships.add(line);	     
	          
	     if (line.length() >= 90)
	     {
	     	if (line.charAt(89) == '*')
	     	;
	     	else
   	     	SMemberships.add(line);
	     	
	     }
	    
	     } // end else
	 } // end else
      
      if (line == null) break;
      	
      } // end while
      
      if(mode.equals("") || mode.equals(null))
    	mode = "(' ')";
    else
     	mode = mode + ")";
     
    strcodes = go_tilde(mode);
    
    //determine the best fit membership to use
    
    if(Memberships.getItemCount() != 0 ) {
    	sort_membership();
    	
    }
    else {
    	createnewflag = true;
    }
    
    return true;
  } // end read_bfmemb_types()
  
  
   //****************************************************************
  public void sort_membership() {
    
  	String tmp_mship;									// temporary mship string
  	String tmp_str;										// temporary storage for comparison
  	String tmp_str2;
  	
  	
    // sort all items starting with last added item
    int last = Memberships.getItemCount();
    for (int x=0; x < last; x++) {
       
	  for (int y=last-2; y >= 0; y--) {
      
		tmp_str = Memberships.getItem(y);
		String tmp_s = tmp_str.substring(36,44).trim();
		tmp_str2 = Memberships.getItem(y+1);
		String tmp_s2 = tmp_str2.substring(36,44).trim();
		
		if(Double.valueOf(tmp_s.toString()) < Double.valueOf(tmp_s2.toString())) {		// compare amounts as Double values
 	   	    tmp_mship = tmp_str2;
		    Memberships.replaceItem(tmp_str,y+1);    
  		    Memberships.replaceItem(tmp_mship,y); 
		 }
      }// end for loop y
    } // end for loop

    // sort all items starting with last added item
    last = SMemberships.getItemCount();
    for (int x=0; x < last; x++) {
       
	  for (int y=last-2; y >= 0; y--) {
      
		tmp_str = SMemberships.getItem(y);
		String tmp_s = tmp_str.substring(36,44).trim();
		tmp_str2 = SMemberships.getItem(y+1);
		String tmp_s2 = tmp_str2.substring(36,44).trim();
		
		if(Double.valueOf(tmp_s.toString()) < Double.valueOf(tmp_s2.toString())) {
 	   	    tmp_mship = tmp_str2;
		    SMemberships.replaceItem(tmp_str,y+1);    
  		    SMemberships.replaceItem(tmp_mship,y); 
		 }
      }// end for loop y
    } // end for loop
    
    bf_type = go_tilde(Memberships.getItem(0).substring(0,6).trim());
    
  } // end sort_membership()
  
  
   //****************************************************************
  public void sort_ASC_membership() {
    
  	String tmp_mship;									// temporary mship string
  	String tmp_str;										// temporary storage for comparison
  	String tmp_str2;
  	
  	
    // sort all items starting with last added item
    int last = Memberships.getItemCount();
    for (int x=0; x < last; x++) {
       
	  for (int y=last-2; y >= 0; y--) {
      
		tmp_str = Memberships.getItem(y);
		String tmp_s = tmp_str.substring(36,44).trim();
		tmp_str2 = Memberships.getItem(y+1);
		String tmp_s2 = tmp_str2.substring(36,44).trim();
		
		if(Double.valueOf(tmp_s.toString()) > Double.valueOf(tmp_s2.toString())) {
 	   	    tmp_mship = tmp_str2;
		    Memberships.replaceItem(tmp_str,y+1);    
  		    Memberships.replaceItem(tmp_mship,y); 
		 }
      }// end for loop y
    } // end for loop

    // sort all items starting with last added item
    last = SMemberships.getItemCount();
    for (int x=0; x < last; x++) {
       
	  for (int y=last-2; y >= 0; y--) {
      
		tmp_str = SMemberships.getItem(y);
		String tmp_s = tmp_str.substring(36,44).trim();
		tmp_str2 = SMemberships.getItem(y+1);
		String tmp_s2 = tmp_str2.substring(36,44).trim();
		
		if(Double.valueOf(tmp_s.toString()) > Double.valueOf(tmp_s2.toString())) {
 	   	    tmp_mship = tmp_str2;
		    SMemberships.replaceItem(tmp_str,y+1);    
  		    SMemberships.replaceItem(tmp_mship,y); 
		 }
      }// end for loop y
    } // end for loop

    
  } // end sort_ASC_membership()
  
  
 //****************************************************************
 private boolean get_existingmemberships(){
//  get customers existing active membership(s)
  
  	if (createnewflag )
  	{
  		operation = 1;
  		show_message("Displaying Suggested Best Fit Memberships");
  		// show possible memberships
      	new_memb = new New_Membership(this,getBackground()); 
      	addPosition(new_memb,2,90,558,311);
      	new_memb.Memberships();
      	return true;
  	}
	
		if (!usergrp_membership()) {						// check for membership processing first
	  		operation = 1;
	  		show_message("Displaying Suggested Best Fit Memberships");
	  		// show possible memberships
      		new_memb = new New_Membership(this,getBackground()); 
      		addPosition(new_memb,2,90,558,311);
      		new_memb.Memberships();
      		return true;
	 	}
		else
		{	
		active = "Y";											// first cut is for re-new & exp members
		
		if (!active()) {										// read for any active memberships
		
			active = "N";
	
				if (!Best_Fit())							// look for any expired memberships for the BF type
				{	
					// No expired mship for BF type so................
					operation = 2;
					overflag = true;
					show_message("Displaying Suggested Re-join Upgrade/ Re-join Downgrade Memberships");
										
					if (!read_existmemb())
					{
						overflag = true;
						if(!read_existmemb()) {
							operation = 1;												// show all Best_Fit membership records
							show_message("Displaying Suggested Best Fit Memberships");
							// show possible memberships
      						new_memb = new New_Membership(this,getBackground()); 
      						addPosition(new_memb,2,90,558,311);
      						new_memb.Memberships();
      						return true;
      					
      					}
						rejupdwn = new Rejoin_Up_Dwn(this,getBackground()); 			// show all Best_Fit membership records
      					addPosition(rejupdwn,2,90,558,311);
      					rejupdwn.Membership();
      					return true;
					}
					
					rejupdwn = new Rejoin_Up_Dwn(this,getBackground()); 		// 1 expired mship found
      				addPosition(rejupdwn,2,90,558,311);
      				rejupdwn.Membership();
      				return true;
				}	
			
				operation = 3;
				show_message("Displaying Suggested Re-join Memberships");
				if(!read_existmemb() ) {
					operation = 1;												// show all Best_Fit membership records
					show_message("Displaying Suggested Best Fit Memberships");
					// show possible memberships
      				new_memb = new New_Membership(this,getBackground()); 
      				addPosition(new_memb,2,90,558,311);
      				new_memb.Memberships();
      				return true;
				}
				
				String membtp = ExistMembers.getItem(0).substring(13,19).trim();    // what is the customers membership?
						
				
				if((Check_Permissions()) && (membtp.compareTo(bf_type) == 0))
				{
					rejoin = new Rejoin(this,getBackground());
      				addPosition(rejoin,2,90,558,311);
      				rejoin.Membership();
      				return true;
      			}
      			else
      			{
      				operation = 2;
					rejupdwn = new Rejoin_Up_Dwn(this,getBackground());
      				addPosition(rejupdwn,2,90,558,311);
      				rejupdwn.Membership();
      				return true;
      			}	
			
		} 
	
		if (!Best_Fit())
		{
			operation = 4;												// customer can change mship type  - candidates for DOWNGRADE selection
			if (!read_existmemb() )
			{
					overflag = true;
					if (!read_existmemb())
					{
						operation = 1;
						show_message("Displaying Suggested Best Fit Memberships");
						// show possible memberships
      					new_memb = new New_Membership(this,getBackground()); 
      					addPosition(new_memb,2,90,558,311);
      					new_memb.Memberships();
      					return true;
      				}
				
				updown = new UpDwnGrade(this,getBackground());
				addPosition(updown,2,90,558,311);
      			updown.Membership();
      			return true;
      		}
     		
     		updown = new UpDwnGrade(this,getBackground());
     		addPosition(updown,2,90,558,311);
      		updown.Membership();
      		return true;
	 	}
		
		operation = 5;
		if (!(read_existmemb()))
		{
			operation = 1;
			// show possible memberships
      		new_memb = new New_Membership(this,getBackground()); 
      		addPosition(new_memb,2,90,558,311);
      		new_memb.Memberships();
      		return true;
     	}
     	
     	if (!Check_Permissions()) {
     		operation = 4;
			updown = new UpDwnGrade(this,getBackground());
			addPosition(updown,2,90,558,311);
      		updown.Membership();
      		do_dialog("Membership Processing","You do not have appropriate security to use the current Membership Type for the creation of a Renewal Membership. You must Upgrade, Downgrade, or Cancel.");
      	}
     	else
     	{
	 		renewal = new ReNew(this,getCodeBase().toString(),getBackground());
      		addPosition(renewal,2,90,558,311);
      		renewal.init();								// display renew panel
     	}
		return true;
	} 
  } // end get_existingmembership()

 
  //****************************************************************
  public boolean read_membership() { 
  
  	BufferedReader in;
  	URLConnection	connection;
  	
  	String line;
  	
  	
  	String temp = go_tilde(key[which_alloc]);			// key of the membership for the current allocation
  	
  	
  	String findUrl2 = getCodeBase().toString() 		  +
                       "../../scripts/mill/Membisapi.dll?GetMembership?"  +           // build API URL
                	   "User=" 					+ userid			+
                	   "&Key="					+ temp 	+ "";
  	
  	
  	try {
    
      url = new URL(findUrl2);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Get Membership Type Information");
      
      return false;
    }
    
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Get Existing Memberships");
		
      return false;
    }

    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Get Existing Memberships");
				
      return false;
    } 
    
    
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

	while (true) {
	
      try {
	
	    line = in.readLine();

      } catch (IOException e) {
	     
	    show_error("Read error:" + e.toString(), "Get Existing Memberships");
         
        return false;
      } //done with file read
      
      
      
      if (line == null || line == "" || line.length() == 0 || line.equals("Success") || line.substring(0,5).equals("FALSE") || line.trim().equals("Success"))
		  ;	//empty
      else {
			ExistMembers.add(line);
	     }
      
      if (line == null) break;
      	
    } // end while
    
    if(ExistMembers.getItemCount() == 0)
    {
    	show_error("Cannot Read Membership Record To Edit","Getting Membership for Editing");
    	return false;
    }
    return true;
  } // end read_membership()
  
  //****************************************************************
  private boolean active() {
  	
  	
  	BufferedReader in;
  	URLConnection	connection;
  	
  	String line;
  
  	
	String findUrl2 = getCodeBase().toString() 		  +
                       "../../scripts/mill/Membisapi.dll?GetActBFMemb?"  +           // build API URL
                	   "User=" 					+ userid			+
                	   "&ID="					+ constID 			+
                       "&Crit="					+ usergrp			+
                       "&Act="					+ active			+
                       "&BestFit="				+ go_tilde("~") 	+
                	   "&Match=" ;
                	   
    if (allocflg)                	   
      findUrl2 = 	findUrl2                	   
    				+ alloccrit 				+ "";
    else
    	 findUrl2 = 	findUrl2                	   
    				+ go_tilde("~") 				+ "";
      
  	
  	try {
    
      url = new URL(findUrl2);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Get User Group Membership Records");
      
      return false;
    }
    
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Get User Group Memberships1");
		
      return false;
    }

    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Get Existing Memberships");
				
      return false;
    } 
    
    
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

	while (true) {
	
      try {
	
	    line = in.readLine();

      } catch (IOException e) {
	     
	    show_error("Read error:" + e.toString(), "Get Existing Memberships");
         
        return false;
      } //done with file read
      
      if (line == null || line == "" || line.length() == 0)
		  ;	//empty
      else {
      
      		if (line.equals("FALSE")) 
      			return false;
      		  
	    } // end else
	    
	   if (line == null) break;
	} 
  	return true;
  	
  }
    
  //****************************************************************
  private boolean Best_Fit() {
  
  	
  	BufferedReader in;
  	URLConnection	connection;
  	
  	String line;
  	String temp = "('" + bf_type + "')";
  	
	String findUrl2 = getCodeBase().toString() 		  +
                       "../../scripts/mill/Membisapi.dll?GetActBFMemb?"  +           // build API URL
                	   "User=" 					+ userid			+
                	   "&ID="					+ constID 			+
                       "&Crit="					+ usergrp			+
                       "&Act="					+ active			+
                       "&BestFit="				+ temp +
                	   "&Match=" ;
      if(allocflg)
      findUrl2 = 	findUrl2  + alloccrit + "";
      else
      findUrl2 = 	findUrl2  + go_tilde("~")+ "";
  	
  	
  	try {
    
      url = new URL(findUrl2);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Get User Group Membership Records");
      
      return false;
    }
    
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Get User Group Memberships1");
		
      return false;
    }

    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Get Existing Memberships");
				
      return false;
    } 
    
    
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

	while (true) {
	
      try {
	
	    line = in.readLine();

      } catch (IOException e) {
	     
	    show_error("Read error:" + e.toString(), "Get Existing Memberships");
         
        return false;
      } //done with file read
      
      if (line == null || line == "" || line.length() == 0)
		  ;	//empty
      else {
      
      		if (line.equals("FALSE")) 
      			return false;
      		  
	    } // end else
	    
	   if (line == null) break;
	} 
  	return true;
  	
  }
    
  //****************************************************************
  private boolean usergrp_membership() {
  
  	
  	BufferedReader in;
  	URLConnection	connection;
  	
  	String line;
  	
	String findUrl2 = getCodeBase().toString() 		  +
                       "../../scripts/mill/Membisapi.dll?GetActBFMemb?"  +           // build API URL
                	   "User=" 					+ userid			+
                	   "&ID="					+ constID 				+
                       "&Crit="					+ usergrp			+
                       "&Act="					+ go_tilde("~")  	+
                       "&BestFit="				+ go_tilde("~") 	+
                	   "&Match="				+ go_tilde("~") 	+ "";
  	
  	
  	try {
    
      url = new URL(findUrl2);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Get User Group Membership Records");
      
      return false;
    }
    
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Get User Group Memberships1");
		
      return false;
    }

    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Get Existing Memberships");
				
      return false;
    } 
    
    
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

	while (true) {
	
      try {
	
	    line = in.readLine();

      } catch (IOException e) {
	     
	    show_error("Read error:" + e.toString(), "Get Existing Memberships");
         
        return false;
      } //done with file read
      
      if (line == null || line == "" || line.length() == 0)
		  ;	//empty
      else {
      
      		if (line.equals("FALSE")) 
      			return false;
      		  
	    } // end else
	    
	   if (line == null) break;
	} 
  	return true;
  	
  }
    
  //****************************************************************
  public boolean read_existmemb() {
  
  	
  	BufferedReader in;
  	URLConnection	connection;
  	
  	String line;
  	String findUrl2;
  	
  	
  	if(overflag || updwnflg)
  	findUrl2 =  getCodeBase().toString() 		  +
                       "../../scripts/mill/Membisapi.dll?ExistMembership?"  +           // build API URL
                	   "User=" 		+ userid			+
                	   "&ID="		+ constID 			+
                	   "&Codes="	+ go_tilde("~")  	+
                	   "&Act="		+ active 			+
                       "&Crit="		+ usergrp			+ ""; 
  	
  	else if(operation == 2 && !overflag ) {
  	findUrl2 = 	getCodeBase().toString() 		  +
                       "../../scripts/mill/Membisapi.dll?ExistExpireMembership?"  +           // build API URL
                	   "User=" 				+ userid			+
                	   "&ID="				+ constID 			+
                	   "&Codes="			+ strcodes  	+
                	   "&Act="		+ active 			+
                       "&Crit="		+ usergrp			+ ""; 
    }
    else if(operation == 2 && overflag ) {
  	findUrl2 = 	 getCodeBase().toString() 		  +
                       "../../scripts/mill/Membisapi.dll?ExistExpireMembership?"  +           // build API URL
                	   "User=" 		+ userid			+
                	   "&ID="		+ constID 			+
                	   "&Codes="	+ go_tilde("~")  	+
                	   "&Act="		+ active 			+
                       "&Crit="		+ usergrp			+ ""; 
    }
    else if (operation == 4 && overflag) {
    
    findUrl2 = 	 getCodeBase().toString() 		  +
                       "../../scripts/mill/Membisapi.dll?ExistMembership?"  +           // build API URL
                	   "User=" 			+ userid			+
                	   "&ID="			+ constID 			+
                	   "&Codes="		+ go_tilde("~")  	+
                	   "&Act="			+ active 			+
                       "&Crit="			+ usergrp			+ ""; 
    }
    
    else if (operation == 4){
    	findUrl2 = 	getCodeBase().toString() 		  +
                       "../../scripts/mill/Membisapi.dll?ExistMembership?"  +           // build API URL
                	   "User=" 				+ userid			+
                	   "&ID="				+ constID 			+
                	   "&Codes="			+ strcodes 		+
                	   "&Act="				+ active 			+
                       "&Crit="				+ usergrp			+ ""; 
                       
    }
    else
    {
    
    findUrl2 = 	getCodeBase().toString() 		  +
                       "../../scripts/mill/Membisapi.dll?ExistMembership?"  +           // build API URL
                	   "User=" 		+ userid				+
                	   "&ID="		+ constID 				+
                	   "&Codes="	+ strcodes  		+
                	   "&Act="		+ active 				+
                       "&Crit="		+ usergrp			+ "";
      
	}                 
	if(allocflg)
    findUrl2 = 	 findUrl2 
                	   + "&Match="  + alloccrit + ""; 
   else
   		 findUrl2 = 	findUrl2  					  
               	   + "&Match="  + go_tilde("~") + ""; 

  	try {
    
      url = new URL(findUrl2);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Get Membership Type Information");
      
      return false;
    }
    
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Get Existing Memberships");
		
      return false;
    }

    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Get Existing Memberships");
				
      return false;
    } 
    
    
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

	while (true) {
	
      try {
	
	    line = in.readLine();

      } catch (IOException e) {
	     
	    show_error("Read error:" + e.toString(), "Get Existing Memberships");
         
        return false;
      } //done with file read
      
      
      
      if (line == null || line == "" || line.length() == 0 || line.substring(0,5).equals("FALSE") || line.trim().equals("Success") )
		  ;	//empty
      else {
			System.out.println(line);
			System.out.println(url.toString());
			ExistMembers.add(line);	     
	     }
      
      if (line == null) break;
      	
    } // end while
    
    if (ExistMembers.getItemCount() == 0)
    	return false;
    else
    {
     	sort_existmembership();
    	return true;
 	}		// end else
  	
  } // end read_existmemb()
  
  
  //*****************************************************************
  public void sort_existmembership() {
  	
  	String tmp;											// next membership in the list
  	String last;
  	String date_strt;
  	String date_end;
  	
  	Date strtdate = new Date();							// used for date comparison
    Date enddate = new Date();							// used for date comparison
  	
  	// sort for most current date on top
  	   int lst = ExistMembers.getItemCount();
       for (int x=0; x < lst; x++) {
       
		  for (int y=lst-2; y >= 0; y--) {
      
			last = ExistMembers.getItem(y);
			date_strt = last.substring(172,184).trim();
			date_strt = new_date.check_date(date_strt);
			if (!date_strt.equals("")) {						// only parse a valid date
				
			 	date_strt =  date_strt.substring(4,6) + "/" + date_strt.substring(6,8) +
			   					 "/" + date_strt.substring(0,4);
			     
			     DateFormat formatter = DateFormat.getDateInstance(3, java.util.Locale.US);	// the mm/dd/yyyy form built above
			     
	
		     	  try {
			    		strtdate = formatter.parse(date_strt);
				  } catch (ParseException e) { }
		      	
		     }
		     
			tmp= ExistMembers.getItem(y+1);
			date_end = tmp.substring(172,184).trim();
			date_end = new_date.check_date(date_end);
			 	
		     	if (! date_end.equals("")) {	// only parse a valid date
		     		date_end =  date_end.substring(4,6) + "/" + date_end.substring(6,8) +
			   					 "/" + date_end.substring(0,4);
			     
				     DateFormat formatter = DateFormat.getDateInstance(3, java.util.Locale.US);	// the mm/dd/yyyy form built above
				     try {
				    	enddate = formatter.parse(date_end);
				     } catch (ParseException e) {  }
		     	}
		 	
		 	 if (!date_strt.equals("")) {
		 	 	if (! strtdate.after(enddate)) {    
 	   	    	
	 			 	ExistMembers.replaceItem(last,y+1);    
  		    		ExistMembers.replaceItem(tmp,y);   
	 			}
	 		}	 
      }// end for loop y
    } // end for loop
  	
  } // end sort_existmemberships()
  
  
  //****************************************************************
  public void killme(){
   
    md.setVisible(false);
    
    setEnabled(true);
    
  } // end killme()
  
  
   //****************************************************************
  public void addPosition(Component o,
    int side, int po, int pw, int phh) {
    
    o.setVisible(false);        			// set visible for repaint
    add(o);									// add the component
    o.setBounds(side,po,pw,phh);			// set bounds and size of component
    o.setVisible(true);            			// set visible for repaint
    
  } // end addPosition()
  
  
  //****************************************************************
  public String pad_string(String s,int len) {
  
     int x=0; 
     
      while(x <= len) {
	    if (s.length() > len)
	    break;
	    
	    s+=" ";
	    x++;
      }
      
    return s.substring(0,len);

  }
  
  
  //****************************************************************
  public String go_tilde(String ts) {
  
  	return ts.replace(' ','~').replace('&','ú').replace('#','ù').replace('%','ø');	
  	
  } // end go_tilde()
  
  //****************************************************************
  public boolean show_error(String err_mess,String from)
	{
		int index = 0;
		Frame parent = new Frame();
		
		index = err_mess.indexOf("Number used greater than number available in publication_name");
		if (index >= 0)
		{
			err_mess="Number accepted is more than number available";
			
		}
		
		index = err_mess.indexOf("Number used greater than number available in benefit_type");
		if (index >= 0)
		{
			err_mess="Number accepted is more than number available";
			
		}
		
		index = err_mess.indexOf("Number used greater than number available in table publication_name");
		if (index >= 0)
		{
			err_mess="Number accepted is more than number available";
			
		}
		
		index = err_mess.indexOf("Number used greater than number available in table benefit_type");
		if (index >= 0)
		{
			err_mess="Number accepted is more than number available";
			
		}
		
		new Error(parent,from,err_mess).init();
		
		return true;
	}
	
	//****************************************************************
  public String format_field(String num) {
  
  	String temp		= num.trim();
  	String new_num;
  	String before;
  	String after;
  	
  	int expon;
  	int indx;
  	
  	boolean neg_flg = false;
  	
  	if (temp.equals(""))										// return an empty field as is
  	return temp;
  	
  	if (temp.charAt(0) == '-') {
  	
    	neg_flg = true;                                 //  set variable for negative
    	temp = temp.substring(1);
    	} 
    	
  	if (temp.indexOf("e") != -1) {								// one form of exponent
	
	   expon = Integer.valueOf(temp.substring(temp.indexOf("e") + 1));
       temp = temp.substring(0,temp.indexOf("e"));
       
       if (temp.indexOf(".") != -1) {                       
       
       indx =temp.indexOf(".");
           expon = expon - ((temp.length() -1) - indx);  	// convert to a whole number
	   temp  = temp.substring(0,indx) + temp.substring(indx + 1);	 	    
       }
             
       if(expon > 0) {
            for (int i = 0; i < expon; i++)				
       	    temp = temp + "0";							// pad result with zeroes
       	}
	   else {		
			while (temp.length() + expon < 1)					// a fraction: leading zeros up to the point
				temp = "0" + temp;
			indx =temp.length();							
       		expon = expon - ((temp.length ()) - indx);	
       	    before =temp.substring(0,indx + expon);
       		after =temp.substring(indx + expon);
       		temp = before + "." + after;				
       	} //  else
       	
    	}	 // exp
    else if (temp.indexOf("E") != -1) {						// another form of exponent
    
	   expon = Integer.valueOf(temp.substring(temp.indexOf("E") + 1));

       temp = temp.substring(0,temp.indexOf("E"));

       if (temp.indexOf(".") != -1) {                       
       
       		indx =temp.indexOf(".");
           expon = expon - ((temp.length() -1) - indx);	// convert to a whole number
	   temp  = temp.substring(0,indx) + temp.substring(indx + 1);	
        }
  								
 	   if(expon > 0) {												
            for (int i = 0; i < expon; i++)
       	    temp = temp + "0";									// pad result with zeroes
       	}
	   else {		
			while (temp.length() + expon < 1)					// a fraction: leading zeros up to the point
				temp = "0" + temp;
			indx =temp.length();								// get to decimal point place
       		expon = expon - ((temp.length ()) - indx);			// add the exponent (neg in value)
       	    before =temp.substring(0,indx + expon);				// split Big Decimal into a beforea and after
       		after =temp.substring(indx + expon);		
       		temp = before + "." + after;						// add back decimal point	
       }  // else
     }
  
     if (temp.indexOf(".") != -1 && temp.length() - temp.indexOf(".") > 5)	// more than four decimals: round to four
    	temp = new java.math.BigDecimal(temp).setScale(4, java.math.RoundingMode.HALF_UP).toPlainString();
     if (temp.indexOf(".") == -1) 
    	temp = temp + ".0000";									// append fractional amt if none
    
    //pad the number to four positions beyond the decimal point
    
    while (temp.length() < 5)
    	temp = temp + "0";
    	
    while (temp.charAt(temp.length() - 5) != '.')				// ensure four decimal positions
    	temp = temp + "0";
  
    new_num = temp.substring(0,temp.length() - 2);
  	
  	if (new_num.length() == 3)									// add a leading zero when there is no integer digit
  		new_num = "0" + new_num;
    
    if (neg_flg)
    {    									 						 // add back the negative
      return "-" + new_num;
    }
    else
      return new_num;	
  }
  
  //****************************************************************
	private boolean read_status() {
 
    BufferedReader in;
    URLConnection	connection;
    
    
    String code		 = "";
    String line;
  
    
    
   String findUrl = getCodeBase().toString() 			   +
                       "../../scripts/mill/millmoon.dll?JavaLookup?"       +           // build API URL
                       "User=" 	+ userid		+
                       "&TableNum=822"              + 
                       "&Access=~"    			+
                       "&Mode="                     + 
                       "&TableValue="                 ; 
                       
    try {
    
      url = new URL(findUrl);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Get Membership Type Information");
      
      return false;
    }
    
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Get Membership Type Information");
		
      return false;
    }

    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Get Membership Type Information");
				
      return false;
    } 
    
    
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

	while (true) {
	
      try {
	
	    line = in.readLine();

      } catch (IOException e) {
	     
	    show_error("Read error:" + e.toString(), "Get Best Fit Membership Types");
         
        return false;
      } //done with file read
      
      if (line == null || line == "" || line.length() == 0)
		  ;	//empty
      else {
    if (line.length() < 42){
    	System.out.println(line);
    }
    else{
    code = pad_string(line.substring(6,36).trim(),30);			//************field val
    	 if (code.trim().length() == 0)
    	 	line = "blank (blank)                       ";
    	 		
           MembStatus.add(line);
   	 
   }	// end else
  }
      
      if (line == null) break;
      	
    } // end while
    
  	return true;
  	}  // end read_status() 
  	
  //****************************************************************
  private boolean read_source() {
 
    BufferedReader in;
    URLConnection	connection;
    
    
    String code		 = "";
    String line;
  
    
    
   String findUrl = getCodeBase().toString() 			   +
                       "../../scripts/mill/millmoon.dll?JavaLookup?"       +           // build API URL
                       "User=" 	+ userid		+
                       "&TableNum=981"              + 
                       "&Access=~"    			+
                       "&Mode="                     + 
                       "&TableValue="                 ; 
                       
    try {
    
      url = new URL(findUrl);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Get Membership Type Information");
      
      return false;
    }
    
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Get Membership Type Information");
		
      return false;
    }

    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Get Membership Type Information");
				
      return false;
    } 
    
    
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

	while (true) {
	
      try {
	
	    line = in.readLine();

      } catch (IOException e) {
	     
	    show_error("Read error:" + e.toString(), "Get Best Fit Membership Types");
         
        return false;
      } //done with file read
      
      if (line == null || line == "" || line.length() == 0)
		  ;	//empty
      else {
		if (line.length() < 42){
    	System.out.println(line);
		}
    	else{
    		code = pad_string(line.substring(6,36).trim(),30);			//************field val
    		 if (code.trim().length() == 0)
    	 		line = "blank (blank)                       ";
    	 		
           MembSource.add(line);
   	 }	// end else
      }
      if (line == null) break;
      	
    } // end while
    
  	return true;
  	}  // end read_source() 
  	
  	
  //****************************************************************
  private boolean read_class() {
 
    BufferedReader in;
    URLConnection	connection;
    
    
    String code		 = "";
    String line;
  
    
    
   String findUrl = getCodeBase().toString() 			   +
                       "../../scripts/mill/millmoon.dll?JavaLookup?"       +           // build API URL
                       "User=" 	+ userid		+
                       "&TableNum=820"              + 
                       "&Access=S"    			+
                       "&Mode="                     + 
                       "&TableValue="                 ; 
                       
    try {
    
      url = new URL(findUrl);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Get Membership Type Information");
      
      return false;
    }
    
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Get Membership Type Information");
		
      return false;
    }

    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Get Membership Type Information");
				
      return false;
    } 
    
    
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

	while (true) {
	
      try {
	
	    line = in.readLine();

      } catch (IOException e) {
	     
	    show_error("Read error:" + e.toString(), "Get Best Fit Membership Types");
         
        return false;
      } //done with file read
      
      if (line == null || line == "" || line.length() == 0)
		  ;	//empty
      else {
         if (line.length() < 43){
    	System.out.println(line);
    	}
    	else{										
         if (line.charAt(42) == '*')
         {
    		
 				code = pad_string(line.substring(6,36).trim(),30);								//***************field val
    			 if (code.trim().length() == 0)
 					line = "      (blank)                       ";
    	 
           	NoClass.add(line);
           	
    	 }
    	 else
    		
         {
    		code = pad_string(line.substring(6,36).trim(),30);			//************field val
    		 if (code.trim().length() == 0)
    	 		line = "      (blank)                       ";
    	 		
           MembClass.add(line);				
    	 }						// end else
    	 
    	 
    }
      }
      if (line == null) break;
      	
    } // end while
    
  	return true;
  	}  // end read_class()
  	
  	
  //****************************************************************
  private void parse_allocation() {
  	
  	String temp;
  	int count = 0;
  	int strlen = 0;
  	
  	for (int i = 0; i < allocnum; i++) {								// get up to allocnum allocations
  		count++;
  	
  		strlen = allocations.length();
  	if( count != allocnum && allocnum != 1) 							// each allocation is 46 chars, the last runs to the end
  		temp = allocations.substring(i * 46,(i + 1) * 46);
  	else
  		temp = allocations.substring(i * 46, strlen);
  		
  	strlen = temp.length();
  		if(!temp.equals("")) {
  		
  		  if (insert_flg.equals("R") || insert_flg.equals("U"))
  		  {
  		  		key[i]    = temp.substring(0,16).trim();							// key field is 16 chars
  		   		if (strlen <= 31)
  		   		{
  		   			transamt[i] = temp.substring(16,strlen).trim();
  		   			discamt[i]  = "0";
  		   		}
  		   		else
  		   		{
  		   			transamt[i] = temp.substring(16,31).trim();						// transaction amt field is 15 chars max
  				 	discamt[i]  = temp.substring(31,strlen).trim();					// discount field is 15 chars max 
  				}
  		  }
  		  else 
  		  {
  				key[i]    = temp.substring(0,16).trim();						// key field is 16 chars
  		   		if (strlen <= 31)
  		   			transamt[i] = temp.substring(16,strlen).trim();
  		   		else
  		   			transamt[i] = temp.substring(16,31).trim();				// transaction amt field is 15 chars max
  		   		if (count != allocnum && allocnum != 1)
  		   		{
  		   			if (strlen <= 31)
  		   			{
  		   				discamt[i]  = "0";
  					}
  					else
  						discamt[i]  = temp.substring(31,46).trim();
  				}										// discount field is 15 chars max
					else
					{
						if (strlen <= 31)
						{
							discamt[i]  = "0";
						}
						else
  			 			discamt[i]  = temp.substring(31,strlen).trim();
  			 		}										// discount field is 15 chars max
						
  			   
  			   		allocttl[i] =  Double.valueOf(transamt[i].toString()) + Double.valueOf(discamt[i].toString());
  			   		
  			   		if(matchflg.equals("Y")) {
					 	matchalloc = allocttl[i] + Double.valueOf(matchamt.toString());
					}
  			   		else
  			   			matchalloc = allocttl[i];
  		   			
  		   			UpGradeAmt = Double.valueOf(transamt[i].toString());
  		   	}
  		
  			}   // end empty check
  	
  		} // end for loop
  	
  	} // end parse_allocation()
  	
  //****************************************************************
  	private void start_process() {
			which_alloc = nexti;
			
			if (insert_flg.equals("M")) 
    		{
    				show_message("Getting All Membership Types");
    			
    			    Memberships.removeAll();						// initialize the list
					SMemberships.removeAll();						// initialize short form too
					get_all_memb_types();
					sort_ASC_membership();
					operation = 1;
					show_message("Displaying Memberships Types");
        			new_memb = new New_Membership(this,getBackground()); // setup display for membership
        			addPosition(new_memb,2,15,558,311);
        			new_memb.Memberships();
    		}
    	else if (insert_flg.equals("D") || insert_flg.equals("X"))						// allocation has been entered - display it
			{
				alloc_display = new Allocation_Info(this,getBackground());
        		addPosition(alloc_display,2,3,559,85);									//move over 1 pixels for visibility of blue border
        		alloc_display.intial_amounts();
        			
        		if(matchflg.equals("Y")) {
					 	matchalloc = allocttl[which_alloc] + Double.valueOf(matchamt.toString());
					}
  			   	else
  			   			matchalloc = allocttl[which_alloc];
        		show_message("Getting Best-Fit Membership Types");
        		
        		Memberships.removeAll();												// initialize the list
				SMemberships.removeAll();												// initialize short form too
				read_bfmemb_types();
				show_message("Getting Existing Memberships");
				ExistMembers.removeAll();
				
				get_existingmemberships();
				if (insert_flg.equals("X"))
				upgradeOpt = 1;
				System.out.println("upgradeOpt:" + upgradeOpt);
    			}
    		
    		else if (insert_flg.equals("R") || insert_flg.equals("U"))
    		{
    							
    			if (transamt[which_alloc].equals("N")){
    				if (insert_flg.equals("R")){
    					operation = 3;
    					show_message("Getting All Membership Types");
    			
    			    	Memberships.removeAll();											// initialize the list
						SMemberships.removeAll();											// initialize short form too
						get_all_memb_types();
						sort_ASC_membership();
						show_message("Getting Existing Membership");
						ExistMembers.removeAll();
						if (!read_membership()) return;		// no record to edit: the error is shown
						if (!Check_Permissions()){
							operation = 2;
							// display rejoin- upgrade, rejoin-downgrade, cancel'
							updrej = new UpdateRejoin(this,getBackground());
			        		addPosition(updrej,2,15,558,311);
			        		updrej.Membership();
			        		do_dialog("Membership Processing","You do not have appropriate security to use the current Membership Type for the creation of a Rejoin Membership. You must Rejoin-Upgrade, Rejoin-Downgrade, or Cancel.");
    					}
    						else {
    							updrej = new UpdateRejoin(this,getBackground());
			        			addPosition(updrej,2,15,558,311);
			        			updrej.Membership();
    						}	
    				}
    				else {
    					operation = 2;
    					show_message("Getting All Membership Types");
    			
    			    	Memberships.removeAll();											// initialize the list
						SMemberships.removeAll();											// initialize short form too
						get_all_memb_types();
						sort_ASC_membership();
						show_message("Getting Existing Membership");
						ExistMembers.removeAll();
						if (!read_membership()) return;		// no record to edit: the error is shown
						updrej = new UpdateRejoin(this,getBackground());
			        	addPosition(updrej,2,15,558,311);
			        	updrej.Membership();
    				}	
    			}
    			else {
    				if (insert_flg.equals("R")){
    					operation = 5;
    					show_message("Getting All Membership Types");
    					Memberships.removeAll();										// initialize the list
					    SMemberships.removeAll();										// initialize short form too
					    get_all_memb_types();
					    sort_ASC_membership();
					    show_message("Getting Existing Membership");
					    ExistMembers.removeAll();
					    if (!read_membership()) return;		// no record to edit: the error is shown
					    
					    if (!Check_Permissions()) {
							operation = 4;
							
							updrenew = new UpdateRenew(this,getBackground());
			        		addPosition(updrenew,2,15,558,311);
			        		updrenew.Membership();
			        		do_dialog("Membership Processing","You do not have appropriate security to use the current Membership Type for the creation of a Renewal Membership. You must Upgrade, Downgrade, or Cancel.");
						}
						else{
    							updrenew = new UpdateRenew(this,getBackground());
			        			addPosition(updrenew,2,15,558,311);
			        			updrenew.Membership();
						}
    				}
    				else {
    					operation = 4;
    					show_message("Getting All Membership Types");
    			
    			    	Memberships.removeAll();										// initialize the list
						SMemberships.removeAll();										// initialize short form too
						get_all_memb_types();
						sort_ASC_membership();
						show_message("Getting Existing Membership");
						ExistMembers.removeAll();
						if (!read_membership()) return;		// no record to edit: the error is shown
						updrenew = new UpdateRenew(this,getBackground());
			        	addPosition(updrenew,2,15,558,311);
			        	updrenew.Membership();
    				}	
    			}	
    		}
    		
    		
    	}
    	
    public boolean Check_Permissions(){
    
    	
    	BufferedReader in;
    	URLConnection	connection;
    	
    	String line;
    	boolean flag	= false;
    	
    	String cd		= ExistMembers.getItem(0).substring(13,19);			// reads the current membership type
    	
    
    	
    	String findUrl = getCodeBase().toString() 		  +
                       		"../../scripts/mill/Membisapi.dll?CheckPermission?"  +           // build API URL
                	   		"User=" 	+ userid			+
                	   		"&Code="	+  cd + "";
 
    	try {
    
      	url = new URL(findUrl);

   	 } catch (MalformedURLException e) {
    
      	show_error("URL error:" + e.toString(), "Check Permissions");
      
      	return false;
    	}
    
    
    	try {
    
     	 connection = url.openConnection();

    	} catch (IOException e) {

     	 show_error("Connect error:" + e.toString(), "Check Permissions");
		
      	return false;
    	}

    	connection.setUseCaches(false);                 // don't use caches
    
    	try {
      		in = new BufferedReader(new InputStreamReader(url.openStream()));

    	} catch (IOException e) {

     	 show_error("Stream error:" + e.toString(), "Check Permissions");
				
      	return false;
    	} 
    
    
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

		while (true) {
	
      		try {
	
	    		line = in.readLine();

      		} catch (IOException e) {
	     
	    	show_error("Read error:" + e.toString(), "Check Permissions");
         
        	return false;
      		} //done with file read
      
      		if (line == null || line == "" || line.length() == 0)
		  		; 		//empty
      		else {
      			if (line.charAt(0)== 'Y') {
      				flag = true;
      				}
      			}
      		if(line == null || line == "FALSE") break;
      	} // end while
      return flag;
    }	// end Check_Permissions()
    
    //*****************************************************************
    public boolean get_all_memb_types(){						// get all membership types
    
    BufferedReader in;
    URLConnection	connection;
    
    
  
    String line;
	  
    String findUrl = getCodeBase().toString() 		  +
                       "../../scripts/mill/Membisapi.dll?GetAllMembType?"  +           // build API URL
                	   "User=" 	+ userid			+
                	   ""; 
    
    
    try {
    
      url = new URL(findUrl);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Get Membership Type Information");
      
      return false;
    }
    
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Get Membership Type Information");
		
      return false;
    }
    
    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Get Membership Type Information");
				
      return false;
    } 
    
    while (true) {
	
      try {
	
	    line = in.readLine();

      } catch (IOException e) {
	     
	    show_error("Read error:" + e.toString(), "Get Best Fit Membership Types");
         
        return false;
      } //done with file read
      
      if (line == null || line == "" || line.length() == 0 || line.equals("FALSE"))
		  ;	//empty, or no types
      else {
      Memberships.add(line);
      	if (line.charAt(89) == '*')
	    ;
	  	else
      	SMemberships.add(line);
      }  
      if (line == null || line.equals("FALSE")) break;
     }
  	
     sort_ASC_membership();
  	return true;	
  
  }	// end get_all_memb_types() 

  
   //NOTE: For the following insert functions - return false indicates an
   //		 error.  If an error does exists, then display error message which
   //		 includes all pertinent information.  This information is provided
   //		 by the calling instance.
   
  public boolean Insert_Benefit_Level(){
  
  	Benefit.removeAll();
  	
  	String info = go_tilde(newline);
  	String act;
  	
  	if (memb_activeflag)
  	{
  		if (pledgeactive.equals("Y"))
  		act = "Y";
 		else
 		act = "N";
 	}
 	else
 			act = "N";
 	
  	
  	String name;
  	URLConnection	connection;
  	BufferedReader in;
  	

  	
  	String line;
  	String findUrl;
  	
  	
  	if(benflag) {												// going to do benefit levels
  				name = "Insert benefit levels";
        		findUrl = getCodeBase().toString() 		+
                       		"../../scripts/mill/Membisapi.dll?AddBenefitLevel?" +           // API call
                	   		"User=" + userid			+
                	   		"&ID="  + constID			+
                	   		"&Key=" + reckey			+
                	   		"&Info=" + info				+
                	   		"&Active=" + act			+ ""; 
                	   		
  			 }
	else																						 // going to do subscriptions
  		{		
  			name = "Insert subscription levels";			
  			findUrl = getCodeBase().toString() 		+
                       		"../../scripts/mill/Membisapi.dll?AddSubscriptionLevel?" +           // API call
                	   		"User=" + userid			+
                	   		"&ID="  + constID			+
                	   		"&Key=" + reckey			+
                	   		"&Info=" + info				+
                	   		"&Active=" + act			+ ""; 
                	   		
		}
		try {
		
      	url = new URL(findUrl);

    	} catch (MalformedURLException e) {
    	
      	show_error("URL Error: " + e,name);
      
      	return false;
    	}
	
    	try {
    
      		connection = url.openConnection();

    	} catch (IOException e) {

      		show_error("Connection Error: " + e,name);
		
      		return false;
    	}
         
    		connection.setUseCaches(false);                 // don't use caches
		
    	try {
      		in = new BufferedReader(new InputStreamReader(url.openStream()));

    	} catch (IOException e) {

      		show_error("Read Error: " + e,name);
				
      		return false;
    	} 
    
   
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

		while (true)
    	{
	
        	try {
	
	    		line = in.readLine();

     	 	} catch (IOException e) {
	     
	    		show_error("Result Error: " + e,name);
         
       		 return false;
      		} //done with file read
        
        
        
    	
  		    if (line == null || line == "" || line.length() == 0)
		  ;	  																	//empty  go on....
      	else 
      	{
      		if(line.substring(0,5).equals("FALSE"))									    //disregard                                                                                                                            
		  	; 
     	 else if (line.substring(0,6).equals("Error:")) {
		   	
		   	show_error(line,name);
		   
		   	return false;
		   }
		  else {
		  	 Benefit.add(line);	
		  
		  }   
      }     
	   
     if (line == null) break;
    } // end while	
		  
    
	return true;
	}	// end Insert_Benefit_Level()

  //*****************************************************************
  public boolean insert_benefit() {
  
  	URLConnection	connection;
  	BufferedReader in;
  	
    String act;
    String line;
    
    if (memb_activeflag)
  	{
  		if (pledgeactive.equals("Y"))
  		act = "Y";
 		else
 		act = "N";
 	}
 	else
 			act = "N";
			
	String name = "Insert benefit";
	
	String findUrl = getCodeBase().toString() 		        + 
			"../../scripts/mill/Membisapi.dll?CreateBenefits?"        +       		          
			"User=" 	+ userid 					+
		  "&MembID="	+ constID					+
		          newline						+  
		  "&Active=" 	+ act + "";
		  
		  try {
    
      url = new URL(findUrl);

    } catch (MalformedURLException e) {
    
      show_error("URL error:" + e.toString(), "Inserting Benefit/Subscription Records");
      System.out.println(e.toString());
      return false;
    }
    
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connect error:" + e.toString(), "Inserting Benefit/Subscription Records");
      System.out.println(url.toString());
      return false;
    }

    connection.setUseCaches(false);                 // don't use caches
    
    try {
      in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Stream error:" + e.toString(), "Inserting Benefit/Subscription Records");
				
      return false;
    } 
    
 
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.




	while (true)
    	{
	
        	try {
	
	    		line = in.readLine();

     	 	} catch (IOException e) {
	     
	    		show_error("Read error:" + e.toString(), "Inserting Benefit/Subscription Records");
         
       		 return false;
      		} //done with file read
      
 		if (line == null || line == "" || line.length() == 0 || line.equals(" "))
		  ;	                                                                                                                            
      	else 
      	{
      		if(line.substring(0,6).equals("Error:")) {
				show_error(line,name);
					return false;
		    }   
      }     
	    
	    if (line == null) break; 
    } // end while	 
  		     
		return true;
  }
  //****************************************************************
  public boolean get_old_memb_info(){
  
  	String linetype = "";
  	String record = "";
  	
  	String findUrl;
  	URLConnection	connection;
  	BufferedReader in;
  	String line;
  	
  	String name = "Getting Linked Membership Info...";
  	
  	findUrl = getCodeBase().toString() 		+
            "../../scripts/mill/Membisapi.dll?GetOldInfo?" +           // API call
            "User=" + userid			+
            "&ID="  + constID			+
            "&Key=" + expmembkey		+ "";	
  	
  	try {
    
      url = new URL(findUrl);

    } catch (MalformedURLException e) {
    	
      	show_error("URL Error: " + e,name);
      
      return false;
    }
	
    try {
    
      connection = url.openConnection();

    } catch (IOException e) {

      show_error("Connection Error: " + e,name);
		
      return false;
    }
         
    connection.setUseCaches(false);                 // don't use caches
		
    try {
      		in = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      		show_error("Read Error: " + e,name);
				
      return false;
    } 
    
   
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

			while (true)
    		{
	
        		try {
	
	    			line = in.readLine();

     	 		} catch (IOException e) {
	     
	    		show_error("Result Error: " + e,name);
         
       		 	return false;
      			} //done with file read
    	
    	  		if (line == null || line == "" || line.length() == 0)
		  			;	//empty  go on....
		  		else {
		  		  		if (line.substring(0,5).equals("Error"))
		  			{  
		   					show_error(line,name);
		   					System.out.println(line);
		   			}
		   			else
		   			{
		   				if (line.substring(0,5).equals("szErr"))
		   				{
		   					show_error(line,name);
		   					System.out.println(line);
		   					return false;
		  				}
		  				else
		   				{		  		  
		  					if(line.substring(0,5).equals("FALSE")) { 
		  						// there are no benefits to copy   
		  						 }		  			 		  			 
		  					else {
		  		  		
		  		  		linetype = line.substring(0,2).trim();
		  		  	 	
		  		  		if(linetype.equals("65"))  {   									// get a card record
		  		  	 		record = line.substring(2 ,152);
		  		  	 		OldCards.add(record);
		  		  	 	}
		  		  	 	else if(linetype.equals("63"))  {   												// get a benefit record
		  		  	 		record = line.substring(2 ,19);												// don't include '63'
		  		  	 		OldBenefit.add(record);
		  		  	 	}	 // end benefit
		  		  	 	else if (linetype.equals("64"))	{
		  		  				record = line.substring(2 ,19);
		  		  	 			OldPubs.add(record);													// don't include '64'
		  		  	 		}	  // end publication
		  				}			  // end else
				  	}			  // end else
		   		}	// end else
		  		}
	   
     	if (line == null) break;
    	} // end while	
    	
    return true;
  }	// get_old_memb_info()

  //*****************************************************************
  public boolean insert_membership(String ini , char c , boolean newmemb) {

    
    String mode = "";
  	mode = ini;
  	
  	String name = "Insert membership";
  	
  	if (insert_flg.equals("M") || insert_flg.equals("U") || insert_flg.equals("R"))
  		key[nexti] = "0";
  	
  	
  	if (sol_code.trim().equals(""))			// need to do this check in case the only field entered is the shortversion indicator
		sol_code = " ";
	String s = go_tilde(sol_code);
	String type ;
	String act;
	
	if (newmemb)
		type = "A";
	else
		type = "M";
		
	if (memb_activeflag)
  	{
  		if (pledgeactive.equals("Y"))
  		act = "Y";
 		else
 		act = "N";
 	}
 	else
 			act = "N";
						
	String findUrl;
	
	if (upgradeOpt == 1)					// upgrade mode
	{
		
		findUrl = getCodeBase().toString() 		                       		 	  +
                       	"../../scripts/mill/Membisapi.dll?AddMembership?"         +           // build API URL
             	   		"Key="     			+ key[nexti]                              +
         		   		"&Info="  			+ mode  								  +
         		   		"&User="  			+ userid							      +
         		   		"&File="     		+ file								      +
         		   		"&MKey="  			+ expmembkey							  +
         		   		"&Mode="  			+ type									  +
         		   		"&Solic=" 			+ s										  +
         		   		"&PldgAct=" 		+ act									  +
         		   		"&UpgradeAmt="		+ UpGradeAmt + "";
	}
	else
	{
	
    	findUrl = getCodeBase().toString() 		                       		 	  +
                       	"../../scripts/mill/Membisapi.dll?AddMembership?"         +           // build API URL
             	   		"Key="     + key[nexti]                                       +
         		   		"&Info="  + mode  								  +
         		   		"&User="  + userid							      +
         		   		"&File="     + file								      +
         		   		"&MKey="  + expmembkey							  +
         		   		"&Mode="  + type									  +
         		   		"&Solic=" + s										  +
         		   		"&PldgAct=" + act + "";	
    	}
    	
    	 System.out.println(findUrl.toString());
    	
    	 URLConnection	connection;
    	 BufferedReader in;
    	 String line;
		 
  		try {
			
      		url = new URL(findUrl);

    	} catch (MalformedURLException e) {
    	
      		show_error("URL Error: " + e,name);
      		System.out.println(url.toString());
      		
      		return false;
    	}
	
    	try {
    
      		connection = url.openConnection();

    	} catch (IOException e) {

      		show_error("Connection Error: " + e,name);
      		System.out.println(url.toString());
      		return false;
    	}

    		connection.setUseCaches(false);                 // don't use caches
		
    	try {
      		in = new BufferedReader(new InputStreamReader(url.openStream()));

    	} catch (IOException e) {
      		System.out.println(url.toString());
      		show_error("Read Error: " + e,name);
				
      		return false;
    	} 
    
   
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

		while (true)
    	{
	
        	try {
	
	    		line = in.readLine();

     	 	} catch (IOException e) {
	     
	    		show_error("Result Error: " + e,name);
         
       		 	return false;
      		} //done with file read
      
   		              
      	if (line == null || line == "" || line.length() == 0 || line.equals("Success"))
			;	//empty
      else {
      System.out.println(line);
      if(line.indexOf("Error:")!= -1) {  // server reported an error
      	
      		try {
      		
      			MessageBox md = new MessageBox(theParent,this);				
				md.setResizable(false);	
				
				if (line.indexOf("Error: Inserting") != -1){
				
					if (line.indexOf("Error: Inserting Benefit") != -1) 
						md.setTitle("Error: Inserting Benefits");
					else if (line.indexOf("Error: Inserting Subscriptions") != -1)
						md.setTitle("Error: Inserting Subscriptions");
					else md.setTitle(line);
					md.setlabel("There are an Insufficient Number Available.");
					}
				else {
					md.setTitle(name);
				 	md.setlabel(line);
				 	}

          		int y = screenSize.height/2 - 92;							// place dialog in proper location 
          		int x = screenSize.width/2   - 175;
				
				md.pack();	
                md.setBounds(x,y,350,184);
                md.myshow();
                Error = true;
                return false;
            } catch (Exception e) {			// the insert failed, even if its dialog does too
            	return false;
            }
                      		
		}
		
		if (!newmemb) {
			reckey = line.substring(0,30).trim();			// use the same master key for all operations.
			
			nameid = line.substring(30,110).trim();			// active in setting nameid
			
			fnameid = line.substring(110,160).trim();		// active in setting fnameid (get first name)
			
			spouseid = line.substring(160,240).trim();		// active in retrieving Spouse name
		
		}
			else
			{	
				reckey = line.substring(0 ,30).trim();
			}
      }
      if (line == null) break;
    } // end while	
		return true; 
  }
  //******************************************************************* 

  public boolean insert_membcard(String cardname) {

  	String act;
  	String line;
  	URLConnection con;
  	BufferedReader ins;
    String name = "Insert membership cards";
  	
  	if (memb_activeflag)
  	{
  		if (pledgeactive.equals("Y"))
  		act = "Y";
 		else
 		act = "N";
 	}
 	else
 			act = "N";
 			
  	String findUrl = getCodeBase().toString() 		  +
                       "../../scripts/mill/Membisapi.dll?CreateCards?"   +           // build API URL
                	   "User=" 	 + userid			+
                	   "&ID=" 	 + constID			+
                	   "&Key="   + reckey 			+
                       "&Name="  + cardname  		+
                	   "&Active=" + act + ""; 

	
	

    try {
    
      url = new URL(findUrl);

    } catch (MalformedURLException e) {
    
      show_error("URL Error: " + e,name);
      System.out.println("URL Error: " + e.getMessage());
      return false;
    }
	
    try {
    
      con = url.openConnection();

    } catch (IOException e) {

      show_error("Connection Error: " + e,name);
      System.out.println("Connection Error: " + e.getMessage());
      return false;
    }

    con.setUseCaches(false);                 // don't use caches
		
    try {
      ins = new BufferedReader(new InputStreamReader(url.openStream()));

    } catch (IOException e) {

      show_error("Read Error: " + e,name);
      System.out.println("Read Error: " + e.getMessage());
		
      return false;
    } 
    
   
//  This reads in an unknown number of lines.  So a DO loop in_theWhile loop is
//  needed.

	while (true)
    {
	
        try {
	
	    	line = ins.readLine();

     	 } catch (IOException e) {
	     show_error("Result Error: " + e,name);
         System.out.println("Result Error: " + e.getMessage());
		 return false;
      } //done with file read
        
     
      if (line == null || line == "" || line.length() == 0 || line.equals("Success"))
		  ;	//empty
      else {
      	
      	if(line.substring(0,6).equals("Error:")) {
			    	show_error(line,name);
			    	return false;
		  }
      }
      if (line == null) break;
    } // end while		
		return true;
  }		// end insert_membcard()

  // **********************************************************************************
   
   public void membcard_finishup( Panel p) {
   
   //removes Member_Cards panel and displays Benefits

    
    remove(p);
	
	

    // display membership benefits    
    memb_benefits = new Benefits(this,getBackground()); 
	addPosition(memb_benefits,3,2,558,400);
    memb_benefits.Display_Membenefits();
   
  } // end membcard_finishup()

  
  //**************************************************************************************
   public void insert_memb_finish(Panel P){
   
   // want to remove Panel p, and Allocation_Info panel and display other screen as appropriate
   	 
    remove(P);
    
    if (!insert_flg.equals("M") || !insert_flg.equals("U") || !insert_flg.equals("R"))
    	remove(alloc_display);
    
    if(cards != 0)
    {
    	// display Member_Cards Screen
  		membcards = new Member_Cards(this,getBackground());
  		addPosition(membcards,2,2,558,400);							//move over 1 pixels for visibility of blue border
    	membcards.Display_Cards();
    	membcards.repaint();     	
    }
    	else
    	{
    	// display Benefits Screen
    	memb_benefits = new Benefits(this,getBackground()); 
		addPosition(memb_benefits,3,2,558,400);
    	memb_benefits.Display_Membenefits();
    	}
  } // end insert_memb_finish()
  
  //**************************************************************************************
   public void Cancel_exit( Panel Q) {
	
   int x;
   
   remove(Q);														// remove specified panel
 	remove(alloc_display);											// remove allocation display
  	x =allocnum - 1;  
    if (which_alloc == x)               							// finish if all allocations all complete already
        exit_applet();
    else
    {			// do it again until done
                       
    	nexti++;                      								// increment index for allocation number being processed
      	allocflg 	= true;
      	benflag  	= true;
      	memb_activeflag = true;
      	overflag 	= false;
      	updwnflg    = false;
      	createnewflag = false;
      	
      	if (alloccrit.equals(""))
      	{
    		alloccrit = alloccrit + "(" + reckey + "";
    		}
    		else
    		{
    			alloccrit = alloccrit.substring(0,alloccrit.length() -1 );
    			alloccrit = alloccrit + ","+ reckey +"";
    			}
		alloccrit = alloccrit + ")";
      	
      	start_process();                    // clear the display and start over
	}                                                                        

  } // end cancel_exit()
  
   //**************************************************************************************
   public void insert_membbenefits_finish(Panel Q){
  
   //want to remove Panel Q, and present Membership Benefits screen
   
  
    int x;
    
    remove(Q);
    if (Benefit.getItemCount() != 0)  {
   
    assign_ben = new Assign_Benefits(this,getBackground());  		// set up for assigning benefit levels
    addPosition(assign_ben,3,2,558,400);   
    assign_ben.Display();
    }
    
    else{
    
    if(!benflag) 
  	{ 
		memb_benefits = new Benefits(this,getBackground()); 
		addPosition(memb_benefits,3,2,558,400);
    	memb_benefits.Display_Membenefits();
    }
  	else	
	{                                                                     // else already did benefits, thus finish
  		 x =allocnum - 1;  
    	
    	if (which_alloc == x)               							// finish if all allocations all complete already
        	exit_applet();
    	else
    	{			// do it again until done
                        
    		nexti++;                      								// increment index for allocation number being processed
    		overflag	= false;
    		benflag  	= true;
    		updwnflg    = false;
    		createnewflag = false;
    		memb_activeflag = true;
      		allocflg 	= true;
      		if (alloccrit.equals(""))
      		{
    			alloccrit = alloccrit + "(" + reckey + "";
    		}
    		else
    		{
    			alloccrit = alloccrit.substring(0,alloccrit.length() -1 );
    			alloccrit = alloccrit + ","+ reckey +"";
    		}
			alloccrit = alloccrit + ")";
    		
    		start_process();
    	}
	
	}			// else
   }			// else	
   }
   
   //**************************************************************************************
   public void insert_AcceptAll_finish( Panel q) {
  	
    int x;                                                                  
 	
 	remove(q);
    remove(alloc_display);										// remove display as well
    x =allocnum - 1;  
    
    if (which_alloc == x)               						// finish if all allocations all complete already
        {
             exit_applet();                          
        }
    else
    {			// do it again until done
    	nexti++; 												// increment index for allocation number being processed
      	allocflg	= true;
      	overflag 	= false;
      	benflag  	= true;
      	updwnflg	= false;
      	createnewflag = false;
      	memb_activeflag = true;
      	if (alloccrit.equals(""))
      	{
    		alloccrit = alloccrit + "(" + reckey + "";
    	}
    	else
    	{
    		alloccrit = alloccrit.substring(0,alloccrit.length() -1 );
    		alloccrit = alloccrit + ","+ reckey +"";
    	}
		alloccrit = alloccrit + ")";

      	start_process();                    				// clear the display and start over
    	
    }   // end else
      
  }			// end AcceptAll
    
   //**************************************************************************************
   public void insert_benefits_finish( Panel Q){
  
   //want to remove Panel Q, and present New Display with condensed info

   
   int x; 
   
   remove(Q);
  	
  	if(!benflag) 
  	{ 
		memb_benefits = new Benefits(this,getBackground()); 
		addPosition(memb_benefits,3,2,558,400);
    	memb_benefits.Display_Membenefits();
    }
  	else	
	{                                                                     // else already did benefits, thus finish
  		 OldBenefit.removeAll();
    	OldPubs.removeAll();
    	x =allocnum - 1;  
    	
    	if (which_alloc == x)               							// finish if all allocations all complete already
        	exit_applet();
    	else
    	{			// do it again until done
                        
    		nexti++;                      								// increment index for allocation number being processed
    		overflag	= false;
    		benflag  	= true;
    		updwnflg    = false;
    		createnewflag = false;
    		memb_activeflag = true;
      		allocflg 	= true;
      		if (alloccrit.equals(""))
      		{
    			alloccrit = alloccrit + "(" + reckey + "";
    		}
    		else
    		{
    			alloccrit = alloccrit.substring(0,alloccrit.length() -1 );
    			alloccrit = alloccrit + ","+ reckey +"";
    		}
			alloccrit = alloccrit + ")";
    		
    		start_process();
    	}
	}
   }
   
  
  //**************************************************************************************
   public void do_dialog(String title,String message) {

    setEnabled(false);                                  // disable this frame
    
    md.setTitle(title);                                 // set the dialog title
    md.setlabel(message);                     			// send message
     
    int y = screenSize.height/2 - 92;					// position message box 
    int x = screenSize.width/2  - 175;
    
    md.pack();
    md.setBounds(x,y,350,184);   
 	md.myshow();                                			// show the messagebox

  } // end do_dialog()  
  
  
  //**************************************************************************************
  public void destroy() {
   
    md.setVisible(false);

  }
   
  //**************************************************************************************
  public void exit_applet() {
  
  	if (!Error)
  	{
  		setEnabled(false);
    	try {
    	
      		url = new URL(getDocumentBase(), exit_url);
    	
    	} catch (MalformedURLException e) {
      		System.out.println("Bad URL: " + exit_url);
      		setEnabled(true);
      		return;
    	}
    
    	getAppletContext().showDocument(url, target);
	 
    	setEnabled(true);
  	}

  } // end exit_applet()

} // end class MembProcess
