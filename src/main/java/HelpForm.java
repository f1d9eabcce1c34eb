import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
	Simple help screen.
*/
public final class HelpForm
	extends Form
	implements CommandListener
{

	/**
		The reference to the main application.
	*/
	private AttractionsCompact app;

	/**
		The commands for going back and for opening the web site.
	*/
	private Command backCommand, siteCommand;
	
	/**
		The item that holds the text.
	*/
	private StringItem helpItem;

	/**
		Creates a new HelpForm.
		
		@param app The main application.
	*/
	public HelpForm(AttractionsCompact app)
	{
		super(app.helpLabel);
		this.app = app;
		backCommand = new Command(app.backLabel,Command.BACK, 1);
		siteCommand = new Command(app.visitLabel, Command.ITEM, 2);
		
		helpItem = new StringItem("Help", "Please take a look at:", StringItem.PLAIN);
		append(helpItem);

		addCommand(backCommand);
		addCommand(siteCommand);

		setCommandListener(this);
	}

	/**
		Called when a command has been pressed.
		The back command returns to the menu, the site command opens the web site.
		
		@param c The command triggered.
		@param d The displayable it has been triggered on.
	*/
	public final void commandAction(Command c, Displayable d)
	{
		if (c == backCommand)
		{
			app.display.setCurrent(app.menuScreen);
		}
		else if (c == siteCommand)
		{
			try
			{
			 app.platformRequest("http://www.developer.example");
			}
			catch(ConnectionNotFoundException cnfe)
			{
				app.resultScreen.state = 1;
				app.resultScreen.showMessage(app.linkingErrorText);
			}
		}
	}
}
