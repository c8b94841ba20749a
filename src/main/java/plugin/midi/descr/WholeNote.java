/*
 * Draws one whole note as a Piccolo node: a hollow head with no stem. Position comes from the beat
 * index and the pitch string, and a '#' in the pitch adds a sharp label. setBounds builds the Area
 * that paint fills and intersects tests.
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

public class WholeNote extends PNode {

	private Area area;
	private Color colorFill;
	private int noteWidth;
	private int noteHeight;
	private String pitch;
	private float xOffset;
	private double yOffset;
	private boolean accidental;
	
	public WholeNote (int beatWidth, String pitch, float index) {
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
	 * Example: "F4" gives 352.5 - (52-51)*105 = 247.5. A letter outside A to G leaves the base at
	 * 0 before the octave shift.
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
	 * Without a stem, yOffset plays no part here. The result is only the head, 25 by 15, in the
	 * corner of the bounds. false means the bounds did not change and the old Area stays.
	 */
	public boolean setBounds(double x, double y, double width, double height) {
		if (super.setBounds(x, y, width, height)) {
			Ellipse2D ellipse1 = new Ellipse2D.Double();
			ellipse1.setFrame(x, y, width/2, height/2);
			Ellipse2D ellipse2 = new Ellipse2D.Double();
			// Half the head's width and centred at full height, so the subtraction leaves two side
			// crescents.
			ellipse2.setFrame(x+width/8, y, width/4, height/2);
			this.area = new Area(ellipse1);
			this.area.subtract(new Area(ellipse2));
			if (this.accidental) {
				PText accidentalLabel = new PText("#");
				accidentalLabel.setX(x-15);
				accidentalLabel.setY(y);
				accidentalLabel.setFont( new Font( "Courier New", Font.PLAIN, 20));
				this.addChild(accidentalLabel);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Only the two crescents count, so a point in the hollow middle misses.
	 */
	public boolean intersects(Rectangle2D aBounds) {
		return area.intersects(aBounds);
	}
	
	/**
	 * The sharp label is a child node, which Piccolo paints on its own after this fill.
	 */
	public void paint(PPaintContext aPaintContext) {
		Graphics2D graph = aPaintContext.getGraphics();
		graph.setPaint( this.getPaint() );
		graph.setColor(this.colorFill);
		graph.fill(this.area);
	}
	
}
