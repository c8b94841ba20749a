/*
 * One MIDI note built from a note event: it keeps the key number, a name derived from it, the
 * start tick, and a duration that the analyzer fills in when the matching note-off arrives.
 */
package plugin.midi;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;

public class Note {
    /**
     * Twelve names, indexed by the key number modulo 12.
     */
    private String[] keyNames = { "C", "C#", "D", "D#", "E", "F", "F#", "G",
            "G#", "A", "A#", "B" };
    public String strPitch;
    // Dauer einer Note in Ticks
    public long duration;
    // Position einer Note seit der Sequenz-Start
    public long timecode;
    private byte bPitch;

    public Note(MidiEvent evt, ShortMessage msg) {
        // Data1 holds the key number 0..127, so the byte stays non-negative and getKeyName never
        // indexes below zero.
        this.bPitch = (byte) msg.getData1();
        this.strPitch = this.getKeyName(this.bPitch);
        this.timecode = evt.getTick();
    }

    /*
     * Gibt den Notennamen durch eine Zahl (0-127) zurück
     * Zur Erklärung der MIDI-Keys benutzt.
     */
    private String getKeyName(byte key) {
        // Key 61, for example, gives index 1 and octave 5, so the name is C#5.
        int nNote = key % 12;
        int nOctave = key / 12;
        return this.keyNames[nNote] + nOctave;
    }

    public long getTimecode() {
        return this.timecode;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getPitchStr() {
        return this.strPitch;
    }

    public byte getPitchByte() {
        return this.bPitch;
    }

    /**
     * Stays 0 until the analyzer pairs this note with its note-off.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String toString() {
        return this.strPitch;
    }

}
