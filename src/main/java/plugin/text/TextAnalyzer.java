package plugin.text;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.Font;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Scanner;

import javax.swing.JPanel;

import plugin.IArcPlugin;

/**
 *  Text input, may be words or single chars. Uses simple regEx to match words
 *  with a set of punctuations, hardcoded to split terms by whitespaces. Or
 *  simply split chars (optionally removing whitespaces). (Optionally case ignored).
 *
 *<p>The input is read anew on every call of getItems.</p>
 *
 **/
public class TextAnalyzer implements IArcPlugin {

    private boolean bIgnoreWhitespace = false;

    private boolean bUseWords         = false; // else use chars
    private boolean bDirectInput;

    private boolean bCaseSensitive;

    private boolean bUseSoundex       = true;

    private File    file;
    private String  strDirectInput;

    private List    lst;

    private JPanel  panel;

    public TextAnalyzer() {
        bDirectInput = true;
        bCaseSensitive = true;
        file = null;
        setDirectInput("Arcs are great!");
    }

    // ** IArcPlugin **

    /** Returns its name. */
    public String getName() {
        return "Text";
    }

    /** Returns its settings panel. (May be reused) */
    public JPanel getPanel() {
        if( panel == null )
            panel = new TextPanel( this );
        return panel;
    }

    /**
     * Soundex applies only in word mode; character mode compares only by equality, ignoring case
     * when not case sensitive. Both arguments must be non-null.
     */
    public boolean isEqual(Object o1, Object o2) {
        if( bUseWords ) {
            if( bUseSoundex ) {
                if( !bCaseSensitive ) {
                    // Lower-casing happens before coding, so the case setting still reaches the
                    // soundex comparison.
                    return (Soundex.code( o1.toString().toLowerCase() ).equals( Soundex.code( o2.toString().toLowerCase() ))) ;
                } else {
                    return (Soundex.code(o1.toString()).equals( Soundex.code(o2.toString()) ) );
                }
            } else {
                if( !bCaseSensitive ) {
                    return o1.toString().equalsIgnoreCase( o2.toString() );
                } else {
                    return o1.equals(o2);
                }
            }
        } else {
            if( !bCaseSensitive ) {
                return o1.toString().equalsIgnoreCase( o2.toString() );
            } else {
                return o1.equals(o2);
            }
        }
    }

    public String list2String(List l) {
        if( bUseWords ) {
            StringBuffer str = new StringBuffer();
            ListIterator li = l.listIterator();
            while( li.hasNext() ) {
                str.append( li.next().toString() );
                str.append( " " );
            }
            // Needs at least one item: an empty list in word mode leaves nothing to delete and the
            // call throws.
            str.deleteCharAt(str.length()-1); // remove last added " "
            return str.toString();
        } else {
            StringBuffer str = new StringBuffer();
            ListIterator li = l.listIterator();
            while( li.hasNext() ) {
                str.append( li.next().toString() );
            }
            return str.toString();
        }

    }

    /**
     * Describes only character mode and reads the list cached by the last getItems, so getItems
     * must have returned a non-null list first; word mode returns null.
     */
    public PNode getDescription() {
        if( !areWordsUsed() ) {
            // create a pseudo list symbol
            PText node = new PText();
            node.setFont( new Font( "Courier New", Font.PLAIN, 12 ) );
            node.setText( list2String( lst ) );

            // Scales the text to 50 units per item, e.g. 4 characters give a width of 200 whatever
            // the font width is.
            float fBounds = lst.size() * 50;
            node.setScale( fBounds / node.getWidth() );
            return node;
        } else {
            return null;
        }
    }

    public List getItems() throws Exception {
        // Clearing first keeps an earlier result from outliving a failed or empty read.
        lst = null;
        String str = null;

        if( !bDirectInput) {
            if( file == null ) {
                return null;
            }
            // read file
            StringBuffer strBuffer = new StringBuffer();
            Scanner s  = new Scanner( file );
            // A line break stands between the lines, so they stay separate words or letters.
            while(s.hasNext()) {
                strBuffer.append(s.nextLine());
                if(s.hasNext())
                    strBuffer.append('\n');
            }
            s.close();
            str = strBuffer.toString();
            // Null from here means no input, the same as a missing file or empty direct text.
            if( str == null || str.length() == 0 )
                return null;

        } else {
            str = strDirectInput;
            if( str == null || str.length() == 0 )
                return null;
        }

        if( bUseWords ) {
            lst = getItemsWords( str ); // sets lst
            return lst;
        } else {
            lst = getItemsChars( str ); // sets lst
            return lst;
        }
    }


    // ** Plugin dependent functions **


    public void setFile(File file) {
        this.file = file;
    }

    public void setDirectInput(String strDirectInput) {
        this.strDirectInput = strDirectInput;
    }

    public String getDirectInput( ) {
        return strDirectInput;
    }

    public void useSoundex( boolean bUseSoundex ) {
        this.bUseSoundex = bUseSoundex;
    }

    public boolean isSoundexUsed( ) {
        return bUseSoundex;
    }

    public void ignoreWhitespaces( boolean bIgnSpace ) {
        this.bIgnoreWhitespace = bIgnSpace;
    }

    public boolean areWhitespacesIgnored() {
        return bIgnoreWhitespace;
    }

    public void useWords( boolean bUseWords ) {
        this.bUseWords = bUseWords;
    }

    public boolean areWordsUsed() {
        return bUseWords;
    }

    public void useDirectInput( boolean bDirectInput ) {
        this.bDirectInput = bDirectInput;
    }

    public boolean isDirectInputUsed( ) {
        return bDirectInput;
    }

    public void setCaseSensitive(boolean b) {
        bCaseSensitive = b;
    }

    public boolean isCaseSensitive() {
        return bCaseSensitive;
    }

    // returns List of Characters
    private List getItemsChars( String str ) {
        if( str == null || str.length() == 0 )
            return null;

        List l = new LinkedList();
        char[] chars = str.toCharArray();

        // add items
        if( bIgnoreWhitespace ) {
            for( int i = 0; i < chars.length; i++ ) {
                if( chars[i]  != ' ' && chars[i]  != '.' && chars[i]  != '-' && chars[i]  != ',' && chars[i]  != ';' && chars[i]  != '!' && chars[i]  != '?' && chars[i] != '\n' && chars[i] != '\t' && chars[i] != '\r')  // remove some chars
                    l.add( new Character( chars[i] ) );
            }
        } else {
            for( int i = 0; i < chars.length; i++ ) {
                if( chars[i] == '\n' || chars[i] == '\t' || chars[i] == '\r') // replace some chars by a space
                    chars[i] = ' ';
                l.add( new Character( chars[i] )  );
            }
        }

        if( l.size() == 0 )
            return null;

        return l;
    }


    // returns List of Strings
    private List getItemsWords( String str ) {
        if( str == null || str.length() == 0 )
            return null;


        // Punctuation becomes a space so that joined words split apart, other non-word characters
        // are dropped, and runs of whitespace collapse to one space. For example "a-b,\n c" turns
        // into "a b c".
        str = str.replaceAll( "\\p{Punct}", " " );
        str = str.replaceAll( "[^\\w\\s]", "" );
        str = str.replaceAll( "\\s+", " " );

        // remove a space at either end
        str = str.trim();

        String[]fldStr= str.split( "[\\s]" );
        // Fixed-size list backed by the array, so callers cannot add or remove items.
        List l = Arrays.asList( fldStr );

        if( l.size() == 0 )
            return null;

        return l;
    }
}
