/*
 * Builds the top-level screen of five attraction images, each opening app.categoryScreen after
 * calling its setPlace with the attraction's number 1 to 5. This is the same numbering
 * ScenicCategoryForm.setPlace accepts. Form commands reach the displayable commandAction, which
 * either exits the application or shows helper screens. Those screens are created on first use and
 * then reused from fields on app. infoCommand is attached only when app.expired is false.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

// CityAttractionsForm
//
public final class CityAttractionsForm extends Form implements CommandListener, ItemCommandListener 
{
    // Commands
    private Command openCommand;
    private Command helpCommand;
    private Command aboutCommand;
    private Command exitCommand;
    public Command infoCommand;
    
    // Owning application
    private AttractionsCompact app;
    
    // Images
    private Image forbiddenCityImage = null;
    private Image templeOfHeavenImage = null;
    private Image summerPalaceImage = null;
    private Image greatWallImage = null;
    private Image beihaiParkImage = null;
     
    // ImageItem
    private ImageItem forbiddenCityItem = null;
    private ImageItem templeOfHeavenItem = null;
    private ImageItem summerPalaceItem = null;
    private ImageItem greatWallItem = null;
    private ImageItem beihaiParkItem = null;
    
    public CityAttractionsForm(AttractionsCompact a) 
    {
        super("Beijing Attractions");
        app = a;
        
        // Load images
        try
        {
        	// All five images load inside one try block, so a failure leaves that image and every
        	// later one null, and their items are built with no image.
        	forbiddenCityImage = Image.createImage("/forbiddencity.gif");        
		 	templeOfHeavenImage = Image.createImage("/templeofheaven.gif");
		 	summerPalaceImage = Image.createImage("/summerpalace.gif");
		 	greatWallImage = Image.createImage("/greatwall.gif");
		 	beihaiParkImage = Image.createImage("/beihaipark.gif");
		}
		catch (Exception ex)
		{
		 	System.out.println("Ouch.., ErrorForm Create Image Error...");
		}
        
        // Set up commands
        exitCommand = new Command(a.exitLabel, Command.EXIT, 1);
        openCommand = new Command(a.openLabel, Command.SCREEN, 2);
        infoCommand = new Command(a.registerLabel, Command.SCREEN, 3);
        helpCommand = new Command(a.helpLabel, Command.SCREEN, 4);
        aboutCommand = new Command(a.aboutLabel, Command.SCREEN, 5);
       
        // Forbidden city item
        forbiddenCityItem = new ImageItem(null, forbiddenCityImage, (
        	Item.LAYOUT_CENTER | 
        	Item.LAYOUT_NEWLINE_BEFORE |
        	Item.LAYOUT_NEWLINE_AFTER), null);

        // Every item uses openCommand as its default command and this form as listener, so
        // selecting an image calls the item commandAction.
        forbiddenCityItem.setDefaultCommand(openCommand);
        forbiddenCityItem.setItemCommandListener(this);
        
        // Temple of heaven item
       	templeOfHeavenItem = new ImageItem(null, templeOfHeavenImage, 
       		(Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER), null);
       
       	templeOfHeavenItem.setDefaultCommand(openCommand);
       	templeOfHeavenItem.setItemCommandListener(this);
       	
       	// Summer palace item
       	summerPalaceItem = new ImageItem(null, summerPalaceImage, 
       		(Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER), null);
       
       	summerPalaceItem.setDefaultCommand(openCommand);
       	summerPalaceItem.setItemCommandListener(this);
       	
       	// Great wall item
       	greatWallItem = new ImageItem(null, greatWallImage, 
       		(Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER), null);
       
       	greatWallItem.setDefaultCommand(openCommand);
       	greatWallItem.setItemCommandListener(this);
       	
       	// Beihai park item
       	beihaiParkItem = new ImageItem(null, beihaiParkImage, 
       		(Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER), null);
       
       	beihaiParkItem.setDefaultCommand(openCommand);
       	beihaiParkItem.setItemCommandListener(this);
       	
        // Add commands; append items
        addCommand(aboutCommand);
		addCommand(helpCommand);
		addCommand(exitCommand);
        append(forbiddenCityItem);
        append(templeOfHeavenItem);
        append(summerPalaceItem);
        append(greatWallItem);
        append(beihaiParkItem);
		// infoCommand is added only while app.expired is false, so commandAction can receive it
		// only in that state.
		if (app.expired == false)
		{
			addCommand(infoCommand);
		}
		setCommandListener(this);
	}
	  
    // Command action
    public final void commandAction(Command c, Displayable d) 
    {
      	if (c == exitCommand) 
      	{
      		// destroyApp(false) runs before notifyDestroyed. An exception from either is caught
      		// and app.systemErrorText printed, which leaves this form on screen.
      		try
			{
	            app.destroyApp(false);
	            app.notifyDestroyed();
			}        
			catch (Exception ex)
			{
				System.out.println(app.systemErrorText);
			}
      	}
      	else if (c == helpCommand)
      	{
         	// Each helper screen is created once, kept on app and reused on later selections, so
         	// its state persists between visits.
         	if (app.helpScreen == null)
         	{
          		app.helpScreen = new HelpForm(app);
         	}

         	app.display.setCurrent(app.helpScreen);
      	}
      	else if (c == aboutCommand)
      	{
         	if (app.aboutScreen == null)
         	{
          	 	app.aboutScreen = new AboutScreen(app);
         	} 
         	app.display.setCurrent(app.aboutScreen);
      	}
      	else if (c == infoCommand)
      	{
         	if (app.infoScreen == null)
         	{
          		app.infoScreen = new ActivationForm(app);
         	}
         	app.display.setCurrent(app.infoScreen);
      	}
	}
	    
    // Item command action
    public final void commandAction(Command c, Item item) 
    {
        // All five items share app.categoryScreen. setPlace must run before the screen is shown so
        // that its title and selected place match the chosen item.
        if (item == forbiddenCityItem)
      	{
          	app.categoryScreen.setPlace(1);
         	app.display.setCurrent(app.categoryScreen);
      	}
      	else if (item == templeOfHeavenItem)
      	{
          	app.categoryScreen.setPlace(2);
          	app.display.setCurrent(app.categoryScreen);
      	}
      	else if (item == summerPalaceItem)
      	{
         	app.categoryScreen.setPlace(3);
         	app.display.setCurrent(app.categoryScreen);
      	}  
      	else if (item == greatWallItem)
      	{
        	app.categoryScreen.setPlace(4);
         	app.display.setCurrent(app.categoryScreen);
      	}
      	else if (item == beihaiParkItem)
      	{
         	app.categoryScreen.setPlace(5);
         	app.display.setCurrent(app.categoryScreen);
      	}  
    }
}
