/*
 * Swing options panel that drives a MidiAnalyzer: a file button opens a dialog and loads the
 * chosen MIDI file, a combo box picks which note-bearing track is analysed, and a slider sets the
 * fuzzy factor. Each control writes straight into the shared analyzer, then tells the registered
 * observer either to fetch items again (file or track change) or to redraw (fuzzy change). Before
 * a file is loaded, the track box shows a single placeholder and is disabled.
 */
package plugin.midi;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import plugin.IObservedPanel;
import plugin.IObserver;

/**
 * Panel with options for a Midi-File-Analyzer
 */
public class MidiPanel extends JPanel implements IObservedPanel {
    /** The Midi-Analyzer for this Panel */
    private MidiAnalyzer analyzer = null;
    /** The Observer of this Panel */
    private IObserver observer = null;

    /**
     * Index last reported to the observer; a combo action only triggers getItems when the selected
     * index differs from it, so repeated events for the same track do not reload.
     */
    private int iComboIndexOld = -1;

    //////////////// GUI-Elements /////////////////////
    private JButton cbFile;
    private JTextField fldFile;
    private JLabel lblFuzzyValue;
    private JSlider sldFuzzy;
    private JPanel panelInput, panelOptions;
    private JComboBox comboboxTracks;

    /**
     * Creates a new MidiPanel
     *
     * @param analyzer
     */
    public MidiPanel(MidiAnalyzer analyzer) {
        super();
        this.analyzer = analyzer;

        // Must run first, because it creates every control that the following lines configure.
        this.initComponents();

        // Mirrors the analyzer's factor on the 0..100 slider, e.g. 0.37 becomes 37; when the value
        // changes this fires sldFuzzyChanged, which writes the same factor back, and no observer
        // is registered yet so nothing redraws.
        this.sldFuzzy
                .setValue((int) (this.analyzer.getFuzzyFactor() * 100.0f));
        this.lblFuzzyValue.setText(" " + this.analyzer.getFuzzyFactor());
        // Replaces the model built in initComponents with a single placeholder until a file with
        // note tracks is loaded.
        this.comboboxTracks
                .setModel(new DefaultComboBoxModel(new String[] { "---" }));
        this.comboboxTracks.setEnabled(false);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        this.fldFile = new JTextField();
        this.cbFile = new JButton();
        // The constructor replaces this model right after initComponents returns.
        this.comboboxTracks = new JComboBox(new DefaultComboBoxModel(
                new String[] { "hallo", "du" }));
        this.comboboxTracks.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                comboboxTracksActionPerformed();
            }
        });
        fldFile.setEditable(false);
        cbFile.setText("...");
        cbFile.setMargin(new Insets(2, 8, 2, 8));
        cbFile.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbFileActionPerformed();
            }
        });
        //Input Panel//////////////////////////////////////////////////
        panelInput = new JPanel();
        panelInput.setBorder(BorderFactory.createTitledBorder(" Input "));
        // Three columns hold the label, a field that takes the spare width, and the button; the
        // two rows hold file and track.
        FormLayout layoutInput = new FormLayout(
                "min, min:grow, min",
                "pref, pref");
        panelInput.setLayout(layoutInput);
        // This one instance is reused for every add call on all three panels.
        CellConstraints cc = new CellConstraints();
        //labels///////////////////////////
        panelInput.add(new JLabel("File: "), cc.xy(1, 1));
        panelInput.add(fldFile, cc.xy(2, 1));
        panelInput.add(cbFile, cc.xy(3, 1));
        panelInput.add(new JLabel("Track: "), cc.xy(1, 2));
        panelInput.add(comboboxTracks, cc.xy(2, 2));

        //Options-Panel/////////////////////////////////////////////////
        this.lblFuzzyValue = new JLabel();
        this.sldFuzzy = new JSlider();
        this.sldFuzzy.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                sldFuzzyChanged();
            }
        });
        this.panelOptions = new JPanel();
        this.panelOptions.setBorder(BorderFactory
                .createTitledBorder(" Options "));
        // The third column is a fixed 30px, so the value label's width does not depend on its
        // text.
        FormLayout layoutOptions = new FormLayout("min, min:grow, 30px", "pref");
        this.panelOptions.setLayout(layoutOptions);
        this.panelOptions.add(new JLabel("Fuzzy-Factor: "), cc.xy(1, 1));
        this.panelOptions.add(this.sldFuzzy, cc.xy(2, 1));
        this.panelOptions.add(this.lblFuzzyValue, cc.xy(3, 1));

        FormLayout layout = new FormLayout("pref:grow", "pref, pref");
        this.setLayout(layout);
        this.add(panelInput, cc.xy(1, 1));
        this.add(panelOptions, cc.xy(1, 2));
    }

    /**
     * Called, when the fuzzy-slider changes his value
     */
    private void sldFuzzyChanged() {
        // JSlider defaults to 0..100, so dividing by 100 gives a factor from 0.0 to 1.0, the range
        // isEqual interprets: 0.0 demands equal durations and 1.0 compares pitch only; a value of
        // 25 gives 0.25.
        this.analyzer.setFuzzyFactor(this.sldFuzzy.getValue() / 100.0f);
        this.lblFuzzyValue.setText(" " + this.analyzer.getFuzzyFactor());
        // The fuzzy factor only alters matching, not the note list, so a redraw is requested
        // rather than a new getItems.
        if (this.observer != null) {
            this.observer.reDraw();
        }
    }

    /**
     * Called, when the file-button has been pressed.
     * Starts an Open-File Dialog and let the user select a file.
     * Refreshes the combobox.
     */
    private void cbFileActionPerformed() {
        final JFrame frame = new JFrame();
        final FileDialog fd = new FileDialog(frame, "Open File",
                FileDialog.LOAD);
        // A FileDialog in LOAD mode is modal, so this call blocks until the user picks a file or
        // cancels.
        fd.setVisible(true);
        frame.dispose(); // releases the owner and its dialog once the user has chosen
        // getFile is null on cancel; the analyzer and the combo box then keep their previous
        // state.
        if (fd.getFile() != null) {
            // setFile clears cached notes and scans the file for tracks with note-on events; a
            // read failure is stored and rethrown by the analyzer's getItems.
            this.analyzer.setFile(new File(fd.getDirectory() + fd.getFile()));
            this.fldFile.setText(fd.getFile());
            // This is -1 when there is no file, no note track or a failed read, so only a positive
            // count enables the box.
            int iNrOfTracks = this.analyzer.getNrOfTracks();
            if (iNrOfTracks > 0) {
                String[] fld = new String[iNrOfTracks];
                for (int i = 0; i < fld.length; i++) {
                    // Labels are 1-based while the index stays 0-based: three tracks give Track 1
                    // to Track 3, and index 0 selects the first.
                    fld[i] = "Track " + (i + 1);
                }
                this.analyzer.setTrackNr(0);
                // Set before the new model, so an action event reporting index 0 is not counted as
                // a track change.
                this.iComboIndexOld = 0;
                this.comboboxTracks
                        .setModel(new DefaultComboBoxModel(fld));
                this.comboboxTracks.setEnabled(true);
            } else {
                this.comboboxTracks
                        .setModel(new DefaultComboBoxModel(new String[] { "---" }));
                this.comboboxTracks.setEnabled(false);
                // With -1 the analyzer's getItems returns null, so the observer receives no items.
                this.analyzer.setTrackNr(-1);
            }
        }
        // This also runs after a cancelled dialog, so the observer fetches items again in both
        // cases.
        if (this.observer != null) {
            this.observer.getItems();
        }
    }

    /* (non-Javadoc)
     * @see plugin.IObservedPanel#addObserver(plugin.IObserver)
     */
    public void addObserver(IObserver observer) {
        this.observer = observer;
    }

    /**
     * Called, when the user selects another track.
     */
    private void comboboxTracksActionPerformed() {
        // getSelectedIndex returns -1 when nothing is selected, which the analyzer then treats as
        // no track.
        int indexNew = this.comboboxTracks.getSelectedIndex();
        // setTrackNr drops cached notes on every event, even for the same index, so the next
        // getItems re-analyses the track.
        this.analyzer.setTrackNr(indexNew);
        System.out.println("Selected Track: " + indexNew);
        if (indexNew != this.iComboIndexOld) {
            if (this.observer != null) {
                this.observer.getItems();
            }
            this.iComboIndexOld = indexNew;
        }
    }

    /**
     * Swaps the model without touching the analyzer's track number or iComboIndexOld.
     */
    public void setComboBoxModel(ComboBoxModel model) {
        this.comboboxTracks.setModel(model);
    }

}
