/*
 * Shows one page of at most eight selected benefits or subscriptions, each with a name field, an
 * available-count field and an Assign >> button. paint redraws the static headings.
 * Display_Benefits places the parent's row components for a page and records its bounds
 * (assignbeg, endpos and, for a full page, begpos) on the Assign_Benefits parent.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class Benefits_List extends BPanel {

	private static final long	serialVersionUID	= -8571371933542955798L;
	Assign_Benefits outerparent;

	Benefits_List(Assign_Benefits op, Color c){
		outerparent = op;
		setLayout(null);
	}
	
	public void paint(Graphics g){
		super.paint(g);
		Font font = new Font("TimesRoman", Font.BOLD, 18);  
		
        if (outerparent.b_sflag) {
        	g.drawString ("Benefit Type", 5, 45);
        	g.drawString("____________", 5, 47);
        }
        else {
        	g.drawString ("Subscription Name", 5, 45);
        	g.drawString("________________", 5, 47);
        }
		
		// The heading uses the bold 18-point font, and the previous font is restored so the Number
		// Available caption keeps the normal font.
		Font prevfont = g.getFont();
		g.setFont(font);
		if (outerparent.b_sflag) g.drawString("BENEFITS SELECTED", 150, 20);
		else g.drawString("SUBSCRIPTIONS SELECTED", 140, 20);
		g.setFont(prevfont);
        g.drawString ("Number Available", 200, 45);
		g.drawString("______________", 200, 47);
		
		//draw a line at the right hand side
	    g.drawLine(447, 0, 447, 486);
	}	

	/**
	 * start is the index of the first row to show and tot the rows left from it; rows go down from
	 * y=65 in 25-pixel steps, so the eighth row sits at y=240.
	 */
	public void Display_Benefits(int start, int tot){
		int xaxis=5, yaxis = 65;			// position of the first benefit row
		int num_avail = 0;
		int temp;
		outerparent.assignbeg = start;
		Font font = new Font("TimesRoman", Font.BOLD, 18);  
   		outerparent.Title.setFont(font);
		
		// The heading is also drawn at once through getGraphics, which needs the panel to be
		// displayable; paint draws it again on later repaints.
		Graphics g = this.getGraphics();
		Font prevfont = g.getFont();
		g.setFont(font);
		if (outerparent.b_sflag) g.drawString("BENEFITS SELECTED", 150, 20);
		else g.drawString("SUBSCRIPTIONS SELECTED", 140, 20);
		g.setFont(prevfont);
		g.dispose();
		
	    // Fewer than eight rows left makes this the last page: start=16, tot=5 shows rows 16 to
	    // 20, sets endpos to 21 and places Next instead of Continue.
	    if (tot < 8){
	    	 outerparent.endpos = start+tot;
	    	 for (temp = start; temp < outerparent.endpos; temp++){
	    	 	
				// Only the vendor value Microsoft uses txt_benval and txt_bennum; any other vendor
				// uses txt_Tbenval and txt_Tbennum, set read-only.
				if (outerparent.vendor.equals("Microsoft")){
			    	addPosition(outerparent.txt_benval[temp], xaxis, yaxis, 190, 20);
			    	addPosition(outerparent.txt_bennum[temp], xaxis+235, yaxis, 40, 20);
				}
			    else {
			    	addPosition(outerparent.txt_Tbenval[temp], xaxis, yaxis, 190, 20);
		    		outerparent.txt_Tbenval[temp].setEditable(false);
			    	addPosition(outerparent.txt_Tbennum[temp], xaxis+235, yaxis, 40, 20);
			    	outerparent.txt_Tbennum[temp].setEditable(false);
			    }
			    
		    	outerparent.Btn_Decne[temp]= new Button("Assign >>");
				addPosition(outerparent.Btn_Decne[temp], xaxis+295, yaxis, 80, 20);

				// The count is read from txt_bennum whichever set is shown; zero disables the
				// row's button, and non-numeric text throws NumberFormatException.
				if (Integer.parseInt(outerparent.txt_bennum[temp].getText()) == 0)
	    			outerparent.Btn_Decne[temp].setEnabled(false);
	    		else num_avail++;
			    yaxis = yaxis+25;
	       }
				
	       addPosition(outerparent.Next, 460, 130, 80, 20);  
	    	
	       addPosition(outerparent.AssAll, 460, 155, 80, 20);
	       // AssAll is disabled when no row on this page has anything available.
	       if (num_avail <= 0) outerparent.AssAll.setEnabled(false);
			
	    }
		 
	    else {
	    	outerparent.endpos = start+8;
	    	 for (temp = start; temp < outerparent.endpos; temp++){
	    	 	if (outerparent.vendor.equals("Microsoft")){
	    			addPosition(outerparent.txt_benval[temp], xaxis, yaxis, 190, 20);
		    		addPosition(outerparent.txt_bennum[temp], xaxis+235, yaxis, 40, 20);
	    		}
	    		else {
	    			addPosition(outerparent.txt_Tbenval[temp], xaxis, yaxis, 190, 20);		
		    		outerparent.txt_Tbenval[temp].setEditable(false);
		    		addPosition(outerparent.txt_Tbennum[temp], xaxis+235, yaxis, 40, 20);
		    		outerparent.txt_Tbennum[temp].setEditable(false);
		    	}
			    
		    	outerparent.Btn_Decne[temp]= new Button("Assign >>");
				addPosition(outerparent.Btn_Decne[temp], xaxis+295, yaxis, 80, 20);
				
				//disable the assign button	
	    		if (Integer.parseInt(outerparent.txt_bennum[temp].getText()) == 0)
	    			outerparent.Btn_Decne[temp].setEnabled(false);
	    		else num_avail++;
			    	       
		        yaxis = yaxis+25; //the step in order to distance the next container
		    }
				// begpos becomes the index just past this page, e.g. start=0 shows rows 0 to 7 and
				// leaves begpos at 8.
				outerparent.begpos = outerparent.endpos;
				addPosition(outerparent.Continue, 460, 130, 80, 20);
			    
			    addPosition(outerparent.AssAll, 460, 155, 80, 20);
			    if (num_avail <= 0) outerparent.AssAll.setEnabled(false);
	   
	    }//else
	}//Display_Benefits
}//entire class
