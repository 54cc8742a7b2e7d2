/*
 * Stand-in for the rwmidi library: an opened input port. Each NOTE_OFF it gets goes to the parent's
 * noteOffReceived(Note), found by reflection.
 */
package rwmidi;

import java.lang.reflect.Method;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;

public class MidiInput implements Receiver {
  Object parent;
  Method noteOffReceived;

  MidiInput(Transmitter transmitter, Object parent) throws NoSuchMethodException {
    this.parent = parent;
    noteOffReceived = parent.getClass().getMethod("noteOffReceived", Note.class);
    transmitter.setReceiver(this);
  }

  public void send(MidiMessage message, long timeStamp) {
    if (!(message instanceof ShortMessage)) return;
    ShortMessage m = (ShortMessage) message;
    // Only note-offs reach the parent in this stub, while rwmidi also dispatches note-ons and
    // controller changes.
    if (m.getCommand() != ShortMessage.NOTE_OFF) return;
    try {
      noteOffReceived.invoke(parent, new Note(m.getChannel(), m.getData1(), m.getData2()));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void close() {
  }
}
