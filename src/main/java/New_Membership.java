/*
 * Builds and runs an AWT form that adds one membership record for the constituent held by the
 * MembProcess parent, and hands a tilde-separated insert line back to that parent. Memberships
 * lays the form out. Get_Memberships chooses between a fixed type shown in a text field and a
 * Choice of all types, and Get_Lookups fills Status and Source. The date fields are seeded from
 * the parent's effective and initial dates, and fillin_defaults copies the chosen type's
 * fixed-width record into the read-only fields. handleEvent rechecks dates as the user leaves a
 * field, and action routes Cancel, type changes, Override, New, Accept and Accept All. State flows
 * both ways: the panel reads and reloads the parent's lists and fields, and writes back values
 * such as expmembkey, membtype, deductamt, holder and cards.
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

public class New_Membership extends BPanel
{
    private static final long serialVersionUID = -311618399913013586L;
    /**
     * Parent process that owns the shared lists (SMemberships, MembStatus, MembSource, MembClass,
     * NoClass, ExistMembers), the date helpers and the insert calls; most methods here read or
     * update it.
     */
    MembProcess outerparent;
    /**
     * Choice of type texts built in the same order as outerparent.SMemberships, so a selected
     * index also indexes that list; it is created only when ovrdeflg is set, and each rebuild
     * replaces it with a new Choice.
     */
    Choice Membtypes;
    /**
     * Rebuilt by Get_Lookups from MembStatus and MembSource in list order; Create_Insert relies on
     * a selected index naming the same entry in the parent list.
     */
    Choice LkupClass, Status, Source;
    /**
     * Membership Panel
     */
    Checkbox memactive = new Checkbox()
    {
        private static final long serialVersionUID = -3957216049168029637L;
        // Disabled fields drop out of focus traversal; the same override is repeated on the fields
        // below.
        public boolean isFocusable()
        {
            return isEnabled();
        }
    };
    TextField memtype = new TextField(30)
    {
        private static final long serialVersionUID = 2204499621345383220L;
        // memtype also has to be editable, so once Memberships makes it read-only, Tab skips it.
        public boolean isFocusable()
        {
            return isEnabled() & isEditable();
        }
    };
    TextField memminamt = new TextField(30)
    {
        private static final long serialVersionUID = 4709917388421503651L;
        public boolean isFocusable()
        {
            return isEnabled();
        }
    };
    TextField memclass = new TextField(30)
    {
        private static final long serialVersionUID = -7124909643163965015L;
        public boolean isFocusable()
        {
            return isEnabled();
        }
    };
    TextField memstruct = new TextField(30)
    {
        private static final long serialVersionUID = -4865792832243073180L;
        public boolean isFocusable()
        {
            return isEnabled();
        }
    };
    TextField memlevel = new TextField(30)
    {
        private static final long serialVersionUID = -3855620153349611639L;
        public boolean isFocusable()
        {
            return isEnabled();
        }
    };
    TextField memexprdt = new TextField(30)
    {
        private static final long serialVersionUID = 8114221799804851336L;
        public boolean isFocusable()
        {
            return isEnabled();
        }
    };
    TextField memcards = new TextField(30)
    {
        private static final long serialVersionUID = 3900740460796407885L;
        public boolean isFocusable()
        {
            return isEnabled();
        }
    };
    TextField memjoindt = new TextField(30)
    {
        private static final long serialVersionUID = 1596666718075097275L;
        public boolean isFocusable()
        {
            return isEnabled();
        }
    };
    TextField memcomment = new TextField(255)
    {
        private static final long serialVersionUID = -152407859419045648L;
        public boolean isFocusable()
        {
            return isEnabled();
        }
    };
    TextField memtypjoin = new TextField(30)
    {
        private static final long serialVersionUID = 6529725729754574966L;
        public boolean isFocusable()
        {
            return isEnabled();
        }
    };
    TextField memrecjoin = new TextField(30)
    {
        private static final long serialVersionUID = 6994214565211815933L;
        public boolean isFocusable()
        {
            return isEnabled();
        }
    };
    TextField meminitjoin = new TextField(30)
    {
        private static final long serialVersionUID = -124776785218653930L;
        public boolean isFocusable()
        {
            return isEnabled();
        }
    };
    TextField memlastrenew = new TextField(30)
    {
        private static final long serialVersionUID = 5349075864275315054L;
        public boolean isFocusable()
        {
            return isEnabled();
        }
    };
    /**
     * Title Panel Objects
     */
    Label Title = new Label("");
    /**
     * Red message line for date and input errors; action clears it at the start of every action
     * event before validating.
     */
    Label lblStatus = new Label("");
    Label lblBestFit = new Label("");
    /**
     * Bottom Panel Objects
     */
    Button Accept = new Button("<<Accept>>");
    /**
     * action identifies buttons by these label strings, so a label changed here must also be
     * changed in action.
     */
    Button AcceptAll = new Button("<<Accept All>>");
    Button Override = new Button("<<Override>>");
    Button New = new Button("<<New>>");
    Button Cancel = new Button("<<Cancel>>");

    /**
     * Values read from an existing membership record by Get_ExpMemb_Info; blank columns are
     * replaced by fallback dates, or by 0 for the level.
     */
    String expmemblevel;
    String exptemp, expmembinidt;
    String expmembtypedt;
    String expmembrcndt;
    String expmembexpdt;
    String expmembjoindt;
    /**
     * Set to outerparent.nexti in Memberships and used by fillin_defaults as the index into
     * outerparent.allocttl; the loops below declare their own i and leave this field alone.
     */
    int i;
    /**
     * ndx is the type index fillin_defaults reads from SMemberships when the form is built or
     * redrawn; it stays 0 unless Override or New sets it.
     */
    int ndx, ndx2;
    int rejoin;
    /**
     * Index of the latest Membtypes selection, passed to Get_ExpMemb_Info and fillin_defaults.
     */
    int ndxline;
    /**
     * Type parameters copied by fillin_defaults from the selected record; update_dates reuses
     * duration, lapse, renew, upday and fymonth to recompute the expiration, and joindate holds
     * the last renewal date that was applied.
     */
    String struct_code, level_val, crds, renew,
            upday, lapse, duration, wkdate, fymonth, life, joindate, min_amount;
    String bestfit_val, bestfit_code, bestfit_level;
    String text;
    double deduct_temp;

    /**
     * active is the checkbox's starting state; newflag means the type is picked from the full
     * Choice, and ovrdeflg means that Choice has replaced the fixed type.
     */
    boolean active          = true;
    boolean newflag         = false;
    boolean ovrdeflg        = false;
    private Color backColor;

    /**
     * With the null layout every component is placed by addPosition at explicit coordinates, and
     * paint draws captions at matching positions.
     */
    New_Membership(MembProcess mp, Color backClr)
    {
        outerparent = mp;
        backColor = backClr;
		this.setLayout(null);

    }
    /**
     * the init method
     */
    public void init()
    {

    }

    /**
     * Captions are drawn rather than added as Labels. Each row is 25 pixels below the previous
     * one, and addEveryObject places its field 15 pixels above the caption baseline, so moving a
     * field means moving its caption here as well.
     */
    public void paint(Graphics g)
    {
          g.drawString("Type:", 3, 45);
          g.drawString("Min. Amt:", 300, 45);
          g.drawString("Renewal Date:", 3, 70);
          g.drawString("Expiration Date:", 300, 70);
          g.drawString("Status:", 3, 95);
          g.drawString("Source:", 300, 95);
          g.drawString("Initial Join Date:", 3, 120);
          g.drawString("Recent Join Date:", 300, 120);
          g.drawString("Type Join Date:", 3, 145);
          g.drawString("Joined Date:", 300, 145);
          g.drawString("Classification:", 3, 170);
          g.drawString("Structure:", 300, 170);
          g.drawString("Level:", 3, 195);
          g.drawString("# of Cards:", 300, 195);
          g.drawString("Comments:", 3, 220);

    }

    /**
     * Builds the whole form in a fixed order because later steps read what earlier ones set.
     * Get_Memberships sets newflag and Membtypes, and Get_Lookups creates Status and Source before
     * fillin_defaults selects in them. The date fields are filled before fillin_defaults falls
     * back to memlastrenew.
     */
    public void Memberships()
    {
        System.out.println("Add a New Membership Panel");
        // Kept in field i for the allocation lookup in fillin_defaults.
        i = outerparent.nexti;
        // "0" means no existing membership key; Get_ExpMemb_Info replaces it when an existing
        // record is read.
        outerparent.expmembkey = "0";
        Accept.setVisible(true);
        Cancel.setVisible(true);
        AcceptAll.setVisible(true);

        Font lblerr = new Font("TimesRoman", Font.BOLD, 12);
		lblStatus.setFont(lblerr);
		lblStatus.setForeground(Color.red);
		addPosition(lblStatus, 20, 260, 250, 20);

        // Load the membership types
        Get_Memberships();
        Font fnt1 = new Font("TimesRoman", Font.BOLD, 12);
        Title.setFont(fnt1);
        // Only the M and D flags place the title here, and they differ only in horizontal
        // position.
        if (outerparent.insert_flg.equals("M"))
        {
            Title.setText("CREATE NEW MEMBERSHIP");
        	addPosition(Title, 150, 00, 350, 20);
        }
        else if (outerparent.insert_flg.equals("D"))
        {
        	Title.setText("CREATE NEW MEMBERSHIP");
        	addPosition(Title, 200, 0, 350, 20);
        }

        // In new mode the first type is preselected and ndx takes its index 0, so fillin_defaults
        // shows that type; otherwise the fixed type text is made read-only.
        if (newflag )
        {
	            	System.out.println("newflag == true");
	            	Membtypes.select(0);
	            	Membtypes.requestFocus();
	            	ndx=Membtypes.getSelectedIndex();
	}
	else
	{
	    memtype.setEditable(false);
	}

        // Replaces the checkbox created at field initialisation with a labelled one before it is
        // added, so this instance is the one shown and read by Create_Insert.
        memactive = new Checkbox("Active?")
        {
            private static final long serialVersionUID = 1485054730299113251L;

            public boolean isFocusable()
            {
                return isEnabled();
            }
        };
        memactive.setState(active);
//--------------------------------------------------------------------------
        // Fill the Status and Source choices
        Get_Lookups();
        // check_date returns an empty string when the date cannot be read; its result becomes
        // joindate, which update_dates later compares to detect a changed renewal date.
        String w_date = outerparent.new_date.check_date(outerparent.effdate);
        joindate = w_date;
        // On failure the renewal field ends up with the first 12 characters of the raw effdate, so
        // effdate must be at least 12 characters long or substring throws.
        if (w_date.equals(""))
        {
            lblStatus.setText("The dues effective date is invalid.");
            memlastrenew.setText(w_date);
            memlastrenew.setText(outerparent.effdate.substring(0,12));
        }
        else
        {
            memlastrenew.setText(outerparent.new_date.return_verbose_date(w_date));
        }
        // The joined and recent join dates start equal to the renewal date; the initial join date
        // uses the parent's initdate cut to 12 characters when that is set.
        memjoindt.setText(memlastrenew.getText());
        String wk = outerparent.initdate.trim();
        if (wk.equals(""))
        {
        	meminitjoin.setText(memlastrenew.getText());
        }
        else
        {
            meminitjoin.setText(wk.substring(0, 12));
        }
        memrecjoin.setText(memlastrenew.getText());
        // A blank result falls back to the renewal date; fillin_defaults below overwrites this
        // field with the date for the selected type's code.
        String type_join_dt = outerparent.read_initialdate(outerparent.constID, bestfit_code);
        if (type_join_dt.trim().equals(""))
        {
            memtypjoin.setText(memlastrenew.getText());
        }
        else
        {
            memtypjoin.setText(type_join_dt.substring(0, 12));
        }

        // Join dates, amount, class, structure, cards and level are locked; renewal, expiration,
        // comment, status, source and the checkbox stay editable, though Source is disabled later
        // for DUES users.
        enable_fields(false);

        fillin_defaults(ndx, w_date);
        addEveryObject();
        memlastrenew.requestFocus();
    }

    /**
     * Places the type control that matches the mode, then the data fields and the bottom buttons.
     * Override is added only when neither flag is set, and New only when ovrdeflg is set without
     * newflag. For example, an empty SMemberships sets both flags, so neither button appears.
     */
    private void addEveryObject()
    {
        if(newflag)
        {
            addPosition(Membtypes, 90, 30, 175, 20);
            Membtypes.requestFocus();
        }
        else
        {
            addPosition(memtype, 90, 30, 175, 20);
        }
        
        addPosition(memminamt, 355, 30, 60, 20);
        addPosition(memactive, 465, 30, 75, 20);
        addPosition(memlastrenew, 90, 55, 100, 20);
        addPosition(memexprdt, 410, 55, 100, 20);
        addPosition(Status, 90, 80, 150, 20);
        addPosition(Source, 410, 80, 120, 20);
        addPosition(meminitjoin, 90, 105, 100, 20);
        addPosition(memrecjoin, 410, 105, 100, 20);
        addPosition(memjoindt, 410, 130, 100, 20);
        addPosition(memtypjoin, 90, 130, 100, 20);
        addPosition(memclass, 90, 155, 175, 20);
        addPosition(memstruct, 410, 155, 70, 20);
        addPosition(memlevel, 90, 180, 50, 20);
        addPosition(memcards, 410, 180, 50, 20);
        addPosition(memcomment, 90, 205, 430, 20);
        
        // Bottom panel
		addPosition(Accept, 135, 240, 80, 20);
		if (ovrdeflg && !newflag)
        {
            addPosition(New, 220, 240, 80, 20);
        }
        else if (!newflag)
        {
            addPosition(Override, 220, 240, 80, 20);
        }
		addPosition(AcceptAll, 305, 240, 80, 20);
		addPosition(Cancel, 390, 240, 80, 20);
		
		// DUES users cannot change the source, which fillin_defaults takes from the parent's
		// get_source for that group.
		if (outerparent.usergrp_processing.equals("DUES"))
        {
            Source.setEnabled(false);
        }
    }

    /**
     * Locks the derived fields by making them read-only, painting them in the panel's background
     * colour and disabling them, which also drops them from focus through their isFocusable
     * overrides; passing true changes nothing.
     */
    private void enable_fields(boolean flag)
    {
        if (!flag)
        {
            memjoindt.setEditable(false);
            meminitjoin.setEditable(false);
            memrecjoin.setEditable(false);
            memtypjoin.setEditable(false);
            memminamt.setEditable(false);
            memclass.setEditable(false);
            memstruct.setEditable(false);
            memcards.setEditable(false);
            memlevel.setEditable(false);
            memjoindt.setBackground(backColor);
            meminitjoin.setBackground(backColor);
            memrecjoin.setBackground(backColor);
            memtypjoin.setBackground(backColor);
            memminamt.setBackground(backColor);
            memclass.setBackground(backColor);
            memstruct.setBackground(backColor);
            memcards.setBackground(backColor);
            memlevel.setBackground(backColor);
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

    /**
     * Chooses the type mode. An empty SMemberships reloads every type through get_all_memb_types
     * and sets both flags, and insert_flg M sets both flags without reloading. In either case
     * Cancel and Accept All move left into the space Override would use. Otherwise the first entry
     * of SMemberships is shown as the fixed type.
     */
    public void Get_Memberships()
    {

        if(outerparent.SMemberships.getItemCount() == 0)
        {
            System.out.println("SMemberships: " + outerparent.SMemberships.getItemCount());
            remove(Title);

                Title = new Label("CREATE NEW MEMBERSHIP");

            Font pmt = new Font("TimesRoman", Font.BOLD, 14);
            Title.setFont(pmt);
            addPosition(Title, 200, 0, 250, 20);
            outerparent.Memberships.removeAll();
            outerparent.SMemberships.removeAll();
            outerparent.get_all_memb_types();
            ovrdeflg = true;
            newflag  = true;
            Cancel.setVisible(false);
            addPosition(Cancel, 230, 240, 80, 20);
            Cancel.setVisible(true);
            AcceptAll.setVisible(false);
            addPosition(AcceptAll, 315, 240, 80, 20);
            AcceptAll.setVisible(true);
        }

        if (outerparent.insert_flg.equals("M"))
        {
            System.out.println("insert_flg.equals: M");
            ovrdeflg = true;
            newflag  = true;
            Cancel.setVisible(false);
            addPosition(Cancel, 230, 240, 80, 20);
            AcceptAll.setVisible(false);
            addPosition(AcceptAll, 315, 240, 80, 20);
            Cancel.setVisible(true);
            AcceptAll.setVisible(true);
        }

        // Both branches above set both flags, so in those cases neither New nor Override is added
        // here.
        if (ovrdeflg && !newflag)
        {
            addPosition(New, 230, 240, 80, 20);
        }
        else if (!newflag)
        {
            addPosition(Override, 230, 240, 80, 20);
        }

        if (!ovrdeflg)
        {
            System.out.println("ovrdeflg equals: false");
            // Columns 6 to 36 of a type record are the text shown for that type; the first six
            // columns are the code that Create_Insert writes.
            String Memb_val_out = outerparent.SMemberships.getItem(0).substring(6, 36).trim();
            memtype.setText(Memb_val_out);
        }
        else
        {
            Membtypes = new Choice();
            Membtypes.setVisible(false);
			System.out.println ("outerparent.SMemberships.getItemCount() equals: outerparent.SMemberships.getItemCount()");
			for (int ndx = 0; ndx < outerparent.SMemberships.getItemCount(); ndx++)
			{
				// The untrimmed 30-character text is added, so Create_Insert trims before matching
				// it back to a record.
				String Memb_val_out = outerparent.SMemberships.getItem(ndx).substring(6, 36);
				Membtypes.add(Memb_val_out);
			}
		}
    }

    /**
     * Each call builds new Status and Source Choices from the parent lists; status text is
     * uppercased so that fillin_defaults can find the entry NEW.
     */
    public void Get_Lookups()
    {
        Status = new Choice()
        {
            private static final long serialVersionUID = -6876364866146027681L;
            public boolean isFocusable()
            {
                return isEnabled();
            }
        };
		Status.setVisible(false);
        for (int i = 0; i < outerparent.MembStatus.getItemCount(); i++)
        {
            String getmemb = outerparent.MembStatus.getItem(i).substring(6, 36).trim().toUpperCase();
            Status.add(getmemb);
        }

        Source = new Choice();
		Source.setVisible(false);
        for (int i = 0; i < outerparent.MembSource.getItemCount(); i++)
        {
            String getsrc = outerparent.MembSource.getItem(i).substring(6, 36).trim();
            Source.add(getsrc);
        }
    }

    /**
     * Reads the fixed-width ExistMembers record at val, the same index as the Membtypes selection,
     * and fills the join date fields from it. The columns used are key 0 to 13, joined 20 to 32,
     * level 76 to 82, initial 82 to 94, type 112 to 124, recent 142 to 154 and expiration 172 to
     * 184. Blank joined, initial and expiration dates fall back to the renewal date; blank type
     * and recent dates fall back to the initial date.
     */
    private void Get_ExpMemb_Info(int val)
    {
        String expmemb = outerparent.ExistMembers.getItem(val);
        // This key replaces the "0" set by Memberships, so the insert refers to the existing
        // record.
        outerparent.expmembkey = expmemb.substring(0, 13).trim();
        expmembjoindt = expmemb.substring(20, 32).trim();
        if (expmembjoindt.equals("") || expmembjoindt.equals(null))
        {
            expmembjoindt = memlastrenew.getText();
        }
        expmemblevel = expmemb.substring(76, 82).trim();
        if (expmemblevel.equals("") || expmemblevel.equals(null))
        {
            expmemblevel = "0";
        }
        expmembinidt = expmemb.substring(82, 94).trim();
        if (expmembinidt.equals("") || expmembinidt.equals(null))
        {
            expmembinidt = memlastrenew.getText();
        }
        expmembexpdt = expmemb.substring(172, 184).trim();
        if (expmembexpdt.equals("") || expmembexpdt.equals(null))
        {
            expmembexpdt = memlastrenew.getText();
        }
        expmembexpdt = outerparent.new_date.check_date(expmembexpdt);
        expmembtypedt = expmemb.substring(112, 124).trim();
        if (expmembtypedt.equals("") || expmembtypedt.equals(null))
        {
            expmembtypedt = expmembinidt;
        }
        expmembrcndt = expmemb.substring(142, 154).trim();
        if (expmembrcndt.equals("") || expmembrcndt.equals(null))
        {
            expmembrcndt = expmembinidt;
        }
        expmembjoindt = outerparent.new_date.check_date(expmembjoindt);
        if (expmembjoindt.equals(""))
        {
            lblStatus.setText("The memberships join date is invalid.");
            memjoindt.setText(memlastrenew.getText());
	    }
        else
        {
            // With updwnflg set, the joined field follows the renewal date; otherwise it shows the
            // record's type date, while the joined date read above only decides whether the
            // message is shown.
            if (outerparent.updwnflg)
            {
                memjoindt.setText(memlastrenew.getText());
            }
            else
            {
                memjoindt.setText(outerparent.new_date.return_verbose_date(expmembtypedt));
            }
        }
        // Same bestfit_code lookup as in Memberships; fillin_defaults, which action calls right
        // after this, then replaces the field for the selected type.
        String type_join_dt = outerparent.read_initialdate(outerparent.constID, bestfit_code);
        if (type_join_dt.trim().equals(""))
        {
            memtypjoin.setText(memlastrenew.getText());
        }
        else
        {
            memtypjoin.setText(type_join_dt.substring(0, 12));
        }
        expmembrcndt = outerparent.new_date.check_date(expmembrcndt);
        if (expmembrcndt.equals(""))
        {
            lblStatus.setText("The memberships type join date is invalid.");
            memrecjoin.setText(memlastrenew.getText());
        }
        else
        {
            memrecjoin.setText(outerparent.new_date.return_verbose_date(expmembrcndt));
        }
        // The initial join date comes from the parent's initdate, falling back to the renewal
        // date, not from the record read above.
        String initdt = outerparent.initdate.trim();
        if (initdt.equals(""))
        {
        	meminitjoin.setText(memlastrenew.getText());
        }
        else
        {
            meminitjoin.setText(initdt.substring(0, 12));
        }
	}

    /**
     * Copies the fixed-width SMemberships record at ndx into the read-only fields, selects default
     * status and source, and computes the expiration from w_date. For insert_flg D it also works
     * out the amount to deduct from the allocation. Columns used: code 0 to 6, minimum amount 36
     * to 44, structure 44 to 45, class code 45 to 51, duration 51 to 57, renew 57 to 59, upday 59
     * to 61, cards 61 to 65, level 67 to 73, lapse 79 to 81, the Y flag 85 to 86, fymonth 87 to 89
     * and life 90 to 91. A record shorter than 91 characters throws.
     */
    private void fillin_defaults(int ndx, String w_date)
    {
        int matchfound = 0;
        deduct_temp = 0.0;

        String membtype = outerparent.SMemberships.getItem(ndx);
        String membtyp = membtype.substring(0, 6);
        String type_join_dt = outerparent.read_initialdate(outerparent.constID, membtyp);
        if (type_join_dt.trim().equals(""))
        {
            memtypjoin.setText(memlastrenew.getText());
        }
        else
        {
            memtypjoin.setText(type_join_dt.substring(0, 12));
        }
        // The class text comes from MembClass by matching the type's six-character class code,
        // then from NoClass; with no match in either list, memclass keeps its previous text.
        for (int i = 0; i < outerparent.MembClass.getItemCount(); i++)
        {
            String classstr = outerparent.MembClass.getItem(i);
            if (classstr.substring(0, 6).equals(membtype.substring(45, 51)))
            {
                matchfound = 1;
                memclass.setText(classstr.substring(6, 36).trim());
                break;
            }
        }
        if (matchfound == 0)
        {
            for (int i = 0; i < outerparent.NoClass.getItemCount(); i++)
            {
               String classstr = outerparent.NoClass.getItem(i);
               if (classstr.substring(0, 6).equals(membtype.substring(45, 51)))
               {
                matchfound = 1;
                memclass.setText(classstr.substring(6, 36).trim());
                break;
               }
            }
        }
        String min_amt = membtype.substring(36, 44);
        min_amt = outerparent.format_field(min_amt);
        memminamt.setText(min_amt);
        struct_code = membtype.substring(44, 45).trim();
        // Only structure code P shows Primary; any other value, blank included, shows Secondary.
        if (struct_code.equals("P"))
        {
            memstruct.setText("Primary");
        }
        else
        {
            memstruct.setText("Secondary");
        }
        crds = membtype.substring(61, 65).trim();
        memcards.setText(crds);
        level_val = membtype.substring(67, 73).trim();
        memlevel.setText(level_val);

        // The default status is whichever Status entry reads NEW; without one the current
        // selection is kept.
        String stat = "NEW";
        for (int i = 0; i < Status.getItemCount(); i++)
        {
            String Match = Status.getItem(i).trim().toUpperCase();
            if (Match.equals(stat))
            {
               Status.select(i);
               break;
            }
        }

        // "blank " is padded to six characters so the substring(0,6) match below works; a DUES
        // source from get_source must likewise be at least six characters long.
        String source = "blank ";
        if (outerparent.usergrp_processing.equals("DUES"))
        {
            source = outerparent.get_source();
            if (source.trim().length() == 0)
            {
                source = "blank ";
            }
        }

        // Source holds MembSource's entries in the same order, so the index found in the parent
        // list selects the matching entry here.
        for (int i = 0; i < outerparent.MembSource.getItemCount(); i++)
        {
            if (outerparent.MembSource.getItem(i).substring(0,6).equals(source.substring(0,6)))
            {
             Source.select(i);
             break;
            }
        }

        fymonth = membtype.substring(87,89);
        joindate = w_date;
        duration = membtype.substring(51, 57).trim();
        life = membtype.substring(90,91);
        // A zero duration or a life flag of Y leaves the expiration blank. Create_Insert then
        // writes the text "null", and action skips its expiration check for both.
        if (duration.equals("0") || life.equals("Y"))
        {
          wkdate = "";
          memexprdt.setText("");
        }
        else
        {
          // Only the exact text 0 is caught above, so a blank duration arrives here and is passed
          // on as 0; blank upday and lapse also become 0.
          if (duration.equals("") || duration.equals(null))
          {
              duration = "0";
          }
          renew = membtype.substring(57, 59).trim();
          upday = membtype.substring(59, 61).trim();
          if (upday.equals("") || upday.equals(null))
          {
             upday = "0";
          }
          lapse = membtype.substring(79, 81).trim();
          if (lapse.equals("") || lapse.equals(null))
          {
              lapse = "0";
          }
          // The single-space argument is passed the same way in update_dates; an empty result
          // leaves the expiration blank and shows the effective-date message.
          wkdate = outerparent.expire_date.calculate_expiration(w_date, duration,
                              lapse, renew, upday, " ", fymonth);
          if (wkdate.equals(""))
          {
           lblStatus.setText("The dues effective date is invalid.");
           memexprdt.setText(wkdate);
          }
          else
          {
           lblStatus.setText("");
           memexprdt.setText(outerparent.new_date.return_verbose_date(wkdate));
          }
        }
        // For insert_flg D with the Y flag and a non-blank matchamt, the deduction is how far the
        // type's minimum exceeds allocttl[i]. With a minimum of 50.00 and allocttl[i] 30,
        // deduct_temp is 20 and holder is matchamt minus 20, so a matchamt of 100 leaves 80. With
        // allocttl[i] 60 both are 0. min_amount must parse as a double or valueOf throws.
        if (outerparent.insert_flg.equals("D"))
        {
            min_amount = membtype.substring(36, 44).trim();
            if (membtype.substring(85, 86).trim().toUpperCase().equals("Y") &&
                    !(outerparent.matchamt.equals("")))
            {
                	if (Double.valueOf(min_amount).doubleValue() <= outerparent.allocttl[i])
            		{
                		deduct_temp = 0;
                		outerparent.deductamt = 0;
                		outerparent.holder = 0;
 	        	}
          		else
           		{
                		deduct_temp = Double.valueOf(min_amount).doubleValue() - outerparent.allocttl[i];
                		outerparent.holder = Double.valueOf(outerparent.matchamt).doubleValue() - deduct_temp;
 	        	}
            		outerparent.deductamt = deduct_temp;
				// On every D path the allocation display recalculates from the new deductamt and
				// holder.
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
	}

    /**
     * Reseeds the renewal and join dates from effdate, then reapplies the type at ndx and
     * repaints; Override and New call it after picking the first type. Unlike Memberships, an
     * invalid effdate leaves the renewal field blank.
     */
    public void Update_Display()
    {
        String w_date = outerparent.effdate;
        w_date = outerparent.new_date.check_date(w_date);
        joindate = w_date;
        if (w_date.equals(""))
        {
            lblStatus.setText("The dues effective date is invalid.");
            memlastrenew.setText(w_date);
        }
        else
        {
          memlastrenew.setText(outerparent.new_date.return_verbose_date(w_date));
        }
        memjoindt.setText(memlastrenew.getText());
        String wk = outerparent.initdate.trim();
        if (wk.equals(""))
        {
        	meminitjoin.setText(memlastrenew.getText());
        }
        else
        {
            meminitjoin.setText(wk.substring(0, 12));
        }
        memrecjoin.setText(memlastrenew.getText());
        String type_join_dt = outerparent.read_initialdate(outerparent.constID, bestfit_code);
        if (type_join_dt.trim().equals(""))
        {
            memtypjoin.setText(memlastrenew.getText());
        }
        else
        {
            memtypjoin.setText(type_join_dt.substring(0, 12));
        }
        fillin_defaults(ndx, w_date);
        repaint();
    }

    /**
     * Builds the insert line. Each value is padded by pad_string to a fixed width and followed by
     * a tilde, in this order: constID 10, type code 6, status 6, source 6, joined 12, initial join
     * 12, type join 12, recent join 12, expiration 12, renewal 12, active flag 1 and comment 255.
     * go_tilde then runs on the whole line. Dates pass through check_date and return_verbose_date,
     * so typed dates are written in return_verbose_date's form.
     */
    public String Create_Insert()
    {
        int mip = 0;
	String instr = "";
	String date_out = "";
        instr = instr + outerparent.pad_string(outerparent.constID, 10);
        instr = instr + "~";
        // The shown text is matched against columns 6 to 36 of each SMemberships record to recover
        // its six-character code; with no match, the text itself goes to pad_string.
        if (ovrdeflg || newflag)
        {
            date_out = Membtypes.getItem(Membtypes.getSelectedIndex());
            date_out = date_out.trim();
	    for (int i = 0; i < outerparent.SMemberships.getItemCount(); i++)
            {
                String matchstr = outerparent.SMemberships.getItem(i);
                if (date_out.equals(matchstr.substring(6, 36).trim()))
                {
		            date_out = matchstr.substring(0, 6);
                    // When pldgtrans is Y, a type whose column 86 holds 2 or 3 sets pledgeactive
                    // to N; nothing here sets it back.
                    if (outerparent.pldgtrans.equals("Y") &&
				(matchstr.substring(86, 87).trim().equals("2") ||
                                matchstr.substring(86, 87).trim().equals("3")))
					outerparent.pledgeactive = "N";
                    break;
	    	}
	    }
       }
        else
        {
           date_out = memtype.getText().trim();
           for (int i = 0; i < outerparent.SMemberships.getItemCount(); i++)
           {
               String matchstr = outerparent.SMemberships.getItem(i);
               if (date_out.equals(matchstr.substring(6, 36).trim()))
               {
                 date_out = matchstr.substring(0, 6);
                 if (outerparent.pldgtrans.equals("Y") &&
                         (matchstr.substring(86, 87).trim().equals("2") ||
                             matchstr.substring(86, 87).trim().equals("3")))
		         {
                    outerparent.pledgeactive = "N";
                 }
                break;
               }
          }
      }
        // The parent's membtype receives the resolved code.
        outerparent.membtype = date_out;
        instr = instr + outerparent.pad_string(date_out, 6);
        instr = instr + "~";
        date_out = "";
        // Status indexes line up with MembStatus entries, so the code is read from the parent
        // list; the code blank, or no selection, is written as a single space.
        mip = Status.getSelectedIndex();
        if (mip >= 0)
        {
            date_out = outerparent.MembStatus.getItem(mip);
            date_out = date_out.substring(0, 6).trim();
            if (date_out.equals("blank"))
            {
            date_out = " ";
            }
        }
        else
        {
            date_out = " ";
        }
        instr = instr + outerparent.pad_string(date_out, 6);
        instr = instr + "~";
        date_out = "";
        mip = Source.getSelectedIndex();
        if (mip >= 0)
        {
            date_out = outerparent.MembSource.getItem(mip);
            date_out = date_out.substring(0, 6).trim();
            if (date_out.equals("blank"))
            {
            date_out = " ";
            }
        }
        else
        {
            date_out = " ";
        }
        instr = instr + outerparent.pad_string(date_out, 6);
        instr = instr + "~";
        date_out = "";
        date_out = outerparent.new_date.check_date(memjoindt.getText());
        date_out = outerparent.new_date.return_verbose_date(date_out).trim();
        instr = instr + outerparent.pad_string(date_out, 12);
        instr = instr + "~";
        date_out = "";
        date_out = outerparent.new_date.check_date(meminitjoin.getText());
        date_out = outerparent.new_date.return_verbose_date(date_out).trim();
        instr = instr + outerparent.pad_string(date_out, 12);
        instr = instr + "~";
        date_out = "";
        date_out = outerparent.new_date.check_date(memtypjoin.getText());
        date_out = outerparent.new_date.return_verbose_date(date_out).trim();
        instr = instr + outerparent.pad_string(date_out, 12);
        instr = instr + "~";
        date_out = "";
        date_out = outerparent.new_date.check_date(memrecjoin.getText());
        date_out = outerparent.new_date.return_verbose_date(date_out).trim();
        instr = instr + outerparent.pad_string(date_out, 12);
        instr = instr + "~";
        date_out = "";
	// An empty expiration, as left for life or zero-duration types, is written as the text null
	// instead of a date.
	if(memexprdt.getText().equals(""))
	{
	    date_out = "null";
	    instr = instr + outerparent.pad_string(date_out, 12);
	    instr = instr + "~";
	    date_out = "";
	}
	else
	{
	    date_out = outerparent.new_date.check_date(memexprdt.getText());
	    date_out = outerparent.new_date.return_verbose_date(date_out).trim();
	    instr = instr + outerparent.pad_string(date_out, 12);
	    instr = instr + "~";
	    date_out = "";
	}
	date_out = outerparent.new_date.check_date(memlastrenew.getText());
	date_out = outerparent.new_date.return_verbose_date(date_out).trim();
	instr = instr + outerparent.pad_string(date_out, 12);
	instr = instr + "~";
    // The parent's DeliveryDate receives the formatted renewal date.
    outerparent.DeliveryDate = date_out;
	// An unchecked box also clears the parent's memb_activeflag; a checked box leaves that flag as
	// it was.
	if (memactive.getState())
	{
	    date_out = "Y";
	}
	else
	{
	    date_out = "N";
        outerparent.memb_activeflag=false;
	}
	instr = instr + outerparent.pad_string(date_out, 1);
	instr = instr + "~";
	String text  = memcomment.getText();
	instr = instr + outerparent.pad_string(text, 255);
	instr = outerparent.go_tilde(instr);
        // New mode inserts with key 0 even if an existing record was read earlier.
        if (newflag)
        {
            outerparent.expmembkey ="0";
        }
	// memcards must hold an integer, as fillin_defaults sets from the type record, or parseInt
	// throws NumberFormatException before the line is returned.
	outerparent.cards = Integer.parseInt(memcards.getText());
     return instr;
   }

   /**
    * Replaces Membtypes with a hidden Choice of every SMemberships text in list order; callers add
    * it to the panel and select an entry.
    */
   public void Get_All_Memberships()
   {
	Membtypes = new Choice();
	Membtypes.setVisible(false);
        for (int i = 0; i <= (outerparent.SMemberships.getItemCount() - 1); i++)
	{
	   String Member_val_out = outerparent.SMemberships.getItem(i).substring(6, 36);
	   Membtypes.add(Member_val_out);
	}
   }
//-----------------------------------------------------------
// Recheck the dates when a date field loses focus or gets Enter
    public boolean handleEvent(Event e)
    {
        // Focus loss on the joined or the renewal field runs update_dates, which reads only the
        // renewal field whichever of the two fired.
        if ((e.target == memjoindt) && (e.id == Event.LOST_FOCUS))
        {
            update_dates();
        }
        else if ((e.target == memexprdt) && (e.id == Event.LOST_FOCUS))
        {
		check_new_date();
        }
        else if ((e.target == memlastrenew) && (e.id == Event.LOST_FOCUS))
        {
            update_dates();
        }
        else if (e.id == Event.KEY_PRESS && e.key == Event.ENTER)  // only Enter: other keys are not yet in the field
        {
            // Enter on the renewal field is not handled here; that date is rechecked only when the
            // field loses focus.
            if (e.target == memjoindt)
            {
                update_dates();
            }
            else if (e.target == memexprdt)
            {
                check_new_date();
            }
	}
	// The event is always passed on to the base class, which hands actions on to action.
	return super.handleEvent(e);
   }
//---------------- Validate and reformat the expiration date -----------------
    public void check_new_date()
    {
        // Text that starts with a letter after uppercasing (codes 65 to 90) is checked only once
        // it has at least 11 characters; other text needs 9. Shorter text, for example an 8-digit
        // entry, is left as typed with no message. The field is cleared when check_date rejects
        // the text, and only an 8-character result is reformatted.
        String text = memexprdt.getText().toUpperCase();
        if (text.trim().length() > 0 && (text.charAt(0) >= 65 && text.charAt(0) <= 90))
        {

            if (memexprdt.getText().trim().length() >= 11)
            {
                String date_out = outerparent.new_date.check_date(memexprdt.getText().trim());
                if (date_out.equals(""))
                {
                   lblStatus.setText("The expiration date is invalid.");
                   memexprdt.setText("");
                   // Accept is re-enabled in each checked outcome, so a failed check does not
                   // leave it disabled.
                   Accept.setEnabled(true);
                }
                else
                {
                    if (date_out.length() == 8)
                    {
                        lblStatus.setText("");
                        memexprdt.setText(outerparent.new_date.return_verbose_date(date_out));
                        Accept.setEnabled(true);
                    }
                }
            }
         }
         else if(memexprdt.getText().trim().length() >= 9)
         {
          	String date_out = outerparent.new_date.check_date(memexprdt.getText().trim());
	  	if (date_out.equals(""))
	  	{
	         	lblStatus.setText("The expiration date is invalid.");
                 	memexprdt.setText("");
                 	Accept.setEnabled(true);
          	}
          	else
          	{
              	if (date_out.length() == 8)
              	{
                      	lblStatus.setText("");
                	memexprdt.setText(outerparent.new_date.return_verbose_date(date_out));
                        Accept.setEnabled(true);
          	}
          	}
	     }
    }

    /**
     * Rechecks the renewal date with the same length rules as check_new_date. An invalid date
     * clears the expiration and the joined, recent and type join dates. A valid 8-character date
     * that differs from joindate recomputes the expiration from the type parameters of the last
     * fillin_defaults call. It then resets the join dates to the new date, with the initial join
     * still preferring initdate, and stores it in joindate.
     */
    public void update_dates()
    {
        String text = memlastrenew.getText().toUpperCase();
        if (text.trim().length() > 0 && (text.charAt(0) >= 65 && text.charAt(0) <= 90))
        {
            if (memlastrenew.getText().trim().length() >= 11)
            {
               String date_out = outerparent.new_date.check_date(memlastrenew.getText().trim());
               if (date_out.equals(""))
               {
                    lblStatus.setText("The renewed date is invalid.");
                    memexprdt.setText("");
                    memjoindt.setText("");
                    // joindate is cleared, so any valid date entered next counts as a change.
                    joindate = date_out;
                    memrecjoin.setText("");
                    memtypjoin.setText("");
		    Accept.setEnabled(true);
                }
                else
                {
                    // Comparing with joindate stops a repeated focus loss with the same renewal
                    // date from overwriting an expiration the user has typed.
                    if (!(date_out.equals(joindate)) & (date_out.length()) == 8)
                    {
                        wkdate = outerparent.expire_date.calculate_expiration(date_out, duration,
                                      lapse, renew, upday, " ", fymonth);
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
		 			meminitjoin.setText("");
            			String initdt = outerparent.initdate.trim();
            			if (initdt.equals(""))
            			{
            				meminitjoin.setText(memlastrenew.getText());
            			}
            			else
            			{
            	   			meminitjoin.setText(initdt.substring(0, 12));
            			}
                        memrecjoin.setText(outerparent.new_date.return_verbose_date(date_out));
                        memtypjoin.setText(outerparent.new_date.return_verbose_date(date_out));
                        memjoindt.setText(outerparent.new_date.return_verbose_date(date_out));
		 		        joindate = date_out;
		 		        Accept.setEnabled(true);
                    }
                }
             }
          }
        else if(memlastrenew.getText().trim().length() >= 9)
        {
           // Same steps as the branch above, for text that does not start with a letter.
           String date_out = outerparent.new_date.check_date(memlastrenew.getText().trim());
           if (date_out.equals(""))
           {
               lblStatus.setText("The renewed date is invalid.");
               memexprdt.setText("");
               memjoindt.setText("");
               joindate = date_out;
               memrecjoin.setText("");
               memtypjoin.setText("");
               Accept.setEnabled(true);
            }
            else
            {
                if (!(date_out.equals(joindate)) & (date_out.length()) == 8)
                {
                    wkdate = outerparent.expire_date.calculate_expiration(date_out , duration ,
                                      lapse , renew, upday, " ", fymonth);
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
		            meminitjoin.setText("");
         		    String initdt = outerparent.initdate.trim();
         		    if (initdt.equals(""))
         		    {
         			    meminitjoin.setText(memlastrenew.getText());
         		    }
         		    else
         		    {
         			    meminitjoin.setText(initdt.substring(0, 12));
         		    }
                    memrecjoin.setText(outerparent.new_date.return_verbose_date(date_out));
                    memtypjoin.setText(outerparent.new_date.return_verbose_date(date_out));
                    memjoindt.setText(outerparent.new_date.return_verbose_date(date_out));
                    joindate = date_out;
                    Accept.setEnabled(true);
                }
            }
        }
    }

    /**
     * Handles AWT 1.0 action events; returning false reports the event as not handled.
     */
    public  boolean action(Event evt, Object what)
    {
        // For Button events what is the label that the branches below compare; a checkbox gives
        // its state as a Boolean.
        String msg = String.valueOf(what);
	    lblStatus.setText("");
        // Cancel is tested before the date checks, so the user can leave even while the dates are
        // invalid.
        if ((evt.target instanceof Button) && (msg.equals("<<Cancel>>")))
        {
            // alloc_display is removed from this panel before the parent exits, as it also is
            // before each insert finish below.
            remove(outerparent.alloc_display);
            outerparent.Cancel_exit(outerparent.new_memb);
            return true;
        }

        // Every other action, including choosing a type, is refused while the renewal or
        // expiration date fails check_date, except for life types (and, for the expiration, types
        // without a term). life and duration are set by fillin_defaults, which must have run first.
        if (outerparent.new_date.check_date(memlastrenew.getText().trim()).equals("") && !(life.equals("Y")))
        {
                    lblStatus.setText("The last renewed date is invalid.");
                    Accept.setEnabled(true);
                    return false;
        }

        else if (outerparent.new_date.check_date(memexprdt.getText().trim()).equals("") && !(life.equals("Y") || duration.equals("0")))
        {
                    lblStatus.setText("The expiration date is invalid.");
                    Accept.setEnabled(true);
                    return false;
        }

        if (evt.target == Membtypes)
        {
            // An index of -1 means the Choice has no entries.
            if (Membtypes.getSelectedIndex() == -1)
            {
                outerparent.show_error("No Best Fit Membership Type exist", "Membership Process");
                return false;
            }
            ndxline = Membtypes.getSelectedIndex();
            ndx2 = ndxline;
            String renewdate = outerparent.new_date.check_date(memlastrenew.getText().trim());
            // Only outside new mode and with parent operation 5 is the existing record at the same
            // index read first.
            if (!newflag && outerparent.operation == 5)
            {
                Get_ExpMemb_Info(ndxline);
            }
            // renewdate can be empty here only for a life type, because the checks above return
            // early otherwise.
            fillin_defaults(ndxline,renewdate);
        }


	if (evt.target instanceof Button)
        {
           // Override switches to the full type list and also sets the parent's overflag. It swaps
           // the fixed type text for the Choice, moves Cancel and Accept All, and shows the first
           // type through Update_Display.
           if (msg.equals("<<Override>>"))
           {
                /**
                 * set flags
                 */
                ovrdeflg = true;
                outerparent.overflag = true;
                newflag = true;
                outerparent.Memberships.removeAll();
                outerparent.SMemberships.removeAll();
                outerparent.get_all_memb_types();
                /**
                 * Remove the panel
                 */
                remove(Override);
                remove(memtype);
                remove(AcceptAll);
                remove(Cancel);
                addPosition(Cancel, 230, 240, 80, 20);
                addPosition(AcceptAll, 315, 240, 80, 20);
                Cancel.setVisible(true);
                AcceptAll.setVisible(true);
                /**
                 * reopen the panel
                 */
                Get_All_Memberships();
                addPosition(Membtypes, 90, 30, 175, 20);
                Membtypes.select(0);
                Membtypes.requestFocus();
                ndx=Membtypes.getSelectedIndex();
                Update_Display();

           }

           else if (msg.equals("<<New>>"))
           {
                // New works like Override but also resets expmembkey to 0, rebuilds the title and
                // sets operation 1, so later type selections skip Get_ExpMemb_Info.
                outerparent.expmembkey ="0";
                /**
                 * remove the panel
                 */
                ovrdeflg = true;
                newflag  = true;
                outerparent.Memberships.removeAll();
                outerparent.SMemberships.removeAll();
                outerparent.get_all_memb_types();
                outerparent.operation = 1;
                if (!ovrdeflg)
                {
                    remove(memtype);
                }
                else
                {
                    remove(Membtypes);
                }
                remove(Override);
                remove(New);
                remove(AcceptAll);
                remove(Cancel);
                remove(Title);
                Title = new Label("CREATE NEW MEMBERSHIP");

                Font pmt1 = new Font("TimesRoman", Font.BOLD, 14);
                Title.setFont(pmt1);
                addPosition(Title, 200, 0, 250, 20);
                addPosition(Cancel, 230, 240, 80, 20);
                addPosition(AcceptAll, 315, 240, 80, 20);
                Cancel.setVisible(true);
                AcceptAll.setVisible(true);
                /**
                 * reopen the panel
                 */
                Get_All_Memberships();
                addPosition(Membtypes, 90, 30, 175, 20);
                Membtypes.select(0);
                Membtypes.requestFocus();
                ndx=Membtypes.getSelectedIndex();
                Update_Display();
            }

            else if (msg.equals("<<Accept>>"))
            {
                // Accept is disabled before inserting so a second click cannot insert twice; a
                // failed insert_membership exits the applet, and on success the parent finishes
                // the insert.
                Accept.setEnabled(false);
                outerparent.newline = Create_Insert();
                if(!outerparent.insert_membership(outerparent.newline, 'I', false))
                {
                    outerparent.exit_applet();
                    return false;
                }
                remove(outerparent.alloc_display);
                outerparent.insert_memb_finish(outerparent.new_memb);
            }

            else if (msg.equals("<<Accept All>>"))

            {
                AcceptAll.setEnabled(false);
                outerparent.newline = Create_Insert();
                // Accept All differs only in passing true to insert_membership and finishing
                // through insert_AcceptAll_finish.
                if(!outerparent.insert_membership(outerparent.newline, 'I', true))
                {
                    outerparent.exit_applet();
                    return false;
                }
                remove(outerparent.alloc_display);
                outerparent.insert_AcceptAll_finish(outerparent.new_memb);

            }
        }
    return true;
   }
}
