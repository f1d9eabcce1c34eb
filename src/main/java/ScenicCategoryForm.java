/*
 * Presents five image items for one attraction: map, history, geography, traffic route and sights.
 * Selecting one opens the matching screen. setPlace records which attraction, numbered 1 to 5, the
 * form shows and sets the title; each item action builds a fresh screen and titles it from that
 * number. Each item carries selectCommand as its default command with this form as listener, so
 * selections arrive in the item commandAction. The Back command goes through the displayable
 * commandAction to app.menuScreen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

// ScenicCategoryForm
//
final public class ScenicCategoryForm extends Form implements CommandListener, ItemCommandListener
{
	// Define commands
	private Command selectCommand;
	private Command backCommand;
	
	// Owning application
	private AttractionsCompact app;
	
	// Id for the selected place
	public int selectedPlace = 1;
	
	// Images 
	private Image wholeMapImage = null;
	private Image historyImage = null;
	private Image geographyImage = null;
	private Image trafficRouteImage = null;
	private Image sightsImage = null;
	
	// ImageItem
	private ImageItem wholeMapItem = null;
	private ImageItem historyItem = null;
	private ImageItem geographyItem = null;
	private ImageItem trafficRouteItem = null;
	private ImageItem sightsItem = null;
	
	// Constructor
	public ScenicCategoryForm(AttractionsCompact a)
	{
		super("Landscape");
		app = a;
		
		// Load images
        try
        {
        	// All five images load inside one try block, so a failure leaves that image and every
        	// later one null, and their items are then built with no image.
        	wholeMapImage = Image.createImage("/wholemap.gif");        
		 	historyImage = Image.createImage("/history.gif");
		 	geographyImage = Image.createImage("/geography.gif");
		 	trafficRouteImage = Image.createImage("/trafficroute.gif");
		 	sightsImage = Image.createImage("/sights.gif");
		}
		catch (Exception ex)
		{
		 	System.out.println("Ouch.., ErrorForm Create Image Error...");
		}
		
		// Set up commands 
		backCommand = new Command(a.backLabel, Command.BACK, 1);
		// selectCommand is never added to the form itself; it reaches the user only as each item's
		// default command.
		selectCommand = new Command(a.openLabel, Command.SCREEN, 2);
		
		// Whole map item
		wholeMapItem = new ImageItem(null, wholeMapImage, (
    		Item.LAYOUT_CENTER | 
    		Item.LAYOUT_NEWLINE_BEFORE |
    		Item.LAYOUT_NEWLINE_AFTER), null);

    	// The same command and listener are wired to every item, so the item commandAction tells
    	// them apart by item identity alone.
    	wholeMapItem.setDefaultCommand(selectCommand);
    	wholeMapItem.setItemCommandListener(this);
    	
    	// History item
		historyItem = new ImageItem(null, historyImage, (
    		Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER), null);

    	historyItem.setDefaultCommand(selectCommand);
    	historyItem.setItemCommandListener(this);
    	
    	// Geography item
		geographyItem = new ImageItem(null, geographyImage, (
    		Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER), null);

    	geographyItem.setDefaultCommand(selectCommand);
    	geographyItem.setItemCommandListener(this);
    	
    	// Traffic route item
		trafficRouteItem = new ImageItem(null, trafficRouteImage, (
    		Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER), null);

    	trafficRouteItem.setDefaultCommand(selectCommand);
    	trafficRouteItem.setItemCommandListener(this);
    	
    	// Sights item
		sightsItem = new ImageItem(null, sightsImage, (
    		Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER), null);

    	sightsItem.setDefaultCommand(selectCommand);
    	sightsItem.setItemCommandListener(this); 
    	
    	// Add commands; append items
    	addCommand(backCommand);
    	// Items appear top to bottom in append order; only the first forces a new line before it,
    	// and every item forces one after it.
    	append(wholeMapItem);
    	append(historyItem);
    	append(geographyItem);
    	append(trafficRouteItem);
    	append(sightsItem);
    	setCommandListener(this);
	}
	
	// Set the selected place and title
	public final void setPlace(int pid)
	{
		// Values outside 1 to 5 leave both selectedPlace and the title unchanged, so the form
		// keeps showing the previous attraction.
		switch (pid)
		{
			case 1:
		  		selectedPlace = 1;
		  		this.setTitle("Imparial Palace");
		  		break;
		  	case 2:
		  		selectedPlace = 2;
		  		this.setTitle("Temple of Heaven");
		  		break;
		  	case 3:
		  		selectedPlace = 3;
		  		this.setTitle("Summer Palace");
		  		break;
		  	case 4:
		  		selectedPlace = 4;
		  		this.setTitle("Great Wall");
		  		break;
		  	case 5:
		  		selectedPlace = 5;
		  		this.setTitle("Beihai Park");
		  		break;
		  	default:
		  		break;
		}
	}

	// Command action
	public final void commandAction(Command c, Displayable d) 
	{
    	if (c == backCommand)
    	{
    		// Back returns to the menu screen held by the application; the form itself stays alive
    		// and is reused with a new setPlace call.
    		app.display.setCurrent(app.menuScreen);
    	}
	}
	
	// Item command action
	public final void commandAction(Command c, Item item)
	{
		// The command argument is not examined; the target screen is chosen only by which item was
		// selected.
		if (item == wholeMapItem)
		{
			// A new screen is built on every selection, so nothing carries over between visits.
			// Its title follows selectedPlace, and an unknown value leaves it untitled.
			ImageViewCanvas2 imageViewScreen = new ImageViewCanvas2(app);
			switch (selectedPlace)
			{
				case 1:
		    		imageViewScreen.setTitle("Imparial Palace");
		    		break;
		    	case 2:
		    		imageViewScreen.setTitle("Temple of Heaven");
		    		break;
		    	case 3:
		    		imageViewScreen.setTitle("Summer Palace");
		    		break;
		    	case 4:
		    		imageViewScreen.setTitle("Great Wall");
		    		break;
		    	case 5:
		    		imageViewScreen.setTitle("Beihai Park");
		    		break;
		    	default:
		    		break;
		  	}
			app.display.setCurrent(imageViewScreen);
    		System.gc();
		}
		else if (item == historyItem)
    	{
        	TextPageCanvas textPageScreen = new TextPageCanvas(app);
		  	switch (selectedPlace)
		  	{
		  		case 1:
		    		textPageScreen.setTitle("Imparial Palace");
		    		break;
		    	case 2:
		    		textPageScreen.setTitle("Temple of Heaven");
		    		break;
		    	case 3:
		    		textPageScreen.setTitle("Summer Palace");
		    		break;
		    	case 4:
		    		textPageScreen.setTitle("Great Wall");
		    		break;
		    	case 5:
		    		textPageScreen.setTitle("Beihai Park");
		    		break;
		    	default:
		    		break;
		  	}
		  	app.display.setCurrent(textPageScreen);
		  	System.gc();
    	}
    	else if (item == geographyItem)
    	{ 
    		// The geography screen is given the place number itself through setPlaceTitle instead
    		// of a title set here.
    		ImageZoomCanvas imageZoomScreen = new ImageZoomCanvas(app);
    		imageZoomScreen.setPlaceTitle(selectedPlace);
    		app.display.setCurrent(imageZoomScreen);
    		System.gc();
    	}
    	else if (item == trafficRouteItem)
    	{
    		TextViewCanvas textViewScreen = new TextViewCanvas(app);
    		switch (selectedPlace)
		  	{
				case 1:
					textViewScreen.setTitle("Imparial Palace");
		    		break;
		    	case 2:
		    		textViewScreen.setTitle("Temple of Heaven");
		    		break;
		    	case 3:
		    		textViewScreen.setTitle("Summer Palace");
		    		break;
		    	case 4:
		    		textViewScreen.setTitle("Great Wall");
		    		break;
		    	case 5:
		    		textViewScreen.setTitle("Beihai Park");
		    		break;
		    	default:
		    		break;
		  	}
    		app.display.setCurrent(textViewScreen);
    		System.gc();
    	}
    	else if (item == sightsItem)
    	{
    		// The old sight list is dropped and a new SightListForm is built and filled on every
    		// visit. SummerPalaceView reads its selected index from this object when it is
    		// constructed.
    		if (app.sightsList != null)
	        {
	        	app.sightsList = null;
	        }
	    	app.sightsList = new SightListForm(app);
	    	app.sightsList.fillList();
	    	app.display.setCurrent(app.sightsList.sightList);
	    	System.gc();
    	}
	}
}
