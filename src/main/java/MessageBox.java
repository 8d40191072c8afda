/*
 * A non-modal message dialog that shows text over up to four labels, with an OK button. setlabel
 * fills the labels by greedy word wrapping: words are added to a line while its width, measured in
 * a 10-point Dialog font, stays under 300 pixels. The first word of each line is placed even if it
 * is wider than that, and any text left after the fourth line is dropped. OK ends the program if
 * the parent's Error flag is set and then closes the dialog; closing the window closes it only
 * when Error is not set.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;

//====================================================================
class MessageBox extends Dialog
{

	private static final long serialVersionUID = 8284240323066728874L;
Button Close = new Button("OK");
   MembProcess outerparent;
   Label l1 = new Label(); 
   Label l2 = new Label(); 
   Label l3 = new Label();
   Label l4 = new Label();
   
MessageBox(Frame parent, MembProcess p)
   {
   // Non-modal with an empty title, so the parent keeps running while the message is shown.
   super(parent, "", false);
   setBackground(Color.white);
   outerparent = p;
   }  
public void init()
   {
   setLayout(null);
   // The fixed 340 by 150 size fits the four 15-pixel label rows and the OK button placed in
   // myshow.
   setSize(340, 150);
   myshow();
   }
public void myshow()
   {
   setLayout(null);
   setSize(340, 150);
   
   addPosition(l1, 15, 35, 310, 15);
   addPosition(l2, 15, 50, 310, 15);
   addPosition(l3, 15, 65, 310, 15);
   addPosition(l4, 15, 80, 310, 15);

   addPosition(Close, 145, 100, 60, 25);

   super.setVisible(true);
   }

   /**
    * setlabel - word-wrap the message over the four labels
    */
   public void setlabel(String sError)
   {
       // Widths are measured with this font, so the 300-pixel limit holds for labels drawn in the
       // same font.
       FontMetrics fm = this.getFontMetrics (new Font ("Dialog", Font.PLAIN, 10));  
       String sWord1, sWord2, sWord3, sWord4;
       int wordindex;
       
       // All four labels are cleared first, so a shorter message leaves no text from an earlier
       // one.
       l1.setText(""); l2.setText(""); l3.setText(""); l4.setText("");
       
       // A message without spaces goes whole into the first label, however wide it is.
       wordindex = sError.indexOf(' ');
       if (wordindex == -1) {
           l1.setText(sError);
           return;
       }
       sWord1 = sError.substring(0, wordindex);
       sError = sError.substring(wordindex+1, sError.length());
       
       while (!sError.equals("")) {
           wordindex = sError.indexOf(' ');
           
           if (wordindex == -1) {
               sWord2 = sError;
              
               if (fm.stringWidth(sWord1+" "+sWord2)<300) {
                   sWord1 += " "+sWord2; 
                   sError = "";
               }
               
               break;
           } else {
               sWord2 = sError.substring(0, wordindex); 
           } 
           if (fm.stringWidth(sWord1+" "+sWord2)<300) {
               sWord1 += " "+sWord2;
               sError = sError.substring(wordindex+1, sError.length());
           } else {
               break;
           }
       }
       
       l1.setText(sWord1);
       
       // Stops as soon as the text is used up, leaving the lower labels empty.
       if (sError.equals(""))
           return;
       
       wordindex = sError.indexOf(' ');
       
       if (wordindex == -1) {
           sWord2 = sError;
           sError = "";
       } else {
           sWord2 = sError.substring(0, wordindex);
       
           sError = sError.substring(wordindex+1, sError.length());
          
           if (!sError.equals("")) {
               while (true) {
                   wordindex = sError.indexOf(' ');
                   
                   if (wordindex == -1) {
                      sWord3 = sError;
                      
                      if (fm.stringWidth(sWord2+" "+sWord3)<300) {
                           sWord2 += " "+sWord3; 
                           sError = "";
                      }
                      
                      break;
                   } else {
                      sWord3 = sError.substring(0, wordindex);
                   }
                   

                   if (fm.stringWidth(sWord2+" "+sWord3)<300) {
                       sWord2 += " "+sWord3;
                       sError = sError.substring(wordindex+1, sError.length());
                   } else {
                       break;
                   }
                   // Ends the loop when the last word was taken in the width check above.
                   if (sError.equals(""))
                       break;
               }
           }
       }
       
       l2.setText(sWord2);
       
       if (sError.equals(""))
           return;
       
       wordindex = sError.indexOf(' ');
            
       if (wordindex == -1) {
           sWord3 = sError;
           sError = "";
       } else {
           sWord3 = sError.substring(0, wordindex);
       
           sError = sError.substring(wordindex+1, sError.length());
      
           if (!sError.equals("")) {
               while (true) {
                   wordindex = sError.indexOf(' ');
                   
                   if (wordindex == -1) {
                      sWord4 = sError;
                      
                      if (fm.stringWidth(sWord3+" "+sWord4)<300) {
                           sWord3 += " "+sWord4; 
                           sError = "";
                      }
                      
                      break;
                   } else {
                       sWord4 = sError.substring(0, wordindex);
                   }

                   if (fm.stringWidth(sWord3+" "+sWord4)<300) {
                       sWord3 += " "+sWord4;
                       sError = sError.substring(wordindex+1, sError.length());
                   } else {
                       break;
                   }
                   if (sError.equals(""))
                       break;
               }
           }
       }
       
       l3.setText(sWord3);
       
       if (sError.equals(""))
           return;
       
       wordindex = sError.indexOf(' ');
       
       if (wordindex == -1) {
           sWord4 = sError;
           sError = "";
       } else {
           sWord4 = sError.substring(0, wordindex);
       
           sError = sError.substring(wordindex+1, sError.length());
       
           if (!sError.equals("")) {
              while (true) {
                  wordindex = sError.indexOf(' ');
                  
                  if (wordindex == -1) {
                     if (fm.stringWidth(sWord4+" "+sError)<300) {
                         sWord4 += " "+sError;
                         sError = "";
                     }
                      
                     break;
                  }

                  // Unlike the lines above, this loop measures the next word straight from sError
                  // instead of copying it to a separate variable first, but it follows the same
                  // rule.
                  if (fm.stringWidth(sWord4+" "+sError.substring(0, wordindex))<300) {
                     sWord4 += " "+sError.substring(0, wordindex);
                     sError = sError.substring(wordindex+1, sError.length());
                  } else {
                     break;
                  }
                  if (sError.equals(""))
                      break;
              }
           }
       }
       
       l4.setText(sWord4);
   }
   
   
/**
   * addPosition - add a component at the given position
   */
private void addPosition(Component ob, int xpos, int ypos, int x, int y)
   {
   // Hides the component while it is added and moved, so it appears only once it has its final
   // bounds.
   ob.setVisible(false);                                    // invisible
   add(ob);                                                 // add the object
   ob.setBounds(xpos, ypos, x, y);                          // set position
   ob.setVisible(true);
   }
/**
   * action - OK button clicked
   */
public boolean action(Event evt, Object arg)
   {
   // Uses the older AWT event model, where arg is the button label; the "OK" text here must match
   // the label given to Close.
   if (evt.target instanceof Button)
      if (((String) arg).equals("OK"))  
         {
         if (outerparent.Error) // a failed insert: leave once it is read
            {
            outerparent.Error = false;
            outerparent.exit_applet();
            }
         // Runs in both cases, so after a failed insert both exit_applet and killme are called, in
         // that order.
         outerparent.killme();
         }
   return true;
   }
/**
   * handleEvent - close the dialog on window destroy, otherwise let the base class handle it
   */
public boolean handleEvent(Event evt)
   {
   // While Error is set, closing the window is passed to the base class instead of closing the
   // dialog, so the user has to press OK to reach the exit path.
   if (evt.id == Event.WINDOW_DESTROY && !outerparent.Error) // was it a destroy window
      {
      outerparent.killme();
      return true;
      }
   return super.handleEvent(evt);                           // let base class handle it
   }

// -----------------------------------------------------------------------------

}
