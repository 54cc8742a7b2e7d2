/*
 * Stand-in for the rwmidi library: an opened output port.
 */
package rwmidi;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

/**
 * Only note-offs here; rwmidi also sends note-ons and controller changes.
 */
public class MidiOutput {
  Receiver receiver;

  MidiOutput(Receiver receiver) {
    this.receiver = receiver;
  }

  /** A message that javax.sound.midi refuses is reported on standard error and not sent. */
  public void sendNoteOff(int channel, int note, int velocity) {
    try {
      receiver.send(new ShortMessage(ShortMessage.NOTE_OFF, channel, note, velocity), -1);
    }
    catch (InvalidMidiDataException e) {
      System.err.println("note-off " + channel + " " + note + " " + velocity + " not sent: " + e.getMessage());
    }
  }
}
