/*
 * Builds the implicit list of sights for the place chosen on categoryScreen and routes the list's
 * commands to the matching screens. The constructor titles the list after the place and adds the
 * map command only for place 4. fillList fills the rows, and commandAction opens the detail view
 * for the place, the map, or the photo viewer, or returns to the category screen. ImageViewCanvas
 * reads sightList's selected index, so the row order here decides which photo it loads.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Sub-attraction picker for the selected attraction.
 *
 * Displays a list of sub-components (halls, gates, gardens, etc.) and
 * offers options to enter the attraction detail view, view the photo,
 * or open the Great Wall map (if Great Wall was selected).
 */
public final class SightListForm
extends Form
implements CommandListener {

	/* Variable declarations */
	public List sightList;
	/* Custom variable declarations */
	private Image listIcon = null;
	private AttractionsCompact midlet;

	// Commands
	private Command cmdEnter;
	private Command cmdBack;
	private Command cmdViewImage;
	private Command cmdGreatWallMap;

	/**
	 * Constructor
	 */
	public SightListForm(AttractionsCompact midlet) {
		// The form title uses whatever sightsLabel held before the switch below rewrites it.
		super(midlet.sightsLabel);
		this.midlet = midlet;
		try {
			this.listIcon = Image.createImage("/sights.png");
		} catch (Exception e) {
			System.out.println("Ouch.., ErrorForm Create Image Error...");
		}
		this.cmdBack = new Command(this.midlet.backLabel, Command.BACK, 1);
		this.cmdEnter = new Command(this.midlet.openLabel, Command.SCREEN, 2);
		this.cmdViewImage = new Command(this.midlet.picturesLabel, Command.SCREEN, 3);
		this.cmdGreatWallMap = new Command(this.midlet.timeRouteLabel, Command.SCREEN, 4);
		// This overwrites the shared midlet.sightsLabel, which keeps this place's name afterwards;
		// a selectedPlace outside 1–5 leaves the label unchanged.
		switch (this.midlet.categoryScreen.selectedPlace) {
			case 1:
				this.midlet.sightsLabel = "Imparial Palace";
				break;
			case 2:
				this.midlet.sightsLabel = "Temple of Heaven";
				break;
			case 3:
				this.midlet.sightsLabel = "Summer Palace";
				break;
			case 4:
				this.midlet.sightsLabel = "Great Wall";
				break;
			case 5:
				this.midlet.sightsLabel = "Beihai Park";
				break;
		}
		// The commands and the listener are attached to this List, so commandAction receives it as
		// s, and List.SELECT_COMMAND arrives when a row is chosen.
		this.sightList = new List(this.midlet.sightsLabel, List.IMPLICIT);
		this.sightList.addCommand(this.cmdBack);
		this.sightList.addCommand(this.cmdEnter);
		// The place is read once here, so the title and the map command reflect the place at
		// construction time, while fillList reads it again on each call.
		if (this.midlet.categoryScreen.selectedPlace == 4)
			this.sightList.addCommand(this.cmdGreatWallMap);
		this.sightList.addCommand(this.cmdViewImage);
		this.sightList.setCommandListener(this);
	}

	/**
	 * Populates the list with sub-building names.
	 */
	public final void fillList() {
		// Clearing first lets fillList be called again without duplicating rows.
		this.sightList.deleteAll();
		switch (this.midlet.categoryScreen.selectedPlace) {
			// The row order in each case must match the cases in ImageViewCanvas, which loads the
			// photo by selected index.
			case 1: // Imperial Palace
				this.sightList.append("Meridian Gate", this.listIcon);
				this.sightList.append(
						"Hall of Supreme Harmony", this.listIcon);
				this.sightList.append(
						"Hall of Central Harmony", this.listIcon);
				this.sightList.append(
						"Hall of Preserved Harmony", this.listIcon);
				this.sightList.append(
						"Palace of Celestial Purity", this.listIcon);
				this.sightList.append(
						"Nine Dragons Screen", this.listIcon);
				break;
			case 2: // Temple of Heaven
				this.sightList.append(
						"Hall of Prayer for Good Harvest", this.listIcon);
				this.sightList.append(
						"Circular Mound Altar", this.listIcon);
				this.sightList.append(
						"Echo Wall", this.listIcon);
				this.sightList.append(
						"Vermilion Steps Bridge", this.listIcon);
				this.sightList.append(
						"Double Ring Longevity Pavilion", this.listIcon);
				break;
			case 3: // Summer Palace
				this.sightList.append(
						"East Palace Gate", this.listIcon);
				this.sightList.append(
						"Longevity Hill", this.listIcon);
				this.sightList.append(
						"Long Corridor", this.listIcon);
				this.sightList.append(
						"Seventeen-Arch Bridg & South Lake Island", this.listIcon);
				this.sightList.append(
						"Garden of Harmonious Pleasures", this.listIcon);
				break;
			case 4: // Great Wall
				this.sightList.append(
						"Badaling Great Wall", this.listIcon);
				this.sightList.append(
						"Huanghuacheng Great Wall", this.listIcon);
				this.sightList.append(
						"Jiankou Great Wall", this.listIcon);
				break;
			case 5: // Beihai Park
				this.sightList.append(
						"Circular City", this.listIcon);
				this.sightList.append(
						"Qiongdao Island", this.listIcon);
				this.sightList.append(
						"Quiet Heart Studio", this.listIcon);
				this.sightList.append(
						"Five-Dragon Pavilions", this.listIcon);
				break;
		}
	}

	/**
	 * Handles navigation between detail view, photo view, map view,
	 * and back to building list.
	 */
	public final void commandAction(Command c, Displayable s) {
		// Both the implicit select and the Enter command lead here; selectedPlace alone picks
		// which view class is built.
		if ((c == List.SELECT_COMMAND && s == this.sightList)
				|| c == this.cmdEnter) {
			switch (this.midlet.categoryScreen.selectedPlace) {
				case 1:
					ForbiddenCityView fView =
							new ForbiddenCityView(this.midlet);
					// A new view is constructed every time it is opened; this form keeps no
					// reference to it.
					this.midlet.display.setCurrent(fView);
					System.gc();
					break;
				case 2:
					TempleOfHeavenView tView =
							new TempleOfHeavenView(this.midlet);
					this.midlet.display.setCurrent(tView);
					System.gc();
					break;
				case 3:
					SummerPalaceView sView =
							new SummerPalaceView(this.midlet);
					this.midlet.display.setCurrent(sView);
					System.gc();
					break;
				case 4:
					GreatWallView gView =
							new GreatWallView(this.midlet);
					this.midlet.display.setCurrent(gView);
					System.gc();
					break;
				case 5:
					BeihaiParkView bView =
							new BeihaiParkView(this.midlet);
					this.midlet.display.setCurrent(bView);
					System.gc();
					break;
			}
		} else if (c == this.cmdGreatWallMap) {
			// The place is checked again, because the command could have been added while a
			// different place was selected.
			if (this.midlet.categoryScreen.selectedPlace == 4) {
				GreatWallMapView mapView =
						new GreatWallMapView(this.midlet);
				this.midlet.display.setCurrent(mapView);
				System.gc();
			}
		} else if (c == this.cmdViewImage) {
			// A fresh canvas is made each time so that its constructor picks up the current place
			// and row selection.
			ImageViewCanvas iView = new ImageViewCanvas(this.midlet);
			this.midlet.display.setCurrent(iView);
			System.gc();
		} else if (c == this.cmdBack) {
			this.midlet.display.setCurrent(this.midlet.categoryScreen);
		}
	}
}
