import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------------------------------------

/**
 * TextFieldHandler - text field action listener that takes no action.
 */
class TextFieldHandler implements ActionListener
{

   private Applet applet;

   public TextFieldHandler( Applet a)
   {
      // remember our applet
      
      applet = a;
   }

   public void actionPerformed( ActionEvent e)
   {
   }
}
