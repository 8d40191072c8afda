/*
 * Builds and runs an AWT panel where an operator accepts a best-fit membership type for a
 * constituent, overrides it with one of the constituent's existing types, or creates a new
 * membership, and then turns the screen into a tilde-separated insert record. Membership lays out
 * the form. It calls Get_Memberships and Get_Lookups to fill the choices, seeds the date fields
 * through the parent's date helpers, and finishes with fillin_defaults, which derives
 * classification, amount, structure, status, source and expiration from one fixed-width type row.
 * The mode is held in two flags: both false means best fit, ovrdeflg alone means override, and
 * both true means new. Every list lives on the MembProcess parent as fixed-width strings read by
 * character offsets, and several methods write results back into that parent. handleEvent and
 * action react to date edits, type selection and the buttons, and Accept and Accept All pass the
 * output of Create_Insert to the parent's insert routine.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;

public class UpDwnGrade extends BPanel
{
    private static final long serialVersionUID = -6856085280405788180L;
    
    /**
     * Parent process that owns the lookup lists, the date and expiration helpers and the shared
     * amounts that this panel reads and updates.
     */
    MembProcess outerparent;

    /**
     * Replaced in Membership by a labelled checkbox; Create_Insert reads its state for the active
     * flag.
     */
    Checkbox memactive = new Checkbox();
    /**
     * Holds the trimmed best-fit type description; when not in override or new mode, Create_Insert
     * looks it up in SMemberships to get the card count.
     */
    TextField memtype = new TextField(30);
    TextField memminamt = new TextField(30);
    TextField memclass = new TextField(30);
    TextField memstruct = new TextField(30);
    TextField memlevel = new TextField(30);
    /**
     * Expiration date in verbose form; it stays blank for zero-duration or lifetime types, and
     * Create_Insert then writes the literal "null".
     */
    TextField memexprdt = new TextField(30);
    TextField memcards = new TextField(30);
    TextField memjoindt = new TextField(30);
    /**
     * Free-text comment, padded to 255 characters as the last field of the insert record.
     */
    TextField memcomment = new TextField(255);
    TextField memtypjoin = new TextField(30);
    TextField memrecjoin = new TextField(30);
    TextField meminitjoin = new TextField(30);
    /**
     * Renewal (dues effective) date; it remains editable, and losing focus or pressing Enter here
     * recomputes expiration through update_dates.
     */
    TextField memlastrenew = new TextField(30);
    /**
     * Rebuilt as a new hidden Choice whenever the mode changes; it lists existing-membership types
     * in best-fit and override modes and all types in new mode.
     */
    Choice Membtypes;
    Choice Status;
    Choice Source;

    Label Title = new Label("");
    Label lblStatus = new Label("");
    Label lblBestFit = new Label("");
    Label lblBest = new Label("");
    Label lblUpDwn = new Label("");

    Button Accept = new Button("<<Accept>>");
    Button AcceptAll = new Button("<<Accept All>>");
    Button Override = new Button("<<Override>>");
    Button New = new Button("<<New>>");
    Button Cancel = new Button("<<Cancel>>");

    /**
     * Level of the selected existing membership, defaulted to "0" when blank; fillin_defaults
     * compares it numerically with the best-fit level.
     */
    String expmemblevel;
    String exptemp;

    String expmembinidt;
    String expmembtypedt;
    String expmembrcndt;
    /**
     * Expiration of the selected existing membership, normalized by check_date and passed to
     * calculate_expiration.
     */
    String expmembexpdt;
    String expmembcrdnum;

    /**
     * Index into outerparent.allocttl, copied from nexti in Membership.
     */
    int i;
    /**
     * Row passed to fillin_defaults; in new mode it is the selected index, which matches the
     * SMemberships row because Membtypes is filled from that list in order.
     */
    int ndx;
    /**
     * Index into ExistMembers of the existing membership whose dates and type are being used.
     */
    int ndx2;
    int rejoin;
    int ndxline;
    int bfndx;

    /**
     * These values are parsed from the chosen SMemberships row by fillin_defaults, and
     * update_dates reuses them when the renewal date changes.
     */
    String struct_code;
    String level_val;
    String crds;
    String renew;
    String upday;
    String lapse;
    String duration;
    String wkdate;
    String fymonth;
    String life;
    String joindate;
    String min_amount;
    String bestfit_val;
    String bestfit_code;
    String bestfit_level;
    String bestfit_pledge;
    String text;

    /**
     * Amount by which the type's minimum exceeds the allocated total, or 0 when it does not.
     */
    double deduct_temp;

    boolean active = true;
    /**
     * With ovrdeflg, this sets the mode: both false is best fit, ovrdeflg alone is override, and
     * both true is new membership.
     */
    boolean newflag = false;
    boolean ovrdeflg = false;
    private Color backcolor;
    
    /**
     * Null layout, because every component is given explicit bounds through addPosition.
     */
    UpDwnGrade( MembProcess outerparent, Color backcolor )
    {
        this.outerparent = outerparent;
        this.backcolor = backcolor;

        setLayout( null );
    }
    
 	public void init(){
	}
	
	/**
	 * Captions are drawn straight onto the panel at fixed pixel positions beside the fields placed
	 * in Membership; for example "Min. Amt:" at y 45 sits beside memminamt, which is placed at y
	 * 30 with height 20.
	 */
	public void paint( Graphics g )
	{
	  super.paint( g );
	  g.drawString( "Min. Amt:", 300, 45 );
	  g.drawString( "Renewal Date:", 3, 70 );
  	  g.drawString( "Expiration:", 300, 70 );
	  g.drawString( "Status:", 3, 95 );
	  g.drawString( "Source:", 300, 95 );
	  g.drawString( "Initial Join Date:", 3, 120 );
	  g.drawString( "Recent Join Date:", 300, 120 );
	  g.drawString( "Type Join Date:", 3, 145 );
	  g.drawString( "Joined:", 300, 145 );
	  g.drawString( "Classification:", 3, 170 );
	  g.drawString( "Structure:", 300, 170 );
	  g.drawString( "Level:", 3, 195 );
	  g.drawString( "# of Cards:", 300, 195 );
	  g.drawString( "Comments:", 3, 220 );
	}

	/**
	 * Builds the form and seeds every field. Get_Memberships runs before the type choice is placed
	 * because it can switch the panel into new mode and replace Title.
	 */
	public void Membership( )
	{  
	    Font f1 = new Font( "TimesRoman", Font.BOLD, 14 );
	    Font f2 = new Font( "TimesRoman", Font.BOLD, 12 );
	
		// Fixes which allocttl slot fillin_defaults compares the type's minimum amount against.
		i = outerparent.nexti;
	  addPosition( Accept, 145, 240, 80, 20 );			//Default Starting point
	  addPosition( Cancel, 315, 240, 80, 20 );   
	  addPosition( AcceptAll, 400, 240, 80, 20 );   
			
		Title.setFont(f1);
	    Title.setText("UPGRADE / DOWNGRADE MEMBERSHIP");
		addPosition(Title, 150, 0, 500, 15);
		
		lblBest.setText("BestFit Type:");
		addPosition(lblBest, 0, 15, 70, 15);
		
		lblUpDwn.setText("Previous Type:");
    	addPosition(lblUpDwn, 0, 35, 85, 20);
		
		lblStatus.setFont(f2);
		lblStatus.setForeground(Color.red);
		  addPosition( lblStatus, 20, 260, 250, 20 );
	    // Get_Memberships may set newflag when SMemberships is empty, so the newflag test has to
	    // follow it.
	    Get_Memberships();   
		// New mode shows no best-fit label, and ndx becomes 0, the first row of SMemberships.
		if (newflag == true)
		{
		    addPosition(Membtypes, 90, 35, 175, 20);
		    	Membtypes.select(0);
		    	Membtypes.requestFocus();
	    		ndx = Membtypes.getSelectedIndex(); 
		}
		else
		{
			// Best-fit and override modes show the best-fit description as a label above the
			// choice of existing types.
			text = bestfit_val;
		    lblBestFit.setFont(f2);
			lblBestFit.setText(text);
			addPosition(lblBestFit, 90, 15, 175, 20);
	
			addPosition(Membtypes, 90, 35, 175, 20);
		    	Membtypes.select(0);
		    	Membtypes.requestFocus();
		}
		// The checkbox is created here with its label and defaults to the active field, which
		// starts true.
		memactive = new Checkbox( "Active?" );
			  memactive.setState( active );				//Default to Active?
		  addPosition( memactive, 465, 30, 75, 20 );   
	    // Creates Status and Source; this has to happen before fillin_defaults, which selects
	    // entries in both.
	    Get_Lookups();
	    
		String effdate = outerparent.effdate;
	    // check_date returns an empty string for a date it rejects, and every caller in this class
	    // treats empty as invalid.
	    String checkedDate = outerparent.new_date.check_date(effdate);
	    // joindate keeps the normalized renewal date, so update_dates can tell whether the user
	    // actually changed it.
	    joindate = checkedDate;
	    if (checkedDate.equals(""))
	    {
	    		lblStatus.setText("The dues effective " + checkedDate + " date is invalid.");
	    		memlastrenew.setText(checkedDate);
	    }
	    else{
	    		memlastrenew.setText(outerparent.new_date.return_verbose_date(checkedDate));
	    }
		addPosition(memlastrenew, 90, 55, 100, 20);
	    memjoindt.setText(memlastrenew.getText());	    
	    addPosition(memjoindt, 410, 130, 100, 20);

	    // With operation 1, the join dates come from the parent's initdate, the renewal date and
	    // read_initialdate; otherwise they come from the selected ExistMembers row.
	    // substring(0,12) keeps the 12-character date width used throughout.
	    if(outerparent.operation == 1)
	    {
			        String initDate = outerparent.initdate.trim();
			    		if( initDate.equals("") )
			 	    	meminitjoin.setText(memlastrenew.getText());
			    		else
			 		    	meminitjoin.setText(initDate.substring(0,12));
			         memrecjoin.setText(memlastrenew.getText());
			         String typeInitDate = outerparent.read_initialdate(outerparent.constID, bestfit_code);			  
				     if (typeInitDate.equals("")) 
		                     memtypjoin.setText(memlastrenew.getText());
		             else
		                     memtypjoin.setText(typeInitDate.substring(0, 12));
	    }
	    else
	    {
	        // ndx2 is still 0 here unless it was set earlier, so the first existing-membership row
	        // supplies the dates.
	        Get_ExpMemb_Info(ndx2);
	    }
        	addPosition(memtypjoin, 90, 130, 100, 20);
        	addPosition(meminitjoin, 90, 105, 100, 20);
        	addPosition(memrecjoin, 410, 105, 100, 20);
                 memexprdt.setText("");
	    addPosition(memexprdt, 410, 55, 100, 20);
    
	    addPosition(memminamt, 355, 30, 60, 20);
    
	    addPosition(memclass, 90, 155, 175, 20);
	    addPosition(Status, 90, 80, 150, 20);
	    addPosition(Source, 410, 80, 120, 20);
             // For DUES processing the source cannot be changed; fillin_defaults selects it from
             // get_source.
             if (outerparent.usergrp_processing.equals("DUES"))
             	Source.setEnabled(false);

 	    addPosition(memstruct, 410, 155, 70, 20);
        	addPosition(memcards, 410, 180, 50, 20);
        	addPosition(memlevel, 90, 180, 50, 20);
        
     	addPosition(memcomment, 90, 205, 420, 20);

	  // New and Override share one position, and the visibility settings below decide which of the
	  // two is shown.
	  addPosition( Accept, 145, 240, 80, 20 );   
	  addPosition( New, 230, 240, 80, 20 );   
	  addPosition( Override, 230, 240, 80, 20 );   
	  
	  // A single existing membership in best-fit mode with operation 5 offers New instead of
	  // Override.
	  if( outerparent.ExistMembers.getItemCount() == 1 && newflag == false && outerparent.operation == 5 )
	  {
		  New.setVisible( true );
          Override.setVisible( false );
	  } 
	  else if( newflag == false && ovrdeflg == false )
	  {
		  Override.setVisible( true );
          New.setVisible( false );
	  }

      addPosition( Cancel, 315, 240, 80, 20 );
      addPosition( AcceptAll, 400, 240, 80, 20 );   
    
	  // Makes the derived fields read-only, leaving the renewal date, expiration, comment, choices
	  // and checkbox for the user.
	  enable_fields( false );
	  
      // Runs last because it needs Status, Source and the normalized renewal date to be in place.
      fillin_defaults(ndx, checkedDate);
	
	}
	
    /**
     * Only false does anything: it makes the derived text fields read-only, paints them in the
     * panel's back colour and disables all of them except memtype. Passing true leaves the fields
     * unchanged.
     */
    private void enable_fields( boolean mode )
    {
      if( !mode )
      {
            memtype.setEditable( false ); 
            memjoindt.setEditable( false ); 
            meminitjoin.setEditable( false );
            memrecjoin.setEditable( false ); 
            memtypjoin.setEditable( false );
            memminamt.setEditable( false ); 
	    	memclass.setEditable( false ); 
	    	memstruct.setEditable( false ); 
	    	memcards.setEditable( false ); 
	        memlevel.setEditable( false ); 
	        
		    memtype.setBackground( backcolor );
		    	memjoindt.setBackground( backcolor );
		    	meminitjoin.setBackground( backcolor );
		    	memrecjoin.setBackground( backcolor );
		    	memtypjoin.setBackground( backcolor );
             memminamt.setBackground( backcolor );
			memclass.setBackground( backcolor );
			memstruct.setBackground( backcolor );
			memcards.setBackground( backcolor );
			memlevel.setBackground( backcolor );
			
			memjoindt.setEnabled( false );
			    memtypjoin.setEnabled( false );
			    meminitjoin.setEnabled( false );
			    memrecjoin.setEnabled( false );
			    memminamt.setEnabled( false ); 
			    memclass.setEnabled( false ); 
			    memstruct.setEnabled( false ); 
			    memcards.setEnabled( false ); 
			    memlevel.setEnabled( false ); 
       } 
       
    }
    
	/**
	 * Decides the mode and builds Membtypes. An empty SMemberships switches the panel to new mode.
	 * Otherwise, in best-fit mode, row 0 is taken as the best fit before the lists are reloaded.
	 */
	public void Get_Memberships()
	{
		
		// With no candidate types, the screen becomes a create-new form: the title is replaced,
		// all types are reloaded, and both flags are set.
		if (outerparent.SMemberships.getItemCount() == 0)
		{
			remove (Title);
			Title = new Label("CREATE NEW MEMBERSHIP");
			Font f1 = new Font( "TimesRoman", Font.BOLD, 14 );
			Title.setFont(f1);
			addPosition(Title, 200, 0, 250, 20);

			outerparent.Memberships.removeAll();
	        outerparent.SMemberships.removeAll();
	        outerparent.get_all_memb_types();
	        
			// With both flags set, the best-fit branch below is skipped and the final else fills
			// Membtypes with every type.
			ovrdeflg = true;
			newflag = true;
			
			// Cancel and AcceptAll are hidden and moved left, into the space where Accept's
			// neighbours sit in new mode.
			Cancel.setVisible( false );
		       AcceptAll.setVisible( false );
		    addPosition( Cancel, 230, 240, 80, 20 );   
		    addPosition( AcceptAll, 315, 240, 80, 20 );   
		}    
			
		if( ovrdeflg == false )
		{
			// Row 0 of SMemberships is the best fit at entry. It has to be parsed here, before the
			// reload below replaces the list's contents.
			String bftype = outerparent.SMemberships.getItem(0);
			bestfit_code = bftype.substring(0, 6).trim();
			bestfit_val = bftype.substring(6, 36).trim();
			bestfit_level = bftype.substring(67, 73).trim();
			bestfit_pledge = bftype.substring(86, 87).trim();
			memtype.setText( bestfit_val );
			
			 // Lists are cleared and reloaded so that the lookups below, and later code, search
			 // the full type lists.
			 outerparent.Memberships.removeAll();
		        outerparent.SMemberships.removeAll();
	        
	        
			outerparent.get_all_memb_types();
	        Membtypes = new Choice();
			Membtypes.setVisible(false);
			        // Adds one entry for each existing membership whose type code (offset 13–19)
			        // appears in Memberships. ndx becomes the Memberships index of the first
			        // existing membership's type; for example, a match at row 4 gives ndx = 4.
			        for (int i=0; i<outerparent.ExistMembers.getItemCount(); i++)
			        {
			        		String existrow = outerparent.ExistMembers.getItem(i);
			                String c = existrow.substring( 13, 19 );
			                for( int j=0;j<outerparent.Memberships.getItemCount();j++)
			                {
			                	    String membrow = outerparent.Memberships.getItem(j);
			                        String type_code = membrow.substring( 0, 6);
					                    if (c.equals(type_code))
					                    {
						                    String t = membrow.substring(6, 36);
	 	                                Membtypes.add(t);
						                    if (i == 0)
						                        ndx = j;
					                }
			                     }
			        }
			        // bfndx becomes the position of the best-fit code in the reloaded list, and
			        // memtype gets its trimmed description; the loop stops at the first match.
			        for (int i=0; i<outerparent.SMemberships.getItemCount(); i++)
			        {
			     	                String smembrow = outerparent.SMemberships.getItem(i);
			                        String code = smembrow.substring(0, 6);
			                        if (bestfit_code.equals(code))
			                        {
			                            String type = smembrow.substring(6, 36).trim();
			                            bfndx = i;
			                            memtype.setText( type );
			                            return;
			                        }
			        }
			return;
	 	} 
				// Override mode: the caller has already reloaded ExistMembers and the type lists,
				// so Membtypes is rebuilt from them without another reload.
				if( newflag == false )
				{
	                Membtypes = new Choice();
	        //Fill in the Membership types with the ExistingMmembership types
	        		Membtypes.setVisible(false);
			        for (int i=0; i<outerparent.ExistMembers.getItemCount(); i++) 
			        {
	                        String existrow = outerparent.ExistMembers.getItem(i);
			                String c = existrow.substring( 13, 19 );
			                        for( int j=0;j<outerparent.Memberships.getItemCount();j++) 
			                        {
	                                        String membrow = outerparent.Memberships.getItem(j);
			                                String type_code = membrow.substring( 0, 6);
								if (c.equals(type_code))
								{
										String t = membrow.substring(6, 36);
									   Membtypes.add(t);
										if (i == 0)
											ndx = j;
								}
			                        }
			        } 
				}
		        else
		        {
					// Put Membership Types into combo box for new membership.
					Membtypes = new Choice();
	        		Membtypes.setVisible(false);
					// New mode offers every type, in the same order as SMemberships, so a selected
					// index is also a row index there.
					for (int i = 0; i < outerparent.SMemberships.getItemCount(); i++)
					{
							String smembrow = outerparent.SMemberships.getItem(i);
							String mtype = smembrow.substring(6, 36);
							Membtypes.add(mtype);
					}
		        }

	}

	/**
	 * Fills Status and Source from the parent's lists in order, so a selected index maps straight
	 * back to the row that Create_Insert reads the code from. Status text is upper-cased so that
	 * fillin_defaults can match NEW, RENEWED, UPGRADE or DOWNGRADE.
	 */
	public void Get_Lookups()
	{

		Status = new Choice();
		Status.setVisible(false);
		for( int i=0;i<outerparent.MembStatus.getItemCount();i++ )
		{
			String statusrow = outerparent.MembStatus.getItem(i);
			String mstatus = statusrow.substring(6, 36).trim().toUpperCase();
			Status.add(mstatus);

		}

	  	Source = new Choice();
		Source.setVisible(false);
		for( int i=0;i<outerparent.MembSource.getItemCount();i++ )
		{
			String sourcerow = outerparent.MembSource.getItem(i);
			String msource = sourcerow.substring(6, 36).trim();
			Source.add(msource);

		}
	}

	/**
	 * Loads dates and level from ExistMembers row i and records its key (the first 13 characters)
	 * on the parent as expmembkey. Blank fields fall back to the parent's initdate or the renewal
	 * date.
	 */
	private void Get_ExpMemb_Info(int i) 
	{
	        String existrow = outerparent.ExistMembers.getItem(i);

            outerparent.expmembkey = existrow.substring( 0, 13 ).trim();

	        // A blank level becomes "0", so the Integer.parseInt call in fillin_defaults always
	        // receives digits rather than an empty string.
	        expmemblevel = existrow.substring( 76, 82 ).trim();
	        if( expmemblevel.equals("") || expmemblevel.equals(null) )
	            expmemblevel = "0";

	       // The parent's initdate, when set, takes precedence over the row's own initial date at
	       // offset 82–94.
	       expmembinidt = outerparent.initdate.trim();
	       if( expmembinidt.equals("") || expmembinidt.equals(null) ){
	    	    expmembinidt = existrow.substring( 82, 94 ).trim();
	       }

	       // Expiration comes from offset 172–184, or from the renewal text when blank, and is
	       // then normalized for calculate_expiration.
	       expmembexpdt = existrow.substring( 172, 184 ).trim();
	       if( expmembexpdt.equals("") || expmembexpdt.equals(null) )
	            expmembexpdt = memlastrenew.getText();
	       expmembexpdt = outerparent.new_date.check_date(expmembexpdt);

	       expmembtypedt = existrow.substring( 112, 124 ).trim();
	       if( expmembtypedt.equals("") || expmembtypedt.equals(null) )
	            expmembtypedt = expmembinidt;


	       expmembrcndt = existrow.substring( 142, 154 ).trim();
	       if( expmembrcndt.equals("") || expmembrcndt.equals(null) )
	            expmembrcndt = expmembinidt;
	    		// The type join date always comes from read_initialdate for the best-fit code, not
	    		// from the row's offset 112–124.
	    		String typeInitDate = outerparent.read_initialdate(outerparent.constID, bestfit_code);	    		  
	    		if (typeInitDate.trim().equals(""))
	    			memtypjoin.setText(memlastrenew.getText());
	    		else
	    			memtypjoin.setText(typeInitDate.substring(0, 12));
	       
	       // An invalid recent join date shows a message, and the renewal date is displayed in its
	       // place.
	       expmembrcndt = outerparent.new_date.check_date(expmembrcndt);
			if (expmembrcndt.equals(""))
			{   lblStatus.setText("The memberships type join date is invalid.");
				memrecjoin.setText(memlastrenew.getText());
			}
			else{
		    		memrecjoin.setText(outerparent.new_date.return_verbose_date(expmembrcndt));
		 		}

			// Follows the same precedence as Membership: initdate wins, otherwise the row's
			// initial date is validated and shown verbosely.
			String initDate = outerparent.initdate.trim();
			if( initDate.equals("") )
			{
				expmembinidt = outerparent.new_date.check_date(expmembinidt);
				if (expmembinidt.equals(""))
				{
					lblStatus.setText("The memberships initial join date is invalid.");
					meminitjoin.setText(memlastrenew.getText());
				}
				else
				{
					meminitjoin.setText(outerparent.new_date.return_verbose_date(expmembinidt));
				}
			}
			else
				meminitjoin.setText(initDate.substring(0,12));
	        
	}
        
	/**
	 * Fills the derived fields from one SMemberships row. In best-fit and override modes, i is
	 * recomputed from bestfit_code or from the ExistMembers[ndx2] type code; in new mode the index
	 * passed in is used as is. joindate is the normalized renewal date.
	 */
	private void fillin_defaults( int i, String joindate )
	    {
	    int found=0;
	    String statusFlag;
	    int current_bestfit=0;
	    int existmembers_bestfit=0;
	        deduct_temp = 0;
	        // The single & evaluates both flags; the result is false unless both are set, so the
	        // lookup is skipped only in new mode.
	        if( (newflag&ovrdeflg) == false )
	        {
				if (ovrdeflg)
				{
		            // Override mode picks the SMemberships row whose code matches the selected
		            // existing membership. There is no break, so the last match wins, and with no
		            // match i keeps its passed value.
		            String fetch = outerparent.ExistMembers.getItem(ndx2);
		            String existcode = fetch.substring( 13, 19 ).trim();
		            for( int j=0;j<outerparent.SMemberships.getItemCount();j++ ) 
		            {
		                String smembrow = outerparent.SMemberships.getItem(j);
		                if (existcode.equals(smembrow.substring(0, 6).trim())) 
		                    i = j;
		            }
				}
				else if( newflag == false )
	            {
					// Best-fit mode locates the best-fit code's row; as above, the last match
					// wins.
					String type = bestfit_code;
	        		for( int j=0;j<outerparent.SMemberships.getItemCount();j++ ) 
			        {
	                    String smembrow = outerparent.SMemberships.getItem(j);
			            if (type.equals(smembrow.substring(0, 6).trim())) 
	                        i = j;
	                }
	        	}
	        }
	        // Fixed-width type row: code 0–6, description 6–36, minimum 36–44, structure 44, class
	        // 45–51, duration 51–57, renew 57–59, upday 59–61, cards 61–67, level 67–73, lapse
	        // 79–85, deduct flag 85, pledge 86, fiscal month 87–89, lifetime 90.
	        String wkstr = outerparent.SMemberships.getItem(i);

	        
	        // The class code is looked up first in MembClass and then in NoClass; if neither
	        // matches, memclass keeps whatever text it already had.
	        for( int j=0;j<outerparent.MembClass.getItemCount();j++) 
	        {
	                /*GET CLASSIFICATION CODE AND COMPARE WITH CODE FOUND*/
	                String wkstr2 = outerparent.MembClass.getItem(j);
	                if (wkstr2.substring(0, 6).equals(wkstr.substring(45, 51)) )
	                {
	                    found = 1;
	                        memclass.setText( wkstr2.substring(6, 36).trim() );
	                    break;
	                }
	        }            
	        if( found == 0 )
             {
	        for( int j=0;j<outerparent.NoClass.getItemCount();j++) 
	        {
	                /*GET CLASSIFICATION CODE AND COMPARE WITH CODE FOUND*/
	                String wkstr2 = outerparent.NoClass.getItem(j);
	                if (wkstr2.substring(0, 6).equals(wkstr.substring(45, 51)) )
	                {
	                    found = 1;
	                        memclass.setText( wkstr2.substring(6, 36).trim() );
	                    break;
	                }
	        }    
             }   
	    	    
            String amt = wkstr.substring( 36, 44 );
            memminamt.setText( outerparent.format_field(amt));

	        // Only "P" shows Primary; any other value, blank included, shows Secondary.
	        struct_code = wkstr.substring( 44, 45 ).trim();
	        if( struct_code.equals("P") )
	            memstruct.setText("Primary");
	        else
	            memstruct.setText("Secondary");

	        crds = wkstr.substring( 61, 67 ).trim();
	          memcards.setText(crds);
	    
	        level_val = wkstr.substring( 67, 73 ).trim();
	          memlevel.setText(level_val);

	        // Determine statusflag value.
	        if( newflag )
	            statusFlag = "NEW";
	        else if( ovrdeflg )
	            statusFlag = "RENEWED";
	        else
	        {
	            // Levels are compared as integers. An existing level "2" against a best-fit level
	            // "3" gives UPGRADE, "3" against "3" gives RENEWED, and "4" against "3" gives
	            // DOWNGRADE.
	            existmembers_bestfit = Integer.parseInt(expmemblevel);
	            current_bestfit = Integer.parseInt(bestfit_level);

	            if( existmembers_bestfit == current_bestfit )
	                statusFlag = "RENEWED";
	            else if( existmembers_bestfit < current_bestfit )
	                statusFlag = "UPGRADE";
	            else
	                statusFlag = "DOWNGRADE";
	        }

           String code = statusFlag;
           // Status entries are already upper-cased, so an exact match works; if no entry matches,
           // the current selection stays.
           for( int j=0;j<Status.getItemCount();j++ )
           {
           	if( Status.getItem(j).trim().toUpperCase().equals( code ) )
           	{
           		Status.select(j);
           		break;
           	}
           }
            // Source codes are compared on their first six characters, which is why the default
            // carries a trailing space to make six. A non-blank DUES source from get_source
            // replaces it.
            code = "blank ";

            if( outerparent.usergrp_processing.equals("DUES") )
            {
	            String duessource = outerparent.get_source();
	            if( duessource.trim().length() != 0 )
	                code = duessource;
              }

             for( int j=0;j<outerparent.MembSource.getItemCount();j++) 
              {
	             String sourcerow = outerparent.MembSource.getItem(j);
	             if( sourcerow.substring(0,6).equals( code.substring(0,6) ) )
	             {
	            	 Source.select(j);
	            	 break;
	             }
              }
        
	fymonth = wkstr.substring( 87, 89 ).trim();

	// The parameter shadows the field, so the field is updated explicitly for update_dates.
	this.joindate = joindate;

	// Expiration is computed only when duration is not "0" and the type is not lifetime. A blank
	// duration trims to "", passes that test, and is then set to "0".
	duration = wkstr.substring( 51, 57 ).trim();
	life = wkstr.substring( 90, 91 );
	if( !duration.equals("0") && !life.equals("Y") )
	{
        duration = duration.trim();
        if( duration.equals("") || duration.equals(null) )   
            duration = "0";

        renew = wkstr.substring( 57, 59 ).trim();
        upday = wkstr.substring( 59, 61 ).trim();
        if( upday.equals("") || upday.equals(null) )   
            upday = "0";
        lapse = wkstr.substring( 79, 85 ).trim();
        if( lapse.equals("") || lapse.equals(null) )   
        lapse = "0";

	    // With insert_flg "X", the existing expiration is kept. New memberships pass a blank
	    // expiration and the row's renew value; other memberships pass the literal "RENEW".
	    if( outerparent.insert_flg.equals("X") )
	        wkdate = expmembexpdt;
	    else if( newflag )
	    {
	        expmembexpdt = " ";
	        wkdate = outerparent.expire_date.calculate_expiration( joindate, duration, lapse, renew, 
	        														 upday, expmembexpdt, fymonth );
	    }
	    else
	        wkdate = outerparent.expire_date.calculate_expiration( joindate, duration, lapse,
	        														 "RENEW", upday, expmembexpdt, fymonth );
        // An empty result from calculate_expiration leaves the expiration blank and shows a
        // message.
        if (wkdate.equals("")) 
        {
        	lblStatus.setText("The dues effective date is invalid. with duration ");
            memexprdt.setText(wkdate);
        }
        else{
	        memexprdt.setText(outerparent.new_date.return_verbose_date(wkdate));
	    }
		}
		else
		{
			wkdate = "";
	        memexprdt.setText("");  
		}
    
        // When the type's deduct flag is "Y" and a match amount exists, any shortfall of the
        // allocated total against the minimum is recorded on the parent; in every other case the
        // parent's deductamt and holder are reset to 0.
        min_amount = wkstr.substring( 36, 44 ).trim();
        if( wkstr.substring( 85, 86 ).trim().toUpperCase().equals("Y") )
        {
        	if( !outerparent.matchamt.equals("") )
        	{
	            if( Double.valueOf( min_amount ) <= outerparent.allocttl[this.i] )
	            {
	                deduct_temp = 0;
	                outerparent.deductamt = 0;
	                outerparent.holder = 0;
	            }
	            else
	            {
	                // Worked example: a minimum of 100 against 60 allocated gives a deduction of
	                // 40, and with a match amount of 150, holder becomes 110.
	                deduct_temp = Double.valueOf( min_amount ) - outerparent.allocttl[this.i];
	                outerparent.holder = Double.valueOf( outerparent.matchamt ) - deduct_temp;
	            }
	            outerparent.deductamt = deduct_temp;
	            // Refreshes the allocation display after deductamt and holder have changed.
	            outerparent.alloc_display.intial_amounts();
        	}
            else
            {
                deduct_temp = 0;
                outerparent.deductamt = 0;
                outerparent.holder = 0;
                outerparent.deductamt = deduct_temp;
                outerparent.alloc_display.intial_amounts();
            }
    	
        }
                else
	        {
	                deduct_temp = 0;
	                outerparent.deductamt = 0;
	                outerparent.holder = 0;
	                outerparent.deductamt = deduct_temp;
	                outerparent.alloc_display.intial_amounts();
	        }

	}

    /**
     * Revalidates a date when its field loses focus or Enter is pressed in it, and always passes
     * the event on to the superclass.
     */
    public boolean handleEvent(Event e)
    {
    	if( e.target == memlastrenew && e.id == Event.LOST_FOCUS )
    		update_dates();
    	else if( e.target == memexprdt && e.id == Event.LOST_FOCUS )
    		check_new_date();
    	else if( e.id == Event.KEY_PRESS && e.key == Event.ENTER )	// only Enter: other keys are not yet in the field
    	{
    		if( e.target == memlastrenew ) 
           		update_dates();
           	else if( e.target == memexprdt ) 
	       		check_new_date();
    	}
    	return super.handleEvent(e);
    }

    /**
     * Validates a typed expiration date and rewrites it in verbose form. An empty check result is
     * reported unless the type is lifetime, in which case it is ignored silently.
     */
    public void check_new_date()
    {
	String dt;
	
	    // Text starting with a letter is checked only once it has at least 11 characters, other
	    // text at 9; shorter text is left alone with no message.
	    if( memexprdt.getText().toUpperCase().trim().length() > 0
	    	&& memexprdt.getText().toUpperCase().charAt(0) >= 'A'
	    	&& memexprdt.getText().toUpperCase().charAt(0) <= 'Z')
	    {
		    if(memexprdt.getText().trim().length() >= 11 )
		    {
		        dt = outerparent.new_date.check_date(memexprdt.getText().trim());
		        if( dt.equals("") && ! life.equals("Y") )
		        {
            	    lblStatus.setText("The expiration date is invalid.");
            	    memexprdt.setText("");
            	    Accept.setEnabled(true);
		        }
            	else if( dt.length() == 8 )
            	{
            		lblStatus.setText("");
	            	memexprdt.setText(outerparent.new_date.return_verbose_date(dt));
		            Accept.setEnabled(true);
	            }
		    }
	    }
	    else
	    {
		    if(memexprdt.getText().trim().length() >= 9 )
		    {
		        dt = outerparent.new_date.check_date(memexprdt.getText().trim());
		        if( dt.equals("") && ! life.equals("Y") )
		        {
            	    lblStatus.setText("The expiration date is invalid.");
            	    memexprdt.setText("");
            	    Accept.setEnabled(true);
		        }
            	else if( dt.length() == 8 )
            	{
            		lblStatus.setText("");
	            	memexprdt.setText(outerparent.new_date.return_verbose_date(dt));
		            Accept.setEnabled(true);
	            }
		    }	    	
	    }

    }
    
    /**
     * Recomputes expiration, recent join and joined dates when the renewal date changes, using the
     * duration, lapse, renew, upday, expiration and fiscal month fields set by fillin_defaults.
     */
    public void update_dates()
    {
	String dt;
	
	    if( memlastrenew.getText().toUpperCase().trim().length() > 0
	    	&& memlastrenew.getText().toUpperCase().charAt(0) >= 'A'
	    	&& memlastrenew.getText().toUpperCase().charAt(0) <= 'Z')
	    {
		    if(memlastrenew.getText().trim().length() >= 11 )
		    {
		        dt = outerparent.new_date.check_date(memlastrenew.getText().trim());
		        // An invalid date blanks the dependent dates and sets joindate to "", so the next
		        // valid entry counts as a change.
		        if( dt.equals("") )
		        {
            	    lblStatus.setText("The renewed date is invalid.");
            	    memexprdt.setText("");
            	    memjoindt.setText("");
            	    joindate = dt;
            	    memrecjoin.setText("");
		            Accept.setEnabled(true);
		        }
            	else if( !dt.equals(joindate) & dt.length() == 8 )
            	{
            		// New memberships pass the row's renew value; all others pass "RENEW", as in
            		// fillin_defaults.
            		if( newflag )
            		    wkdate = outerparent.expire_date.calculate_expiration( dt, duration, lapse, 
            		    														 renew, upday, expmembexpdt, fymonth );
            		else
            		    wkdate = outerparent.expire_date.calculate_expiration( dt, duration, lapse, 
            		    														 "RENEW", upday, expmembexpdt, fymonth );
            		if (wkdate.equals("")) 
            		{
            			lblStatus.setText("The renewed date is invalid.");
	                	    memexprdt.setText(wkdate);
            		}
            		else
            		{
            			lblStatus.setText("");
			            memexprdt.setText(outerparent.new_date.return_verbose_date(wkdate));
		            }
			        // The recent join and joined dates follow the new renewal date, and joindate
			        // records it for the next comparison.
			        memrecjoin.setText(outerparent.new_date.return_verbose_date(dt));
			        memjoindt.setText(outerparent.new_date.return_verbose_date(dt));
			        joindate = dt;
	                	    Accept.setEnabled(true);
            	    }
		    }
	    }
	    else
	    {
		    // Same handling for text that does not start with a letter, at a minimum of 9
		    // characters.
		    if(memlastrenew.getText().trim().length() >= 9 )
		    {
		        dt = outerparent.new_date.check_date(memlastrenew.getText().trim());
		        if( dt.equals("") )
		        {
            	    lblStatus.setText("The renewed date is invalid.");
            	    memexprdt.setText("");
            	    memjoindt.setText("");
            	    joindate = dt;
            	    memrecjoin.setText("");
		            Accept.setEnabled(true);
		        }
            	else if( !dt.equals(joindate) & dt.length() == 8 )
            	{
            		if( newflag )
            		    wkdate = outerparent.expire_date.calculate_expiration( dt, duration, lapse, 
            		    														 renew, upday, expmembexpdt, fymonth );
            		else
            		    wkdate = outerparent.expire_date.calculate_expiration( dt, duration, lapse, 
            		    														 "RENEW", upday, expmembexpdt, fymonth );
            		if (wkdate.equals("")) 
            		{
            			lblStatus.setText("The renewed date is invalid.");
	                	    memexprdt.setText(wkdate);
            		}
            		else
            		{
            			lblStatus.setText("");
			            memexprdt.setText(outerparent.new_date.return_verbose_date(wkdate));
		            }
			        memrecjoin.setText(outerparent.new_date.return_verbose_date(dt));
			        memjoindt.setText(outerparent.new_date.return_verbose_date(dt));
			        joindate = dt;
	                	    Accept.setEnabled(true);
            	    }
		    }	    	
	    }
    }


    /**
     * Re-seeds dates and derived fields after an Override or New switch, taking the same paths as
     * Membership for the current mode.
     */
    public void Update_Display()
    {
	    String effdate = outerparent.effdate;
	    String checkedDate = outerparent.new_date.check_date(effdate);
	    joindate = checkedDate;
	    if (checkedDate.equals(""))
	    {
	    		lblStatus.setText("The dues effective date is invalid.");
	    		memlastrenew.setText(checkedDate);
	    }
	    else{
	    		memlastrenew.setText(outerparent.new_date.return_verbose_date(checkedDate));
	    }

	    // An existing membership in override or best-fit mode reloads its dates from
	    // ExistMembers[ndx2]; otherwise the recent join date copies the renewal date and the type
	    // join date comes from read_initialdate.
	    if (!newflag && outerparent.operation != 1)
	    {
        		Get_ExpMemb_Info(ndx2);
	    }
	    else
	    {
	    		memrecjoin.setText(memlastrenew.getText());
	    		String typeInitDate = outerparent.read_initialdate(outerparent.constID, bestfit_code);
	    		if (typeInitDate.trim().equals(""))
	    			memtypjoin.setText(memlastrenew.getText());
	    		else
	    			memtypjoin.setText(typeInitDate.substring(0, 12));
	    }

	    // In new mode, the caller has set ndx to the selected index, which is the SMemberships row
	    // to use.
	    fillin_defaults(ndx, checkedDate);


	}

    /**
     * Builds the record as tilde-separated padded fields: constituent ID (10), type code (6),
     * status (6), source (6), six dates of 12 (joined, initial, type join, recent join,
     * expiration, renewal), active flag (1) and comment (255), then passes the result through
     * go_tilde. It also updates membtype, pledgeactive, DeliveryDate, memb_activeflag, expmembkey
     * and cards on the parent.
     */
    public String Create_Insert() 
	{
		String in_mbr;
		String temp_str;
		in_mbr = "";

		in_mbr = in_mbr +outerparent.pad_string( outerparent.constID, 10 );
		in_mbr = in_mbr + "~";

		// In override and new modes, the chosen description is mapped back to its code through
		// SMemberships; if no row matches, the description itself stays in temp_str.
		if( ovrdeflg || newflag )
		{
			int selchoice = Membtypes.getSelectedIndex();
			temp_str = Membtypes.getItem(selchoice).trim();

			for( int i=0; i < outerparent.SMemberships.getItemCount(); i++ ) 
      {
        String smembrow = outerparent.SMemberships.getItem(i);

				if( temp_str.equals(smembrow.substring(6, 36).trim()) )
				{
						 temp_str = smembrow.substring(0, 6);

            // When a pledge transaction is in progress, pledge codes 2 and 3 set the parent's
            // pledgeactive to "N".
            if( outerparent.pldgtrans.equals("Y") &&
                (smembrow.substring(86, 87).trim().equals("2") ||
                 smembrow.substring(86, 87).trim().equals("3") ) )
						        {
								    	outerparent.pledgeactive = "N";
					        }
				}
      }  
		}
		else
		{
			// Best-fit mode uses the code parsed in Get_Memberships and checks its pledge code in
			// the same way.
			temp_str = bestfit_code;
			if( outerparent.pldgtrans.equals("Y") && 
				  ( bestfit_pledge.equals("2") || bestfit_pledge.equals("3") ) )
			{
				outerparent.pledgeactive = "N";
			}
		}

		outerparent.membtype = temp_str;
		in_mbr = in_mbr +outerparent.pad_string( temp_str, 6 );
		in_mbr = in_mbr + "~";

		int selstatus = Status.getSelectedIndex();
		// The Status index equals the MembStatus row index because Get_Lookups added the rows in
		// order; the code "blank" is written as a single space.
		temp_str = outerparent.MembStatus.getItem(selstatus).substring(0, 6).trim();
		if (temp_str.equals("blank"))
			temp_str = " ";
		in_mbr = in_mbr +outerparent.pad_string( temp_str, 6 );
		in_mbr = in_mbr + "~";

		int selsrc = Source.getSelectedIndex();
		temp_str = outerparent.MembSource.getItem(selsrc).substring(0, 6).trim();
		// A source code of "blank" becomes an empty string, which is then padded to six.
		if (temp_str.equals("blank"))
			temp_str = "";

		in_mbr = in_mbr +outerparent.pad_string( temp_str, 6 );
		in_mbr = in_mbr + "~";

	    // Each date is round-tripped through check_date and return_verbose_date, so the record
	    // always holds the verbose form regardless of how the user typed it.
	    String dt = outerparent.new_date.check_date(memjoindt.getText());
	    temp_str = outerparent.new_date.return_verbose_date(dt).trim();
			in_mbr = in_mbr +outerparent.pad_string( temp_str, 12 );
		in_mbr = in_mbr + "~";

	dt = outerparent.new_date.check_date(meminitjoin.getText());
	temp_str = outerparent.new_date.return_verbose_date(dt).trim();
		in_mbr = in_mbr +outerparent.pad_string( temp_str, 12 );
		in_mbr = in_mbr + "~";

	dt = outerparent.new_date.check_date(memtypjoin.getText());
	temp_str = outerparent.new_date.return_verbose_date(dt).trim();
		in_mbr = in_mbr +outerparent.pad_string( temp_str, 12 );
		in_mbr = in_mbr + "~";

	dt = outerparent.new_date.check_date(memrecjoin.getText());
	temp_str = outerparent.new_date.return_verbose_date(dt).trim();
		in_mbr = in_mbr +outerparent.pad_string( temp_str, 12 );
		in_mbr = in_mbr + "~";

	// A blank expiration, as for lifetime or zero-duration types, is written as the literal "null"
	// padded to 12.
	if(memexprdt.getText().equals(""))
		temp_str = "null";
	else
	{
	        dt = outerparent.new_date.check_date(memexprdt.getText());
	        temp_str = outerparent.new_date.return_verbose_date(dt).trim();
	}
		in_mbr = in_mbr +outerparent.pad_string( temp_str, 12 );
		in_mbr = in_mbr + "~";

	dt = outerparent.new_date.check_date(memlastrenew.getText());
	temp_str = outerparent.new_date.return_verbose_date(dt).trim();
	in_mbr = in_mbr +outerparent.pad_string( temp_str, 12 );
	in_mbr = in_mbr + "~";
        // The renewal date is also handed to the parent as the delivery date.
        outerparent.DeliveryDate=temp_str;
	if (memactive.getState() == true)
		temp_str = "Y";
	else
	{
		temp_str = "N";
		// The parent's active flag is only ever cleared here, never set.
		outerparent.memb_activeflag = false;
	}

		in_mbr = in_mbr +outerparent.pad_string( temp_str, 1 );
		in_mbr = in_mbr + "~";

	 String text2 = memcomment.getText();
		in_mbr = in_mbr +outerparent.pad_string( text2, 255 );
		in_mbr = outerparent.go_tilde(in_mbr);

		if( newflag == true )
		{
			// Key "0" marks a membership with no predecessor; Accept uses it to skip
			// get_old_memb_info.
			outerparent.expmembkey = "0";
		}
   		if( newflag == true )
   		{
   			// New memberships take the card count from the displayed field, which fillin_defaults
   			// filled from offset 61–67.
   			outerparent.cards = Integer.parseInt(memcards.getText());
    		}
		else
		{
	        temp_str = memtype.getText().trim();
	        if( ovrdeflg )		// the type picked from the list, not the best fit still in memtype
	        	temp_str = Membtypes.getSelectedItem().trim();
	        
                // Otherwise the card count comes from the type row whose description matches; with
                // no match, the parent's cards value is left as it was.
                for( int i=0; i<outerparent.SMemberships.getItemCount(); i++ ) 
                {
                    /*GET TYPE AND COMPARE WITH CODE FOUND*/
                    String smembrow = outerparent.SMemberships.getItem(i);
                    if (temp_str.equals(smembrow.substring(6, 36).trim()))
                    {
	                    temp_str = smembrow.substring(61, 67).trim();
			    outerparent.cards = Integer.parseInt(temp_str);
	                }
	            }
		}
		return in_mbr;
	}


	/**
	 * Replaces Membtypes with a hidden Choice listing every SMemberships description in order; it
	 * stays hidden until the caller places it.
	 */
	public void Get_All_Memberships()
	{	
		 Membtypes = new Choice();
		 Membtypes.setVisible(false);
		// Load all Membership types available.
		for( int i=0; i <= outerparent.SMemberships.getItemCount() - 1; i++) 
		{
			   String smembrow = outerparent.SMemberships.getItem(i);
			   String t = smembrow.substring(6, 36);
			   Membtypes.add(t);
		}

    	
	}
	
	

	/**
	 * Handles type selection and the four buttons. Cancel is processed first, and both dates must
	 * pass validation before anything else runs.
	 */
	public boolean action(Event e, Object arg)
	{
		String check_flag;
		String checkedDate;

		check_flag = String.valueOf(arg);		// a checkbox's arg is a Boolean
		
		// Cleared on every event so the label shows only the outcome of this one.
		lblStatus.setText("");
 	      
		// Cancel is checked before the date validation, so the user can leave even while a date is
		// invalid.
		if( e.target instanceof Button && check_flag.equals("<<Cancel>>") )
		{
			remove(outerparent.alloc_display);
			outerparent.Cancel_exit( outerparent.updown );
			return true;
		}    
		//check for an invalid join date before processing
		else if( outerparent.new_date.check_date(memlastrenew.getText().trim()).equals("") &&
											! life.equals("Y") )
		{
		    // Any other event, including a type selection, stops here while the renewal date is
		    // invalid, unless the type is lifetime. Accept is re-enabled so the user can retry.
		    lblStatus.setText("The join date is invalid.");
			Accept.setEnabled(true);
		    
		    return false;
		}
		else if( outerparent.new_date.check_date(memexprdt.getText().trim()).equals("") &&
											! ( life.equals("Y") || duration.equals("0") ) )
		{
		    // A blank or invalid expiration is accepted only for lifetime or zero-duration types.
		    lblStatus.setText("The expiration date is invalid.");
			Accept.setEnabled(true);
		    
		    return false;
		}
		
  		if( e.target == Membtypes )
  	    {	   
		    // getSelectedIndex returns -1 when the choice has no items.
		    if (Membtypes.getSelectedIndex() == -1)
		    {
			outerparent.show_error("No Best Fit Membership Type exist", "Membership Process");
			return false;
		    }
  	        // One index serves both ExistMembers and fillin_defaults. In override mode
  	        // fillin_defaults re-derives the type row from ndx2, and in new mode Membtypes mirrors
  	        // SMemberships, so the index is valid in each case.
  	        ndxline = Membtypes.getSelectedIndex();
  	        ndx2 = ndxline;
  	        checkedDate = outerparent.new_date.check_date(memlastrenew.getText().trim());
  	        if( !newflag )
  	        {
  	            Get_ExpMemb_Info(ndxline);
  	        }
  	        fillin_defaults(ndxline, checkedDate);
  	   }
		if( e.target instanceof Button )
		{

		       /* Click on Override button**********************************/
		       if( check_flag.equals("<<Override>>") )
		       {
		            // overflag lives on the parent, so the first Override switches to override
		            // mode and a later press goes straight to new-membership mode.
		            if( !outerparent.overflag )
		            {
		                ovrdeflg = true;
		                outerparent.overflag = true;

				// ExistMembers and the type lists are reloaded first, because in override mode
				// Get_Memberships reads them without reloading.
				outerparent.ExistMembers.removeAll();
                		outerparent.read_existmemb();
		                outerparent.Memberships.removeAll();
		                outerparent.SMemberships.removeAll();
		                outerparent.get_all_memb_types();

                		New.setVisible(true);
		                this.remove(Membtypes);
        		        this.remove(Override);
                
		                lblUpDwn.setText("Type:");
		                this.remove(lblBestFit);
		                this.remove(lblBest);
		                
                Get_Memberships();
		                addPosition(Membtypes, 90, 35, 175, 20);
			    		    Membtypes.select(0);
			    		    Membtypes.requestFocus();
		                // ndx2 = 0 selects the first existing membership for Update_Display.
		                ndx2 = Membtypes.getSelectedIndex();

		                Update_Display();
		            }
		            else
		            {
		            		// Second Override: switches to new mode. Setting operation to 1 sends
		            		// Update_Display down the no-existing-membership path.
		            		ovrdeflg = true;
		                newflag = true;
		                outerparent.operation = 1;
		                this.remove(Membtypes);
		                this.remove(lblBestFit);
		                this.remove(lblBest);
		                this.remove(Override);
		                this.remove(Cancel);
		                this.remove(AcceptAll);
		                lblUpDwn.setText("Type:");
		    
		                this.remove(lblBestFit);
		                remove(Title);
		            Title = new Label("CREATE NEW MEMBERSHIP");
		            Font f1 = new Font( "TimesRoman", Font.BOLD, 14 );
		            Title.setFont(f1);
		            addPosition(Title, 200, 0, 250, 20);
		    
		                addPosition(Cancel, 230, 240, 80, 20);
		                addPosition(AcceptAll, 315, 240, 80, 20);

    	        Get_All_Memberships();
                		addPosition(Membtypes, 90, 35, 175, 20);
		        Membtypes.select(0);
		        Membtypes.requestFocus();
	    		        // ndx = 0 selects the first row of SMemberships for fillin_defaults.
	    		        ndx = Membtypes.getSelectedIndex(); 
                		Update_Display();
		            }
		       }
		       
		       /* Click on New button*******************/
		       else if( check_flag.equals("<<New>>") )
		       {
		            // Reloads all types and switches to new mode, following the same steps as the
		            // second Override.
		            outerparent.Memberships.removeAll();
		            outerparent.SMemberships.removeAll();
		            outerparent.get_all_memb_types();
		            
		            ovrdeflg = true;
		            newflag = true;
		            outerparent.operation = 1;
		     
                  // Key "0" tells Create_Insert and Accept that no old membership is involved.
                  outerparent.expmembkey = "0";
		            remove(lblBest);
		            remove(lblBestFit);
		    
		            if( ovrdeflg )
		                remove(Membtypes);
		            else
		                remove(memtype);
		    
		            New.setVisible(false);
                remove(Override);
		            remove(Cancel);
		            remove(AcceptAll);
		            lblUpDwn.setText("Type:");
		    
		            remove(Title);
		            Title = new Label("CREATE NEW MEMBERSHIP");
		            Font f1 = new Font( "TimesRoman", Font.BOLD, 14 );
		            Title.setFont(f1);
		            addPosition(Title, 200, 0, 250, 20);
		    
		            addPosition(Cancel, 230, 240, 80, 20);
		            addPosition(AcceptAll, 315, 240, 80, 20);
		            Get_All_Memberships();
                		addPosition(Membtypes, 90, 35, 175, 20);
		        Membtypes.select(0);
		        Membtypes.requestFocus();
	    		        ndx = Membtypes.getSelectedIndex(); 
                		Update_Display();
		       }

		       /* Click on Accept All button*********************************/
		       else if( check_flag.equals("<<Accept All>>") )
		       {	   
				// Disabled before inserting so it cannot be clicked again while the insert runs.
				// Accept All passes true to insert_membership, Accept passes false, and a failed
				// insert exits the applet.
				AcceptAll.setEnabled(false);

				String newline = Create_Insert();
				outerparent.newline = newline;
					if( outerparent.insert_membership( newline,
										'I', true ) == false )
				{
					outerparent.exit_applet();

					return false;
				}
		    	
				remove( outerparent.alloc_display );
			    outerparent.insert_AcceptAll_finish( outerparent.updown );
		    	        
		       }
		       /* Click on Accept button**************************************/
			   else if( check_flag.equals("<<Accept>>") )
		       {
					Accept.setEnabled(false);

		            String newline = Create_Insert();
		            outerparent.newline = newline;

					if( outerparent.insert_membership( newline,
										'I', false ) == false )
					{
						outerparent.exit_applet();

						return false;
					}

					// When replacing an existing membership, its old information is loaded; a new
					// membership instead clears the parent's old card, benefit and publication
					// lists.
					if( !outerparent.expmembkey.equals("0") )
					{
						if( !outerparent.get_old_memb_info() )
						{
							outerparent.exit_applet();

							return false;
						}
					}
					else
					{
						outerparent.OldCards.removeAll();
						outerparent.OldBenefit.removeAll();
						outerparent.OldPubs.removeAll();
					}

				   // The allocation display is removed from this panel before control returns to
				   // the parent.
				   remove( outerparent.alloc_display );
			           outerparent.insert_memb_finish( outerparent.updown );
		        	
		       }

		       /* Click on Cancel button***************************************/
		       else if( check_flag.equals("<<Cancel>>") )
		       {
		    
					remove(outerparent.alloc_display);
				    outerparent.Cancel_exit( outerparent.updown );
		    	        
		       }
		}
		// Returning true marks the event as handled.
		return( true );
	}
	
}
