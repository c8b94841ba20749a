/*
 * Swing settings panel that edits the options of one TextAnalyzer and notifies a single optional
 * observer after each change. The constructor builds the widgets, copies the analyzer's current
 * settings into them, then runs both radio handlers so the enabled states and the analyzer flags
 * agree. Each widget event writes one setting into the analyzer and then calls observer.getItems()
 * when the setting changes how TextAnalyzer.getItems builds its list (source, words or letters,
 * whitespace, text, file), or observer.reDraw() when TextAnalyzer reads the setting only in
 * isEqual (case, soundex). Until addObserver is called, handlers update only the analyzer.
 */
package plugin.text;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import plugin.IObservedPanel;
import plugin.IObserver;

/**
 * The Panel of the Text-Plugin, to change the input, change filenames and (not) 
 * use soundex (or other).
 * 
 * @see plugin.text.TextAnalyzer
 **/
public class TextPanel extends JPanel implements IObservedPanel {
    /**
     * The model every handler writes to; it is also the object whose getPanel creates and caches
     * this panel.
     */
    private TextAnalyzer analyzer;
    /**
     * Stays null until addObserver is called, so every handler checks it before notifying.
     */
    private IObserver observer;
    
    // views
    private JPanel panelInput;
    private JPanel panelOptions;
    
    private JRadioButton rbUseFile;
    private JRadioButton rbUseDirect;
    
    private JRadioButton rbUseWords;
    private JRadioButton rbUseLetters;
    
    // use file
    private JButton cbFile;
    private JTextField fldFile;
    
    // use direct input
    private JTextArea textareaDirect;
    private JScrollPane scrollPaneTextField;
    
    private JCheckBox checkboxWhitespaces;
    private JCheckBox checkboxSoundex;
    private JCheckBox checkboxCaseSensitive;
    
    private JLabel lblFile;
    private JLabel lblText;

    
    
    /** creates the panel to the underlaying analyzer to set the plugin parameters */     
    public TextPanel( TextAnalyzer analyzer  ) {
        this.analyzer = analyzer;
        initComponents();
        
        // set values from analyzer
        checkboxCaseSensitive.setSelected( this.analyzer.isCaseSensitive() );
        // AbstractButton.setSelected fires no ActionEvent, so copying these values does not run
        // the handlers or write back to the analyzer.
        checkboxSoundex.setSelected( this.analyzer.isSoundexUsed() );
        checkboxWhitespaces.setSelected(  this.analyzer.areWhitespacesIgnored() );
        
        // Overrides the defaults chosen in initComponents (file input and words), so the widgets
        // reflect the analyzer, which starts with direct input and letters.
        if( this.analyzer.isDirectInputUsed() )
            rbUseDirect.setSelected(true);
        else
            rbUseFile.setSelected(true);

        if( this.analyzer.areWordsUsed() )
            rbUseWords.setSelected(true);
        else
            rbUseLetters.setSelected(true);
        
        // Setting the text can fire the document listener, which pushes the same text back into
        // the analyzer; the analyzer must therefore be assigned before this line, and with no
        // observer yet nothing is refreshed.
        textareaDirect.setText( this.analyzer.getDirectInput() );
        
        // Called explicitly because the setSelected calls above fire no ActionEvents; this sets
        // the enabled states and re-writes the useWords and useDirectInput flags with the values
        // just read.
        radioButtonsOptionsChanged();
        radioButtonsInputChanged();
    }

    
    
    
    private void initComponents() {
        // panel input
        rbUseFile = new JRadioButton( "Use File" );
        rbUseFile.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                TextPanel.this.radioButtonsInputChanged();
            }
        });
        rbUseFile.setSelected(true);
        
        rbUseDirect = new JRadioButton( "Use Direct Input" );
        rbUseDirect.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                TextPanel.this.radioButtonsInputChanged();
            }
        });
        
        // The group keeps the two buttons exclusive, so each handler only needs to check
        // rbUseDirect.
        ButtonGroup bgInput = new ButtonGroup();
        bgInput.add(rbUseFile);
        bgInput.add(rbUseDirect);
        
        
        // file input:
        fldFile = new JTextField();
        // Read-only because the file is chosen only through the dialog opened by cbFile.
        fldFile.setEditable(false);
        
        cbFile = new JButton();
        cbFile.setText("...");
        cbFile.setMargin( new Insets(2, 8, 2, 8) );
        cbFile.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                TextPanel.this.cbFileActionPerformed();
            }
        });

        // direct input
        textareaDirect = new JTextArea();
        textareaDirect.setRows( 4 );
        textareaDirect.setLineWrap( true );
        textareaDirect.setWrapStyleWord( true );
        textareaDirect.setColumns( 10 );

        // All three document event kinds go through insertUpdate to actionDirectInput, so any
        // insertion, removal or attribute change sends the whole current text to the analyzer.
        textareaDirect.getDocument().addDocumentListener( new DocumentListener() {
            public void changedUpdate( DocumentEvent ev ) {
                insertUpdate(ev);
            }

            public void insertUpdate( DocumentEvent ev ) {
                TextPanel.this.actionDirectInput();
            }

            public void removeUpdate( DocumentEvent ev ) {
                insertUpdate(ev);
            }
        });

        scrollPaneTextField = new JScrollPane();
        scrollPaneTextField.getViewport().add( textareaDirect );

        
        // lbls
        lblFile = new JLabel( "File:" );
        lblText = new JLabel( "Text:" );

        panelInput = new JPanel();
        panelInput.setBorder( BorderFactory.createTitledBorder( " Input " ) );


        // form layout
        FormLayout layoutInput = new FormLayout(
            "16dlu, 1dlu, pref, 1dlu, pref:grow, 0dlu, min",
            "pref, pref, pref, pref");
        // Rows 1 to 3 get equal height; row 4, which holds the text area, keeps its own preferred
        // height.
        layoutInput.setRowGroups( new int[][]{{ 1,2,3}} );
        panelInput.setLayout( layoutInput );

        CellConstraints cc = new CellConstraints();
        // Column 1 is the 16dlu indent, 3 the label, 5 the growing field and 7 the button; the
        // radio button spans all seven columns starting at the left edge.
        panelInput.add( rbUseFile, cc.xyw( 1,1,7 ) );
        // filechooser
        panelInput.add( lblFile, cc.xy( 3, 2 ) );
        panelInput.add( fldFile, cc.xy( 5, 2 ) );
        panelInput.add( cbFile, cc.xy( 7, 2 ) );
        // direct input
        panelInput.add( rbUseDirect, cc.xyw( 1, 3, 5 ) );
        // Starting at column 3 lines the text area up under the labels, and a width of 5 stretches
        // it across columns 3 to 7.
        panelInput.add( scrollPaneTextField, cc.xyw( 3, 4, 5 ) );

        
        
        // panel options
        rbUseWords = new JRadioButton( "Use Words" );
        rbUseWords.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                TextPanel.this.radioButtonsOptionsChanged();
            }
        });
        rbUseWords.setSelected( true );

        rbUseLetters = new JRadioButton( "Use Letters" );
        rbUseLetters.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                TextPanel.this.radioButtonsOptionsChanged();
            }
        });
        
        ButtonGroup bgOptions = new ButtonGroup();
        bgOptions.add( rbUseWords );
        bgOptions.add( rbUseLetters );
        
        checkboxWhitespaces = new JCheckBox( "Ignore Whitespaces" );
        checkboxWhitespaces.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae ) {
                TextPanel.this.actionWhitespace();
            }        
        });
        
        checkboxSoundex = new JCheckBox( "Use Soundex" );
        checkboxSoundex.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae ) {
                TextPanel.this.actionSoundex();
            }        
        });
        
        checkboxCaseSensitive = new JCheckBox( "Case Sensitive" );
        checkboxCaseSensitive.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae ) {
                TextPanel.this.actionCaseSensitive();
            }        
        });
        
        panelOptions = new JPanel();
        panelOptions.setBorder( BorderFactory.createTitledBorder( " Options " ) );

        // form layout
        FormLayout layoutOptions = new FormLayout(
            "16dlu, 1dlu, pref, 1dlu, pref:grow, 0dlu, min",
            "pref, pref, pref, pref, pref");
        // Rows 1 to 4 share one height; row 5, holding the case checkbox, is sized on its own.
        layoutOptions.setRowGroups( new int[][]{{ 1,2,3,4 }} );
        panelOptions.setLayout( layoutOptions );

        panelOptions.add( rbUseWords, cc.xyw( 1,1,5 ) );
        // Soundex sits indented under Use Words and whitespace under Use Letters, since isEqual
        // uses Soundex only for words and getItemsChars reads the whitespace flag only for
        // letters.
        panelOptions.add( checkboxSoundex, cc.xyw( 3,2,5 ) );
        panelOptions.add( rbUseLetters, cc.xyw( 1,3,5 ));
        panelOptions.add( checkboxWhitespaces, cc.xyw( 3,4,5 ) );
        // Placed at column 1 because isEqual reads the case flag in both word and letter mode.
        panelOptions.add( checkboxCaseSensitive, cc.xyw( 1,5,5 ) );
        
        
        // form layout
        FormLayout layoutThis = new FormLayout(
           "pref:grow",
           "pref, pref"  );


        // One growing column stacks the input panel above the options panel.
        setLayout( layoutThis );
        add( panelInput,    cc.xy( 1,1 ) ) ;
        add( panelOptions, cc.xy( 1,2 )  ) ;
    }










    // ------------ callbacks -----------------
    private void radioButtonsOptionsChanged() {
        // change all available boxes to corresponding visibality
        if( rbUseLetters.isSelected() ) { // use word/letters
            // activate whitespace, disable soundex
            checkboxWhitespaces.setEnabled( true );
            // Disabling only greys the box; the analyzer keeps its last soundex or whitespace
            // flag, which has no effect in the inactive mode.
            checkboxSoundex.setEnabled( false );
            analyzer.useWords( false );
        } else {
            // disable whitespace, activate soundex
            checkboxWhitespaces.setEnabled( false );
            checkboxSoundex.setEnabled( true );
            analyzer.useWords( true );
        }
        // Switching between words and letters changes how getItems splits the input, so a new item
        // list is requested.
        if( observer != null )
            observer.getItems();
    }
    
    private void radioButtonsInputChanged() {
        // change all available boxes to corresponding visibality
        if( rbUseDirect.isSelected() ) { // use direct input
            textareaDirect.setEnabled( true );
            lblText.setEnabled( true );
            fldFile.setEnabled( false );
            cbFile.setEnabled( false );
            lblFile.setEnabled( false );
            // With file input the analyzer reads the chosen file, and its getItems returns null
            // while no file is set.
            analyzer.useDirectInput( true );
        } else {
            textareaDirect.setEnabled( false );
            lblText.setEnabled( false );
            fldFile.setEnabled( true );
            cbFile.setEnabled( true );
            lblFile.setEnabled( true );
            analyzer.useDirectInput( false );
        }
        if( observer != null )
            observer.getItems();
      }
    
    private void actionCaseSensitive() {
        analyzer.setCaseSensitive( checkboxCaseSensitive.isSelected() );
        // reDraw instead of getItems, because the item list does not depend on case sensitivity,
        // only the comparison in isEqual does.
        if( observer != null )
            observer.reDraw();
    }
    
    private void actionWhitespace() {
        analyzer.ignoreWhitespaces( checkboxWhitespaces.isSelected() );
        if( observer != null )
            observer.getItems();
    }
    
    private void actionSoundex() {
        analyzer.useSoundex( checkboxSoundex.isSelected() );
        // Like case sensitivity, soundex is read only in isEqual, so a redraw is requested.
        if( observer != null )
            observer.reDraw();
    }
    
    private void actionDirectInput() {
        // Sends the full text on every edit, so the analyzer always holds what the text area
        // shows.
        analyzer.setDirectInput( textareaDirect.getText() );
        if( observer != null )
            observer.getItems();
    }
    
    private void cbFileActionPerformed() {
        JFrame frame = new JFrame();
        // FileDialog needs a Frame owner, so a throwaway JFrame is made; in LOAD mode setVisible
        // blocks until the user closes the dialog.
        FileDialog fd = new FileDialog( frame, "Open File", FileDialog.LOAD );
        fd.setVisible(true);
        frame.dispose(); // releases the owner and its dialog once the user has chosen
        // getFile is null when the dialog was cancelled; the file is then cleared, so file-mode
        // getItems returns null.
        if(fd.getFile() != null) {
            // The path is built by joining the directory and file name strings the dialog returns.
            analyzer.setFile( new File(fd.getDirectory() + fd.getFile() ) );
            fldFile.setText( fd.getFile() );
        } else {
            analyzer.setFile( null );
            fldFile.setText( "" ); // was canceld
        }
        if( observer != null )
            observer.getItems();
    }

    
    // ** public functions **
    public void addObserver( IObserver observer ) {
        // Only one observer is held; a second call replaces the first.
        this.observer = observer;
    }
}
