/*
 * Stand-in for the rwmidi library: a port that sends MIDI to this program.
 */
package rwmidi;

import javax.sound.midi.MidiDevice;

public class MidiInputDevice {
  MidiDevice device;

  MidiInputDevice(MidiDevice device) {
    this.device = device;
  }

  public String getName() {
    return device.getDeviceInfo().getName();
  }

  /** Opens the port and hands each note-off it sends to parent.noteOffReceived(Note). */
  public MidiInput createInput(Object parent) {
    try {
      device.open();
      return new MidiInput(device.getTransmitter(), parent);
    }
    catch (Exception e) {
      throw new RuntimeException(getName() + " can't be opened", e);
    }
  }
}
