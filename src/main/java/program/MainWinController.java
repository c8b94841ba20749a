/*
 * Starts the application and holds the state the window edits: the loaded plugins, the chosen
 * plugin's items, the min/max substring lengths and the auto-draw and show-description flags. The
 * constructor builds the window, attaches a Piccolo mouse handler for arc hover and click-zoom,
 * and reads plugin class names from the XML "class" elements. It instantiates each by reflection,
 * keeps those implementing IArcPlugin, and adds their panels as tabs in list order. choosePlugin
 * loads items through getItems, which resizes the sliders. draw passes items, plugin and lengths
 * to ArcAlgorithm.calculateArcs and hands the result to the canvas.
 */
package program;

import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import plugin.IArcPlugin;
import plugin.IObservedPanel;
import plugin.IObserver;

public class MainWinController 
	implements IObserver {

	private MainWin mainWin;
	private ArcCanvas canvas;
	private List lstPlugins;
	private IArcPlugin plugin;
	private List lstItems;
	private boolean bAutoDraw; 
	private int iMinSubstrLength; 
	private int iMaxSubstrLength; 
	private boolean bShowDescr;
	/**
	 * -1 means no arcs have been computed for the current items; writeNrOfArcs then shows an empty
	 * status.
	 */
	private int iNrOfArcs = -1;

	
	public MainWinController(File filePlugins) {
		lstPlugins = new LinkedList();

		mainWin = new MainWin(this);
		canvas = mainWin.getCanvas();
		canvas.addInputEventListener(new PBasicInputEventHandler(){
				// One saved fill shared by all arcs, taken on enter and restored on exit, so it
				// relies on enter/exit events arriving in pairs.
				private Color colorBefore;
				
				@Override
				public void keyPressed(PInputEvent event) {
					System.out.println("key pressed");
				}

				public void mouseEntered(PInputEvent event) {
					if (event.getPickedNode() instanceof ArcNode) {
						ArcNode arcNode = (ArcNode)event.getPickedNode();
						// Shows the hovered arc's "tt" attribute; on exit the status reverts to
						// the arc count.
						mainWin.setStatusText(arcNode.getAttribute("tt").toString());
						colorBefore = arcNode.getColorFill();
						arcNode.setColorFill(Color.RED);
						canvas.repaint();
					}
				}	
				
				public void mouseExited(PInputEvent event) {
					if (event.getPickedNode() instanceof ArcNode) {
						writeNrOfArcs();
						ArcNode arcNode = (ArcNode)event.getPickedNode();
						if (colorBefore != null) {
							arcNode.setColorFill(colorBefore);
						}
						canvas.repaint();
					}
				}
				
				public void mouseClicked(PInputEvent event){
					if (event.getPickedNode() instanceof ArcNode) {
						ArcNode arcNode = (ArcNode)event.getPickedNode();
			            // zoom in on the clicked arc
			            AffineTransform at = AffineTransform.getScaleInstance(canvas.getWidth()/(arcNode.getWidth()*1.3),
				            													  canvas.getWidth()/(arcNode.getWidth()*1.3));
			            at.translate(-1.0*arcNode.getXOffset()+(arcNode.getWidth()/6.0), -1.0*arcNode.getYOffset() + (arcNode.getHeight()/6.0) );
			            canvas.getCamera().setViewTransform(at);
					}

					
				}
		});
		
		// Applies the flag that MainWin's constructor stored through showDescription, which ran
		// before the canvas field was assigned.
		canvas.setDescrVisible(bShowDescr);
		mainWin.setVisible(true);

		// read plugins and add their panels to mainWin
		Document document = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Turns off external entity expansion and external DTD loading, so parsing reads only
			// the plugin file itself.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(filePlugins);
		}
		catch (Exception e) {
			e.printStackTrace();
			// An unreadable plugin file ends the program with exit status 0.
			System.exit(0);
		}		

		if(document != null) {
			NodeList nlist = document.getElementsByTagName("class");
			for(int i = 0; i < nlist.getLength(); i++) {
				Node n = nlist.item(i);
				try {
					// The element text must be a fully qualified class name with a public
					// no-argument constructor. A class that fails to load or lacks IArcPlugin is
					// printed and skipped.
					Class pluginClass = Class.forName(n.getTextContent());
					Object pluginObj = pluginClass.newInstance();
					if(pluginObj instanceof IArcPlugin)
						lstPlugins.add(pluginObj);
				else
					throw new Exception("nix implementieren interface!");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		ListIterator li = lstPlugins.listIterator(); 
		IArcPlugin plugin;
		while(li.hasNext()) {
			plugin = (IArcPlugin)li.next();
			JPanel panel = plugin.getPanel();
			// A panel that can notify observers is registered with this controller before it is
			// shown.
			if(panel instanceof IObservedPanel)
					((IObservedPanel)panel).addObserver(this);
			mainWin.addPanel(plugin.getPanel(), plugin.getName());
		}
		// Selects the first plugin if any loaded; with none, plugin becomes null.
		choosePlugin(0);
	}
	

	public void choosePlugin(int index) {
		// An out-of-range index, including -1 when no tab is selected, leaves no plugin chosen and
		// keeps the old items.
		if(index >= 0 && index < lstPlugins.size()) {
			plugin = (IArcPlugin)lstPlugins.get(index);
			getItems();
		}
		else
			plugin = null;
	}

	public void zoomFit() {
		if(lstItems == null || lstItems.size() == 0)
			return;
		
		
        // The zoom scale shrinks as the item count grows, so the full diagram width fits the
        // canvas.
        AffineTransform at = AffineTransform.getScaleInstance(canvas.getWidth()/(lstItems.size()*ArcCanvas.SCALE_FACTOR*1.333), 
        													  canvas.getWidth()/(lstItems.size()*ArcCanvas.SCALE_FACTOR*1.333));

        // The x shift uses integer division, so 10 items shift x by 83, not 83.33.
        at.translate(lstItems.size()*ArcCanvas.SCALE_FACTOR/6, lstItems.size()*ArcCanvas.SCALE_FACTOR*0.6666);
        canvas.getCamera().setViewTransform(at);
	}
	
	public void draw() {
		try {
			// Any exception from calculation, including one caused by a null plugin or null items,
			// is shown as an error dialog and leaves the canvas unchanged.
			List lstMPs = ArcAlgorithm.calculateArcs(lstItems, plugin, iMinSubstrLength, iMaxSubstrLength);
			iNrOfArcs = lstMPs.size();
			canvas.setArcs(lstMPs);
			writeNrOfArcs();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(mainWin, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void reDraw() {
		if(bAutoDraw)
		draw();
	}
	
	public void getItems() {
		// Clears the drawing and the arc count before loading, so stale arcs never remain under
		// new items.
		canvas.clear();
		iNrOfArcs = -1;
		writeNrOfArcs();
		try {
			lstItems = plugin.getItems();
			if (lstItems != null && lstItems.size() != 0) {
				mainWin.enableDrawButton(true);
				canvas.setDescription(plugin.getDescription());
				if(lstItems.size() <= 3) {
					// Auto-draw is switched off while sliders are reset because each slider change
					// calls reDraw. It is then restored so one reDraw at the end draws at most
					// once.
					boolean bAutoDrawTemp = bAutoDraw;
					setAutoDraw(false);
					// A single item leaves nothing to match, so Draw is disabled; with 2 or 3
					// items only length 1 is allowed.
					if(lstItems.size() == 1)
						mainWin.enableDrawButton(false);
					mainWin.enableSliders(false);
					mainWin.setTooShortValues();
					setMinSubstrLength(1);
					setMaxSubstrLength(1);
					setAutoDraw(bAutoDrawTemp);
					reDraw();
				}
				else {
					boolean bAutoDrawTemp = bAutoDraw;
					setAutoDraw(false);
					// Sliders disabled by an earlier short item list are reset to the small range
					// before re-enabling, so the rescale starts from known positions.
					if(!mainWin.getMinSlider().isEnabled()) {
						mainWin.setTooShortValues();
						mainWin.enableSliders(true);
					}
					// size/2 is integer division, so the result equals size/2. For example, 10 or
					// 11 items give 5, so the sliders run 0..4 and lengths 1..5.
					mainWin.scaleMinMaxSliders((int)Math.round(lstItems.size()/2-0.5));
					setAutoDraw(bAutoDrawTemp);
					reDraw();
				}
				zoomFit();
			}
			else {
				boolean bAutoDrawTemp = bAutoDraw;
				setAutoDraw(false);
				// Null items make zoomFit return early and leave draw to fail into its error
				// dialog.
				lstItems = null;
				mainWin.enableDrawButton(false);
				mainWin.setTooShortValues();
				mainWin.enableSliders(false);
				canvas.setDescription(null);
				setAutoDraw(bAutoDrawTemp);
			}
		}
		catch (Exception e) {
			lstItems = null;
			mainWin.enableDrawButton(false);
			mainWin.enableSliders(false);
			canvas.setDescription(null);
			JOptionPane.showMessageDialog(mainWin, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void setAutoDraw(boolean autoDraw) {
		bAutoDraw = autoDraw;
	}

	public void showDescription(boolean descr) {
		bShowDescr = descr;
		// Called from MainWin's constructor before canvas is assigned, so only the flag is stored
		// then.
		if(canvas != null)
			canvas.setDescrVisible(descr);
	}
	
	public void setMinSubstrLength(int iMinSubstrLength) {
		this.iMinSubstrLength = iMinSubstrLength;
	}
	
	public void setMaxSubstrLength(int iMaxSubstrLength) {
		this.iMaxSubstrLength = iMaxSubstrLength;
	}
	
	
	public static void main(String[] args) {

		
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
		// The path is relative, so it resolves against the working directory.
		new MainWinController(new File("config/plugins.xml"));
	}



	public IArcPlugin getPlugin() {
		return plugin;
	}

	public List getItemList() {
		return lstItems;
	}
	
	private void writeNrOfArcs() {
		// StringBuffer joins the label and count into one status string.
		if(iNrOfArcs>=0)
			mainWin.setStatusText(new StringBuffer("Total nr. of arcs: ").append(iNrOfArcs).toString());
		else
			mainWin.setStatusText("");
	}
}
