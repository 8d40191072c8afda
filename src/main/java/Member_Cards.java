/*
 * A panel for entering the text of a run of membership cards, one card at a time, with each
 * finished card passed to MembProcess. Display_Cards places the fields, takes the count of
 * available cards from the parent and calls Cards, which moves to the next card number and fills
 * in its name from the parent's IDs or from a prior card record in OldCards. Save counts a card
 * down, builds a tilde-separated record in Create_Card_Insert, sends it through insert_membcard,
 * and then either prepares the next card or clears OldCards and calls membcard_finishup. Finished
 * saves the current card only if its name is not blank.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;

//======================================================================
public class  Member_Cards extends BPanel {

	private static final long serialVersionUID = -1570934449425892863L;
	//==================================
	MembProcess outerparent;

	/**
	 * issued is the 1-based number of the card being edited and is incremented in Cards; remaining
	 * is the number of cards left, set from outerparent.cards.
	 */
	int i, remaining = 0, issued = 0;
	String txt, newlinestr;
	
	Label Title = new Label("MEMBERSHIP CARDS");
	Label TCard = new Label("");
	
	TextField Name   = new TextField(85);
	TextField Line2  = new TextField(85);
	TextField Line3  = new TextField(85);
	TextField Avail  = new TextField(20);
	TextField Issued = new TextField(20);
	
	Button Finished = new Button("<<Finished>>");
	Button Save     = new Button("Save>>");
	
//------------------------------------------------------------
	Member_Cards(MembProcess parent, Color bgc) {		
		outerparent = parent;
		
   		Title.setBackground(bgc);
		TCard.setBackground(bgc);
		
		this.setLayout(null);
	}
	  
	public void init()
   {
   }
	
    /**
     * Draws the captions and divider lines directly, after the base paint, at positions matched to
     * the field bounds used in Display_Cards and Cards.
     */
    public void paint(Graphics g)
    {
       super.paint(g);                                          // do base paint
       g.drawString("Cards Available:", 95, 50);
       g.drawString("Cards Issued:", 275, 50);
       g.drawString("Name:", 105, 125);
       g.drawString("Line2:", 105, 155);
       g.drawString("Line3:", 105, 185);

       g.drawLine(0,68,558,68);
       g.drawLine(0,70,558,70);
       g.drawLine(450,70,450,558);
       
    }
    
	/**
	 * Must run before any button action, because it sets remaining and, through Cards, moves
	 * issued to 1 for the first card.
	 */
	public void Display_Cards() {
		Font f = new Font("TimesRoman", Font.BOLD, 18);
		
		i = outerparent.nexti;
		
// TITLE --------------
		Title.setFont(f);                                                 
		addPosition(Title, 160, 0, 250, 20);
		
		addPosition(Avail, 215, 35, 40, 20);
		Avail.setEditable(false);
		Avail.setText(String.valueOf(outerparent.cards));
		
		addPosition(Issued, 355, 35, 40, 20);
		Issued.setEditable(false);
		Issued.setText(String.valueOf(issued));
		
		TCard.setFont(f);                                                 
		addPosition(TCard, 30, 85, 250, 20);

		// Seeds the countdown that Save decrements; Avail shows the same starting number.
		remaining = outerparent.cards;
		
		addPosition(Save,460,130,80,20);
		addPosition(Finished,460,155,80,20);
		
		Cards();
		
		this.repaint();
	}
	
	public void Cards()
	{
	   // reset values after each insert
       String value = "";
       
       issued++;
       Name.setText("");
       Line2.setText("");
	   Line3.setText("");
	   txt=String.valueOf(issued);
	   TCard.setText("CARD #"+txt+": ");
       addPosition(Name, 150, 115, 250, 20);
       Name.requestFocus();
       
// IF THE MEMBERSHIP CARD RECORD CONTAINED A SERIES OF LINES OF TEXT
       
       if (issued==1 && outerparent.expmembkey.equals("0"))
       					outerparent.membcards.Name.setText(outerparent.nameid);  
	   else if (!outerparent.expmembkey.equals("0")) {			
			// When this card number has no old record, the name falls back to the member's ID for
			// card 1, the spouse ID (or the member's ID if there is none) for card 2, and the
			// member's ID for later cards.
			if (issued > outerparent.OldCards.getItemCount()) {
			   if (issued==1) 
				   outerparent.membcards.Name.setText(outerparent.nameid);
			   else if (issued==2)
					if (outerparent.spouseid.equals(""))
					Name.setText(outerparent.nameid+" ");
					else
					Name.setText(outerparent.spouseid);
			   else
				   outerparent.membcards.Name.setText(outerparent.nameid+" ");
			   
			} else {
				value = outerparent.OldCards.getItem(issued-1);       
			
				outerparent.membcards.Name.setText(value.substring(0,50).trim());
				Line2.setText(value.substring(50,100).trim());
				Line3.setText(value.substring(100,150).trim());
			}
		} else if (issued==2)
				if (outerparent.spouseid.equals(""))
				Name.setText(outerparent.nameid+" ");
				else
				Name.setText(outerparent.spouseid);
		else
				Name.setText(outerparent.nameid+" ");
	   
	   addPosition(Line2, 150, 145, 250, 20);
	   addPosition(Line3, 150, 175, 250, 20);
	}
	
	public String Create_Card_Insert() {
		
	   newlinestr = ""; 
	       
	   newlinestr += outerparent.pad_string(Name.getText(), 85);
	   
	   if( !Name.getText().trim().equals("") ) {
		   
		   newlinestr += "~";
	       newlinestr += outerparent.pad_string(Line2.getText(), 85);
	       newlinestr += "~"; 
	       newlinestr += outerparent.pad_string(Line3.getText(), 85);
	       newlinestr += "~";
	       
	       newlinestr = outerparent.go_tilde(newlinestr);
	       return newlinestr;
	   }
	   
	   newlinestr = "";
	   return newlinestr;
	}
	
	public boolean action(Event evt, Object arg) {
       boolean bRet = false;  	   
	   if (evt.target instanceof Button) {
		   String label = (String)arg;
	       if (label.equals("Save>>")) {
	           // Counts down before the check; with 2 cards, the first Save leaves 1 and prepares
	           // card 2, and the second leaves 0, inserts and finishes. If remaining was already
	           // 0, nothing is inserted and the run ends.
	           remaining--;
	           Issued.setText(String.valueOf(issued));
	           Avail.setText(String.valueOf(remaining));
	          
	           if (remaining >= 0) {
	               newlinestr = Create_Card_Insert(); 
	               bRet = outerparent.insert_membcard(newlinestr);
	               
	               // If the insert fails, the record is printed and the panel stays on the same
	               // card, with remaining already lowered.
	               if (bRet == false) {
	            	   System.out.println("Insertmembcard fail: \n\r" + newlinestr);
	            	   return false;
	               }
	                                      
	               if (remaining >= 1) {                     // more cards available
	                   Cards();                  
	                   
	               } else {                                  // finished
	            	   outerparent.OldCards.removeAll();
	            	   outerparent.membcard_finishup(outerparent.membcards); // onward

	               }
	           } else {
	        	   outerparent.OldCards.removeAll();
	        	   outerparent.membcard_finishup(outerparent.membcards); // onward
	           }
	       } else if (label.equals("<<Finished>>")) {
	    	   // Finished inserts the current card only while cards remain and its name is not
	    	   // blank; either way it clears OldCards and hands control back to the parent.
	    	   if (remaining > 0) {
	    	       newlinestr = Create_Card_Insert(); 
	    	       
	    	       if (!newlinestr.equals("")) {
	    	            bRet = outerparent.insert_membcard(newlinestr);
	    	           
	    	            if (bRet == false)
	    	            	return false;
	    	       }
	    	       outerparent.OldCards.removeAll();
	    	       outerparent.membcard_finishup(outerparent.membcards);
	    	   } else {
	    		   outerparent.OldCards.removeAll();
	    		   outerparent.membcard_finishup(outerparent.membcards); // onward
	    	   }
	       }
	   } 	
	   return true;
	}
 // ----------------------------------------------------------------------------
}
