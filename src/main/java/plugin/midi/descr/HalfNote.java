/*
 * Draws one half note as a Piccolo node. The pitch string sets the vertical position and whether a
 * sharp label is shown. setBounds builds a hollow head plus a stem into one Area, and paint and
 * hit testing both use that Area.
 */
package plugin.midi.descr;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class HalfNote extends PNode{

private Area area;
	
	private Color colorFill;
	private int noteWidth;
	private int noteHeight;
	private String pitch;
	private float xOffset;
	/**
	 * Read by setBounds to pick the stem side, so it must be set before setBounds runs.
	 */
	private double yOffset;
	private boolean accidental;
	
	public HalfNote (int beatWidth, String pitch, float index) {
		super();
		this.noteWidth = 50;
		this.noteHeight = 30;
		this.colorFill = Color.BLACK;
		this.pitch = pitch;
		this.accidental = false;
		this.xOffset = beatWidth*(index-1)+(this.noteWidth/4);
		this.yOffset = calcYOffset();
		this.setBounds(xOffset, yOffset, noteWidth, noteHeight);
	}
	
	/**
	 * Example: "C#3" sets accidental and gives 397.5 - (51-51)*105 = 397.5. That is above 180, so
	 * the stem points up.
	 */
	private double calcYOffset() {
		double firstNote = 0;
		switch (this.pitch.charAt(0)) {
		case 'A':
			firstNote = 322.5;
			break;
		case 'B':
			firstNote = 307.5;
			break;
		case 'C':
			firstNote = 397.5;
			break;
		case 'D':
			firstNote = 382.5;
			break;
		case 'E':
			firstNote = 367.5;
			break;
		case 'F':
			firstNote = 352.5;
			break;
		case 'G':
			firstNote = 337.5;
			break;
		}
		char pitchChar;
		if (this.pitch.charAt(1) == '#') {
			pitchChar = this.pitch.charAt(2);
			this.accidental = true;
		} else {
			pitchChar = this.pitch.charAt(1);
		}
		// shift by 105 per octave relative to octave '3'
		firstNote -= (pitchChar-51)*105;
		return firstNote;
	}
	
	/**
	 * The head takes the upper-left quarter of the bounds. The stem goes down from its left edge
	 * when yOffset is 180 or less, and up from its right edge otherwise. false means the bounds
	 * were unchanged and the old Area is kept.
	 */
	public boolean setBounds(double x, double y, double width, double height) {
		if (super.setBounds(x, y, width, height)) {
			Ellipse2D ellipse1 = new Ellipse2D.Double();
			ellipse1.setFrame(x, y, width/2, height/2);
			Ellipse2D ellipse2 = new Ellipse2D.Double();
			// This inner ellipse has the head's full height but half its width, centred.
			// Subtracting it leaves only the left and right rims of the head.
			ellipse2.setFrame(x+width/8, y, width/4, height/2);
			Rectangle2D rectangle =  new Rectangle2D.Double();
			if (this.yOffset <= 180) {
				rectangle.setFrame(x, y+(height/4)-1, 2, height*5/3);
			}
			else {
				rectangle.setFrame(x+(width/2)-2, y-(height*3/2)+2, 2, height*5/3);
			}
			if (this.accidental) {
				PText accidentalLabel = new PText("#");
				accidentalLabel.setX(x-15);
				accidentalLabel.setY(y);
				accidentalLabel.setFont( new Font( "Courier New", Font.PLAIN, 20));
				// Each successful call adds another label child.
				this.addChild(accidentalLabel);
			}
			this.area = new Area(ellipse1);
			// The hole is cut before the stem is added, so the left-hand stem is not clipped by
			// it.
			this.area.subtract(new Area(ellipse2));
			this.area.add(new Area(rectangle));
			return true;
		}
		return false;
	}
	
	public boolean intersects(Rectangle2D aBounds) {
		return area.intersects(aBounds);
	}
	
	public void paint(PPaintContext aPaintContext) {
		Graphics2D graph = aPaintContext.getGraphics();
		graph.setPaint( this.getPaint() );
		graph.setColor(this.colorFill);
		graph.fill(this.area);
	}

}
