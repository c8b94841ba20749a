package plugin.midi;

import edu.umd.cs.piccolo.PNode;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JPanel;

import plugin.IArcPlugin;
import plugin.midi.descr.EightNote;
import plugin.midi.descr.HalfNote;
import plugin.midi.descr.QuarterNote;
import plugin.midi.descr.SixteenthNote;
import plugin.midi.descr.Tabulature;
import plugin.midi.descr.ThritysecondNote;
import plugin.midi.descr.WholeNote;

/**
 * Reads a MIDI file, keeps only tracks that hold note-on events and turns the selected track into
 * a list of Note objects.
 */
public class MidiAnalyzer implements IArcPlugin {
    /** Given MIDI File */
    private File file = null;
    /** List of all Tracks */
    private List lstTracks;
    /** List of Notes */
    private List lstNotes;
    /** User option - fuzzy magnitude */
    private float fFuzzyFactor = 0.0f;
    /** User option - Track nr. selected */
    private int iTrackNr = -1;
    /** User option - a panel which displays the options available */
    private JPanel panel = null;
    /**
     * Highest pitch byte of the analysed track; analyzeTrack resets it.
     */
    private int iPitchMax;
    private String strException = null;

    /**
     * @see plugin.IArcPlugin#getName()
     */
    public String getName() {
        return "MIDI";
    }

    /**
     * compares the two passed Note objects
     *
     * @param obj1
     * @param obj2
     * @return true for equal Nodes
     */
    public boolean isEqual(Object obj1, Object obj2) {
        // Both arguments must be Note objects, otherwise a ClassCastException is thrown.
        Note n1 = (Note) obj1;
        Note n2 = (Note) obj2;
        if (n1.getPitchStr().equals(n2.getPitchStr())) {
            // A factor of 1 matches on pitch alone, and 0 needs equal durations. Anything in
            // between compares the ratio of the shorter duration to the longer one.
            if (this.fFuzzyFactor == 1.0f) {
                return true;
            } else if (this.fFuzzyFactor == 0.0f) {
                if (n1.getDuration() == n2.getDuration()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // Worked example: durations 240 and 480 give f = 0.5, so they match when the
                // factor is at least 0.5. Equal durations always match, even both 0, where the
                // float division gives NaN.
                float f = (float) n1.getDuration() / n2.getDuration();
                if (f > 1.0f) {
                    f = 1 / f;
                }
                if (1 - f <= this.fFuzzyFactor || n1.getDuration() == n2.getDuration()) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Returns a Panel with any parameter availible
     */
    public JPanel getPanel() {
        // The panel is created lazily and reused, so every caller gets the same MidiPanel.
        if (this.panel == null) {
            this.panel = new MidiPanel(this);
        }
        return this.panel;
    }

    /**
     * Converts a List to a String with all objects in the list
     *
     * @param l List to convert
     */
    public String list2String(List l) {
        StringBuffer str = new StringBuffer();
        for (ListIterator li = l.listIterator(); li.hasNext();) {
            str.append(li.next().toString());
            str.append(" ");
        }
        // Removes the trailing space; an empty list gives an empty string.
        if (str.length() > 0) {
            str.deleteCharAt(str.length() - 1);
        }
        return str.toString();
    }

    /**
     * Returns all Items in a List
     *
     * @return List of all Note-Objects
     */
    public List getItems() throws Exception {
        // An error stored by setFile is reported here instead of at the time the file was loaded.
        if (this.strException != null) {
            throw new Exception(this.strException);
        } else {
            // Returns null while there is no file, no track holding notes, or no track selected.
            if (this.file == null) {
                return null;
            }
            if (this.lstTracks == null) {
                return null;
            }
            if (this.iTrackNr == -1) {
                return null;
            }
            // Notes are parsed on demand and cached; setFile and setTrackNr clear the cache. An
            // empty track stays null, so it is parsed again on every call.
            if (this.lstNotes == null) {
                this.analyzeTrack();
            }
            return this.lstNotes;
        }
    }

    /**
     * Sets the MIDI file and analyzes all Tracks
     *
     * @param file the MIDI file which is to be analyzed.
     */
    public void setFile(File file) {
        this.file = file;
        // Clears the cached notes so the next getItems parses the new file.
        this.lstNotes = null;
        if (this.file == null) {
            this.lstTracks = null;
        } else {
            try {
                this.analyzeFile();
                this.strException = null;
            } catch (Exception e) {
                this.strException = e.getMessage();
                this.lstTracks = null;
            }
        }
    }

    /**
     * Sets the Magnitude for fuzzy-matching
     *
     * @param f fuzzy magnitude-
     */
    public void setFuzzyFactor(float f) {
        this.fFuzzyFactor = f;
    }

    /**
     * Returns the set fuzzy-Factor
     *
     * @return fuzzy-Factor
     */
    public float getFuzzyFactor() {
        return this.fFuzzyFactor;
    }

    /**
     * Sets a Track to be analyzed
     *
     * @param nr nr of track
     */
    public void setTrackNr(int nr) {
        // Clears the cached notes; nr is used as an index into lstTracks and is not range-checked
        // here.
        this.lstNotes = null;
        this.iTrackNr = nr;
    }

    /**
     * Returns the Number of Tracks in the MIDI file
     *
     * @return Number of Tracks
     */
    public int getNrOfTracks() {
        if (this.lstTracks != null) {
            return this.lstTracks.size();
        } else {
            // A result of -1 means no file was loaded or no track holds notes.
            return -1;
        }
    }

    /**
     * Analyzes a Track and saves it into Note-Objects
     *
     * @throws Exception
     */
    private void analyzeTrack() throws Exception {
        //Track-Object of the wanted Track
        Track track = (Track) lstTracks.get(this.iTrackNr);
        // Notes that have started but not yet ended, in the order they arrived.
        LinkedList lstNotesOn = new LinkedList();
        this.lstNotes = new LinkedList();
        this.iPitchMax = 0;
        for (int j = 0; j < track.size(); j++) {
            MidiEvent event = track.get(j);
            MidiMessage msg = event.getMessage();
            if (msg instanceof ShortMessage) {
                ShortMessage shmsg = (ShortMessage) msg;
                Note note = new Note(event, shmsg);
                int cmd = shmsg.getCommand();
                switch (cmd) {
                // A NOTE_ON with velocity 0 ends a note, so it falls through to NOTE_OFF.
                case ShortMessage.NOTE_ON:
                    if (shmsg.getData2() > 0) {
                        lstNotesOn.add(note);
                        break;
                    }
                case ShortMessage.NOTE_OFF:
                    // A note-off closes the earliest open note of the same pitch. A note-off with
                    // no matching open note is ignored.
                    for (ListIterator li = lstNotesOn.listIterator(); li
                            .hasNext();) {
                        Note noteLst = (Note) li.next();
                        //assign corresponding NoteOn to current noteOff
                        if (noteLst.strPitch.equals(note.strPitch)) {
                            noteLst.setDuration(note.getTimecode()
                                    - noteLst.getTimecode());
                            this.lstNotes.add(noteLst);
                            if (noteLst.getPitchByte() > this.iPitchMax) {
                                this.iPitchMax = noteLst.getPitchByte();
                            }
                            li.remove();
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // An empty result is stored as null so that getItems reports "no items".
        if (this.lstNotes.size() == 0) {
            this.lstNotes = null;
        }
    }

    /**
     * Checks all Note-events and add all Tracks with Noteevents to the list
     *
     * @throws Exception
     */
    private void analyzeFile() throws Exception {
        //Sequence of the MIDI file
        Sequence sequence = MidiSystem.getSequence(this.file);
        //All Tracks within the given one
        Track[] tracksAll = sequence.getTracks();
        this.lstTracks = new LinkedList();
        System.out.println("TRACKS: " + tracksAll.length);
        for (int i = 0; i < tracksAll.length; i++) {
            for (int j = 0; j < tracksAll[i].size(); j++) {
                MidiEvent evt = tracksAll[i].get(j);
                if (evt.getMessage() instanceof ShortMessage) {
                    ShortMessage shmsg = (ShortMessage) evt.getMessage();
                    // A track is kept only if it contains at least one NOTE_ON. Its index in
                    // lstTracks therefore differs from its index in the file.
                    if (shmsg.getCommand() == ShortMessage.NOTE_ON) {
                        this.lstTracks.add(tracksAll[i]);
                        break;
                    }
                }
            }
        }
        // With no note tracks, the selection is reset to -1 so that getItems returns null.
        if (this.lstTracks.size() == 0) {
            lstTracks = null;
            this.setTrackNr(-1);
        }
    }

    /* (non-Javadoc)
     * @see plugin.IArcPlugin#getDescription()
     */
    public PNode getDescription() {
        PNode nodeRet = new PNode();
        Tabulature tab = new Tabulature();
        // Each note gets 50 units of width. This throws if lstNotes is null, so getItems must have
        // produced notes first.
        tab.setWidth(this.lstNotes.size() * 50);
        nodeRet.addChild(tab.drawTabulature());
        ListIterator l = this.lstNotes.listIterator();
        Note n;
        PNode noten = new PNode();
        while (l.hasNext()) {
            n = (Note) l.next();
            // Durations are matched against tick lengths that assume 480 ticks per quarter note,
            // for example 960 is a half note. Any other length is drawn as a quarter note.
            switch ((int) n.getDuration()) {

            case 60:
                noten.addChild(new ThritysecondNote(50, n.getPitchStr(), l
                        .nextIndex()));
                break;

            case 120:
                noten.addChild(new SixteenthNote(50, n.getPitchStr(), l
                        .nextIndex()));
                break;

            case 240:
                noten.addChild(new EightNote(50, n.getPitchStr(), l
                        .nextIndex()));
                break;

            case 480:
                noten.addChild(new QuarterNote(50, n.getPitchStr(), l
                        .nextIndex()));
                break;

            case 960:
                noten.addChild(new HalfNote(50, n.getPitchStr(), l
                        .nextIndex()));
                break;

            case 1920:
                noten.addChild(new WholeNote(50, n.getPitchStr(), l
                        .nextIndex()));
                break;

            default:
                noten.addChild(new QuarterNote(50, n.getPitchStr(), l
                        .nextIndex()));
                break;

            }
        }
        // Worked example: with iPitchMax 80, integer division gives (98-80)/28 = 0, so the offset
        // is 0. With iPitchMax at or below 66, the offset is -100.
        if (this.iPitchMax > 66) {
            nodeRet.setOffset(0, ((98 - this.iPitchMax) / 28) * -100);
        } else {
            nodeRet.setOffset(0, -100);
        }
        nodeRet.addChild(noten);
        return nodeRet;
    }
}
