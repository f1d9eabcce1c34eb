/*
 * Builds the about form from the owning midlet's labels: a centred logo, fixed text lines and a
 * hyperlink item, with back and website commands handled by the form itself. Back returns to the
 * midlet's menu screen, and website asks the platform to open a web address, with any failure
 * reported through the midlet's result form.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

public final class AboutScreen extends Form implements CommandListener{

	private AttractionsCompact midlet;
	private StringItem  urlItem;
	private Command  backCommand,websiteCommand;
    
    public AboutScreen(AttractionsCompact owner){
        super(owner.aboutLabel);
        midlet = owner;
        backCommand = new Command(midlet.backLabel, Command.BACK, 1);
        websiteCommand = new Command(midlet.visitLabel, Command.ITEM, 2);
        // The logo is stored on the owner, so it is shared state; if loading throws, the message
        // is printed and the image item below gets whatever image the owner already held.
        try{
        	owner.logoImage= Image.createImage("/about.png");
        }catch (Exception e){
        	System.out.println("Ouch.., ErrorForm Create Image Error...");
        }
        //centered logo, followed by a line break
        this.append( new ImageItem(null, owner.logoImage, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_AFTER, null));
        this.append("Olympic Beijing - City Attractions Guide\n");
        this.append("Lite Edition Ver 2.0\n");
        this.append("Copyright 2007-2008\n");
        this.append("Sample Guides Ltd.\n");
        urlItem = new StringItem("","http://www.sampleguides.example",StringItem.HYPERLINK);       
        this.append(urlItem);
        this.addCommand(backCommand);
        this.addCommand(websiteCommand);

        this.setCommandListener(this);

    }
    
    public final void commandAction(Command command, Displayable displayable) {
    	if (command == backCommand){
			midlet.display.setCurrent(midlet.menuScreen);
    	}else if (command == websiteCommand){
    		try{
    			midlet.platformRequest("http://www.appworks.example");
    		}catch (ConnectionNotFoundException e){
    			// platformRequest throws ConnectionNotFoundException when the platform cannot
    			// handle the request, so the result form is given state 1 before it shows the
    			// linking error text.
    			midlet.resultScreen.state=1;
    			midlet.resultScreen.showMessage(midlet.linkingErrorText);
    		}
    	}
    }
}
