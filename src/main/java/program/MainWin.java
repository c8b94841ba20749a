/*
 * Builds the main arc-diagram window: a split pane with plugin tabs and drawing controls on the
 * left, and a Piccolo canvas with a status bar on the right. Every user action (button, checkbox,
 * tab switch, slider move) is forwarded to the MainWinController given to the constructor. The
 * controller in turn drives the window through the public enable/scale/status methods. The two
 * length sliders are 0-based: the controller and the value labels always receive slider value + 1.
 * The sliders are coupled so that min never exceeds max, and the bReDraw flag lets one slider move
 * cause exactly one controller.reDraw().
 */
package program;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import edu.umd.cs.piccolox.swing.PScrollPane;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/**
 * Hauptfenster
 *
 */

@SuppressWarnings("serial")
public class MainWin
	extends JFrame {

	private MainWinController controller;

	private ArcCanvas canvas;
	/**
	 * Set false just before one slider programmatically moves the other, so the nested listener
	 * call skips reDraw and resets the flag. The outer listener call then redraws once.
	 */
	private boolean bReDraw = true;


	private javax.swing.JButton cbDraw;
	private javax.swing.JCheckBox checkboxAutoDraw;
	private javax.swing.JCheckBox checkboxShowItems;
	private javax.swing.JSplitPane splitPane;
	private javax.swing.JTabbedPane tabbedPane;
	private javax.swing.JPanel panelCenter;
	private javax.swing.JPanel panelDraw;
	private javax.swing.JPanel panelLeft;
	private javax.swing.JSlider sliderMinSSLength;
	private javax.swing.JSlider sliderMaxSSLength;
	private javax.swing.JLabel lblMinSSLengthValue;
	private javax.swing.JLabel lblMaxSSLengthValue;
	private javax.swing.JLabel lblMaxSSLength;
	private javax.swing.JLabel lblMinSSLength;
	private javax.swing.JPanel panelStatus;
	private javax.swing.JLabel lblStatus;
	private javax.swing.JButton cbZoomFit;
	
	public MainWin(MainWinController controller) {
		this.controller = controller;
		
		initComponents();
		
		// Runs before the sliders are set up, so the controller's auto-draw flag matches the
		// unchecked box before the setValue calls below fire the slider listeners, which call
		// controller.reDraw().
		autoDraw();
		// Values 0..99 stand for lengths 1..100. Each setValue may fire
		// minSubstrChanged/maxSubstrChanged and push a length to the controller.
		sliderMinSSLength.setMinimum(0);
		sliderMinSSLength.setMaximum(99);
		sliderMinSSLength.setValue(0);
		sliderMaxSSLength.setMinimum(0);
		sliderMaxSSLength.setMaximum(99);
		sliderMaxSSLength.setValue(99);
		checkboxShowItems.setSelected(true);
		showItems();

		// The maximum window bounds exclude areas reserved by the desktop, such as a taskbar. The
		// divider is placed only after the frame has been sized.
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle maxBounds = ge.getMaximumWindowBounds();
		setBounds(maxBounds);
		splitPane.setDividerLocation(250);
		
		setTitle("Arc Diagrams - 0000001, 0000002");
		
	}
	
   /**
    * This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents() {
      panelStatus = new javax.swing.JPanel();
      splitPane = new javax.swing.JSplitPane();
      panelLeft = new javax.swing.JPanel();
      panelDraw = new javax.swing.JPanel();
      checkboxAutoDraw = new javax.swing.JCheckBox();
      checkboxShowItems = new javax.swing.JCheckBox();
      cbDraw = new javax.swing.JButton();
      tabbedPane = new javax.swing.JTabbedPane();
      panelCenter = new javax.swing.JPanel();
      sliderMaxSSLength = new javax.swing.JSlider();
      sliderMinSSLength = new javax.swing.JSlider();
      // Snapping only has an effect if tick spacing is set; none is set here.
      sliderMaxSSLength.setSnapToTicks(true);
      sliderMinSSLength.setSnapToTicks(true);
      
      // Each slider listener pushes the new length to the controller on every value change,
      // including changes made in code by scaleMinMaxSliders, setTooShortValues or the coupling
      // logic.
      sliderMinSSLength.addChangeListener(new javax.swing.event.ChangeListener() {
         public void stateChanged(javax.swing.event.ChangeEvent ce) {
           minSubstrChanged();
         }
   });
      
      sliderMaxSSLength.addChangeListener(new javax.swing.event.ChangeListener() {
         public void stateChanged(javax.swing.event.ChangeEvent ce) {
           maxSubstrChanged();
         }
   });
      setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

      splitPane.setDividerSize(3);
      panelLeft.setLayout(new BorderLayout());

      panelLeft.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));

      cbDraw.setText("Draw");
      cbDraw.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent evt){
           draw();  
         }
      });

      checkboxAutoDraw.setText("Auto-Draw");
      checkboxAutoDraw.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent evt){
           autoDraw();  
         }
      });

      checkboxShowItems.setText("Show Items");
      checkboxShowItems.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent evt){
           showItems();  
         }
      });

      lblMaxSSLengthValue = new javax.swing.JLabel("1");
      lblMinSSLengthValue = new javax.swing.JLabel("0");
      lblMinSSLength = new javax.swing.JLabel("Min. Length:");
      lblMaxSSLength = new javax.swing.JLabel("Max. Length:");

      // Columns are label, gap, growing slider, gap, and a fixed 25px value label. Five rows hold
      // min, max, two checkboxes and the Draw button.
      FormLayout layout = new FormLayout("pref, 3dlu, min:grow, 2dlu, 25px", "pref, pref, pref, pref, pref");
      // Grouping forces rows 1 to 4 to share one height; the Draw row is left out of the group.
      layout.setRowGroups(new int[][] {{1, 2, 3, 4}});
      
      panelDraw.setLayout(layout);

      CellConstraints cc = new CellConstraints();
      panelDraw.add(lblMinSSLength,  cc.xy(1,1));
      panelDraw.add(sliderMinSSLength,  cc.xy(3,1));
      panelDraw.add(lblMinSSLengthValue,     cc.xy(5,1));
      panelDraw.add(lblMaxSSLength,  cc.xy(1,2));
      panelDraw.add(sliderMaxSSLength,  cc.xy(3,2));
      panelDraw.add(lblMaxSSLengthValue,     cc.xy(5,2));
      panelDraw.add(checkboxShowItems,         cc.xyw(1,3,3));
      panelDraw.add(checkboxAutoDraw,         cc.xyw(1,4,3));
      // The Draw button spans all five columns so it runs the full panel width.
      panelDraw.add(cbDraw,         cc.xyw(1,5,5));

      panelLeft.add(panelDraw, BorderLayout.SOUTH);
      
      // The selected tab index is passed straight to the controller as a plugin list index, so tab
      // order must match the controller's plugin order.
      tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
           tabChanged();  
         }
      });

      panelLeft.add(tabbedPane, BorderLayout.CENTER);

      splitPane.setLeftComponent(panelLeft);

      canvas = new ArcCanvas();
      // The Piccolo scroll pane scrolls by moving the canvas camera, not by moving a Swing
      // component.
      PScrollPane scrollpane = new PScrollPane(canvas);
      panelCenter.setLayout(new BorderLayout());
      panelCenter.add(scrollpane, BorderLayout.CENTER);
      
      lblStatus = new JLabel("");
      cbZoomFit = new JButton("Zoom Fit");
      cbZoomFit.setMargin(new Insets(1, 4, 1, 4));
      cbZoomFit.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent ev) {
        	 zoomFit();
         }
      });
      panelStatus.setBorder(BorderFactory.createEmptyBorder(2,4,1,2));
      panelStatus.setLayout(new BorderLayout());
      panelStatus.add(lblStatus, BorderLayout.CENTER);
      panelStatus.add(cbZoomFit, BorderLayout.EAST);      
      panelCenter.add(panelStatus, BorderLayout.SOUTH);

      splitPane.setRightComponent(panelCenter);
      
      getContentPane().add(splitPane, java.awt.BorderLayout.CENTER);

      pack();
   }


   
   /**
    * Fuegt ein Eingabefeld hinzu
    * @param panel
    */
   public void addPanel(JPanel panel, String str) {
	  // The plugin panel goes in NORTH so it keeps its preferred height instead of stretching to
	  // fill the tab. The outer scroll pane lets tall panels scroll.
	  JPanel panelBL = new JPanel();
	  panelBL.setLayout(new BorderLayout());
	  panelBL.add(panel, BorderLayout.NORTH);
	  panelBL.setBorder(BorderFactory.createEmptyBorder(5, 2, 2, 2));

	  
	  JPanel panelScrollpane = new JPanel();
	  panelScrollpane.setLayout(new BorderLayout());

	  JScrollPane scrollPane = new JScrollPane();
	  
	  scrollPane.setBorder(null);
	  scrollPane.getViewport().add(panelBL);
	  panelScrollpane.add(scrollPane, BorderLayout.CENTER);

     // Tabs are appended in call order; the controller adds them in its plugin list order, which
     // is what makes tab index equal plugin index.
     tabbedPane.addTab(str, panelScrollpane);
  }
   
   
   /**
    * Rescales both sliders to the range 0..iMax-1 while keeping each value's relative position.
    * For example, with both at defaults (min 0/99, max 99/99) and iMax 5, min stays 0 and max
    * becomes round(4*1.0) = 4, shown as length 5.
    */
   public void scaleMinMaxSliders(int iMax) {
	   int iMinMax = sliderMinSSLength.getMaximum();
	   int iMaxMax = sliderMaxSSLength.getMaximum();
	   int iMinValue = sliderMinSSLength.getValue();
	   int iMaxValue = sliderMaxSSLength.getValue();

	   
	   float fMinPerc = ((float)iMinValue)/iMinMax;
	   float fMaxPerc = ((float)iMaxValue)/iMaxMax;

	   // Each setMaximum/setValue here can fire the slider listeners, so the controller's lengths
	   // change as a side effect.
	   sliderMinSSLength.setMaximum(iMax-1);
	   sliderMinSSLength.setValue(Math.round((iMax-1)*fMinPerc));
	   sliderMaxSSLength.setMaximum(iMax-1);
	   sliderMaxSSLength.setValue(Math.round((iMax-1)*fMaxPerc));
   }
   
   
   public void enableDrawButton(boolean b) {
	   cbDraw.setEnabled(b);
   }
   
   
   public void enableSliders(boolean b) {
	   sliderMinSSLength.setEnabled(b);
	   sliderMaxSSLength.setEnabled(b);
	   lblMinSSLength.setEnabled(b);
	   lblMaxSSLength.setEnabled(b);
	   lblMaxSSLengthValue.setEnabled(b);
	   lblMinSSLengthValue.setEnabled(b);
   }
   
   
   /**
    * Shrinks both sliders to 0..1 with min at 0 and max at 1; the listeners then report lengths 1
    * and 2 to the controller.
    */
   public void setTooShortValues() {
	   sliderMinSSLength.setMaximum(1);
	   sliderMinSSLength.setValue(0);
	   sliderMaxSSLength.setMaximum(1);
	   sliderMaxSSLength.setValue(1);
	   
   }

   public ArcCanvas getCanvas() {
      return canvas;
   }
   
   
   public void setStatusText(String str) {
	   lblStatus.setText(str);
   }
   
   
   

	private void draw() {
		controller.draw();
	}
	
	
	private void tabChanged() {
		controller.choosePlugin(tabbedPane.getSelectedIndex());
	}
	

	/**
	 * Turning the box on draws at once; turning it off only clears the controller flag.
	 */
	private void autoDraw() {
		controller.setAutoDraw(checkboxAutoDraw.isSelected());
		if (checkboxAutoDraw.isSelected()) {
			controller.draw();
		}				
	}
	
	private void showItems() {
		controller.showDescription(checkboxShowItems.isSelected());
	}

	/**
	 * Slider value v means length v+1. For example, a max slider at 4 sends 5 to the controller
	 * and the label shows 5.
	 */
	private void maxSubstrChanged() {
		int iMaxValue = sliderMaxSSLength.getValue();
		int iMinValue = sliderMinSSLength.getValue();
		
		// min length never larger than max length
		if(iMaxValue < iMinValue) {
			// Lowering the min slider fires minSubstrChanged synchronously. That nested call sees
			// bReDraw false, skips reDraw and sets the flag back to true before control returns
			// here.
			bReDraw = false;
			sliderMinSSLength.setValue(iMaxValue);
		}

		controller.setMaxSubstrLength(iMaxValue+1);
		lblMaxSSLengthValue.setText(String.valueOf(iMaxValue+1));
		if(bReDraw) {
		controller.reDraw();
		}
		// The flag is restored even when no coupling happened, so the next user move redraws
		// normally.
		bReDraw = true;
	}

	private void minSubstrChanged() {
		int iMaxValue = sliderMaxSSLength.getValue();
		int iMinValue = sliderMinSSLength.getValue();

		// min length never larger than max length
		if(iMinValue > iMaxValue) {
			// Mirror of maxSubstrChanged: raising max here runs its listener nested, without a
			// redraw, and this call then redraws once with both lengths updated.
			bReDraw = false;
			sliderMaxSSLength.setValue(iMinValue);
		}

		controller.setMinSubstrLength(iMinValue+1);
		lblMinSSLengthValue.setText(String.valueOf(iMinValue+1));

		if(bReDraw) {
		controller.reDraw();
		}
		bReDraw = true;
	}
	
	private void zoomFit() {
		controller.zoomFit();
	}
	
	
	public JSlider getMaxSlider() {
		return sliderMaxSSLength;
	}
	
	public JSlider getMinSlider() {
		return sliderMinSSLength;
	}

}
