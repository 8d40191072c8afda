/*
 * Shows an AWT form for re-joining a lapsed membership, either at the same type or as an upgrade
 * or downgrade, and turns the entries into one tilde-separated membership record. Membership()
 * must run first: it builds the type, status and source choices, fills the date fields from the
 * parent's effective date and the first existing-member row, lays out the controls, then derives
 * defaults from the chosen type row in the parent's SMemberships list. Each list row is read by
 * fixed character columns, so every substring offset depends on the parent's row layout. Date
 * edits recompute the expiration, and the buttons either rebuild the form as a new membership or
 * call Create_Insert and hand the record to the parent's insert and exit methods. Most state lives
 * in package fields shared between these methods and in fields written back on the parent.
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

/**
 * Uses absolute positioning, so the coordinates in paint and addEveryObject must stay in step with
 * each other.
 */
public class UpdateRejoin extends BPanel 
{
	private static final long serialVersionUID = -1718977804839481835L;

	/**
	 * Owning process; supplies the lookup lists, the date helpers, the operation code (3 means a
	 * plain re-join) and receives the results.
	 */
	MembProcess outerparent;
	
	// Memberships controls
	Choice Membtypes;
	/**
	 * Built from MembStatus in Get_Lookups, so its item indexes match MembStatus rows, which
	 * Create_Insert relies on to read the code column.
	 */
	Choice Status;
	/**
	 * Built from MembSource with the same one-to-one index match as Status.
	 */
	Choice Source;
	Checkbox memactive = new Checkbox();

	TextField memtype = new TextField(30);
	TextField memminamt = new TextField(30);
	TextField memclass = new TextField(30);
	TextField memstruct = new TextField(30);
	TextField memlevel = new TextField(30);
	TextField memexprdt = new TextField(30);
	TextField memcards = new TextField(30);
	TextField memjoindt = new TextField(30);
	TextField memcomment = new TextField(255);
	TextField memtypjoin = new TextField(30);
	TextField memrecjoin = new TextField(30);
	TextField meminitjoin = new TextField(30);
	TextField memlastrenew = new TextField(30);

	Label	 Title	= new Label("");
	Label	lblStatus = new Label("");
	Label	lblBestFit = new Label("");
	Label	lblBest = new Label("");
	Label	lblUpDwn = new Label("");
	Button Accept = new Button("<<Accept>>");
	Button AcceptAll = new Button("<<Accept All>>");
	Button New = new Button("<<New>>");
	Button Cancel = new Button("<<Cancel>>");
	
	//--
	String expmemblevel, exptemp, expmembinidt, expmembtypedt, expmembrcndt, expmembexpdt;
	
	/**
	 * ndx is the SMemberships index used for defaults; ndx2 is the ExistMembers row read for
	 * existing dates and the member number.
	 */
	int i,ndx,ndx2,rejoin,ndxline;
	int bfndx;
	
	/**
	 * Values sliced from the chosen SMemberships row in fillin_defaults and reused by update_dates
	 * to recompute the expiration.
	 */
	String struct_code, level_val, crds, curr_type, renew, upday, lapse;
	/**
	 * joindate holds the last accepted renewal date as returned by check_date, so update_dates
	 * recomputes only when the entered date actually changes.
	 */
	String duration, wkdate, fymonth, life, joindate, min_amount, bestfit_val, bestfit_code, bestfit_level, bestfit_pledge;
	String text;
	
	double deduct_temp;
	
	/**
	 * newflag switches every method into create-new mode once the New button has been pressed.
	 */
	boolean active = true, newflag = false, ovrdeflg = false;
	
	Color backcolor;
	
	UpdateRejoin(MembProcess out, Color bkcolor)
	{
		outerparent = out;
		
		backcolor = bkcolor;
		
		// A null layout means nothing shows until addEveryObject places each control.
		setLayout( null );
	}
	
	public void init()
	{
	}
	
	/**
	 * Draws the captions for the data fields at fixed positions beside the controls placed in
	 * addEveryObject.
	 */
	public void paint( Graphics g )
	{
		super.paint( g );
		
		// Memberships data fields
		g.drawString( "Min. Amt:",300,75);
		g.drawString( "Renewal Date:",3,100);
		g.drawString( "Expiration:",300,100);
		g.drawString( "Status:",3,125);
		g.drawString( "Source:",300,125);
		g.drawString( "Initial Join Date:",3,150);			
		g.drawString( "Recent Join Date:",300,150);
		g.drawString( "Type Join Date:",3,175);			
		g.drawString( "Joined:",300,175);			
		g.drawString( "Classification:",3,200);			
		g.drawString( "Structure:",300,200);			
		g.drawString( "Level:",3,225);			
		g.drawString( "# of Cards:",300,225);			
		g.drawString( "Comments:",3,250);			

	}
	
	/**
	 * The order matters: the choices must exist before they are selected or placed, memlastrenew
	 * must be filled before Get_ExpMemb_Info falls back to it, and fillin_defaults needs Status
	 * and Source populated.
	 */
	public void Membership()
	{
		Font mainFont = new Font ("TimesRoman", Font.BOLD, 14);
		Font subtitleFont = new Font ("TimesRoman", Font.BOLD, 12);
		i=outerparent.nexti;
		Title.setFont(mainFont);
		lblBestFit.setFont(subtitleFont);
		// Operation 3 shows only the current type; other operations show the previous type and
		// offer a new type to pick.
		if (outerparent.operation == 3)
		{
			Title.setText("RE-JOIN MEMBERSHIP");
			lblUpDwn.setText("Type:");
		}
		else
		{
			Title.setText("RE-JOIN UPGRADE / DOWNGRADE MEMBERSHIP");
			lblBest.setText("Previous Type:");
			lblUpDwn.setText("New Type:");
		}
		lblStatus.setFont(subtitleFont);
		lblStatus.setForeground(Color.red);
		
		//--retrieve the memberships and other choices
		Get_Memberships();
		
		if (newflag)
		{
			//-- handle new button press
			Membtypes.select(0);
			Membtypes.requestFocus();
			ndx = Membtypes.getSelectedIndex();
		}
		else
			if (outerparent.operation != 3)
			{
				lblBestFit.setText(bestfit_val);
				Membtypes.select(0);
				Membtypes.requestFocus();
			}
		
		Get_Lookups();
		String sjoindate = outerparent.effdate;
		// check_date returns an empty string for a date it rejects, which every caller here tests
		// for.
		sjoindate = outerparent.new_date.check_date(sjoindate);
		joindate = sjoindate;
		if ((sjoindate).equals(""))
		{
			lblStatus.setText("The dues effective date is invalid.");
			memlastrenew.setText(sjoindate);
		}
		else
			memlastrenew.setText(outerparent.new_date.return_verbose_date(sjoindate));
		// The joined date starts out equal to the renewal date.
		memjoindt.setText(memlastrenew.getText());
		
		
		//--initialize join date fields		
		Get_ExpMemb_Info(ndx2);
		// Cleared here because fillin_defaults computes the expiration afterwards.
		memexprdt.setText("");
		
		// Replaces the field's initial checkbox so it carries the caption; active defaults to
		// true.
		memactive = new Checkbox("Active?");
		memactive.setState(active);
		
		
		addEveryObject();
		enable_fields(false);
		fillin_defaults(ndx,sjoindate);
	}
	
	/**
	 * Chooses which type control appears: the read-only type text for a plain re-join, the
	 * previous type label plus the choice for an upgrade or downgrade, and only the choice in new
	 * mode.
	 */
	void addEveryObject()
	{
		if (outerparent.operation == 3)
			addPosition(Title, 200,0,500,20);
		else
		{
			addPosition(Title, 100,0,500,20);
			addPosition(lblBest, 0,35,70,20);
		}
		
		if (newflag)
			addPosition(Membtypes, 90,60,175,20);
		else
		{
			if (outerparent.operation == 3)
				addPosition(memtype, 90,60,175,20);
			else
			{
				addPosition(lblBestFit, 90,35,175,20);
				addPosition(Membtypes, 90,60,175,20);
			}
		}
		
		addPosition(memminamt, 355,55,65,20);
		
		addPosition(memactive, 465,60,75,20);
		
		addPosition(lblUpDwn, 0,60,85,20);
		addPosition(memlastrenew, 90,85,100,20);
		addPosition(memexprdt, 410, 85,100,20);
		addPosition(Status, 90, 110,155,20);
		addPosition(Source, 410,110,125,20);
		addPosition(meminitjoin, 90,135,100,20);
		addPosition(memrecjoin, 410,135,100,20);
		addPosition(memtypjoin, 90,160,100,20);
		addPosition(memjoindt, 410,160,100,20);
		addPosition(memclass, 90,185,175,20);
		addPosition(memstruct, 410,185,70,20);
		addPosition(memlevel, 90,210,50,20);
		addPosition(memcards, 410,210,50,20);
		addPosition(memcomment, 90,235, 430,20);
		
		addPosition(Accept, 145, 275, 80, 20);
		// New mode hides the New button, since the form has already switched.
		if (!newflag)
			addPosition(New, 230, 275, 80, 20);
		addPosition(Cancel, 315, 275, 80, 20);
		addPosition(AcceptAll, 400, 275, 80, 20);
		addPosition(lblStatus, 20,300,250,20);
		
		// Dues users cannot change the source; fillin_defaults preselects it from the parent
		// instead.
		if (outerparent.usergrp_processing.equals("DUES"))
			Source.setEnabled(false);
	}
	
	/**
	 * Only a false argument has an effect: derived fields become read-only and take the panel
	 * colour, while the renewal, expiration and comment fields stay editable.
	 */
	private void enable_fields(boolean trueorfalse)
	{
		if (!trueorfalse)
		{
			// memberships
			memtype.setEditable(false);
			memjoindt.setEditable(false);
			meminitjoin.setEditable(false);
			memrecjoin.setEditable(false);
			memtypjoin.setEditable(false);
			memminamt.setEditable(false);
			memclass.setEditable(false);
			memstruct.setEditable(false);
			memcards.setEditable(false);
			memlevel.setEditable(false);
			memtype.setBackground(backcolor);
			memjoindt.setBackground(backcolor);
			meminitjoin.setBackground(backcolor);
			memrecjoin.setBackground(backcolor);
			memtypjoin.setBackground(backcolor);
			memminamt.setBackground(backcolor);
			memclass.setBackground(backcolor);
			memstruct.setBackground(backcolor);
			memcards.setBackground(backcolor);
			memlevel.setBackground(backcolor);
			memjoindt.setEnabled(false);
			memtypjoin.setEnabled(false);
			meminitjoin.setEnabled(false);
			memrecjoin.setEnabled(false);
			memminamt.setEnabled(false);
			memclass.setEnabled(false);
			memstruct.setEnabled(false);
			memcards.setEnabled(false);
			memlevel.setEnabled(false);
		}
	}
	
	// Get the valid memberships
	public void Get_Memberships()
	{
		String membership;
		
		if (!newflag)
		{
			if (outerparent.operation == 3)
			{
				// The plain re-join path searches SMemberships and records the match index in ndx
				// for fillin_defaults.
				String mnumber = outerparent.ExistMembers.getItem(0).substring(13,19);
				ndx2 = 0;
				for (int i=0; i < (outerparent.SMemberships.getItemCount()); i++)
				{
					membership = outerparent.SMemberships.getItem(i);
					if (mnumber.equals(membership.substring(0,6)))
					{
						membership = membership.substring(6,36).trim();
						ndx = i;
						memtype.setText(membership);
						break;
					}
				}
				Membtypes = new Choice();
				Membtypes.setVisible(false);
				for (int i=0; i < (outerparent.SMemberships.getItemCount()); i++)
				{
					membership = outerparent.SMemberships.getItem(i);
					String membname = membership.substring(6,36);
					Membtypes.add(membname);
				}
			}
			else
			{
				String mnumber = outerparent.ExistMembers.getItem(0).substring(13,19);
				ndx2 = 0;
				// The upgrade/downgrade path searches Memberships instead and keeps the best-fit
				// code, level (columns 67 to 73) and pledge flag, which later set the status and
				// type join date.
				for (int i=0; i < (outerparent.Memberships.getItemCount()); i++)
				{
					membership = outerparent.Memberships.getItem(i);
					if (mnumber.equals(membership.substring(0,6)))
					{
						membership = membership.substring(6,36).trim();
						bestfit_val = membership;
						bestfit_code = outerparent.Memberships.getItem(i).substring(0,6).trim();
						bestfit_level = outerparent.Memberships.getItem(i).substring(67,73).trim();
						bestfit_pledge = outerparent.Memberships.getItem(i).substring(86,87).trim();
						memtype.setText(bestfit_val);
						Membtypes = new Choice();
						Membtypes.setVisible(false);
						// Membtypes is rebuilt inside the match, so if no row matches it stays
						// unassigned.
						for (int j=0; j < (outerparent.SMemberships.getItemCount()); j++)
						{
							String smembership = outerparent.SMemberships.getItem(j);
							String membname = smembership.substring(6,36);
							Membtypes.add(membname);
						}
					}
				}
			}
			
		}
		else
		{
			// New mode lists every SMemberships type with no match search.
			Membtypes = new Choice();
			Membtypes.setVisible(false);
			for (int i=0; i < (outerparent.SMemberships.getItemCount()); i++)
			{
				membership = outerparent.SMemberships.getItem(i);
				membership = membership.substring(6,36);
				Membtypes.add(membership);
			}
		}
	}
	
	// Get the valid lookup table items
	public void Get_Lookups()
	{
		Status = new Choice();
		Status.setVisible(false);
		for (int i=0; i < outerparent.MembStatus.getItemCount(); i++)
		{
			String strtmp = outerparent.MembStatus.getItem(i).substring(6,36).trim();
			// Upper-cased so fillin_defaults can match it against the fixed status words.
			strtmp = strtmp.toUpperCase();
			Status.add(strtmp);
		}
		
		Source = new Choice();
		Source.setVisible(false);
		for (int i=0; i < outerparent.MembSource.getItemCount(); i++)
		{
			String strtmp = outerparent.MembSource.getItem(i).substring(6,36).trim();
			Source.add(strtmp);
		}
	}
	
	
	/**
	 * Reads the existing member row at idx, sets the parent's key from columns 0 to 13, and fills
	 * the initial, type and recent join fields, taking parent data first, then row columns, then
	 * the renewal date shown.
	 */
	private void Get_ExpMemb_Info(int idx)
	{
		// get the exp. memb info
		String entry;
		int temppos;
		
		//--
		entry = outerparent.ExistMembers.getItem(idx);
		
		// get the key and membership level
		temppos = 0;
		outerparent.expmembkey = entry.substring(temppos,13).trim();
		temppos = 76;
		expmemblevel = entry.substring(temppos,82).trim();
		if (expmemblevel.equals("") || expmemblevel.equals(null))
			expmemblevel = "0";
		
		// get the initial join date
		temppos = 82;
		// A non-empty initial date already held by the parent takes priority over the row's
		// columns 82 to 94.
		expmembinidt = outerparent.initdate.trim();
		if( expmembinidt.equals("") || expmembinidt.equals(null) )
		{
			expmembinidt = entry.substring(temppos,94).trim();
		}
		
		// get other items
		temppos = 172;
		expmembexpdt = entry.substring(temppos,184).trim();
		if( expmembexpdt.equals("") || expmembexpdt.equals(null) )
		{
			// A blank stored expiration falls back to the renewal date just shown, before it is
			// normalised.
			expmembexpdt = memlastrenew.getText();   // format 02/12/1954
		}
		
		expmembexpdt = outerparent.new_date.check_date(expmembexpdt);  // format 19540212
		
		temppos = 112;
		expmembtypedt = entry.substring(temppos,124).trim();
		if( expmembtypedt.equals("") || expmembtypedt.equals(null) )
		{
			// Blank type and recent join dates both fall back to the initial join date.
			expmembtypedt = expmembinidt;
		}
		
		temppos = 142;
		expmembrcndt = entry.substring(temppos,154).trim();
		if( expmembrcndt.equals("") || expmembrcndt.equals(null) )
		{
			expmembrcndt = expmembinidt;
		}
		
		//read the main table for init join date.  if exists use it for the type join date.
		//if not use expmemb info as default
		
		String sinitdate = outerparent.read_initialdate(outerparent.constID,bestfit_code);
		if (sinitdate.trim().equals(""))
		{
			expmembtypedt = outerparent.new_date.check_date(expmembtypedt);
			if (expmembtypedt.equals(""))
			{
				lblStatus.setText("The memberships type join date is invalid.");
				memtypjoin.setText(memlastrenew.getText());
			}
			else
				memtypjoin.setText(outerparent.new_date.return_verbose_date(expmembtypedt));
		}
		else
			memtypjoin.setText(sinitdate.substring(0,12));
		
		// The recent join date is always the renewal date, whatever the row holds.
		memrecjoin.setText(memlastrenew.getText());
		
		sinitdate = outerparent.initdate.trim();
		if( sinitdate.equals(""))
		{
			expmembinidt = outerparent.new_date.check_date(expmembinidt);
			if (expmembinidt.equals(""))
			{
				lblStatus.setText("The memberships initial join date is invalid.");
				meminitjoin.setText(memlastrenew.getText());
			}
			else
				meminitjoin.setText(outerparent.new_date.return_verbose_date(expmembinidt));
		}
		else
		{
			meminitjoin.setText(sinitdate.substring(0,12));
		}
	}
	
	/**
	 * Fills the read-only fields, the preselected status and source, and the computed expiration
	 * from one SMemberships row, starting from idx and the renewal date sdate as returned by
	 * check_date.
	 */
	private void fillin_defaults(int idx, String sdate) 
	{
		// Default values for the memberships
		int pos = 0;
		boolean found = false;
		deduct_temp = 0;
		//--
		if (!newflag && outerparent.operation == 3)
		{
			String mnumber = outerparent.ExistMembers.getItem(ndx2).substring(13,19);
			for (int j=0; j<outerparent.SMemberships.getItemCount(); j++)
			{
				String membership = outerparent.SMemberships.getItem(j);
				if (mnumber.equals(membership.substring(0,6)))
				{
					idx = j;
				}
			}
		}
		String tempdata = outerparent.SMemberships.getItem(idx);
		curr_type = tempdata.substring(0,6);
		
		// The type join date depends on the chosen type, so it is looked up again for curr_type.
		String sinitdate = outerparent.read_initialdate(outerparent.constID,curr_type);
		if (sinitdate.trim().equals(""))
			memtypjoin.setText(memlastrenew.getText());
		else
			memtypjoin.setText(sinitdate.substring(0,12));
		
		
		for (int i=0; i < outerparent.MembClass.getItemCount(); i++)
		{
			String item = outerparent.MembClass.getItem(i);
			// The class code sits at columns 45 to 51 of the type row and is matched against the
			// first six characters of each class row.
			if (item.substring(pos,pos + 6).equals(tempdata.substring(45,51)))
			{
				found = true;
				String strtmp = item.substring(pos + 6,pos + 36).trim();
				memclass.setText(strtmp);
				break;
			}
		}
		
		// not in the members class data base, check the non-subscriber class table
		if (!found)	
		{
			for (int i=0; i < outerparent.NoClass.getItemCount(); i++)
			{
				String item = outerparent.NoClass.getItem(i);
				if (item.substring(pos,pos + 6).equals(tempdata.substring(45,51)))
				{
					found = true;
					String strtmp = item.substring(pos + 6,pos + 36).trim();
					memclass.setText(strtmp);
					break;
				}
			}
		}
		
		String strtmp = tempdata.substring(36,44);
		memminamt.setText( outerparent.format_field(strtmp) );
		
		struct_code = tempdata.substring(44,45).trim();
		// Any structure code other than P, blank included, shows as Secondary.
		if (struct_code.equals("P")) memstruct.setText("Primary");
		else memstruct.setText("Secondary");
		
		crds = tempdata.substring(61,67).trim();
		memcards.setText(crds);
		
		level_val	= tempdata.substring(67,73).trim();
		memlevel.setText(level_val);
		
		// Set a default status value based on cur type
		String stat;
		if (newflag)
			stat = "NEW";
		else
			if (outerparent.operation == 3)
				stat = "RE-JOIN";
			else
			{
				// Both levels must parse as integers; a blank level throws NumberFormatException.
				// Example: current level 3 against best fit 2 gives RE-JOIN UPGRADE, 2 against 3
				// gives RE-JOIN DOWNGRADE.
				int cur = Integer.parseInt(memlevel.getText());  //current level
				int best = Integer.parseInt(bestfit_level);	  //best fit level
				if (cur == best)
					stat = "RE-JOIN";   // lateral
				else
					if (cur >= best)
						stat = "RE-JOIN UPGRADE";	 // upgrade
					else
						stat = "RE-JOIN DOWNGRADE"; //downgrade
			}
		
		// If no status item matches the chosen word, the choice keeps its current selection.
		for (int i=0; i < (Status.getItemCount()); i++)
		{
			strtmp = Status.getItem(i).trim();
			strtmp = strtmp.toUpperCase();
			if (strtmp.equals(stat)) 
			{
				Status.select(i);
				break;
			}
		}
		
		//-- dues users get the source from the parent
		String strsource = "blank ";
		if (outerparent.usergrp_processing.equals("DUES"))
		{
			strsource = outerparent.get_source();
			if (strsource.trim().length() == 0)
				strsource = "blank ";
		}
		
		for (int k = 0; k < outerparent.MembSource.getItemCount(); k++)
		{
			strtmp = outerparent.MembSource.getItem(k);
			strtmp = strtmp.substring(0,6);
			if (strtmp.equals(strsource.substring(0,6)))
			{
				Source.select(k);
				break;
			}
		}
		
		//-- calculate the next dues date
		fymonth = tempdata.substring(87,89);
		joindate = sdate;
		duration	= tempdata.substring(51,57).trim();
		life = tempdata.substring(90,91);
		// A zero duration or a Y at column 90 leaves the expiration blank; otherwise blank upday
		// and lapse values become 0 before the calculation.
		if (duration.equals("0") || life.equals("Y"))
		{
			wkdate = "";
			memexprdt.setText("");
		}
		else
		{
			if (duration.equals("") || duration.equals(null))
				duration = "0";
			renew = tempdata.substring(57,59).trim();
			upday = tempdata.substring(59,61).trim();
			if ((upday.equals("")) || (upday.equals(null)))
				upday = "0";
			lapse = tempdata.substring(79,85).trim();
			if ((lapse.equals("")) || (lapse.equals(null)))
				lapse = "0";
			if (newflag)
				expmembexpdt = " ";  //-- handle new button press
			// The blank argument and the financial-year month from columns 87 to 89 are passed on
			// unchanged to the parent's calculator.
			wkdate = outerparent.expire_date.calculate_expiration(joindate,duration,lapse,renew,upday," ", fymonth);
			
			if (wkdate.equals(""))
			{
				lblStatus.setText("The dues effective date is invalid.");
				memexprdt.setText(wkdate);
			}
			else
			{
				sdate = outerparent.new_date.return_verbose_date(wkdate);
				memexprdt.setText(sdate);
			}
		}
	}
	
	/**
	 * Renewal edits recompute dates and expiration edits are validated, each on focus loss or
	 * Enter; the event then continues to the superclass.
	 */
	public boolean handleEvent(Event evt)
	{
		if (evt.target == memlastrenew  && evt.id == Event.LOST_FOCUS)
			update_dates();
		else
			if (evt.target == memexprdt  && evt.id == Event.LOST_FOCUS)
				check_new_date();
			else
				if (evt.id == Event.KEY_PRESS && evt.key == Event.ENTER)	// only Enter: other keys are not yet in the field
				{
					if (evt.target == memlastrenew)
						update_dates();
					if (evt.target == memexprdt)
						check_new_date();
				}
		
		return super.handleEvent(evt);
	}
	
	
	/**
	 * Normalises a typed expiration to the verbose form once enough characters are present: at
	 * least 11 when it starts with a letter, at least 9 otherwise (for example 8/21/1999). Shorter
	 * input is left as typed with no message.
	 */
	public void check_new_date()
	{
		String new_date = memexprdt.getText().toUpperCase(); // upper case so lowercase verbose dates are recognized
		
		if ((new_date.trim().length() > 0) && ((new_date.charAt(0) >= 'A') && (new_date.charAt(0) <= 'Z')) )			// Verbose
		{
			if (memexprdt.getText().trim().length() >= 11)					// IL DD YYYY
			{
				new_date = memexprdt.getText().trim();
				new_date = outerparent.new_date.check_date(new_date);
				// For a life membership an unparseable date is not reported and the text is left
				// as typed.
				if ((new_date).equals("") && !life.equals("Y"))
				{
					lblStatus.setText("The expiration date is invalid.");
					memexprdt.setText("");
					Accept.setEnabled(true);
				}
				else
					if (new_date.length() == 8)
					{
						lblStatus.setText("");
						memexprdt.setText(outerparent.new_date.return_verbose_date(new_date));
						Accept.setEnabled(true);
					}
			}
		}
		else				// Numeric
		{
			if (memexprdt.getText().trim().length() >= 9)					// 08/21/1999 format
			{
				new_date = memexprdt.getText().trim();
				new_date = outerparent.new_date.check_date(new_date);
				if ((new_date).equals("") && !life.equals("Y"))
				{
					lblStatus.setText("The expiration date is invalid.");
					memexprdt.setText("");
					Accept.setEnabled(true);
				}
				else
					if (new_date.length() == 8)
					{
						lblStatus.setText("");
						memexprdt.setText(outerparent.new_date.return_verbose_date(new_date));
						Accept.setEnabled(true);
					}
			}
		}
	}
	
	/**
	 * Recomputes expiration, recent join and joined dates from a newly typed renewal date, using
	 * the same length rules as check_new_date and the duration, lapse, renew and upday values
	 * saved by fillin_defaults.
	 */
	public void update_dates()
	{
		String new_date = memlastrenew.getText().toUpperCase(); // upper case so lowercase verbose dates are recognized
		
		if ((new_date.trim().length() > 0) && ((new_date.charAt(0) >= 'A') && (new_date.charAt(0) <= 'Z')) )			// Verbose
		{
			if (memlastrenew.getText().trim().length() >= 11)					// IL DD YYYY
			{
				new_date = memlastrenew.getText().trim();
				new_date = outerparent.new_date.check_date(new_date);
				// On a rejected date the dependent fields are cleared and joindate becomes empty,
				// so the change test below, comparing two empty strings, skips the recalculation.
				if (new_date.equals(""))
				{
					lblStatus.setText("The renewed date is invalid.");
					memexprdt.setText("");
					memjoindt.setText("");
					joindate = new_date;
					memrecjoin.setText("");
					Accept.setEnabled(true);
				}
				// Only an eight-character result that differs from the last accepted date triggers
				// a new expiration, so refocusing an unchanged field does nothing.
				if (!new_date.equals(joindate) & new_date.length() == 8)
				{
					wkdate = outerparent.expire_date.calculate_expiration(new_date,duration,lapse,renew,upday, " ",fymonth);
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
					memrecjoin.setText(outerparent.new_date.return_verbose_date(new_date));
					memjoindt.setText(outerparent.new_date.return_verbose_date(new_date));
					joindate = new_date;
					Accept.setEnabled(true);
				}
			}
		}
		else				// Numeric
		{
			if (memlastrenew.getText().trim().length() >= 9)					// 08/21/1999 format
			{
				new_date = memlastrenew.getText().trim();
				new_date = outerparent.new_date.check_date(new_date);
				if (new_date.equals(""))
				{
					lblStatus.setText("The renewed date is invalid.");
					memexprdt.setText("");
					memjoindt.setText("");
					joindate = new_date;
					memrecjoin.setText("");
					Accept.setEnabled(true);
				}
				if (!new_date.equals(joindate) & new_date.length() == 8)
				{
					wkdate = outerparent.expire_date.calculate_expiration(new_date,duration,lapse,renew,upday, " ",fymonth);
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
					memrecjoin.setText(outerparent.new_date.return_verbose_date(new_date));
					memjoindt.setText(outerparent.new_date.return_verbose_date(new_date));
					joindate = new_date;
					Accept.setEnabled(true);
				}
			}
		}
		
		// The type join date is refreshed on every call, valid date or not, falling back to the
		// raw renewal text.
		String sinitdate = outerparent.read_initialdate(outerparent.constID,curr_type);
		if (sinitdate.trim().equals(""))
			memtypjoin.setText(memlastrenew.getText());
		else
			memtypjoin.setText(sinitdate.substring(0,12));
		
	}
	
	//--- Update the display fields for membership data, etc.
	public void Update_Display()
	{
		String strdte = outerparent.effdate;
		strdte = outerparent.new_date.check_date(strdte);
		joindate = strdte;
		if ((strdte).equals(""))
		{
			lblStatus.setText("The dues effective date is invalid.");
			memlastrenew.setText(strdte);
		}
		else
			memlastrenew.setText(outerparent.new_date.return_verbose_date(strdte));
		
		String sinitdate = outerparent.initdate.trim();
		if (sinitdate.equals(""))
			meminitjoin.setText(memlastrenew.getText());
		else
			meminitjoin.setText(sinitdate.substring(0,12));
		
		memrecjoin.setText(memlastrenew.getText());
		
		sinitdate = outerparent.read_initialdate(outerparent.constID,bestfit_code);
		if (sinitdate.trim().equals(""))
			memtypjoin.setText(memlastrenew.getText());
		else
			memtypjoin.setText(sinitdate.substring(0,12));
		
		fillin_defaults(ndx,strdte);
	}
	
	// Create the string to be insert for the membership info
	public String Create_Insert()
	{
		String sNewline = outerparent.pad_string(outerparent.constID, 10);
		sNewline = sNewline + "~";
		String temp;
		
		// The type name is mapped back to its six-character code by name match; this branch stops
		// at the first match, the other keeps the last.
		if (!newflag && outerparent.operation == 3)
		{
			temp = memtype.getText().trim();
			for (int k=0; k < outerparent.SMemberships.getItemCount(); k++)
			{
				String tempn = outerparent.SMemberships.getItem(k);
				if (temp.equals(tempn.substring(6,36).trim()))
				{
					temp = tempn.substring(0,6);
					// When the parent has pldgtrans Y and the type's pledge column is 2 or 3, the
					// parent's pledge is marked inactive.
					if (outerparent.pldgtrans.equals("Y") && (tempn.substring(86,87).trim().equals("2")||tempn.substring(86,87).trim().equals("3")))
					{
						outerparent.pledgeactive = "N";
					}
					break;
				}
			}
		}
		else
		{
			int mbndx = Membtypes.getSelectedIndex();
			temp = Membtypes.getItem(mbndx).trim();
			for (int k=0; k < outerparent.SMemberships.getItemCount(); k++)
			{
				String tempn = outerparent.SMemberships.getItem(k);
				if (temp.equals(tempn.substring(6,36).trim()))
				{
					temp = tempn.substring(0,6);
					if (outerparent.pldgtrans.equals("Y") && (tempn.substring(86,87).trim().equals("2")||tempn.substring(86,87).trim().equals("3")))
					{
						outerparent.pledgeactive = "N";
					}
				}
			}
		}
		
		outerparent.membtype = temp;
		
		sNewline = sNewline + outerparent.pad_string(temp,6);
		sNewline = sNewline + "~";
		
		int cndx = Status.getSelectedIndex();
		temp = outerparent.MembStatus.getItem(cndx).substring(0,6).trim();
		// The blank status code becomes one space here while a blank source becomes empty;
		// pad_string then sizes both to six.
		if (temp.equals("blank"))
			temp = " ";
		sNewline = sNewline + outerparent.pad_string(temp,6);
		sNewline = sNewline + "~";
		
		cndx = Source.getSelectedIndex();
		temp = outerparent.MembSource.getItem(cndx).substring(0,6).trim();
		if (temp.equals("blank"))
			temp = "";
		sNewline = sNewline + outerparent.pad_string(temp,6);
		sNewline = sNewline + "~";
		
		// Each date is parsed and rendered again in verbose form, so any accepted input format is
		// stored the same way.
		temp = outerparent.new_date.check_date(memjoindt.getText());
		temp = outerparent.new_date.return_verbose_date(temp).trim();
		sNewline = sNewline + outerparent.pad_string(temp,12);
		sNewline = sNewline + "~";
		
		temp = outerparent.new_date.check_date(meminitjoin.getText());
		temp = outerparent.new_date.return_verbose_date(temp).trim();
		sNewline = sNewline + outerparent.pad_string(temp,12);
		sNewline = sNewline + "~";
		
		temp = outerparent.new_date.check_date(memtypjoin.getText());
		temp = outerparent.new_date.return_verbose_date(temp).trim();
		sNewline = sNewline + outerparent.pad_string(temp,12);
		sNewline = sNewline + "~";
		
		temp = outerparent.new_date.check_date(memrecjoin.getText());
		temp = outerparent.new_date.return_verbose_date(temp).trim();
		sNewline = sNewline + outerparent.pad_string(temp,12);
		sNewline = sNewline + "~";
		
		// An empty expiration is written as the literal word null, padded like a date.
		if (memexprdt.getText().equals(""))
			sNewline = sNewline + outerparent.pad_string("null",12) + "~";
		else
		{
			temp = outerparent.new_date.check_date(memexprdt.getText());
			temp = outerparent.new_date.return_verbose_date(temp).trim();
			sNewline = sNewline + outerparent.pad_string(temp,12) + "~";
		}
		
		temp = outerparent.new_date.check_date(memlastrenew.getText());
		temp = outerparent.new_date.return_verbose_date(temp).trim();
		sNewline = sNewline + outerparent.pad_string(temp,12);
		sNewline = sNewline + "~";
		
		outerparent.DeliveryDate = temp;
		
		temp = memactive.getState() ? "Y" : "N";
		if (temp.equals("N"))
			outerparent.memb_activeflag = false;
		
		sNewline = sNewline + outerparent.pad_string(temp,1);
		sNewline = sNewline + "~";
		
		temp = memcomment.getText();
		sNewline = sNewline + outerparent.pad_string(temp,255);
		
		sNewline = outerparent.go_tilde(sNewline);
		
		if (newflag)
			outerparent.expmembkey = "0";
		
		// The cards field must hold an integer or parseInt throws.
		outerparent.cards = Integer.parseInt(	memcards.getText()  );
		
		return sNewline;
	}
	
	
	// Process the button actions
	public boolean action(Event evt, Object arg)
	{
		String strdte;
		
		String cmd = String.valueOf(arg);		// a checkbox's arg is a Boolean
		
		lblStatus.setText("");
		if (evt.target instanceof Button && cmd.equals("<<Cancel>>")) 
		{
			remove(outerparent.alloc_display);
			outerparent.Cancel_exit(outerparent.updrej);
			return true;
		}
		
		strdte = memlastrenew.getText().trim();
		strdte = outerparent.new_date.check_date(strdte);
		// Every other action, a type change included, is refused while the renewal or expiration
		// date fails to parse, unless the membership is for life (or, for the expiration, has no term).
		if (strdte.equals("") && !life.equals("Y"))
		{
			lblStatus.setText("The join date is invalid.");
			Accept.setEnabled(true);
			return false;
		}
		else
		{
			strdte = memexprdt.getText().trim();
			strdte = outerparent.new_date.check_date(strdte);
			if (strdte.equals("") && !(life.equals("Y") || duration.equals("0")))
			{
				lblStatus.setText("The expiration date is invalid.");
				Accept.setEnabled(true);
				return false;
			}
			
		}
		
		//-- if selected membership is changed then fill in the proper item
		if (evt.target == Membtypes) //this is the choice membtypes
		{
			// An index of -1 means the choice has no items to select.
			if (Membtypes.getSelectedIndex() == -1)
			{
				outerparent.show_error("No Best Fit Membership Type exist","Membership Process");
				return false;
			}
			
			ndxline = Membtypes.getSelectedIndex();
			// Choice indexes equal SMemberships indexes because Membtypes was built from that list
			// in order.
			ndx2 = ndxline;
			strdte = memlastrenew.getText().trim();
			strdte = outerparent.new_date.check_date(strdte);
			fillin_defaults(ndxline,strdte);
		}
		
		if (evt.target instanceof Button)
		{
			// Rebuilds the form for a brand-new membership: the key becomes "0", operation becomes
			// 1, the type controls give way to the full choice, and the remaining buttons shift
			// left.
			if (cmd.equals("<<New>>"))
			{
				newflag = true;
				outerparent.expmembkey = "0"; //if this is a new button press then this should be zero
				if (outerparent.operation == 2)
				{
					remove(lblBestFit);
					remove(Membtypes);
					remove(lblBest);
					lblUpDwn.setText("Type:");
				}
				else
				{
					remove(memtype);
				}
				outerparent.operation = 1; /*set to new operation*/
				remove(New);
				remove(Cancel);
				remove(AcceptAll);
				
				remove(Title);
				Title = new Label("CREATE NEW MEMBERSHIP");
				Font mainFont = new Font ("TimesRoman", Font.BOLD, 14);
				Title.setFont(mainFont);
				addPosition(Title, 200,0,250,20);
				addPosition(Cancel, 230,275,80,20);
				addPosition(AcceptAll, 315,275,80,20);
				
				addPosition(Membtypes, 90,60,175,20);
				Membtypes.select(0);
				Membtypes.requestFocus();
				ndx = Membtypes.getSelectedIndex();
				
				Update_Display();
			}
			else if (cmd.equals("<<Accept All>>"))
			{
				// Disabled first so a second press cannot insert twice; the panel exits whether
				// the insert succeeds or not.
				AcceptAll.setEnabled(false);
				outerparent.newline = Create_Insert();
				if (outerparent.insert_membership(outerparent.newline,'I',true))
				{
					outerparent.exit_applet();
					return false;
				}
				else
				{
					//error inserting record
					outerparent.exit_applet();
					return false;
				}
			}
			else if (cmd.equals("<<Accept>>"))
			{
				// On a successful insert the old card, benefit and publication lists are loaded
				// for an existing membership or emptied for a new one before the parent finishes;
				// a failed insert leaves Accept disabled.
				Accept.setEnabled(false);
				outerparent.newline = Create_Insert();
				if (outerparent.insert_membership(outerparent.newline,'I',false))
				{
					//-set up the old lists for audit & ledger calcs
					if (!outerparent.expmembkey.equals("0"))
					{
						if (!outerparent.get_old_memb_info())
						{
							outerparent.exit_applet();
							return false;
						}
					}
					else
					{
						outerparent.OldCards.removeAll();  //if this is a new then the old lists need to be empty
						outerparent.OldBenefit.removeAll();
						outerparent.OldPubs.removeAll();
					}
					
					remove(outerparent.alloc_display);
					outerparent.insert_memb_finish(outerparent.updrej);
				}
			}
			else if (cmd.equals("<<Cancel>>")) 
			{
				remove(outerparent.alloc_display);
				outerparent.Cancel_exit(outerparent.updrej);
			}
		}
		return true;
	}
}
