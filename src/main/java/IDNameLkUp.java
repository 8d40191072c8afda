/*
 * A modal dialog for finding a constituent by ID or by name, which hands the chosen row back to
 * the owning Assign_Benefits object. myshow places the components, hooks a list listener and runs
 * a first lookup through setSearchString. Name searches go through docall, which reads the
 * fixed-width reply from a URL built on the parent's path into three lists that are filled
 * together, so one index names the same row in each. When the Retry text starts with a digit, the
 * search goes to the parent's ID_LookUp instead. OK copies the selected row's code and name back
 * to the parent, and Cancel closes the dialog.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * IDNameLkUp - dialog for looking up a constituent by ID or by name.
 */

class IDNameLkUp extends Dialog {

    /**
     * Owner of this dialog: it supplies userid, path, idflg and special_table, and it receives
     * special_code, special_value and the close calls.
     */
    Assign_Benefits outerparent;

	private static final long serialVersionUID = -7914011329751452849L;
	
    /**
     * Metrics for the same font that myshow sets on m_listValue, so the pixel padding in docall
     * matches what the list draws.
     */
    public FontMetrics fm = getFontMetrics(new Font("Courier New", Font.PLAIN, 10));
    
    private String m_csGenericParam = "";
    /**
     * Sent as the User parameter; find_name and setSearchString copy it from outerparent.userid
     * before each lookup.
     */
    private String m_csLogin = "";
    private String m_csFile = "";
    /**
     * Text sent as nameid: either the raw name text or a "coreid = '...'" clause built for ID
     * searches.
     */
    private String m_csSearch = "";
    private String m_csRetValue = "";

    /**
     * Index of the chosen row in all three lists; -1 means nothing is chosen, and each new lookup
     * resets it to -1.
     */
    private int m_nSelectedRow;
    /**
     * Count of data lines in the last docall reply, including a "The maximum" notice line.
     */
    private int m_nRow; 
    private int m_nSolCounter;
    private int m_nChartCounter;
    
    /**
     * Padded display text (name, date of birth, address) shown to the user, one entry per row.
     */
    private List m_listValue = new List(20, false);
    /**
     * ID of each row, at the same index as m_listValue.
     */
    private List m_listCode = new List(20, false);
    /**
     * Trimmed name of each row, at the same index; this, not the padded display text, is copied
     * into the search box and into special_value.
     */
    private List m_listTrueVals = new List(20,false);
    
    private TextField m_textSearch = new TextField("");
 
    private Label m_label1 = new Label("Search String:");  
    private Label m_label2 = new Label("");    
    
    private CheckboxGroup m_group = new CheckboxGroup();
    /**
     * ID mode and name mode share m_group, so only one can be on; action clears all results when
     * either is clicked.
     */
    private Checkbox m_check2 = new Checkbox("Constituents ID", m_group, false);
    private Checkbox m_check3 = new Checkbox("Constituents Name", m_group, true);
    private Button OK = new Button("OK");
    private Button Cancel = new Button("Cancel");
    private Button Retry = new Button("Retry");

    private String val_colname = "namesmashd";
    private String code_colname = "coreid";

    /**
     * Modal, so showing it blocks the caller; the constructor builds no layout, and init or myshow
     * must run before the dialog appears.
     */
    IDNameLkUp(Frame parent, Assign_Benefits p) {
    super(parent, "Select Constituent", true);
	outerparent = p;
    }            
   /**
    * Uses absolute positions, so every component needs the bounds that addObject gives it.
    */
   public void init() {
        setLayout(null);
        setBackground(Color.white);
        myshow();
    }
   
    /**
     * addObject - generic method to add a component to the panel.
     */

    private void addObject(Component ob, int x, int y, int width, int height)
    {
        // Adds the component first and then sets its bounds, because with the null layout nothing
        // else places it.
        add(ob);                                                    // add the object
        ob.setBounds(x, y, width, height);                          // set position
        ob.setBackground(Color.white);
    }
    /**
     * myshow - function to show the panel on the screen
     */
   public void myshow()
   {
       // The null layout means the coordinates below fix the whole look; moving one component can
       // overlap another.
       setLayout(null);                                             // self layout
       // set special font for list    
       m_listValue.setFont(new Font("Courier New", Font.PLAIN, 10));
       // show    

       addObject(m_label1,   4, 4,  355, 20);                       // search string label
       addObject(m_textSearch,  4, 26, 425, 20);                   // search string textbox       
       addObject(m_listValue,  4, 47, 425, 150);
       addObject(m_check2, 20, 200, 125, 19);
       addObject(m_check3, 170, 200, 125, 19);
       // Starts in the mode the parent last used, taken from its idflg.
       if(outerparent.idflg)
       {
    	   m_check2.setState(true);
       }
       else{
    	   m_check3.setState(true);
       }
    
       addObject(m_label2, 8, 228, 400, 20);                       // status label       
       addObject(OK, 80, 255, 70, 20);    
       addObject(Retry, 160, 255, 70, 20);
       addObject(Cancel, 240, 255, 70, 20);

       // On a list selection, copies the row's true name into the search box; a one-row list is
       // treated as row 0 whatever the list reports as selected.
       m_listValue.addItemListener(new ItemListener()
       {
       	String NameVal;
           public void itemStateChanged(ItemEvent e)                // row selected
           {
               if (m_listValue.getItemCount() == 1)                 // one item - select it
                   m_nSelectedRow = 0;
               else                                                 // not one
                   m_nSelectedRow = m_listValue.getSelectedIndex(); // get selected index
                // Reads m_listTrueVals, not m_listValue, so the search box gets the bare name
                // without the column padding.
                NameVal = m_listTrueVals.getItem(m_nSelectedRow);
                m_textSearch.setText(NameVal.trim());
           }
       });
       m_listValue.requestFocus();
       // Runs the first lookup with whatever text is already in the search box, which
       // set_text_string may have set beforehand.
       setSearchString(m_textSearch.getText());                     // fill list with rows
       // For this modal dialog, this call does not return until the dialog is hidden, so the first
       // lookup has already filled the list by then.
       super.setVisible(true);
   }
   /**
    * find_name - public function to run the lookup with the given search string.
    * 
    * returns: true - the lookup succeeded
    *          false - the lookup failed
    */
   public boolean find_name(String sSearch) {
      // Runs a lookup with sSearch sent as-is and returns docall's result; it does not change the
      // search box.
      m_csLogin = outerparent.userid;                                // get login
      m_csSearch = sSearch;                                      // search string
      if (docall( 1))                                   // do the lookup
         return true;                                               // done - return true
      return false;
   }

   /**
    * set_text_string - function to set the text edit string.
    * 
    */
   public void set_text_string(String s) {
       m_textSearch.setText(s);
       
   }
   /**
    *  update - override to update and repaint
    */

  public void update(Graphics g)
  {
      // Calls paint after the base update so that paint's white background is set again on each
      // repaint.
      super.update(g);                                             // do update
      paint(g);                                                    // do paint
  }
  /**
   * paint - override to reset background
   */
  
  public void paint(Graphics g)
  {
      setBackground(Color.white);                                 // set background
      super.paint(g);                                              // do paint
  }
  
  /**
   * CancelClicked - called when Cancel is clicked.  Shut down the dialog
   */
  private void CancelClicked() {
     // Turns the parent's Search button back on before the dialog is torn down.
     outerparent.Search.setEnabled(true);
     remove_components();                                         // remove components
     m_listValue.removeAll();                                     // remove all rows
     outerparent.SpLookup_killme(); 
 }
 /**
  * OkClicked - called when Ok is clicked.  Shut down the dialog and do the selected action
  */
 private boolean OkClicked() {
     // In special_table mode 1 the ID lookup has already given the parent its value, so OK only
     // clears the lists and closes the dialog.
     outerparent.Search.setEnabled(true);
     if (outerparent.special_table == 1) {
            remove_components();
            m_listValue.removeAll();
            m_listCode.removeAll();
            m_listTrueVals.removeAll();
            outerparent.SpLookup_killme();                           // kill dialog
        } else {
            // Both checks must pass: a row selected in the list and a known m_nSelectedRow;
            // otherwise OK does nothing and the dialog stays open.
            if ( m_listValue.getSelectedIndex() == -1)          // nothing selected
               return true;                                     // return true
            if ( m_nSelectedRow == -1)                          // nothing selected
               return true;                                     // return true
              // Uses m_nSelectedRow to index the code and true-name lists, so their entries must
              // stay aligned with the displayed rows.
              String value = m_listCode.getItem(m_nSelectedRow);
              outerparent.special_code = value.trim();
            String test = m_listTrueVals.getItem(m_nSelectedRow);
           
            outerparent.special_value = test.trim();             // assign value
            // The parent is told to finish its edit only after both special_code and special_value
            // are set.
            outerparent.finished_edit();                             // finish edit
            remove_components();
      }
        return true;                                            // successful
   }
   /**
    * action - button or list clicked
    */
   public boolean action(Event evt, Object arg) {        
       // Uses the older AWT event model: for a Button, arg is the button's label, and the text
       // matched below must equal the labels given at construction.
       if (evt.target instanceof Button) {
           String label = (String)arg;              
           if (label.equals("Cancel"))       
               CancelClicked();                                             
           else if (label.equals("OK"))      
             OkClicked();   
           else if (label.equals("Retry")) {  
               String searchstr = m_textSearch.getText();
               
               // The else below belongs to the inner if, so an empty search box does nothing, a
               // leading digit means an ID search, and any other first character means a name
               // search.
               if (searchstr.length() > 0)
               	if( (searchstr.charAt(0) >= '0') && (searchstr.charAt(0) <='9') ) {  // ID check 
            	   // The three lists are cleared together to keep them aligned before the single
            	   // ID result is added.
            	   m_listValue.removeAll();
            	   m_listCode.removeAll();
            	   m_listTrueVals.removeAll(); 
             	  
            	 	   m_check2.setState(true); 
            		   m_check3.setState(false);
            		   m_label2.setText("");
            	   
            	   // The ID is passed through pad_ID with width 10 and then used both as the
            	   // lookup key and inside the coreid clause, for example "12345" becomes the
            	   // padded ten-wide form before the query.
            	   searchstr = outerparent.pad_ID(searchstr,10); 
            	   m_csSearch="coreid = '"+searchstr+"'";
            	   boolean resu = outerparent.ID_LookUp(searchstr,m_csSearch);
            	   if(resu) {
            		   outerparent.Status.setText("");
            		   // A successful ID lookup yields one row: the padded ID, and the parent's
            		   // csValue as both the shown text and the true name.
            		   m_listCode.add(searchstr);
            		   m_listValue.add(outerparent.csValue); 
            		   m_listTrueVals.add(outerparent.csValue);
            	   }
            	   else {
            		   outerparent.Status.setText("");
            		   m_label2.setText("No matching values located.  Please respecify.");  
            		   m_textSearch.requestFocus();
            	   }
               	}
               else {
            	   m_check2.setState(false);
            	   m_check3.setState(true);
            	   // Concatenating empty strings leaves the text as it is; m_csSearch ends up
            	   // holding the raw search box text.
            	   m_csSearch = ("" + m_textSearch.getText() + "");
                   // Resets the choice so that OK cannot use a row index from the previous result
                   // set.
                   m_nSelectedRow = -1;
                   docall( 0);
               }
           }
       }
       else if (evt.target instanceof Checkbox) {
           
              // Switching mode clears results and search text, so rows found in one mode cannot be
              // confirmed in the other.
              if (evt.target == m_check2 || evt.target == m_check3) {
            	  m_listValue.removeAll();
            	  m_listCode.removeAll();
            	  m_listTrueVals.removeAll();
            	  m_label2.setText("Enter new Search text and press Retry.");
            	   m_textSearch.setText(""); 
            	  m_textSearch.requestFocus();
            	  
              }
           }      
       else if (evt.target == m_listValue || m_nSelectedRow != m_listValue.getSelectedIndex()) {
           String value;
           // In name mode the bare name is copied and m_nSelectedRow is updated; in ID mode the
           // displayed item is copied and m_nSelectedRow is left as it was.
           if(m_check3.getState()){
        	   m_nSelectedRow = m_listValue.getSelectedIndex();
        	   value =  m_listTrueVals.getItem(m_nSelectedRow);
        	   m_textSearch.setText(value.trim());
           }
           else
           {
                 value = m_listValue.getSelectedItem();
                 m_textSearch.setText(value.trim());
           }
       }
       return true;
   }
   /**
    * setSearchString - set the search string and run the lookup
    */
   public boolean setSearchString(String sValue) {
       // Clears any earlier choice before the new lookup fills the lists.
       m_nSelectedRow = -1;
       m_csLogin = outerparent.userid;
       
       // In special_table mode 1, sValue is treated as an ID; a match closes the dialog at once,
       // with no row for the user to choose.
       if (outerparent.special_table == 1) {
    	   m_listValue.removeAll();
    	   m_listCode.removeAll();
    	   m_listTrueVals.removeAll();
    	   m_csSearch="coreid = '"+sValue+"'";
    	   
    	   boolean resu = outerparent.ID_LookUp(sValue,m_csSearch);
    	   if(resu){
    		   remove_components();
    		   outerparent.SpLookup_killme();
    	   }
    	   else{
     		   outerparent.Status.setText("");
     		   m_label2.setText("No matching values located.  Please respecify.");  
     		   m_textSearch.requestFocus();
    	   }
       } 
       else{
    	   // In any other mode the value becomes the name search, is shown in the search box and
    	   // is looked up through docall; this method returns true whatever the result.
    	   m_csSearch=("" + sValue + "");
           m_textSearch.setText(sValue);
           docall( 0);
       }
    	   
       return true;
   }
   /**
    * remove_components - function to remove all components to get ready to go away.
    */
   private void remove_components() {
       // Removes the buttons, the search box and the mode checkboxes, but leaves the lists and
       // labels in place.
       remove(OK);   
       remove(Retry);
       remove(Cancel);
       remove(m_textSearch);
       remove(m_check2);
       remove(m_check3); 
   }
   
    /**
     * DoCall - the function to call LkUp with the given information.
     */
   private boolean docall( int nCode) {
       // The request URL is built relative to the parent's path, with the user and the search text
       // sent through the parent's go_tilde as query parameters.
       String sPure = outerparent.path.toString();
       boolean bFalse = false;
      
       boolean bMore = false;

       URL url;
       String paramsstring;

       paramsstring = sPure + "../../scripts/mill/Membisapi.dll?";

       // All three lists are cleared before the request, so an early failure leaves them empty
       // rather than holding stale rows.
       m_listValue.removeAll();
       m_listCode.removeAll();
       m_listTrueVals.removeAll();

       paramsstring += "LkUpName?User=" + m_csLogin; 
       
       paramsstring += "&nameid=" + outerparent.go_tilde(m_csSearch);
       try {
           url = new URL(paramsstring);
       } catch (MalformedURLException e) {
           outerparent.show_message("URL Error: " + e);
           return false;
       }

       URLConnection urlcon;
       try {
           urlcon = url.openConnection();
       } catch (IOException e) {
           outerparent.show_message("Connection Error: " + e);
           return false;
       }
       
       urlcon.setUseCaches(false);

       BufferedReader d;
       try {
           d = new BufferedReader(new InputStreamReader(url.openStream()));
       } catch (IOException e) {
           outerparent.show_message("Stream Error: " + e);
           return false;
       }


       m_nRow = 0;
       String sRow;

       // Reads the reply line by line until the end of the stream; any read error ends the lookup
       // with false.
       do {
           try {
               sRow = d.readLine();
           } catch (IOException e) {
               outerparent.show_message("readline Error: " + e);
               return false;
           }

           // Skips blank lines, so they neither count as rows nor mark a no-match.
           if (sRow != null && sRow != "" && sRow.length() != 0) {
               // A line starting with "FALSE" marks no match and is not counted; a line starting
               // with "Error" is shown to the user and ends the lookup with false.
               if (!sRow.substring(0, 5).equals("FALSE")) {
                   if (sRow.substring(0, 5).equals("Error")) {
                       outerparent.show_message(sRow);
                       return false;
                   }
                  
                   outerparent.show_message("Reading Records.... Please Wait");
       
                   m_nRow++;

                   // A "The maximum" line is counted in m_nRow but shown in the status label
                   // instead of being added as a row, and it sets bMore.
                   if (!sRow.substring(0, 11).equals("The maximum")) {
                	   
                	   // Each data line has fixed columns: characters 0-10 hold the ID, 10-70 the
                	   // name, 70-120 the date of birth and 120-170 the address, each trimmed.
                	   String coreid= sRow.substring(0,10).trim();
                	   String truenames = sRow.substring(10, 70).trim();
                	   String trues_DoB = sRow.substring(70, 120).trim();
                	   String trues_Address = sRow.substring(120, 170).trim();
                	   
                	   m_listCode.add(coreid);
                	   m_listTrueVals.add(truenames);
                	   
                	   // pad each column with spaces to a fixed pixel width
                	   String padname = truenames;
                	   // Adds spaces until each column reaches 150, 160 or 100 pixels in fm's
                	   // font, so the columns line up in the list; text that is already wider is
                	   // left as it is.
                	   for (; fm.stringWidth (padname) < 150; padname += " ");
                	   String paddob = trues_DoB;
                	   for (; fm.stringWidth (paddob) < 160; paddob += " ");
                	   String padaddress = trues_Address;
                	   for (; fm.stringWidth (padaddress) < 100; padaddress += " ");
                	   String NamesSmashd = padname+paddob+padaddress;
                	   m_listValue.add(NamesSmashd);
                   }
                   else {
                       bMore = true;
                       m_label2.setText(sRow);
                   }  
               } else
                   bFalse = true;
           }
       } while (sRow != null);
       
       outerparent.show_message("");
       
       // The result is false when only a FALSE line came back; any other outcome returns true.
       if (m_nRow == 0 && bFalse == true) {
           m_label2.setText("No matching values located.  Please respecify.");  
           m_textSearch.requestFocus();     
           return false;
       } else if (m_nRow == 1 && bFalse == false) {
    	// Exactly one row and no FALSE: the row is selected and its name copied; if its ID differs
    	// from the parent's current id, the parent is marked with newname and shown the new ID.
    	m_nSelectedRow = 0;
    	m_listValue.select(m_nSelectedRow);
    	m_textSearch.setText(m_listTrueVals.getItem(m_nSelectedRow));
    	String tempid = m_listCode.getItem(m_nSelectedRow);
		    if(!tempid.equals(outerparent.id) ){ 				   
   				outerparent.newname = true;
   				outerparent.othcId.setText(tempid);     				    				
			}
    	m_textSearch.requestFocus();   
    	return true;
  } else {
          // Flips bMore: with no maximum notice the user is asked to pick from the list; with the
          // notice, focus goes back to the search box and the notice stays in the label.
          bMore = !bMore;
          if (bMore == true) {
              m_label2.setText("Choose a value from the list and click Ok.");
              m_listValue.requestFocus();  
          } else {
    	  m_textSearch.requestFocus(); 
          }
          return true;
       }
   }
}
