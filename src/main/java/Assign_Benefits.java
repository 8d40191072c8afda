/*
 * Runs the screen where a constituent's available benefits are handed out to other constituents.
 * Display copies state from the parent MembProcess and fills a Benefits_List panel from the
 * parent's Benefit list, whose rows are fixed-width text. action swaps that list for an Assignment
 * form per row and resolves the recipient by ID over an HTTP lookup or by name through an
 * IDNameLkUp dialog. It then rewrites the row's remaining count and sends each assignment through
 * the parent's newline and insert_benefit. Next>>, or assigning the last row, hands control back
 * through insert_benefits_finish; Display must run before action, since it creates the dialog,
 * panels and screen size later steps use.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Assign_Benefits extends BPanel {
    private static final long serialVersionUID = -2051295774241060808L;

    MembProcess outerparent;
    /**
     * Number of row widgets built in init; the Benefit list must hold no more rows than this,
     * since rows are indexed directly.
     */
    private final int MAXBEN = 50;  //Max Number of Benefits
    private Toolkit myTk;
    private Color bkColor;
    /**
     * list_ben and ben_assign take turns on this panel: action removes one and adds the other.
     */
    public Benefits_List list_ben;    //List of Benefits
    public Assignment ben_assign;
    public IDNameLkUp SpLookup;
    public Frame theParent;
    public Dimension screenSize;
    public FontMetrics fm= getFontMetrics(new Font("Courier New", Font.PLAIN, 10));
    public URL path;
    public Button Next = new Button ("Next>>");
    public Button Continue = new Button ("Continue>>");
    public Button Cancel = new Button ("Cancel");
    public Button Save = new Button ("Save");
    public Button Search = new Button ("Search");
    public Button AssAll = new Button ("<<Assign All>>");
    public TextField othcId = new TextField(85);
    public TextField othconst = new TextField(85);
    public TextField numben = new TextField(20);
    public TextField delivery = new TextField(20);
    /**
     * Set true at the start of Assign All and cleared after each row is sent; Continue>> and
     * Next>> clear it too.
     */
    public boolean AssignAll = false;
    /**
     * Set by Search and by a Save that opens the dialog; while true, Save accepts a typed name
     * without checking it, and a successful Save clears it.
     */
    public boolean newname = false;
    public boolean idflg = false;
    /**
     * Copy of the parent's benflag taken in Display; it picks File=40 with a delivery date or
     * File=39, and is the value Next>> inverts.
     */
    public boolean b_sflag;
    public String name, userid, strSearch, csValue, csCode,special_code, special_value, id, benid;
    /**
     * special_table is 1 for an ID lookup and 2 for a name lookup.
     */
    public int  special_table, nmelen;
    public int  Dialog_Height;
    /**
     * itemnum is the row chosen by Assign >>, begpos and lastcount give the start and length shown
     * in the list, and assignbeg up to endpos is the range Assign All walks.
     */
    public int  i, cnt, lastcount, begpos, endpos, assignbeg, itemnum;
    /**
     * Each row keeps its available count, name and assigned count both as labels and as text
     * fields, which fill_arrays sets to the same values.
     */
    public Label[] txt_benval = new  Label[MAXBEN];
    public Label[] txt_bennum = new  Label[MAXBEN];
    public Label[] txt_benass = new  Label[MAXBEN];
    public TextField[] txt_Tbenval = new TextField[MAXBEN];
    public TextField[] txt_Tbennum = new TextField[MAXBEN];
    public TextField[] txt_Tbenass = new TextField[MAXBEN];
    public TextField T_Title = new TextField();
    public Label Title = new Label();
    public Label Status = new Label();
    public TextField[] txt_val = new TextField[MAXBEN];
    /**
     * One button per row; action finds the row by comparing the event target with each of these.
     */
    public Button[] Btn_Decne = new Button[MAXBEN];
    public String vendor = "";
 
    /**
     * init runs before outerparent is set and needs only bkColor, which is stored just before it.
     */
    Assign_Benefits(MembProcess w, Color bkCol) {
        bkColor = bkCol;
        vendor = w.vendor;
        init();
        outerparent = w;
        setLayout(null);
        this.setBackground(bkColor);
    }
    public void init() {
 
        for (int i = 0; i < MAXBEN; i++) {
            txt_benval[i] = new Label();
            txt_bennum[i] = new Label();
            txt_benass[i] = new Label();
            txt_Tbenval[i] = new TextField("", 25);
            txt_Tbennum[i] = new TextField("", 25);
            txt_Tbenass[i] = new TextField("", 25);
            txt_val[i] = new TextField();
            Btn_Decne[i] = new Button();
            txt_benval[i].setBackground(bkColor);
            txt_bennum[i].setBackground(bkColor);
            txt_benass[i].setBackground(bkColor);
            txt_Tbenval[i].setBackground(bkColor);
            txt_Tbennum[i].setBackground(bkColor);
            txt_Tbenass[i].setBackground(bkColor);
          }
    }
    public void show_message(String mess) {
        outerparent.getAppletContext().showStatus(mess );
       
    }

    /**
     * Rebuilds the screen from the parent's current state. Save, Cancel and Assign All call it
     * again after a change, so each call makes new Assignment and Benefits_List panels and a new
     * lookup dialog, and asks the list for cnt rows from position 0.
     */
    public void Display() {
        userid = outerparent.userid;
        path = outerparent.getCodeBase();
        theParent = getParentFrame(this);
        myTk = Toolkit.getDefaultToolkit();
        screenSize = myTk.getScreenSize();
        if (SpLookup != null)
            SpLookup.dispose();  //the lookup of the last Display goes
        SpLookup = new IDNameLkUp(theParent, this);
        i = outerparent.nexti;
        id = outerparent.constID;
        name = outerparent.fnameid;
        b_sflag = outerparent.benflag;
        cnt = outerparent.Benefit.getItemCount();
        lastcount = cnt;
        begpos = 0;
        ben_assign = new Assignment(this,getBackground());
        fill_arrays(cnt);
        list_ben = new Benefits_List(this,getBackground());
        addPosition(list_ben,0,0,558,487);
        list_ben.Display_Benefits(begpos, lastcount);
    }

    /**
     * Walks up the parents from myComp to the first Frame, returning null if none holds it; the
     * lookup dialog is built on that frame.
     */
    public Frame getParentFrame(Component myComp) {
        Component c = myComp;
        if (c instanceof Frame)
            return (Frame) c;
        else
          while ((c=c.getParent())!=null)
              if (c instanceof Frame)
                  return (Frame) c;
          return null;
    }

    /**
     * Clears all MAXBEN rows first so rows left from a longer earlier list do not remain, then
     * fills rows 0 to count - 1. Each item is read by columns: 0-15 key, 15-21 type, 21-31 count
     * available, 31-61 name, so items must be at least 61 characters long.
     */
    public void fill_arrays(int count) {

        int    k;
        for (k = 0; k < MAXBEN; k++) {
            txt_bennum[k].setText("");       //clear off the text fields
            txt_benval[k].setText("");
            txt_benass[k].setText("");
            txt_Tbennum[k].setText("");
            txt_Tbenval[k].setText("");
            txt_Tbenass[k].setText("");
          }
        for (int j = 0; j < count; j++) {  //get the benefits array from constituent
            String temp = outerparent.Benefit.getItem(j);
            txt_bennum[j].setText(temp.substring(21, 31).trim()); //3rd comp is the amount available to ASSIGN
            txt_benval[j].setText(temp.substring(31, 61).trim()); //4th comp is the benefit Name
            txt_benass[j].setText("0");
            txt_Tbennum[j].setText(temp.substring(21, 31).trim());
            txt_Tbenval[j].setText(temp.substring(31, 61).trim());
            txt_Tbenass[j].setText("0");
        }
    }

    /**
     * Dispatches on the button's label text, so renaming a button changes which branch it reaches;
     * every path returns true, so no event is passed on.
     */
    public boolean action(Event evt, Object arg) {
    
    String rowstart = "";
    String newrow = "";
    String benkey = "";
    String itemdel = "";

        if (evt.target instanceof Button) {
            String buttonLabel = (String) arg;
    
            if (buttonLabel.equals("Assign >>")) {
                // Only the first cnt row buttons are checked, since only those have rows.
                for (int z = 0; z < cnt; z++) {
                    if ((evt.target) == Btn_Decne[z]) {
                       this.itemnum = z;  //itemnumber holds the line item we're working on now
                       remove(list_ben);    //disable and remove the list display from the screen
                       // A fresh Assignment is built each time so values typed before a Cancel do
                       // not carry over.
                       ben_assign= new Assignment(this,getBackground()); //need to reset fields when 'Cancel is pressed
                       addPosition(ben_assign,0,20,558,487);   //bring up the assignment form
                       ben_assign.Display_Search(this.itemnum);    //adjusts the form to see if its a benefit or a subscription
                    }
                }

            } else if (buttonLabel.equals("Search")) {
                show_message("Search in Progress.... Please Wait");
                // Only a successful ID lookup re-enables the button in this branch; the dialog
                // path leaves it off.
                Search.setEnabled(false);       //once it has been clicked, turn off the button till we're done
                newname = true;                 //its a new name if we're here
                Status.setText("");
                name = othconst.getText().trim();
                if (!name.equals("")) { //gotta have something in the field to do the lookup
                    // Text starting with a digit is taken as an ID: shorter IDs are zero-padded to
                    // ten, e.g. "1234" becomes "0000001234", and looked up over HTTP; a failed ID
                    // lookup falls back to the name dialog.
                    if (name.charAt(0) >= '0' && name.charAt(0) <= '9') {
                        Status.setText("");
                        idflg = true;               //we're working with an ID
                        special_table = 1;          //1 means an ID lookup
                        nmelen = name.length();
                        if (nmelen < 10) {
                            name = pad_ID(name, 10);
                        }
                        strSearch = "coreid = '" + quote_literal(name) + "'";          //build up the search and lookup the id
                        if (!ID_LookUp(name, strSearch)) {  // if nothing is returned, they probably gave a last name
                            show_special_values();          //returning true from the lookup means id is good, go back
                        } else
                            Search.setEnabled(true);
                    } else { //okay, so its not an id, must be a name i guess
                        Status.setText("");
                        idflg = false;              //must be a name instead.
                        special_table = 2;          //2 means a name lookup
                        show_special_values();      //draw the form
                    }
                }
            }
            else if (buttonLabel.equals("Continue>>")) {
                AssignAll = false;
                remove(list_ben);
                list_ben.removeAll (); 
                addPosition(list_ben,0,0,558,487);
                // Shows the rows from begpos to the end of the list.
                lastcount = cnt  - begpos;
                list_ben.Display_Benefits(begpos, lastcount);
            } else if (buttonLabel.equals("Next>>")) {
                // Inverts the flag relative to its value at Display, then empties the parent's
                // Benefit list before insert_benefits_finish runs.
                if (b_sflag)  //set the flag opposite of the one we came in with
                    outerparent.benflag = false;
                else
                    outerparent.benflag = true;
                AssignAll = false;
                remove(ben_assign);
                remove(list_ben);
                outerparent.Benefit.removeAll(); //empty out the benefit list.
                outerparent.insert_benefits_finish(outerparent.assign_ben); //finish the process off with the assigned values
                               
            }else if (buttonLabel.equals("Save")) {
                int z = 0;
                int idexist = 0;
                name = othconst.getText().trim();
                // Resolves the recipient as Search does, but any failure sets idexist to 1 so
                // nothing is saved.
                if (!name.equals("") && !name.equals(null)) {
                    if (name.charAt(0) >= '0' && name.charAt(0) <= '9') {
                        Status.setText("");
                        idflg = true;
                        special_table = 1;
                        nmelen = name.length();
                        if (nmelen < 10) {
                            name = pad_ID(name, 10);
                        }
                        strSearch = "coreid = '" + quote_literal(name) + "'";
                        if (!ID_LookUp(name, strSearch)) {
                            Status.setText("Invalid Constituent ID");
                            idexist = 1;
                        }
                    } else {
                        Status.setText("");
                        idflg = false;
                        special_table = 2;
                        // A name equal to the parent's fnameid needs no check. Otherwise, unless
                        // the dialog was already shown (newname), this Save opens the dialog and
                        // stops, and also reports the name as invalid when find_name fails.
                        if (!outerparent.fnameid.equals(name)) {
                            if (!SpLookup.find_name(name) && !newname) {   //if name dont match and not newname, rebuild forms
                                Status.setText("Invalid Constituent Name");
                                idexist = 1; //flag the error for the check below
                                show_special_values();
                                newname = true;
                            } else if (!outerparent.fnameid.equals(name) && !newname) {  //name changed but the lookup form wasn't shown yet
                                show_special_values();
                                newname = true;
                                idexist = 1;
                            }
                        }
                    }
                    if (idexist == 0) {  //no lookup problems, go ahead and save
                        newname = false;
                        outerparent.newline = "";  //build the new list of benefits so you can keep assigning if you wish
                        // Works on the row picked by Assign >>.
                        z = itemnum;
                        String temp = outerparent.Benefit.getItem(z);
                        int amount = Integer.parseInt(temp.substring(21, 31).trim()); //3rd comp is the amount available to ASSIGN
                        int assignamount;
                        try {
                            assignamount = Integer.parseInt(numben.getText().trim());  //the number being assigned
                        } catch (NumberFormatException e) {
                            Status.setText("Invalid Number, Please enter the number to assign");
                            numben.requestFocus();
                            return true;
                        }
                        // The typed count may not exceed the row's count available; e.g. 5
                        // available and 3 assigned leave 2 on the row.
                        if (assignamount <= amount) {
                            int newNum = 0;
                            if (assignamount == amount)  //if this is true, we want the rema to be 0
                                newNum = 0;
                            else
                                newNum = amount - assignamount;  //The remaining amount is the subtraction
                            
                            // The row is rebuilt in place: key and type columns kept, the count
                            // column replaced by the remainder padded to 10 by the parent's
                            // pad_string, the name columns kept, so the layout read by fill_arrays
                            // stays the same.
                            rowstart = temp.substring(0, 21);  // from the beginning
                            newrow = rowstart + outerparent.pad_string(String.valueOf(newNum),10);  //remaing benefit
                            newrow = newrow + temp.substring(31, 61); //back to 31
                            outerparent.Benefit.replaceItem(newrow, z); //and finally, replace with the changes we've made
                            benkey = temp.substring(0, 15).trim(); //keep this for the insert
                            benkey = outerparent.go_tilde(benkey);
                            // newline is rebuilt from scratch as Key, Type, Num and BenID
                            // parameters; text values go through the parent's go_tilde, while
                            // BenID is taken from othcId as it stands.
                            outerparent.newline = "&Key=" + benkey;
                            itemdel = temp.substring(15, 21).trim(); //the benefit type
                            itemdel = outerparent.go_tilde(itemdel);
                            outerparent.newline += "&Type=" + itemdel;
                            itemdel = numben.getText().trim();  //the number assigned
                            itemdel = outerparent.go_tilde(itemdel);
                            outerparent.newline += "&Num=" + itemdel;
                            itemdel = othcId.getText().trim();  //the constituent id being assigned to
                            outerparent.newline += "&BenID=" + itemdel;
                            // When b_sflag is set, File=40 is sent with the delivery date from the
                            // form, checked and expanded by the parent's new_date; otherwise
                            // File=39.
                            if (b_sflag) {
                                itemdel = delivery.getText();
                                itemdel = outerparent.new_date.check_date(itemdel);
                                itemdel = outerparent.new_date.return_verbose_date(itemdel);
                                itemdel = outerparent.go_tilde(itemdel);
                                outerparent.newline += "&File=40&Delivery=" + itemdel;//So you know what file to update
                            } else
                                  outerparent.newline += "&File=39";               
                            // Sends this one assignment, then clears the form and rebuilds the
                            // screen so the updated count shows.
                            outerparent.insert_benefit();
                            othconst.setText("");
                            numben.setText("");
                            delivery.setText("");
                            ben_assign.doLayout();
                            remove(ben_assign);  //dispose of assignment
                            Display();   //go back no matter what happens
                        } else     if (b_sflag)
                                    Status.setText("Number of Benefits cannot be greater then number available");
                                else
                                   Status.setText("Number of Subscriptions cannot be greater then number available");

                    }
                } else {
                      // An empty name field lands here.
                      Status.setText("Invalid Constituent ID, Please check the ID and try again");
                      othconst.requestFocus();
                    }
            } else if (buttonLabel.equals("Cancel")) {
                        // Discards the form input and rebuilds the screen from the parent's list,
                        // which Cancel leaves unchanged.
                        othconst.setText("");
                        numben.setText("");
                        delivery.setText("");
                        ben_assign.doLayout();
                        remove(ben_assign);
                        Display();
            } else if (buttonLabel.equals("<<Assign All>>")) {
                int z = 0;
                AssignAll = true;
                boolean redraw = true;
                outerparent.newline = "";  //build the new list of benefits so you can keep assigning if you wish
                // Assigns the full count of each row from assignbeg up to but not including endpos
                // to the parent's own constituent (constID); rows with 0 left are skipped.
                for (z = assignbeg; z < endpos; z++) {
                    String temp = outerparent.Benefit.getItem(z);
                    int amount = Integer.parseInt(temp.substring(21, 31).trim()); //3rd comp is the amount available to ASSIGN
                    if (amount != 0) {
                        int assignamount = amount;
                            int newNum = 0;
                            rowstart = temp.substring(0, 21);  // from the beginning
                            newrow = rowstart + outerparent.pad_string(String.valueOf(newNum),10);  //remaing benefit
                            newrow = newrow + temp.substring(31, 61); //back to 31
                            outerparent.Benefit.replaceItem(newrow, z); //and finally, replace with the changes we've made
                            benkey = temp.substring(0, 15).trim(); //keep this for the insert
                            benkey = outerparent.go_tilde(benkey);
                            // newline starts afresh for each row, so each insert_benefit call
                            // carries one row.
                            outerparent.newline = "&Key=" + benkey;
                            itemdel = temp.substring(15, 21).trim(); //the benefit type
                            itemdel = outerparent.go_tilde(itemdel);
                            outerparent.newline += "&Type=" + itemdel;
                            itemdel = String.valueOf(assignamount);  //the number assigned
                            itemdel = outerparent.go_tilde(itemdel);
                            outerparent.newline += "&Num=" + itemdel;
                            itemdel = outerparent.constID ;
                            itemdel = itemdel.trim();
                            outerparent.newline += "&BenID=" + itemdel;
                            if (b_sflag)  {
                                outerparent.newline += "&File=40";               
                               // For File=40 rows a delivery date is added only when the parent's
                               // deliveryopt is 1, and it then comes from the parent's
                               // DeliveryDate rather than the form.
                               if (outerparent.deliveryopt == 1) {
                                   String ddate = outerparent.DeliveryDate;       
                                   ddate =outerparent.new_date.check_date(ddate);
                                   ddate = outerparent.new_date.return_verbose_date(ddate);
                                   ddate = outerparent.go_tilde(ddate);
                                   outerparent.newline +="&Delivery="+ddate;
                                 } 
                            } else
                                  outerparent.newline += "&File=39";               
                            outerparent.insert_benefit();
                            AssignAll = false;
                            // Reaching the last row of the whole list ends the step as Next>>
                            // does: the flag is inverted, the panels removed and
                            // insert_benefits_finish called; redraw is cleared so the list is not
                            // redrawn afterwards.
                            if ((z + 1) == cnt)  {
                               redraw = false;
                               othconst.setText("");
                               numben.setText("");
                               delivery.setText("");
                               list_ben.doLayout();
                                if (b_sflag)  //set the flag opposite of the one we came in with
                                    outerparent.benflag = false;
                                else
                                    outerparent.benflag = true;
                               remove(ben_assign);
                               remove(list_ben);
                               Display();   //go back no matter what happens
                               outerparent.Benefit.removeAll(); //empty out the benefit list.
                               outerparent.insert_benefits_finish(outerparent.assign_ben); //finish the process off with the assigned values

                              }  //end of z == last item select
                         }    //If Amount == 0, do nothing
                    }   //end of for loop
                  // When the last row was not reached, the list is redrawn from begpos with the
                  // new zero counts.
                  if (redraw) {
                      list_ben.doLayout();
                      remove(list_ben);
                      list_ben.removeAll (); 
                      addPosition(list_ben,0,0,558,487);
                      lastcount = cnt - begpos;
                      list_ben.Display_Benefits(begpos, lastcount);
                     } // end of redraw 
              }
         }        //end of if
      return true;
    }
 
    public String go_tilde(String elements) {
        String temp = elements;
        elements = temp.replace(' ', '~');
        temp = elements;
        elements = temp.replace('&', '\u00fa');
        temp = elements;
        elements = temp.replace('#', '\u00f9');
        temp = elements;
        elements = temp.replace('%', '\u00f8');
        return elements;
    }

    /**
     * Called when the lookup dialog closes without a choice: hides it and gives input back to this
     * panel, ending at the name field.
     */
    public void SpLookup_killme() {
        SpLookup.setVisible(false);
        setEnabled(true);
        ben_assign.requestFocus();
        othconst.requestFocus();
    }

    /**
     * Called when a choice is made: copies special_value into the name field and special_code into
     * the ID field, which Save sends as BenID.
     */
    public void finished_edit() {
        SpLookup.setVisible(false);
        setEnabled(true);
        othconst.setText(special_value);
        othcId.setText(special_code);
    }
    /**
     * Doubles single quotes so the value stays inside the quoted literal of the where clause, e.g.
     * O'Neil becomes O''Neil.
     */
    private String quote_literal(String value) {
        return value.replace("'", "''");
    }

    /**
     * Left-pads with zeros and cuts to slength: "1234" with 10 gives "0000001234"; longer input
     * keeps its first slength characters.
     */
    public String pad_ID(String sval, int slength) {
        String temp = sval;
        int i = 0;
        while (temp.length() < slength) {
            if (i < slength) {
                temp = "0" + temp;
                i++;
                continue;
            }
            break;
        }
        return temp.substring(0, slength);
    }
    /**
     * Right-pads with spaces to slength, cutting longer input to its first slength characters.
     */
    public String pad_string(String sval, int slength) {
        String temp = sval;
        int i = 0;
        while (temp.length() < slength) {
            if (i < slength) {
                temp = temp + " ";
                i++;
                continue;
            }
            break;
        }
        return temp.substring(0, slength);
    }

   /**
    * Centres a 430 by 315 dialog on the screen, disables this panel while it is open and seeds its
    * search text with name; it needs screenSize and SpLookup from Display.
    */
   public void show_special_values() {
       Status.setText("");
       int hi = 315;
       int wi = 430;
       int coord_x1 = screenSize.width / 2 - (wi / 2);
       int coord_y1 = screenSize.height / 2 - (hi / 2);
       SpLookup.pack();
       SpLookup.setBounds(coord_x1, coord_y1, wi, hi);
       setEnabled(false);
       SpLookup.set_text_string(name);
       SpLookup.myshow();
   }
   /**
    * Queries a path relative to the applet's code base with the user ID, the where clause and the
    * ID, the last two tilde-encoded. Returns true only when a line begins with TRUE and no line
    * begins with Error or FALSE; it then fills the name field from columns 4-54 of that line and
    * the ID field with id.
    */
   public boolean ID_LookUp(String id, String Statement) {
        URL server = null;
        URLConnection complx = null;
        String line = "";
        String printline = "";
        String CGICMD = "";
        BufferedReader inputData = null;

        CGICMD = "LkUpID?User=";                         //Now build the tilde'd line
        printline += outerparent.getCodeBase().toString();
        printline += "../../scripts/mill/Membisapi.dll?";
        printline += CGICMD + outerparent.userid;

        CGICMD = "&Where=";
        printline += CGICMD + go_tilde(Statement);
        CGICMD = "&ID=";
        printline += CGICMD + go_tilde(id);
        try {
            server = new URL(printline);
        } catch (MalformedURLException e) {
            show_message("URL Error: " + e);
            return false;
        }
        try {
            complx = server.openConnection();
        } catch (IOException e) {
            show_message("Connection Error: " + e);
            return false;
        }
        // Caching is off so every lookup reaches the server.
        complx.setUseCaches(false);
        try {
            inputData = new BufferedReader(new InputStreamReader(complx.getInputStream()));
        } catch (IOException e) {
            show_message("Stream Error: " + e);
            return false;
        }
        // The whole response is read: a later TRUE line overrides an earlier one, and an Error or
        // FALSE line ends the lookup with false at once.
        csValue = null;  //no TRUE line, no constituent
        do {
            try {
                line = inputData.readLine();
            } catch (IOException e) {
                show_message("readline Error: " + e);
                return false;
            }
            if (!(line == null || line == "" || line.length() == 0)) {
                if (line.substring(0, 5).equals("Error") || line.substring(0, 5).equals("FALSE")) {
                    show_message(line);
                    Status.setText("Invalid Constituent ID, Please check the ID and try again");
                    othconst.requestFocus();
                    return false;

                } else if (line.substring(0, 4).equals("TRUE")) {
                          csValue = line.substring(4, 54);
                          csValue = csValue.trim();
                          csCode = id.trim();
                      }
             }
        } while ((line != null));
        if (csValue == null)
            return false;
        othconst.setText(csValue);
        othcId.setText(csCode);
      return true;
   }
}
