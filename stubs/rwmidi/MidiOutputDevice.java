/*
 * Stand-in for the rwmidi library: a port that takes MIDI from this program.
 */
package rwmidi;

import javax.sound.midi.MidiDevice;

public class MidiOutputDevice {
  MidiDevice device;

  MidiOutputDevice(MidiDevice device) {
    this.device = device;
  }

  public String getName() {
    return device.getDeviceInfo().getName();
  }

  public MidiOutput createOutput() {
    try {
      device.open();
      return new MidiOutput(device.getReceiver());
    }
    catch (Exception e) {
      throw new RuntimeException(getName() + " can't be opened", e);
    }
  }
}
